/*
 * Sends one HTTP request described by an HttpRequest through a shared java.net.http client and
 * reports the outcome through callbacks that subclasses can override. execute reports the URL,
 * sends the stored body, reports each response header value, then gives the status, raw body and
 * any error to the error handler when one is set, and finally passes the body to the target.
 * Without an error handler, a non-2xx status is thrown before the target sees the body.
 */
package EvraNia;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

/**
 * Sends a request with java.net.http, reports each header, hands code, body and the error of a
 * non-2xx status to the error handler, then passes the body to the target.
 */
public class HttpResponseHandler
{
    /**
     * One client instance is shared by every handler.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    protected final HttpRequest request;
    private final RequestTarget target;
    private ResponseErrorHandler errorHandler;
    private String body = "";

    public HttpResponseHandler(HttpRequest request, RequestTarget target)
    {
        this.request = request;
        this.target = target;
    }

    public void setErrorHandler(ResponseErrorHandler errorHandler)
    {
        this.errorHandler = errorHandler;
    }

    public void setBody(String body)
    {
        // Null is stored as "", which execute sends as a request with no body.
        this.body = (body == null) ? "" : body;
    }

    public void onHeader(String name, String value)
    {
    }

    public void onRequestUrl(String url)
    {
    }

    public void execute(String method) throws DriverException
    {
        String url = request.getUrl();
        onRequestUrl(url);
        // An empty method falls back to GET, and an empty body is sent through noBody rather than
        // as an empty string.
        java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder()
            .method(StringUtil.isEmpty(method) ? "GET" : method, body.isEmpty()
                ? java.net.http.HttpRequest.BodyPublishers.noBody()
                : java.net.http.HttpRequest.BodyPublishers.ofString(body));
        if (request.getAccept() != null)
        {
            builder.header("Accept", request.getAccept());
        }
        if (request.getContentType() != null)
        {
            builder.header("Content-Type", request.getContentType());
        }
        if (request.getAuthorization() != null)
        {
            builder.header("Authorization", request.getAuthorization());
        }
        for (Map.Entry<String, String> header : request.getHeaders().entrySet())
        {
            // Header entries whose value is null are skipped.
            if (header.getValue() != null)
            {
                builder.header(header.getKey(), header.getValue());
            }
        }
        HttpResponse<byte[]> response;
        try
        {
            response = CLIENT.send(builder.uri(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray());
        }
        catch (Exception ex)
        {
            // Any send failure, including an interrupted send, is wrapped as an "IO"
            // DriverException that keeps the cause.
            throw new DriverException("IO", "Request to " + url + " failed: " + ex.getMessage(), ex);
        }
        for (Map.Entry<String, List<String>> header : response.headers().map().entrySet())
        {
            for (String value : header.getValue())
            {
                onHeader(header.getKey(), value);
            }
        }
        int code = response.statusCode();
        byte[] content = response.body();
        // Only 200..299 count as success: code / 100 is 2 for 204 but 3 for 302, so a redirect
        // status that reaches this point becomes an error.
        DriverException e = (code / 100 == 2) ? null
            : ErrorFactory.http(code, StringUtil.toText(content));
        if (errorHandler != null)
        {
            // With a handler set, the error is handed over instead of thrown, and execution goes
            // on to the target.
            errorHandler.onResponse(code, content, e);
        }
        else if (e != null)
        {
            throw e;
        }
        if (target != null)
        {
            target.onResponseBody(content);
        }
    }
}
