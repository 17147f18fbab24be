/*
 * Builds a JSON object tree one value at a time and prints it as text. put splits the path with
 * JsonDocument.tokens and walks it from the root, creating an array before each index token and an
 * object before each name token, then writes the typed value at the last token. Containers already
 * built by earlier puts are reused, so several puts fill one document.
 */
package EvraNia;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.math.BigDecimal;
import java.util.List;

/**
 * Builds a JSON body from values put at paths such as "/json/LineItems[0]/Name".
 */
public class JsonBodyBuilder
{
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
    private ObjectNode root;

    /**
     * Puts the value at the path as a JsonTypes type (DEFAULT writes a string).
     */
    public void put(String path, String value, int type)
    {
        if (root == null)
        {
            // The root is created on the first put, so toString can tell an untouched builder from
            // one that holds values.
            root = NODES.objectNode();
        }
        List<Object> tokens = JsonDocument.tokens(path);
        JsonNode node = root;
        for (int i = 0; i < tokens.size(); i++)
        {
            Object token = tokens.get(i);
            boolean last = (i == tokens.size() - 1);
            Object next = last ? null : tokens.get(i + 1);
            // The kind of child depends on the token after this one: for "/json/LineItems[0]/Name"
            // the LineItems child is an array because index 0 follows it.
            JsonNode child = last ? valueNode(value, type)
                : (next instanceof Integer) ? NODES.arrayNode() : NODES.objectNode();
            if (node instanceof ArrayNode)
            {
                ArrayNode array = (ArrayNode) node;
                int index = (Integer) token;
                // Pads with nulls up to the index, so putting at index 2 in an empty array gives
                // [null, null, value].
                while (array.size() <= index)
                {
                    array.addNull();
                }
                // On the way down only a null slot is replaced, keeping items built by earlier
                // puts; at the last token the value overwrites whatever is there.
                if (last || array.get(index).isNull())
                {
                    array.set(index, child);
                }
                node = array.get(index);
            }
            else
            {
                ObjectNode object = (ObjectNode) node;
                if (last || !object.has((String) token))
                {
                    object.set((String) token, child);
                }
                node = object.get((String) token);
            }
        }
    }

    private static JsonNode valueNode(String value, int type)
    {
        // Empty text becomes null only for NUMBER and BOOLEAN; for other types it stays an empty
        // string.
        if (value == null || (value.isEmpty() && (type == JsonTypes.NUMBER || type == JsonTypes.BOOLEAN)))
        {
            return NODES.nullNode();
        }
        if (type == JsonTypes.NUMBER)
        {
            // BigDecimal keeps the exact digits; text that is not a number throws
            // NumberFormatException.
            return NODES.numberNode(new BigDecimal(value));
        }
        if (type == JsonTypes.BOOLEAN)
        {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
            // text becomes false.
            return NODES.booleanNode(Boolean.parseBoolean(value));
        }
        return NODES.textNode(value);
    }

    /**
     * The JSON text, or "" when nothing was put.
     */
    @Override
    public String toString()
    {
        return (root == null) ? "" : root.toString();
    }
}
