/*
 * Reads settings from a DriverConnection, either directly or through the "connection" object in a
 * ConfigurationContext. It also keeps a cache of named values for the life of the JVM. Cache
 * entries are grouped by a key built from the connection's base URI, API and API key, so
 * connections that share those three share cached values.
 */
package EvraNia;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Connection properties, requests and a cache of values per connection.
 */
public final class ConnectionHelper
{
    /**
     * A static concurrent map shared by every connection and thread. Entries are never removed
     * here.
     */
    private static final Map<String, Map<String, Object>> CACHE = new ConcurrentHashMap<String, Map<String, Object>>();

    private ConnectionHelper()
    {
    }

    public static String getProperty(DriverConnection connection, String name)
    {
        return connection.getProperty(name);
    }

    public static HttpRequest createRequest(DriverConnection connection)
    {
        return new HttpRequest(connection.getBaseUri());
    }

    private static DriverConnection connection(ConfigurationContext configuration)
    {
        // Fails with a ClassCastException if "connection" holds anything other than a
        // DriverConnection.
        return (DriverConnection) configuration.getObject("connection");
    }

    public static boolean isRateLimitEnabled(ConfigurationContext configuration)
    {
        // True only for "true" in any letter case. A missing or other value gives false.
        return Boolean.parseBoolean(connection(configuration).getProperty("RateLimit"));
    }

    /**
     * The connection's server, API and key identify its cache entries.
     */
    public static String getCacheKey(ConfigurationContext configuration)
    {
        DriverConnection connection = connection(configuration);
        return connection.getBaseUri() + "|" + connection.getProperty("API") + "|" + connection.getProperty("APIKey");
    }

    public static void putCacheValue(String key, String name, Object value)
    {
        CACHE.computeIfAbsent(key, k -> new ConcurrentHashMap<String, Object>()).put(name, value);
    }

    public static Object getCacheValue(String key, String name)
    {
        Map<String, Object> values = CACHE.get(key);
        return (values == null) ? null : values.get(name);
    }
}
