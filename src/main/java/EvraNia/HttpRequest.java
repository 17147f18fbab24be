/*
 * Holds the mutable settings of one outgoing HTTP request, which a handler reads when it sends it.
 * The base URI is fixed at construction, while the path, media types, authorization, header map
 * and configuration can be changed at any time before the request is sent.
 */
package EvraNia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request to send: path (absolute, or relative to the base URI), content type, accept,
 * headers, authorization and settings.
 */
public class HttpRequest
{
    private final String baseUri;
    /**
     * Starts empty, so getUrl returns the bare base URI until a path is set.
     */
    private String path = "";
    private String contentType;
    private String accept;
    private String format;
    private String authorization;
    private boolean sendHeaders;
    private boolean sendExtraHeaders;
    private final ArrayList<String> headerNames = new ArrayList<String>();
    private final ArrayList<String> extraHeaderNames = new ArrayList<String>();
    /**
     * Insertion-ordered, so headers come out in the order they were first set; setting the same
     * name again replaces its value but keeps its place.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private ConfigurationSet configuration = new ConfigurationSet();

    public HttpRequest(String baseUri)
    {
        this.baseUri = baseUri;
    }

    public String getUrl()
    {
        // A path containing "://" counts as absolute and is used as is; otherwise it is appended
        // to the base with no separator added, e.g. base "B" and path "/items" give "B/items".
        // With a null base the path is returned alone.
        return (path.contains("://") || baseUri == null) ? path : baseUri + path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getContentType()
    {
        return contentType;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public String getAccept()
    {
        return accept;
    }

    public void setAccept(String accept)
    {
        this.accept = accept;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }

    public String getAuthorization()
    {
        return authorization;
    }

    public void setAuthorization(String authorization)
    {
        this.authorization = authorization;
    }

    public void setSendHeaders(boolean sendHeaders)
    {
        this.sendHeaders = sendHeaders;
    }

    public void setSendExtraHeaders(boolean sendExtraHeaders)
    {
        this.sendExtraHeaders = sendExtraHeaders;
    }

    public ArrayList<String> getHeaderNames()
    {
        return headerNames;
    }

    public ArrayList<String> getExtraHeaderNames()
    {
        return extraHeaderNames;
    }

    public Map<String, String> getHeaders()
    {
        return headers;
    }

    public void setHeader(String name, String value)
    {
        headers.put(name, value);
    }

    public ConfigurationSet getConfiguration()
    {
        return configuration;
    }

    public void setConfiguration(ConfigurationSet configuration)
    {
        this.configuration = configuration;
    }
}
