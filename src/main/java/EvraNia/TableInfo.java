package EvraNia;

import java.util.Map;

/**
 * A view or table of an API, with its options from the catalog.
 */
public class TableInfo extends MetadataObject
{
    private final String kind;

    public TableInfo(String name, String kind, Map<String, String> properties)
    {
        super(name, properties);
        this.kind = kind;
    }

    /**
     * VIEW or TABLE.
     */
    public String getKind()
    {
        return kind;
    }

    /**
     * The host path of the API that serves it.
     */
    public String getPath()
    {
        return getProperty("other:host");
    }
}
