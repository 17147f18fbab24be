package EvraNia;

/**
 * Sees every response before its body goes on; throws to report an error.
 */
public interface ResponseErrorHandler
{
    void onResponse(int code, byte[] body, DriverException e) throws DriverException;
}
