package EvraNia;

/**
 * A driver session: holds the logger.
 */
public class Session
{
    private final EventLogger logger;

    public Session(EventLogger logger)
    {
        this.logger = logger;
    }

    public EventLogger getLogger()
    {
        return logger;
    }
}
