package EvraNia;

/**
 * A statement with a result type.
 */
public class TypedStatementNode extends StatementNode
{
    private DataType resultType;

    public TypedStatementNode(DataType resultType)
    {
        this.resultType = resultType;
    }

    public DataType getResultType()
    {
        return resultType;
    }

    public void setResultType(DataType resultType)
    {
        this.resultType = resultType;
    }
}
