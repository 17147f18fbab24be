package EvraNia;

/**
 * Listener of CipherBridge.
 */
public interface CipherEventHandler extends CipherEvents
{
}
