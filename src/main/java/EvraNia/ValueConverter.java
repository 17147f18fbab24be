package EvraNia;

import java.math.BigDecimal;

/**
 * Converts values between Java types for functions and criteria.
 */
public class ValueConverter
{
    public String asString(Object value, String def)
    {
        return (value == null) ? def : value.toString();
    }

    public int asInt(Object value, int def)
    {
        if (value instanceof Number)
        {
            double number = ((Number) value).doubleValue();
            return (number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) ? ((Number) value).intValue() : def;
        }
        try
        {
            return Integer.parseInt(asString(value, "").trim());
        }
        catch (NumberFormatException ex)
        {
            return def;
        }
    }

    /**
     * Converts a value to the Java type of a java.sql.Types code; throws when it does not convert.
     */
    public Object convert(Object value, int sqlType, int scale) throws QueryException
    {
        if (value == null)
        {
            return null;
        }
        String text = value.toString().trim();
        try
        {
            switch (sqlType)
            {
                case -5:
                    return Long.valueOf(text);
                case 4:
                case 5:
                case -6:
                    return Integer.valueOf(text);
                case 2:
                case 3:
                case 6:
                case 7:
                case 8:
                    return new BigDecimal(text);
                case 16:
                case -7:
                    if (text.equalsIgnoreCase("true") || text.equals("1"))
                    {
                        return Boolean.TRUE;
                    }
                    if (text.equalsIgnoreCase("false") || text.equals("0"))
                    {
                        return Boolean.FALSE;
                    }
                    throw new NumberFormatException(text);
                case 91:
                case 92:
                case 93:
                    return DateTimeValue.parse(text, false, true);
                default:
                    return value;
            }
        }
        catch (NumberFormatException ex)
        {
            throw new QueryException("CONVERT", "Cannot convert '" + text + "' to type " + sqlType + ".");
        }
    }
}
