package EvraNia;

/**
 * Base of the SQL scalar functions: name, result type (java.sql.Types) and the allowed number of
 * parameters.
 */
public abstract class FunctionBase
{
    protected final String name;
    protected final int sqlType;
    protected final int minParameters;
    protected final int maxParameters;
    protected ValueConverter converter = new ValueConverter();

    protected FunctionBase(String name, int sqlType, int minParameters, int maxParameters)
    {
        this.name = name;
        this.sqlType = sqlType;
        this.minParameters = minParameters;
        this.maxParameters = maxParameters;
    }

    public abstract Object evaluate(EvaluationContext context, Object[] params) throws Exception;

    /**
     * Throws when the number of parameters is outside min..max.
     */
    protected void checkParameters(Object[] params) throws QueryException
    {
        int count = (params == null) ? 0 : params.length;
        if (count < minParameters || count > maxParameters)
        {
            throw new QueryException("FUNCTION", "Function " + name + " takes " + minParameters + " to "
                + maxParameters + " parameters, not " + count + ".");
        }
    }

    protected boolean isNull(Object value)
    {
        return value == null;
    }
}
