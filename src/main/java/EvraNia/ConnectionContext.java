package EvraNia;

/**
 * What the query classes need of a connection.
 */
public interface ConnectionContext
{
    String getBaseUri();

    ValueConverter getConverter();

    EventLogger getLogger();

    String getProperty(String name);
}
