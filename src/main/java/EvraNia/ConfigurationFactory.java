/*
 * Hands out a new, empty ConfigurationSet on each call.
 */
package EvraNia;

/**
 * Creates request settings.
 */
public final class ConfigurationFactory
{
    private ConfigurationFactory()
    {
    }

    public static ConfigurationSet create()
    {
        return new ConfigurationSet();
    }
}
