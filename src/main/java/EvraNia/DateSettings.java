package EvraNia;

import java.time.ZoneOffset;

/**
 * How a server takes dates: in UTC, as ISO-8601.
 */
public class DateSettings
{
    private final ZoneOffset zone = ZoneOffset.UTC;

    public static DateSettings of(String baseUri)
    {
        return new DateSettings();
    }

    public ZoneOffset getZone()
    {
        return zone;
    }
}
