package EvraNia;

/**
 * An error in a statement or its translation.
 */
public class QueryException extends DriverException
{
    public QueryException(String code, String message)
    {
        super(code, message);
    }
}
