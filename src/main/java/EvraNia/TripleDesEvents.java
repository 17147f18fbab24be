package EvraNia;

/**
 * Error event of the encryption component.
 */
public interface TripleDesEvents
{
    void onError(int errorCode, String message);
}
