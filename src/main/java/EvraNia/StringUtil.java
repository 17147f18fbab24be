package EvraNia;

/**
 * String helpers shared by the driver classes.
 */
public final class StringUtil
{
    private StringUtil()
    {
    }

    public static boolean isEmpty(String value)
    {
        return value == null || value.length() == 0;
    }

    public static int toInt(String value, int def)
    {
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (RuntimeException ex)
        {
            return def;
        }
    }

    public static boolean isBlank(String value)
    {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Parses an int; throws NumberFormatException for a value that is not one.
     */
    public static int toInt(String value)
    {
        return Integer.parseInt(value.trim());
    }

    public static boolean equalsIgnoreCase(String a, String b)
    {
        return (a == null) ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean contains(String text, String part, boolean ignoreCase)
    {
        if (text == null || part == null)
        {
            return false;
        }
        return ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part);
    }

    public static String trim(String value)
    {
        return (value == null) ? null : value.trim();
    }

    public static String toText(byte[] bytes)
    {
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The message of the exception's detail, or its own message.
     */
    public static String getMessage(DriverException ex)
    {
        ErrorDetail detail = ex.getDetail();
        return (detail != null && detail.getMessage() != null) ? detail.getMessage() : ex.getMessage();
    }

    public static WordPattern wordPattern(String[]... groups)
    {
        return new WordPattern(groups);
    }

    public static void addAll(java.util.List list, String[] values)
    {
        java.util.Collections.addAll(list, values);
    }
}
