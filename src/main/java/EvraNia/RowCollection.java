/*
 * An ordered collection of a view's columns, with name lookup that ignores case and iteration in
 * the order given. The constructor copies the list, so later changes to the caller's list do not
 * show here.
 */
package EvraNia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The columns of a view.
 */
public class RowCollection implements Iterable<ColumnInfo>
{
    private final List<ColumnInfo> columns;

    public RowCollection(List<ColumnInfo> columns)
    {
        this.columns = new ArrayList<ColumnInfo>(columns);
    }

    /**
     * The column of that name, ignoring case; throws when there is none.
     */
    public ColumnInfo getColumn(String name) throws QueryException
    {
        // A linear scan. When two names differ only in case, the first one wins. A null name
        // matches nothing and ends in the "Unknown column [null]" error.
        for (ColumnInfo column : columns)
        {
            if (column.getName().equalsIgnoreCase(name))
            {
                return column;
            }
        }
        throw new QueryException("COLUMN", "Unknown column [" + name + "].");
    }

    public int size()
    {
        return columns.size();
    }

    public ColumnInfo get(int index)
    {
        return columns.get(index);
    }

    @Override
    public Iterator<ColumnInfo> iterator()
    {
        return columns.iterator();
    }
}
