package EvraNia;

import java.util.Properties;

/**
 * A connection to the procurement REST API, built from properties whose names are
 * case-insensitive: URL (the server), API, APIKey, OAuthAccessToken, RateLimit.
 */
public class DriverConnection extends Session implements ConnectionContext
{
    private final Properties properties = new Properties();
    private final ValueConverter converter = new ValueConverter();

    public DriverConnection(Properties properties)
    {
        this(properties, new EventLogger(System.err));
    }

    public DriverConnection(Properties properties, EventLogger logger)
    {
        super(logger);
        for (String name : properties.stringPropertyNames())
        {
            this.properties.setProperty(name.toLowerCase(), properties.getProperty(name));
        }
    }

    @Override
    public String getProperty(String name)
    {
        return properties.getProperty(name.toLowerCase());
    }

    /**
     * The URL property, ending with "/".
     */
    @Override
    public String getBaseUri()
    {
        String url = getProperty("URL");
        return (url == null || url.endsWith("/")) ? url : url + "/";
    }

    @Override
    public ValueConverter getConverter()
    {
        return converter;
    }
}
