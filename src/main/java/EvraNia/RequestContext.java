package EvraNia;

/**
 * The context of a paginated run: its settings and the entity being run.
 */
public class RequestContext
{
    private final ConfigurationContext settings;
    private RequestEntity entity;

    public RequestContext(ConfigurationContext settings)
    {
        this.settings = settings;
    }

    public ConfigurationContext getSettings()
    {
        return settings;
    }

    public void setEntity(RequestEntity entity)
    {
        this.entity = entity;
    }
}
