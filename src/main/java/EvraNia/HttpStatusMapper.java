package EvraNia;

/**
 * Maps a response code to an HTTP status.
 */
public final class HttpStatusMapper
{
    private HttpStatusMapper()
    {
    }

    /**
     * The code when it is an HTTP status (100..599), else the fallback.
     */
    public static int toStatus(int code, int fallback)
    {
        return (code >= 100 && code <= 599) ? code : fallback;
    }
}
