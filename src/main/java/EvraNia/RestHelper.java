/*
 * Static helpers for REST requests. They parse SQL comparison text into operators, check an
 * operator against a comma-separated list, fill {Name} placeholders in path templates from the
 * request params, map java.sql.Types codes to JSON types, and build query strings. Path filling
 * and query strings share encode, which encodes values as UTF-8 and writes spaces as %20.
 */
package EvraNia;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Operators, path templates and query strings of REST requests.
 */
public final class RestHelper
{
    /**
     * Group 1 captures the name between the braces, which cannot itself contain a closing brace.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]+)\\}");

    private RestHelper()
    {
    }

    /**
     * "=", "!=" or "<>", ">", ">=", "<", "<=", "IN"; null for anything else.
     */
    public static ComparisonOperator parseOperator(String text)
    {
        // Trimming and upper-casing let " in " and "In" match IN. A null text throws
        // NullPointerException.
        switch (text.trim().toUpperCase())
        {
            case "=":
                return ComparisonOperator.EQUAL;
            case "!=":
            case "<>":
                return ComparisonOperator.NOT_EQUAL;
            case ">":
                return ComparisonOperator.BIGGER;
            case ">=":
                return ComparisonOperator.BIGGER_EQUAL;
            case "<":
                return ComparisonOperator.SMALLER;
            case "<=":
                return ComparisonOperator.SMALLER_EQUAL;
            case "IN":
                return ComparisonOperator.IN;
            default:
                return null;
        }
    }

    /**
     * Whether the comma-separated operator list holds the operator.
     */
    public static boolean supportsOperator(String supportedOperators, ComparisonOperator oper)
    {
        for (String text : StringUtil.split(supportedOperators, true, ",", true))
        {
            // An entry that does not parse gives null, and so matches only a null operator.
            if (parseOperator(text) == oper)
            {
                return true;
            }
        }
        return false;
    }

    public static String resolvePath(ArrayList<QueryParam> params, String[] candidates) throws QueryException
    {
        // Defaults to throwing when no candidate resolves.
        return resolvePath(params, candidates, true);
    }

    /**
     * Fills the {Name} placeholders of the candidates from the params and returns the candidate
     * that uses the most of them. When none resolves: a QueryException naming the missing value,
     * or null when throwIfNone is false.
     */
    public static String resolvePath(ArrayList<QueryParam> params, String[] candidates, boolean throwIfNone)
        throws QueryException
    {
        String best = null;
        // Starts below zero, so a template with no placeholders can still be chosen.
        int bestCount = -1;
        String missing = null;
        for (String candidate : candidates)
        {
            Matcher m = PLACEHOLDER.matcher(candidate);
            StringBuffer resolved = new StringBuffer();
            int count = 0;
            boolean complete = true;
            while (m.find())
            {
                String value = null;
                for (QueryParam param : params)
                {
                    // Names match ignoring case. The loop does not stop at a match, so when
                    // several params share a name, the last one's value is used.
                    if (param.getName().equalsIgnoreCase(m.group(1)))
                    {
                        value = param.getValue();
                    }
                }
                if (value == null)
                {
                    complete = false;
                    // Only the first missing name seen across all candidates is kept for the error
                    // message.
                    missing = (missing == null) ? m.group(1) : missing;
                    // This candidate is incomplete, and its partly filled buffer is discarded.
                    break;
                }
                // quoteReplacement stops $ and \ in a value from being read as group references.
                m.appendReplacement(resolved, Matcher.quoteReplacement(encode(value)));
                count++;
            }
            // The comparison is strict, so among candidates with equal counts the earlier one
            // wins. With params {Id=7} and candidates "/items" and "/items/{Id}", the counts are 0
            // and 1, so "/items/7" is returned.
            if (complete && count > bestCount)
            {
                // appendTail adds the text after the last placeholder, or the whole template when
                // it has none.
                m.appendTail(resolved);
                best = resolved.toString();
                bestCount = count;
            }
        }
        if (best == null && throwIfNone)
        {
            // With an empty candidates array, missing is still null, and the message reads [null].
            throw new QueryException("PATH", "A value for [" + missing + "] is required.");
        }
        return best;
    }

    /**
     * The JSON type of a java.sql.Types code, or the default.
     */
    public static int toJsonType(int sqlType, int def)
    {
        switch (sqlType)
        {
            // All numeric types, including FLOAT and DECIMAL, map to NUMBER. Dates, binaries and
            // every other code fall back to def.
            case Types.TINYINT: case Types.BIGINT: case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER:
            case Types.SMALLINT: case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
                return JsonTypes.NUMBER;
            case Types.BOOLEAN: case Types.BIT:
                return JsonTypes.BOOLEAN;
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NVARCHAR: case Types.NCHAR:
                return JsonTypes.STRING;
            default:
                return def;
        }
    }

    /**
     * "?name=value&..." with encoded values, or "" when there are none.
     */
    public static String toQueryString(ArrayList<QueryParam> params)
    {
        StringBuilder query = new StringBuilder();
        for (QueryParam param : params)
        {
            // The first param gets "?" and later ones "&". Only values are encoded, not names:
            // a="x y", b="1" gives "?a=x%20y&b=1".
            query.append(query.length() == 0 ? "?" : "&").append(param.getName()).append("=").append(encode(param.getValue()));
        }
        return query.toString();
    }

    private static String encode(String value)
    {
        // URLEncoder writes a space as "+", and replacing it gives %20. A literal plus is already
        // %2B by then, so it is not affected. A null value throws.
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
