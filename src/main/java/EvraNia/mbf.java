package EvraNia;

/**
 * The context of a paginated run: a() the settings, a(entity) records the entity being run.
 */
public class mbf
{
    private final ConfigurationContext settings;
    private etb entity;

    public mbf(ConfigurationContext settings)
    {
        this.settings = settings;
    }

    public ConfigurationContext a()
    {
        return settings;
    }

    public void a(etb entity)
    {
        this.entity = entity;
    }
}
