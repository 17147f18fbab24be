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
}
