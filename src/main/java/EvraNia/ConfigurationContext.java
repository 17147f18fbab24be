package EvraNia;

import java.util.Hashtable;

/**
 * Objects of one request run by key; "connection" holds the DriverConnection.
 */
public class ConfigurationContext
{
    private final Hashtable<String, Object> objects = new Hashtable<String, Object>();

    public Object getObject(String key)
    {
        return objects.get(key);
    }

    public String getString(String key)
    {
        Object value = objects.get(key);
        return (value == null) ? null : value.toString();
    }

    /**
     * Stores the value, or removes the key when value is null.
     */
    public void put(String key, Object value)
    {
        if (value == null)
        {
            objects.remove(key);
        }
        else
        {
            objects.put(key, value);
        }
    }
}
