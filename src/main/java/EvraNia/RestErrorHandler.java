package EvraNia;

import java.util.ArrayList;

/**
 * Turns provider error bodies into DriverExceptions and keeps the RateLimit-Reset value per
 * connection cache key.
 */
public class RestErrorHandler extends HttpResponseHandler
    implements ResponseErrorHandler
{
    /**
     * The lock is static, so reads and writes of the reset value are serialized across all handler
     * instances.
     */
    private static final Object lock = new Object();
    /**
     * Matched against the message of a 401 response, to report it as invalid credentials.
     */
    private static final WordPattern tokenErrorPatterns = StringUtil.wordPattern(
        new String[][] {
            {
                "token", "not", "found"
            }, {
                "token", "expired"
            }
        }
        );
    /**
     * Any of these word groups marks a not-found error, unless the message contains 'Validation
     * Failed'.
     */
    private static final WordPattern notFoundPatterns = StringUtil.wordPattern(
        new String[] {
            "not", "exist"
        },
        new String[] {
            "not", "exists"
        },
        new String[] {
            "no", "found"
        },
        new String[] {
            "not", "found"
        },
        new String[] {
            "not", "find", "ID"
        },
        new String[] {
            "NumberInCollection", "invalid"
        });
    private final ConfigurationContext            configuration;
    private final DriverConnection            connection;
    private final boolean               rateLimitEnabled;

    public RestErrorHandler(ConfigurationContext configuration, HttpRequest request, RequestTarget target)
            throws DriverException
    {
        super(request, target);

        setErrorHandler(this);

        this.configuration = configuration;
        // The configuration must hold the connection under 'connection'; onHeader logs through it.
        this.connection = (DriverConnection)configuration.getObject("connection");
        // Read once per handler, then used for every retry delay.
        this.rateLimitEnabled = ConnectionHelper.isRateLimitEnabled(configuration);
    }

    /**
     * Save rate limit reset time.
     */
    @Override
    public void onHeader(String name, String value)
    {
        super.onHeader(name, value);
        // The header name is compared ignoring case.
        if (StringUtil.equalsIgnoreCase("RateLimit-Reset", name))
        {
            if (!StringUtil.isBlank(value))
            {
                try
                {
                    setRateLimitReset(value);
                }
                catch (Exception ex)
                {
                    // A bad value is logged, and header handling continues.
                    this.connection.getLogger().logException(1, Messages.RATE_LIMIT_ERROR, ex);
                }
            }
        }
    }

    /**
     * Save rate limit reset time in milliseconds.
     */
    private void setRateLimitReset(String value)
        throws DriverException
    {
        synchronized (lock)
        {
            String key = ConnectionHelper.getCacheKey(this.configuration);
            // The header is in seconds and is stored in milliseconds: '30' becomes 30000. Values
            // above 2147483 seconds overflow int.
            ConnectionHelper.putCacheValue(key, "RateLimit-Reset", StringUtil.toInt(value)*1000);

        }
    }

    /**
     * Get rate limit reset time, or -1 if none was saved.
     */
    private int getRateLimitReset()
            throws DriverException
    {
        synchronized (lock)
        {
            String key = ConnectionHelper.getCacheKey(this.configuration);
            Object o = ConnectionHelper.getCacheValue(key, "RateLimit-Reset");
            if (o != null)
            {
                // The value is stored by setRateLimitReset as an Integer.
                return (Integer) o;
            }
            return -1;
        }
    }

    /**
     * Handle error returned from the provider. The body may contain an error document or plain text.
     */
    @Override
    public void onResponse(int code, byte[] body, DriverException e)
            throws DriverException
    {
        // A 200 response whose body parses as an error is still treated as an error.
        if ((e == null) && (code == 200))
        {
            // May contain an error even though the status code is OK.
            e = parseErrorResponse(code, body, null);
        }
        if (e != null)
        {
            // Try to improve the message.
            DriverException newEx = parseErrorResponse(code, body, e);
            String errMsg = StringUtil.getMessage(newEx);

            // With rate limiting enabled the delay is the saved reset in milliseconds, or -1 when
            // none was saved; otherwise it is always 1.
            if (ErrorFactory.isRateLimitError(newEx))
            {
                // Attach the retry delay.
                ErrorFactory.setRetryDelay(newEx, this.rateLimitEnabled? this.getRateLimitReset(): 1);
            }

            // Token errors are recognized only on a 401.
            if ((code == 401) && (errMsg != null) && tokenErrorPatterns.match(errMsg).found())
            {
                // Report as invalid credentials.
                ErrorDetail detail = new ErrorDetail(ErrorCategory.OAUTH, 196613, errMsg);

                throw ErrorFactory.invalidCredentials(detail, newEx);
            }
            else if ((errMsg != null) && !StringUtil.contains(errMsg, "Validation Failed", true) &&
                notFoundPatterns.match(errMsg).found())
            {
                // Report as not found.
                ErrorDetail detail = ErrorDetail.from(newEx).asNotFound();

                throw ErrorFactory.notFound(detail, newEx);
            }
            // Anything not matched above is thrown as refined.
            throw newEx;
        }
    }

    /**
     * Try to parse the error response based on the errorcodepath and errormessagepath properties.
     *
     * @param code HTTP code received.
     * @param body Body content.
     * @param e Exception already created for the HTTP code, or null.
     * @return A refined error.
     */
    private DriverException parseErrorResponse(int code, byte[] body, DriverException e)
    {
        // body must not be null. An empty body returns e as given, which may be null.
        if (body.length == 0)
        {
            // There is no content, so just return whatever we had originally.
            return e;
        }
        String content = StringUtil.toText(body);
        String contentType = ContentTypeDetector.detect(content);
        DriverException newEx = null;
        String errorCode = null;
        String errorMsg = null;

        // A known content type is parsed only when there is no error yet or the body is XML. For
        // other types with an existing error, errorMsg stays null and e comes back unchanged.
        if (contentType != null)
        {
            // Parse when there is no error yet, or when the content is xml.
            if ((e == null) || StringUtil.equalsIgnoreCase(contentType, "xml"))
            {
                try
                {
                    // Lenient parsing; if parsing fails, newEx, errorCode and errorMsg all stay
                    // null.
                    ErrorResponseParser parser = new ErrorResponseParser(contentType, this.request);
                    parser.setStrict(false);
                    newEx = parser.parse(body);
                    errorCode = parser.getErrorCode();
                    errorMsg = parser.getErrorMessage();
                }
                catch (Exception ex)
                {
                    // We couldn't parse the response document, so just return whatever we have.
                }
            }
        }
        else
        {
            // Unrecognized content: use the text after "Exception: ", if present, as the message.
            errorMsg = content;
            String marker = "Exception: ";
            // For example, 'Error Exception: Bad id' gives 'Bad id'; without the marker the whole
            // text is the message.
            int pos = content.indexOf(marker);

            if (pos != -1)
            {
                errorMsg = content.substring(pos + marker.length());
                errorMsg = StringUtil.trim(errorMsg);
            }
        }
        // A parsed exception takes precedence over the one passed in.
        if (newEx != null)
        {
            return newEx;
        }
        // The original exception is kept, and a detail with the HTTP status and the new message is
        // attached to it.
        if ((e != null) && !StringUtil.isBlank(errorMsg))
        {
            // Combine new error message, but retain old exception.
            ErrorDetail detail = new ErrorDetail.Builder().category(ErrorCategory.HTTP).status(HttpStatusMapper.toStatus(
                code, 0)).message(errorMsg).build();

            return ErrorFactory.withDetail(e, detail);
        }
        else if (!StringUtil.isBlank(errorCode) && !StringUtil.isBlank(errorMsg))
        {
            // No exception yet, but both a code and a message were found. Create the exception.
            ErrorDetail detail = new ErrorDetail.Builder().message(errorMsg).attributes().put(
                "exception.code", errorCode).done();

            // This case is reached only when e is null, because the branch above handles a
            // non-null e with a message.
            return ErrorFactory.create(detail);
        }
        // When neither case applies, e is returned, which may be null.
        return e;
    }

    /**
     * Ignored.
     *
     * @param url URL.
     */
    @Override
    public void onRequestUrl(String url)
    {
        // nothing
    }

    /**
     * Creates a request for JSON services.
     *
     * @param connection Connection.
     * @param path Path.
     * @param X_CSRF_Token Include the additional headers?
     * @param additionalHeadersAndValues Any additional resource headers (not auth header).
     * @return Request instance.
     * @exception DriverException An exception, if one occurs.
     */
    public static HttpRequest createJsonRequest(DriverConnection connection, String path,
        boolean X_CSRF_Token, String[] additionalHeadersAndValues)
            throws DriverException
    {
        HttpRequest request = ConnectionHelper.createRequest(connection);
        request.setPath(path);

        request.setContentType("application/json");
        request.setAccept("application/json");
        request.setFormat("json");
        final ArrayList headers = request.getExtraHeaderNames();
        final boolean additionalHeadersWithValues =
        (additionalHeadersAndValues != null) && (additionalHeadersAndValues.length > 0);

        // Base headers are copied into the extra header list only when X_CSRF_Token is set or
        // extra headers are given.
        if (X_CSRF_Token || additionalHeadersWithValues)
        {
            // Only add these headers if we really need them
            headers.addAll(request.getHeaderNames());
            request.setSendHeaders(true);
            request.setSendExtraHeaders(true);

            if (additionalHeadersWithValues)
            {
                // The array is appended as given, with names and values in one flat list.
                StringUtil.addAll(headers, additionalHeadersAndValues);
            }
        }
        // Every JSON request gets the error paths and retry settings.
        configureErrorPaths(request);
        return request;
    }
    /**
     * Adds common auth headers.
     *
     * @param connection Connection.
     * @param request Request.
     * @exception DriverException An exception, if one occurs.
     */
    public static void addAuthHeaders(DriverConnection connection, HttpRequest request)
        throws DriverException
    {
        addAuthHeaders(connection, request, null);
    }

    /**
     * Adds common auth headers.
     *
     * @param connection Connection.
     * @param request Request.
     * @param operationSpecificHeaderKeysAndValues Pairs of property name and header name.
     * @exception DriverException An exception, if one occurs.
     */
    public static void addAuthHeaders(DriverConnection connection, HttpRequest request,
        String[] operationSpecificHeaderKeysAndValues)
            throws DriverException
    {
        ArrayList requestHeaderNames = request.getHeaderNames();
        final String APIKey = "APIKey";
        final String authAPIKey = ConnectionHelper.getProperty(connection, APIKey);
        request.setHeader(APIKey, authAPIKey);
        requestHeaderNames.add(APIKey);

        final String token = ConnectionHelper.getProperty(
            connection, "oauthaccesstoken");

        // The token is read from the 'oauthaccesstoken' property.
        request.setAuthorization("Bearer " + token);

        if (operationSpecificHeaderKeysAndValues != null)
        {
            // The array holds pairs: a property name, then a header name. An odd length throws
            // ArrayIndexOutOfBoundsException on the last pair.
            for (int i = 0; i < operationSpecificHeaderKeysAndValues.length;
                i = i + 2)
            {
                String headerName = operationSpecificHeaderKeysAndValues[i];
                String headerValueKey = operationSpecificHeaderKeysAndValues[i + 1];
                String properValue = ConnectionHelper.getProperty(connection, headerName);
                request.setHeader(headerValueKey, properValue);
                requestHeaderNames.add(headerValueKey);
            }
        }
    }

    /**
     * Adds the error path and retry configurations.
     *
     * @param request Request onto which to add configurations.
     * @exception DriverException An exception, if one occurs.
     */
    private static void configureErrorPaths(HttpRequest request)
            throws DriverException
    {
        // Error paths are added as several candidates under the same key; the retry keys are set
        // once each.
        ConfigurationSet configurations = ConfigurationFactory.create();

        // Error paths.
        configurations.add("errorcodepath", "/json/fault/detail/errorcode");
        configurations.add("errorcodepath", "/json/error");
        configurations.add("errorcodepath", "/json/[]/errorCode");
        configurations.add("errorcodepath", "/json/errorCode");
        configurations.add("errorcodepath", "/json/error/code");
        configurations.add("errormessagepath", "/json/fault/faultstring");
        configurations.add("errormessagepath", "/json/message");
        configurations.add("errormessagepath", "/json/description");
        configurations.add("errormessagepath", "/json/debugMessage");
        configurations.add("errormessagepath", "/json/[]/message");
        configurations.add("errormessagepath", "/json/errorMsg");
        configurations.add("errormessagepath", "/json/error/message");
        configurations.add("errormessagepath",
            "/json/error/description");
        configurations.add("errormessagepath",
            "/json/error/details/[]/message");
        configurations.add("errormessagepath", "/json/errorMessage");
        configurations.add("errormessagepath", "/json/errorMessages");
        configurations.add("errormessagepath", "/json/[]/errorMessages");
        configurations.add("errormessagepath", "/json/[]/ex");
        configurations.add("errormessagepath", "/json/[]/stackTrace");
        configurations.add("errormessagepath",
            "/json/errorMessages/[]/message");
        // For HTML bodies, the title serves as the code and the body as the message.
        configurations.add("errorcodepath", "/html/head/title");
        configurations.add("errormessagepath", "/html/body");

        // Retry configurations.
        configurations.set("errorretrypath", "/json/fault/detail/errorcode");
        // Retry is keyed on the fault error code containing 'ratelimit'.
        configurations.set("retrymatch", "CONTAINS");
        configurations.set("errorretryvalue", "ratelimit");
        request.setConfiguration(configurations);
    }
}
