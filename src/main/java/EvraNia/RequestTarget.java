package EvraNia;

/**
 * Takes the body of a successful response.
 */
public interface RequestTarget
{
    void onResponseBody(byte[] body) throws DriverException;
}
