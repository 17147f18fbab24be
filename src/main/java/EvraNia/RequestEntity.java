/*
 * An immutable pairing of the statement a request runs with its operation type. Both are fixed
 * when the object is constructed.
 */
package EvraNia;

/**
 * The statement a request runs and its operation.
 */
public class RequestEntity
{
    private final Statement statement;
    private final OperationType operation;

    public RequestEntity(Statement statement, OperationType operation)
    {
        this.statement = statement;
        this.operation = operation;
    }

    public Statement getStatement()
    {
        return statement;
    }

    public OperationType getOperation()
    {
        return operation;
    }
}
