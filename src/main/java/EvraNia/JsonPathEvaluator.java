package EvraNia;

import com.fasterxml.jackson.databind.JsonNode;
import java.util.Vector;

/**
 * Evaluates a path over JSON text.
 */
public final class JsonPathEvaluator
{
    private JsonPathEvaluator()
    {
    }

    /**
     * The values at the path: {json, path}. "[x]", "[*]" and "[]" take every element; JSON null
     * gives null.
     */
    public static Vector evaluate(String[] params) throws Exception
    {
        JsonDocument document = new JsonDocument(params[0]);
        Vector result = new Vector();
        for (JsonNode node : document.select(JsonCountFunction.toJsonPath(params[1])))
        {
            result.add(JsonDocument.text(node));
        }
        return result;
    }
}
