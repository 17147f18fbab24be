/*
 * A statement that also carries a row limit. The paginated query definition reads it to cap how
 * many rows the connector keeps.
 */
package EvraNia;

/**
 * A SELECT; limit -1 means no LIMIT.
 */
public class SelectStatement extends Statement
{
    private int limit = -1;

    public SelectStatement(String tableName, RowCollection columns)
    {
        super(tableName, columns);
    }

    public int getLimit()
    {
        return limit;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }
}
