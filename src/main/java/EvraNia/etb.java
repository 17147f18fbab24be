package EvraNia;

/**
 * The statement a request runs and its operation: b() the statement, d() the operation.
 */
public class etb
{
    private final Statement statement;
    private final iub operation;

    public etb(Statement statement, iub operation)
    {
        this.statement = statement;
        this.operation = operation;
    }

    public Statement b()
    {
        return statement;
    }

    public iub d()
    {
        return operation;
    }
}
