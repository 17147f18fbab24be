package EvraNia;

/**
 * The context a node tree was built with: the columns its names refer to.
 */
public class QueryContext
{
    private final RowCollection columns;

    public QueryContext(RowCollection columns)
    {
        this.columns = columns;
    }

    public RowCollection getColumns()
    {
        return columns;
    }
}
