/*
 * Builds DriverExceptions through make, which takes the message from an ErrorDetail and attaches
 * that detail, so errors made here carry their detail. The string code names the kind of error.
 * isRateLimitError then classifies an exception by its code or by its detail's status.
 */
package EvraNia;

/**
 * Creates and classifies driver errors.
 */
public final class ErrorFactory
{
    public static final String HTTP_ERROR = "HTTP";
    public static final String RATE_LIMIT = "RATE_LIMIT";
    public static final String INVALID_CREDENTIALS = "INVALID_CREDENTIALS";
    public static final String NOT_FOUND = "NOT_FOUND";

    private ErrorFactory()
    {
    }

    private static DriverException make(String code, ErrorDetail detail, Throwable cause)
    {
        DriverException ex = new DriverException(code, detail.getMessage(), cause);
        ex.setDetail(detail);
        return ex;
    }

    /**
     * The error of a non-2xx status; its message carries the body text.
     */
    public static DriverException http(int status, String body)
    {
        // A blank body is left out. For example, status 500 with body "  timeout " gives "HTTP
        // 500: timeout", and status 404 with a blank body gives "HTTP 404".
        String message = "HTTP " + status + (StringUtil.isBlank(body) ? "" : ": " + body.trim());
        return make(HTTP_ERROR, new ErrorDetail.Builder().category(ErrorCategory.HTTP).status(status).message(message).build(), null);
    }

    public static DriverException rateLimit(String message)
    {
        return make(RATE_LIMIT, new ErrorDetail.Builder().category(ErrorCategory.RATE_LIMIT).status(429).message(message).build(), null);
    }

    /**
     * True for a rate-limit error or an HTTP 429.
     */
    public static boolean isRateLimitError(DriverException ex)
    {
        // Either test suffices, so an http(429, ...) error, whose code is HTTP, still counts as a
        // rate limit.
        return RATE_LIMIT.equals(ex.getCode()) || (ex.getDetail() != null && ex.getDetail().getStatus() == 429);
    }

    public static void setRetryDelay(DriverException ex, int delay)
    {
        ex.setRetryDelay(delay);
    }

    public static DriverException invalidCredentials(ErrorDetail detail, DriverException cause)
    {
        return make(INVALID_CREDENTIALS, detail, cause);
    }

    public static DriverException notFound(ErrorDetail detail, DriverException cause)
    {
        return make(NOT_FOUND, detail, cause);
    }

    /**
     * Keeps the exception and attaches the detail to it.
     */
    public static DriverException withDetail(DriverException ex, ErrorDetail detail)
    {
        // Changes and returns the same exception rather than copying it, and its code and message
        // stay as they were.
        ex.setDetail(detail);
        return ex;
    }

    /**
     * An error whose code is the detail's "exception.code" attribute.
     */
    public static DriverException create(ErrorDetail detail)
    {
        String code = detail.getAttribute("exception.code");
        // Falls back to the code ERROR when the detail has no exception.code attribute.
        return make(code == null ? "ERROR" : code, detail, null);
    }
}
