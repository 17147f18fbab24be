package EvraNia;

/**
 * Paging of the views.
 */
public final class PaginationSupport
{
    /**
     * Views that return a total count page with $top and $skip.
     */
    public static final String OFFSET_PAGING = "TOTAL_COUNT_IN_RESPONSE";

    private PaginationSupport()
    {
    }

    /**
     * The connection's base URI joined with the view's host.
     */
    public static String resolveHost(ConnectionContext session, String host)
    {
        return UrlHelper.combine(new String[] { session.getBaseUri(), host });
    }
}
