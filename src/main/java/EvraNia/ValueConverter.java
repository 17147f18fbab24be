package EvraNia;

import java.math.BigDecimal;
import java.sql.Types;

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
                case Types.BIGINT:
                    return Long.valueOf(text);
                case Types.INTEGER:
                case Types.SMALLINT:
                case Types.TINYINT:
                    return Integer.valueOf(text);
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.FLOAT:
                case Types.REAL:
                case Types.DOUBLE:
                    return new BigDecimal(text);
                case Types.BOOLEAN:
                case Types.BIT:
                    if (text.equalsIgnoreCase("true") || text.equals("1"))
                    {
                        return Boolean.TRUE;
                    }
                    if (text.equalsIgnoreCase("false") || text.equals("0"))
                    {
                        return Boolean.FALSE;
                    }
                    throw new NumberFormatException(text);
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP:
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
