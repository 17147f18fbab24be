/*
 * Wraps a LocalDateTime with a precision flag (date, second or millisecond) that decides how the
 * value prints. parse picks the precision from the shape of the text, and the add methods move the
 * time and may raise the precision. toString and format then render the value with the pattern
 * that its precision selects.
 */
package EvraNia;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

/**
 * A date, or a timestamp to the second or millisecond.
 */
public class DateTimeValue
{
    /**
     * Precision levels are ordered so that Math.max in addSeconds raises DATE to SECOND but keeps
     * MILLISECOND.
     */
    private static final int DATE = 0;
    private static final int SECOND = 1;
    private static final int MILLISECOND = 2;

    private LocalDateTime value;
    private int precision;

    public DateTimeValue(int year, int month, int day)
    {
        this(LocalDate.of(year, month, day).atStartOfDay(), DATE);
    }

    private DateTimeValue(LocalDateTime value, int precision)
    {
        this.value = value;
        this.precision = precision;
    }

    /**
     * Reads "yyyy-MM-dd", optionally followed by " HH:mm:ss[.SSS]" (or 'T' and a trailing 'Z').
     */
    public static DateTimeValue parse(String text, boolean strict, boolean allowTime) throws QueryException
    {
        // Turns a 'T' separator into a space and drops one trailing 'Z', so ISO and
        // space-separated forms reach the same checks. The Z is discarded, not applied as an
        // offset.
        String s = text.trim().replace('T', ' ');
        if (s.endsWith("Z"))
        {
            s = s.substring(0, s.length() - 1);
        }
        try
        {
            // Ten or fewer characters are read as a date alone, as in yyyy-MM-dd. Anything longer
            // must parse as a local date-time, and a '.' anywhere marks millisecond precision.
            if (s.length() <= 10)
            {
                return new DateTimeValue(LocalDate.parse(s).atStartOfDay(), DATE);
            }
            LocalDateTime dt = LocalDateTime.parse(s.replace(' ', 'T'));
            return new DateTimeValue(dt, s.indexOf('.') > 0 ? MILLISECOND : SECOND);
        }
        catch (DateTimeParseException ex)
        {
            throw new QueryException("DATETIME", "Invalid date/time value '" + text + "'.");
        }
    }

    /**
     * Days from other to this value.
     */
    public long difference(DateTimeValue other, int unit)
    {
        return ChronoUnit.DAYS.between(other.value, value);
    }

    public void addDays(long days)
    {
        value = value.plusDays(days);
    }

    public void addSeconds(long seconds)
    {
        value = value.plusSeconds(seconds);
        precision = Math.max(precision, SECOND);
    }

    public void addMilliseconds(long millis)
    {
        value = value.plus(millis, ChronoUnit.MILLIS);
        precision = MILLISECOND;
    }

    @Override
    public String toString()
    {
        String pattern = (precision == DATE) ? "yyyy-MM-dd"
            : (precision == SECOND) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm:ss.SSS";
        return value.format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * ISO-8601 for servers: "yyyy-MM-dd'T'HH:mm:ss[.SSS]Z" in the settings' zone, or "yyyy-MM-dd"
     * for a date when withTime is false.
     */
    public String format(DateSettings settings, boolean quoted, boolean withTime, int options, String uriParam)
    {
        if (precision == DATE && !withTime)
        {
            return toString();
        }
        String pattern = (precision == MILLISECOND) ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'";
        // atOffset only attaches the zone, so the printed fields are the stored ones. A DATE value
        // with withTime set prints as midnight with seconds.
        return value.atOffset(settings.getZone()).format(DateTimeFormatter.ofPattern(pattern));
    }
}
