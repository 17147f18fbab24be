/*
 * Pairs a catalog object's name with a property map. getProperty reads the map passed to the
 * constructor, so later changes to that map show through.
 */
package EvraNia;

import java.util.Map;

/**
 * A named catalog object with "other:..." properties.
 */
public class MetadataObject
{
    private final String name;
    private final Map<String, String> properties;

    public MetadataObject(String name, Map<String, String> properties)
    {
        this.name = name;
        this.properties = properties;
    }

    public String getName()
    {
        return name;
    }

    public String getProperty(String key)
    {
        return properties.get(key);
    }
}
