/*
 * A checked exception tagged with a fixed string code, such as the codes ErrorFactory assigns. Its
 * ErrorDetail and retry delay are set after construction: the detail stays null until setDetail,
 * and the delay starts at -1 until setRetryDelay gives milliseconds.
 */
package EvraNia;

/**
 * A driver error with a code.
 */
public class DriverException extends Exception
{
    private final String code;
    private ErrorDetail detail;
    private int retryDelay = -1;

    public DriverException(String code, String message)
    {
        super(message);
        this.code = code;
    }

    public DriverException(String code, String message, Throwable cause)
    {
        super(message, cause);
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }

    public ErrorDetail getDetail()
    {
        return detail;
    }

    public void setDetail(ErrorDetail detail)
    {
        this.detail = detail;
    }

    /**
     * Milliseconds to wait before a retry, or -1.
     */
    public int getRetryDelay()
    {
        return retryDelay;
    }

    public void setRetryDelay(int retryDelay)
    {
        this.retryDelay = retryDelay;
    }
}
