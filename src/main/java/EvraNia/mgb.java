package EvraNia;

/**
 * Turns any failure into a DriverException.
 */
class mgb
{
    static DriverException a(Throwable e)
    {
        return (e instanceof DriverException) ? (DriverException) e
            : new DriverException("ERROR", ExceptionUtil.describe(e), e);
    }
}
