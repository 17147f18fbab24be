/*
 * Extracts an error code, a message and a retry signal from a response body, using paths from the
 * request's configuration. parse converts the body to text, builds a JSON document only for the
 * json type, fills errorCode and errorMessage through find, and compares the retry path's value
 * with the expected one. The getters return what the last parse stored.
 */
package EvraNia;

import com.fasterxml.jackson.databind.JsonNode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the error code and message of a response body by trying the request's errorcodepath and
 * errormessagepath candidates in order (JSON paths for JSON; for HTML and XML the last step names
 * the element), and recognizes a rate-limit error by errorretrypath, retrymatch and
 * errorretryvalue.
 */
public class ErrorResponseParser
{
    private final String type;
    private final ConfigurationSet configuration;
    private boolean strict = true;
    private String errorCode;
    private String errorMessage;

    public ErrorResponseParser(String type, HttpRequest request)
    {
        this.type = type;
        this.configuration = request.getConfiguration();
    }

    public void setStrict(boolean strict)
    {
        this.strict = strict;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Returns a rate-limit error when the retry value matches, else null.
     */
    public DriverException parse(byte[] body) throws DriverException
    {
        String text = StringUtil.toText(body);
        JsonDocument json = type.equals("json") ? new JsonDocument(text) : null;
        errorCode = find(json, text, "errorcodepath");
        errorMessage = find(json, text, "errormessagepath");
        String retry = value(json, text, configuration.get("errorretrypath"));
        String expected = configuration.get("errorretryvalue");
        // A retrymatch of CONTAINS asks for a substring match through StringUtil.contains. Any
        // other setting needs a case-insensitive equality with errorretryvalue.
        boolean contains = "CONTAINS".equalsIgnoreCase(configuration.get("retrymatch"));
        if (contains ? StringUtil.contains(retry, expected, true) : retry != null && retry.equalsIgnoreCase(expected))
        {
            // The rate-limit message is the parsed error message, or the retry value itself when
            // that message is blank.
            return ErrorFactory.rateLimit(StringUtil.isBlank(errorMessage) ? retry : errorMessage);
        }
        return null;
    }

    private String find(JsonDocument json, String text, String key)
    {
        // Candidates are tried in configuration order and the first non-blank value wins, giving
        // null when none matches.
        for (String path : configuration.getAll(key))
        {
            String value = value(json, text, path);
            if (!StringUtil.isBlank(value))
            {
                return value;
            }
        }
        return null;
    }

    private String value(JsonDocument json, String text, String path)
    {
        // A path counts only when it begins with '/' and the type, as in /json/error/code for a
        // json body; other paths yield null.
        if (path == null || !path.startsWith("/" + type))
        {
            return null;
        }
        if (json != null)
        {
            for (JsonNode node : json.select(path))
            {
                if (node.isValueNode() && !node.isNull())
                {
                    return node.asText();
                }
            }
            return null;
        }
        // For non-JSON text the last path step names the element. For example, /xml/error/message
        // matches the first <message ...>...</message>, case-insensitively and across lines, with
        // inner tags turned into spaces and whitespace collapsed.
        String element = path.substring(path.lastIndexOf('/') + 1);
        Matcher m = Pattern.compile("<" + element + "(\\s[^>]*)?>(.*?)</" + element + ">",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(text);
        return m.find() ? m.group(2).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() : null;
    }
}
