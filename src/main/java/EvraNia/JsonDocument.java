/*
 * Parses JSON text with Jackson and selects nodes by path. tokens turns either path form into a
 * list of field names, Integer indexes and the EVERY marker; select walks that list from a start
 * node, keeping every node reached at each step, so one path can match many nodes. selectPath
 * stores a match for getChildCount, and text turns a node into plain text.
 */
package EvraNia;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A parsed JSON document with one path walker for both path forms: "/json/a/[0]/b" (also
 * "/json/a[0]/b"; "[]", "[x]" and "*" take every element or field) and "$.a.b[0]", "$.a[*].b".
 */
public class JsonDocument
{
    /**
     * Compared by identity in select; tokens adds this object for "*", "[]", "[*]" and "[x]".
     */
    static final Object EVERY = "*";
    /**
     * Floats are read as BigDecimal, so text can print them with their exact digits instead of
     * through a double.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);

    private final JsonNode root;
    /**
     * Empty until selectPath succeeds, so getChildCount returns 0 before then.
     */
    private List<JsonNode> selected = new ArrayList<JsonNode>();

    public JsonDocument(String text) throws DriverException
    {
        try
        {
            root = MAPPER.readTree(text);
        }
        catch (Exception ex)
        {
            throw new DriverException("JSON", "Invalid JSON: " + ex.getMessage(), ex);
        }
        // A null tree is reported as an empty document rather than kept as the root.
        if (root == null)
        {
            throw new DriverException("JSON", "Empty JSON document.");
        }
    }

    /**
     * Splits a path into field names, indexes (Integer) and EVERY.
     */
    static List<Object> tokens(String path)
    {
        // Paths starting with '$' use dots between parts, all others slashes; a leading "/json" is
        // dropped, so "/json/a" and "/a" give the same tokens.
        char separator = '/';
        String rest = path;
        if (rest.startsWith("$"))
        {
            separator = '.';
            rest = rest.substring(1);
        }
        else if (rest.startsWith("/json"))
        {
            rest = rest.substring(5);
        }
        List<Object> tokens = new ArrayList<Object>();
        StringBuilder name = new StringBuilder();
        // The loop runs one step past the end and reads a separator there, which flushes the last
        // name, e.g. "$.a.b" ends with the token "b".
        for (int i = 0; i <= rest.length(); i++)
        {
            char c = (i < rest.length()) ? rest.charAt(i) : separator;
            if (c == separator || c == '[')
            {
                // Empty names are skipped, so leading, doubled or trailing separators and the "/"
                // before "[0]" in "a/[0]" add no empty token.
                if (name.length() > 0)
                {
                    tokens.add(name.toString().equals("*") ? EVERY : name.toString());
                }
                name.setLength(0);
                if (c == '[')
                {
                    // The text up to the next ']' decides the token: "", "*" or "x" give EVERY,
                    // all digits give an Integer, anything else a field name; e.g. "/json/a[0]/b"
                    // gives "a", 0, "b". A '[' with no ']' makes end -1 and substring throws.
                    int end = rest.indexOf(']', i);
                    String inner = rest.substring(i + 1, end);
                    if (inner.isEmpty() || inner.equals("*") || inner.equals("x"))
                    {
                        tokens.add(EVERY);
                    }
                    else if (inner.chars().allMatch(Character::isDigit))
                    {
                        tokens.add(Integer.valueOf(inner));
                    }
                    else
                    {
                        tokens.add(inner);
                    }
                    // Moving i to the ']' makes the loop's increment continue just after it.
                    i = end;
                }
            }
            else
            {
                name.append(c);
            }
        }
        return tokens;
    }

    static List<JsonNode> select(JsonNode start, String path)
    {
        return select(start, tokens(path));
    }

    static List<JsonNode> select(JsonNode start, List<Object> tokens)
    {
        // The walk starts from the start node alone, so an empty token list returns just that
        // node.
        List<JsonNode> nodes = new ArrayList<JsonNode>();
        nodes.add(start);
        for (Object token : tokens)
        {
            List<JsonNode> next = new ArrayList<JsonNode>();
            for (JsonNode node : nodes)
            {
                if (token == EVERY)
                {
                    // elements() yields array items or object field values and nothing for a
                    // scalar, so EVERY drops scalars from the result.
                    for (Iterator<JsonNode> it = node.elements(); it.hasNext();)
                    {
                        next.add(it.next());
                    }
                }
                else
                {
                    // Integer tokens index arrays and String tokens name fields; get returns null
                    // for a missing item or the wrong kind of node, and such branches drop out.
                    JsonNode child = (token instanceof Integer) ? node.get((Integer) token) : node.get((String) token);
                    if (child != null)
                    {
                        next.add(child);
                    }
                }
            }
            nodes = next;
        }
        return nodes;
    }

    JsonNode getRoot()
    {
        return root;
    }

    public List<JsonNode> select(String path)
    {
        return select(root, path);
    }

    public boolean hasPath(String path)
    {
        return !select(path).isEmpty();
    }

    /**
     * Selects the nodes at the path for getChildCount; throws when the path matches nothing.
     */
    public void selectPath(String path) throws DriverException
    {
        List<JsonNode> nodes = select(path);
        if (nodes.isEmpty())
        {
            throw new DriverException("JSON", "Path not found: " + path);
        }
        selected = nodes;
    }

    /**
     * The number of elements or fields of the selected array or object.
     */
    public int getChildCount()
    {
        // Only the first match counts: size() is its item or field count, and 0 for a scalar.
        return selected.isEmpty() ? 0 : selected.get(0).size();
    }

    /**
     * The text of the first value at the path, or null when there is none.
     */
    public String getText(String path)
    {
        List<JsonNode> nodes = select(path);
        return nodes.isEmpty() ? null : text(nodes.get(0));
    }

    /**
     * A scalar's text, a container's JSON, or null for JSON null.
     */
    static String text(JsonNode node)
    {
        if (node == null || node.isNull())
        {
            return null;
        }
        if (node.isBigDecimal())
        {
            // BigDecimal values print without an exponent, e.g. 1E+3 gives "1000".
            return node.decimalValue().toPlainString();
        }
        // Scalars give their bare text, so a string loses its quotes; arrays and objects give
        // their JSON text.
        return node.isValueNode() ? node.asText() : node.toString();
    }
}
