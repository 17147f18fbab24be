package EvraNia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows a query read, column name to value.
 */
public class ResultRows
{
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

    public void add(Map<String, String> row)
    {
        rows.add(row);
    }

    public List<Map<String, String>> getRows()
    {
        return rows;
    }

    public int size()
    {
        return rows.size();
    }
}
