package EvraNia;

/**
 * URL helpers.
 */
public final class UrlHelper
{
    private static final int DEFAULT_PAGE_SIZE = 100;

    private UrlHelper()
    {
    }

    /**
     * Joins the non-empty parts with one "/" between them.
     */
    public static String combine(String[] parts)
    {
        StringBuilder url = new StringBuilder();
        for (String part : parts)
        {
            if (StringUtil.isEmpty(part))
            {
                continue;
            }
            if (url.length() > 0)
            {
                boolean slash = url.charAt(url.length() - 1) == '/';
                url.append(slash && part.startsWith("/") ? part.substring(1) : (slash || part.startsWith("/") ? part : "/" + part));
            }
            else
            {
                url.append(part);
            }
        }
        return url.toString();
    }

    /**
     * The view's largest page size, or 100.
     */
    public static int getDefaultPageSize(ConnectionContext session, TableInfo table)
    {
        return StringUtil.toInt(table.getProperty("other:pagesizemax"), DEFAULT_PAGE_SIZE);
    }
}
