/*
 * Maps each key to a list of values, keeping keys and values in the order they were first added.
 */
package EvraNia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request settings; a key may hold several values, kept in the order added.
 */
public class ConfigurationSet
{
    private final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

    public void add(String key, String value)
    {
        // A repeated key adds another value to its list and does not replace the earlier ones.
        values.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
    }

    public void set(String key, String value)
    {
        values.remove(key);
        add(key, value);
    }

    public String get(String key)
    {
        List<String> list = values.get(key);
        // Returns only the first value added for the key.
        return (list == null) ? null : list.get(0);
    }

    public List<String> getAll(String key)
    {
        List<String> list = values.get(key);
        // For a stored key, the returned list is the live list, so changes to it alter this set.
        return (list == null) ? new ArrayList<String>() : list;
    }
}
