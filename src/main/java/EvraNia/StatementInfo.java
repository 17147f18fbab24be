package EvraNia;

/**
 * A statement with its columns, as the builders and visitors read it.
 */
public class StatementInfo
{
    private final Statement statement;

    public StatementInfo(Statement statement)
    {
        this.statement = statement;
    }

    public Statement getContext()
    {
        return statement;
    }

    public RowCollection getColumns()
    {
        return statement.getColumns();
    }
}
