package EvraNia;

/**
 * Exception text helpers.
 */
public final class ExceptionUtil
{
    private ExceptionUtil()
    {
    }

    /**
     * The exception's class name and message.
     */
    public static String describe(Throwable ex)
    {
        return ex.getClass().getSimpleName() + ": " + ex.getMessage();
    }
}
