/*
 * Creates QueryExceptions with the id "QUERY" from a MessageFormat pattern and one argument, and
 * logs exceptions at level 2 through the session's logger.
 */
package EvraNia;

import java.text.MessageFormat;

/**
 * Creates and logs query errors.
 */
public final class Errors
{
    private Errors()
    {
    }

    public static QueryException create(String format, String argument)
    {
        return new QueryException("QUERY", MessageFormat.format(format, argument));
    }

    public static void log(ConnectionContext session, Exception ex)
    {
        session.getLogger().logException(2, "QUERY", ex);
    }
}
