package EvraNia;

/**
 * Path helpers: a(path) the parent path, c(xpath) the path without leading slashes.
 */
class gjf
{
    static String a(String path)
    {
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(0, trimmed.lastIndexOf('/') + 1);
    }

    static String c(String xpath)
    {
        int start = 0;
        while (start < xpath.length() && xpath.charAt(start) == '/')
        {
            start++;
        }
        return xpath.substring(start);
    }
}
