/*
 * Formats and prints log lines to a stream, one line for each call.
 */
package EvraNia;

import java.io.PrintStream;
import java.text.MessageFormat;

/**
 * Writes formatted log lines to a stream: "level id message".
 */
public class EventLogger
{
    private final PrintStream out;

    public EventLogger(PrintStream out)
    {
        this.out = out;
    }

    public void log(int level, String id, String format, Object[] args)
    {
        out.println(level + " " + id + " " + MessageFormat.format(format, args));
    }

    public void logException(int level, String id, Exception ex)
    {
        // The described text goes in as the "{0}" argument, so braces or quotes in the message are
        // not read as pattern syntax.
        log(level, id, "{0}", new Object[] { ExceptionUtil.describe(ex) });
    }
}
