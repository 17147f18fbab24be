package EvraNia;

import com.fasterxml.jackson.databind.JsonNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a JSON response into rows: one per element at the selected path, each column's value from
 * its path in the equivalency table ("[a]/[b]" or "/a/b"). Sets "rows@next" in the settings to the
 * token at the pagination token path, or, for a total count there, to the rows read so far (the
 * token sent plus this page's rows) while below it; removes it when the rows came from the document
 * root, no page follows or the rows read reach the LIMIT, past which no row is kept.
 */
class JsonRowConnector extends ResponseConnector
{
    private final ConfigurationContext settings;
    private final String selectedPath;
    /** The statement's LIMIT, -1 for none. */
    long limit = -1;

    JsonRowConnector(ConfigurationContext settings, String selectedPath)
    {
        this.settings = settings;
        this.selectedPath = selectedPath;
    }

    private static List<Object> tokens(String path)
    {
        List<Object> tokens = new ArrayList<Object>(JsonDocument.tokens(path));
        if (!tokens.isEmpty() && "json".equals(tokens.get(0)))
        {
            tokens.remove(0);
        }
        return tokens;
    }

    @Override
    void processResponse() throws Exception
    {
        JsonDocument document = new JsonDocument(StringUtil.toText(body));
        List<Object> selected = tokens(selectedPath);
        List<JsonNode> rows = new ArrayList<JsonNode>();
        for (JsonNode node : JsonDocument.select(document.getRoot(), selected))
        {
            if (node.isArray())
            {
                node.forEach(rows::add);
            }
            else
            {
                rows.add(node);
            }
        }
        String sent = settings.getString("rows@next");
        long read = (sent != null && sent.matches("\\d+")) ? Long.parseLong(sent) : 0;
        for (JsonNode node : rows)
        {
            if (limit != -1 && read >= limit)
            {
                break;
            }
            Map<String, String> row = new TreeMap<String, String>();
            for (Object entry : equivalencyTable.entrySet())
            {
                Map.Entry<?, ?> mapping = (Map.Entry<?, ?>) entry;
                List<Object> path = tokens((String) mapping.getKey());
                boolean inRow = path.size() >= selected.size();
                for (int i = 0; inRow && i < selected.size(); i++)
                {
                    inRow = selected.get(i) == JsonDocument.EVERY || selected.get(i).equals(path.get(i));
                }
                List<JsonNode> values = inRow ? JsonDocument.select(node, path.subList(selected.size(), path.size()))
                    : JsonDocument.select(document.getRoot(), path);
                row.put((String) mapping.getValue(), values.isEmpty() ? null : JsonDocument.text(values.get(0)));
            }
            resultSet.add(row);
            read++;
        }
        String next = (selected.isEmpty() || StringUtil.isEmpty(paginationTokenPath)) ? null
            : document.getText(paginationTokenPath);
        if (next != null && next.matches("\\d+"))
        {
            next = (!rows.isEmpty() && read < Long.parseLong(next)) ? String.valueOf(read) : null;
        }
        if (limit != -1 && read >= limit)
        {
            next = null;
        }
        settings.put("rows@next", StringUtil.isEmpty(next) ? null : next);
    }
}
