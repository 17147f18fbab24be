package EvraNia;

/**
 * A driver error with a code.
 */
public class DriverException extends Exception
{
    private final String code;

    public DriverException(String code, String message)
    {
        super(message);
        this.code = code;
    }

    public DriverException(String code, String message, Throwable cause)
    {
        super(message, cause);
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }
}
