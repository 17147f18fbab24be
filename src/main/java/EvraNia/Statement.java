/*
 * A mutable holder that the request builders read. Only the WHERE expression can be replaced, and
 * null means no filter. The select list, the ORDER BY list and the value map are fixed containers
 * that callers fill through their getters.
 */
package EvraNia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A parsed SQL statement: table, its columns, WHERE, select list, ORDER BY and values to write.
 */
public class Statement
{
    private final String tableName;
    private final RowCollection columns;
    private Expression where;
    private final List<SelectColumn> selectColumns = new ArrayList<SelectColumn>();
    private final List<OrderByItem> orderBy = new ArrayList<OrderByItem>();
    /**
     * A LinkedHashMap keeps the values in the order they were added, which is the order build()
     * passes them to addColumn.
     */
    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public Statement(String tableName, RowCollection columns)
    {
        this.tableName = tableName;
        this.columns = columns;
    }

    public String getTableName()
    {
        return tableName;
    }

    public RowCollection getColumns()
    {
        return columns;
    }

    public Expression getWhere()
    {
        return where;
    }

    public void setWhere(Expression where)
    {
        this.where = where;
    }

    public List<SelectColumn> getSelectColumns()
    {
        return selectColumns;
    }

    public List<OrderByItem> getOrderBy()
    {
        // This returns the live list, so an item added through it goes straight into the
        // statement.
        return orderBy;
    }

    /**
     * Column name to value, for INSERT and UPDATE.
     */
    public LinkedHashMap<String, String> getValues()
    {
        return values;
    }
}
