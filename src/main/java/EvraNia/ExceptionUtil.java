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

    /**
     * Turns any failure into a DriverException.
     */
    static DriverException toDriverException(Throwable e)
    {
        return (e instanceof DriverException) ? (DriverException) e
            : new DriverException("ERROR", describe(e), e);
    }
}
