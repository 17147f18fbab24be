package EvraNia;

import java.sql.Types;
import java.util.Vector;

/**
 * Function to count the number of matches for a path in JSON. The match can be done using jsonPath,
 * or using a slash separated path.
 *
 * Example:
 *
 *   <code>select json_count(PayloadData, 'common/errors/[x]/code') from MessageLog;</code>
 *
 * or
 *
 *   <code>select json_count(PayloadData, '$.common.errors[*].code') from MessageLog;</code>
 *
 */
public class JsonCountFunction extends FunctionBase
{
    //~ Constructors -----------------------------------------------------------------------------------------

    public JsonCountFunction()
    {
        super("JSON_COUNT", Types.INTEGER, 1, 2);
    }

    //~ Methods ----------------------------------------------------------------------------------------------

    @Override
    public Object evaluate(EvaluationContext context, Object[] parameters) throws Exception
    {
        // jobj is set only when the first parameter already is a JsonDocument. In that case
        // pstr[0] stays null and pstr[1] is the path.
        JsonDocument jobj = null;
        checkParameters(parameters);
        String[] pstr = new String[parameters.length];

        for (int i = 0; i < parameters.length; i++)
        {
            Object o = parameters[i];
            if (i == 0 && o instanceof JsonDocument)
            {
                jobj = (JsonDocument)o;      // Input is a valid json object.
            }
            else
            {
                // Parameters that are not taken as JSON are converted to strings, with an empty
                // default.
                pstr[i] = converter.asString(o, "");
            }
        }
        if (jobj != null)
        {
            // Actual work is done here.
            try
            {
                String path = toJsonPath(pstr[1]);
                return countMatches(jobj, path);
            }
            catch (Exception ex)
            {
                // Log warning. Note: we do NOT abort the statement, just return null.
                Session session = context.getSession();
                if (session != null)
                {
                    EventLogger eventLogger = session.getLogger();
                    if (eventLogger != null)
                    {
                        eventLogger.log(3, Messages.FUNCTION_ERROR, "{0}: {1}",
                                      new Object[]{ "JSON_COUNT", ExceptionUtil.describe(ex)});
                    }
                }
                return null;
            }
        }
        else
        {
            // Input is a list of parameters.
            if (pstr.length < 2)
                // no need to evaluation any further.
                return null;

            if (pstr[0] == null)
                return null;

            // Count the matches that are not null.
            Vector result = JsonPathEvaluator.evaluate(pstr);
            // Only non-null results are counted: a result of [a, null, b] gives 2.
            int count = 0;
            for (Object o: result)
            {
                if (o != null)
                    count++;
            }
            return count;
        }
    }

    /**
     * Normalizes a path. 'a/b' and '/a/b' become '/json/a/b', 'a.b' becomes '$.a.b', '.a' becomes
     * '$.a'. Paths starting with '$' or '/json' are returned unchanged. An empty path throws
     * StringIndexOutOfBoundsException from charAt.
     */
    public static String toJsonPath(String path) throws Exception
    {
        String p;
        if (!path.startsWith("$") && !path.startsWith("/json"))
        {
            // Try to create a valid path.
            StringBuilder sb = null;
            // Any slash selects the slash form, even in 'a.b/c'.
            if (path.indexOf('/') >= 0)
            {
                sb = new StringBuilder("/json");
                if (path.charAt(0) != '/')
                {
                    sb.append('/');
                }
            }
            else
            {
                sb = new StringBuilder("$");
                if (path.charAt(0) != '.')
                {
                    sb.append(".");
                }
            }
            sb.append(path);
            p = sb.toString();
        }
        else
        {
            p = path;
        }
        return p;
    }

    /**
     * Recursive: each call expands the first [x] into one path per child of the array. For
     * example, '/a/[x]/b/[x]' over a 2-element array makes two calls, and each of them expands the
     * next [x].
     */
    private static int countMatches(JsonDocument json, String path) throws Exception
    {
        String indexMatcher = "[x]";

        if (!path.contains(indexMatcher))
        {
            // It's a simple jsonpath to lookup. 1 match if it's there, 0 otherwise.
            return json.hasPath(path) ? 1 : 0;
        }

        // The string [x] is present in the path. It means all the indices of
        // the array have to be analyzed and traversed accordingly.
        final int length = path.length();
        final int indexValIdx = path.indexOf(indexMatcher);
        final String pathToArray = path.substring(0, indexValIdx);
        final String pathInArray = path.substring(indexValIdx + indexMatcher.length(), length);
        // From here on, we only run on this set of adjusted values:
        // "/a/[x]/b" --> pathToArray = "/a/", pathInArray = "/b"

        json.selectPath(pathToArray); // Target array location.
        int result = 0;
        // The child count is read once, before the loop, because the recursive calls select other
        // paths on the same document.
        final int size = json.getChildCount();
        for (int i = 0; i < size; i++)
        {
            // re-construct the JSON path of interest, and let's get the number of matches there.
            result += countMatches(json, pathToArray + "[" + i + "]" + pathInArray);
        }
        return result;
    }
}
