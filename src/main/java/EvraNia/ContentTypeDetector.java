package EvraNia;

/**
 * Tells the format of a response body from its text.
 */
public final class ContentTypeDetector
{
    private ContentTypeDetector()
    {
    }

    /**
     * "json", "xml", "html" or null.
     */
    public static String detect(String text)
    {
        String s = text.trim();
        if (s.startsWith("{") || s.startsWith("["))
        {
            return "json";
        }
        if (s.startsWith("<"))
        {
            String lower = s.toLowerCase();
            return (lower.startsWith("<!doctype html") || lower.contains("<html")) ? "html" : "xml";
        }
        return null;
    }
}
