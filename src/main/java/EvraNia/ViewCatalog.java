package EvraNia;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Views and their columns: getTableInfo gives the view's TableInfo from the catalog of the
 * connection's API; getColumns its columns from schemas/&lt;Table&gt;.json.
 */
class ViewCatalog
{
    static TableInfo getTableInfo(DriverConnection connection, String table, boolean throwIfMissing) throws DriverException
    {
        List<String[]> views;
        try
        {
            views = ProcurementApiCatalog.getApi(String.valueOf(connection.getProperty("API"))).getViews();
        }
        catch (CatalogException ex)
        {
            throw new DriverException("CATALOG", ex.getMessage(), ex);
        }
        for (String[] view : views)
        {
            Map<String, String> options = new HashMap<String, String>();
            for (int i = 1; i + 1 < view.length; i += 2)
            {
                options.put(view[i], view[i + 1]);
            }
            if (table.equalsIgnoreCase(options.get("title")))
            {
                return new TableInfo(options.get("title"), view[0], options);
            }
        }
        if (throwIfMissing)
        {
            throw new QueryException("TABLE", "Unknown table [" + table + "].");
        }
        return null;
    }

    static RowCollection getColumns(ConnectionContext context, String table) throws DriverException
    {
        try (InputStream in = ViewCatalog.class.getResourceAsStream("schemas/" + table + ".json"))
        {
            if (in == null)
            {
                throw new QueryException("TABLE", "No columns for table [" + table + "].");
            }
            List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
            for (JsonNode node : new ObjectMapper().readTree(in))
            {
                Map<String, String> properties = new HashMap<String, String>();
                for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();)
                {
                    Map.Entry<String, JsonNode> field = it.next();
                    properties.put(field.getKey(), field.getValue().asText());
                }
                columns.add(new ColumnInfo(node.get("name").asText(), node.get("type").asInt(),
                    node.path("key").asBoolean(), properties));
            }
            return new RowCollection(columns);
        }
        catch (java.io.IOException ex)
        {
            throw new DriverException("TABLE", "Cannot read the columns of [" + table + "]: " + ex.getMessage(), ex);
        }
    }
}
