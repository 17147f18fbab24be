package EvraNia;

/**
 * Listener of TripleDesCipherBridge.
 */
public interface TripleDesEventHandler extends TripleDesEvents
{
}
