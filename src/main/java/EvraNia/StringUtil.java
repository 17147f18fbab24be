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

    public static final int DEFAULT_OPTIONS = 0;

    public static boolean equals(String a, String b)
    {
        return (a == null) ? b == null : a.equals(b);
    }

    /**
     * Splits on the separator; trims the parts and drops empty ones when asked. Null gives none.
     */
    public static String[] split(String value, boolean trim, String separator, boolean removeEmpty)
    {
        java.util.List<String> parts = new java.util.ArrayList<String>();
        if (value != null)
        {
            for (String part : value.split(java.util.regex.Pattern.quote(separator), -1))
            {
                part = trim ? part.trim() : part;
                if (!(removeEmpty && part.isEmpty()))
                {
                    parts.add(part);
                }
            }
        }
        return parts.toArray(new String[0]);
    }

    public static String[] split(String value, String separator)
    {
        return split(value, true, separator, true);
    }

    public static String join(String separator, String[] parts)
    {
        return String.join(separator, parts);
    }

    public static boolean contains(String[] values, String value, boolean ignoreCase)
    {
        for (String candidate : values)
        {
            if (ignoreCase ? candidate.equalsIgnoreCase(value) : candidate.equals(value))
            {
                return true;
            }
        }
        return false;
    }

    public static String valueOf(int value)
    {
        return String.valueOf(value);
    }

    /**
     * The first value that is not empty, else the second.
     */
    public static String coalesce(String first, String second)
    {
        return isEmpty(first) ? second : first;
    }

    /**
     * Fills the {0} of a body xpath with the depth; a path without {0} stays as it is.
     */
    public static String concat(String path, String depth)
    {
        return path.replace("{0}", depth);
    }
}
