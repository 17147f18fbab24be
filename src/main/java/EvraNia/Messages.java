package EvraNia;

/**
 * Message ids used in log lines.
 */
public final class Messages
{
    public static final String FUNCTION_ERROR = "FUNCTION_ERROR";
    public static final String RATE_LIMIT_ERROR = "RATE_LIMIT_ERROR";

    private Messages()
    {
    }
}
