/*
 * Two string helpers for slash-separated paths: one finds the parent path, the other drops leading
 * slashes from an XPath.
 */
package EvraNia;

/**
 * Path helpers.
 */
class PathUtil
{
    static String parentPath(String path)
    {
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        // One trailing slash is dropped first, so "a/b/" and "a/b" both give "a/". A path with no
        // slash left, such as "abc", gives "".
        return trimmed.substring(0, trimmed.lastIndexOf('/') + 1);
    }

    static String stripLeadingSlashes(String xpath)
    {
        int start = 0;
        while (start < xpath.length() && xpath.charAt(start) == '/')
        {
            start++;
        }
        return xpath.substring(start);
    }
}
