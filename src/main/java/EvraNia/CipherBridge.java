/*
 * Wraps an EncryptionComponent and registers this bridge as the target of its events. The
 * constructor sets a few defaults on the engine, decrypt delegates to it, and each callback passes
 * its event on to an optional CipherEventHandler. Checked ComponentException failures from the
 * engine are rethrown as RuntimeWrapperException.
 */
package EvraNia;

/**
 * Wraps the crypto component and forwards its events.
 */
public class CipherBridge
    implements CipherEvents
{
    /**
     * Created once in the constructor and used by every decrypt call; the engine reports its
     * events back through this bridge.
     */
    private EncryptionComponent engine = null;
    /**
     * May be null; every callback checks it first, so a bridge built without a listener drops all
     * events.
     */
    private CipherEventHandler listener = null;

    //~ Constructors -----------------------------------------------------------------------------------------

    public CipherBridge()
    {
        // With a null listener, events raised by the engine are ignored.
        this(null);
    }

    public CipherBridge(CipherEventHandler listener)
    {
        // A null config makes the full constructor pass this bridge as the engine's configuration
        // object.
        this(listener, null);
    }

    public CipherBridge(CipherEventHandler listener, Object config)
    {
        this.listener = listener;
        try
        {
            // The bridge is both the event target and, when config is null, the configuration
            // object.
            this.engine = new EncryptionComponent(this, config==null? this : config);
            // initializing is set while the defaults are applied; a setter's error is rethrown
            // unchecked, wrapped in RuntimeWrapperException.
            this.engine.initializing = true;
            // Defaults: overwrite off, cipher mode 0, and empty algorithm and charset.
            this.engine.setOverwrite(false);
            this.engine.setCipherMode(0);
            this.engine.setAlgorithm("");
            this.engine.setCharset("");
        }
        catch (ComponentException ex)
        {
            throw new RuntimeWrapperException(ex);
        }
        // Reached only if every setter succeeded; a failing setter leaves the constructor by
        // throwing, so no bridge is returned.
        this.engine.initializing = false;
    }

    //~ Methods ----------------------------------------------------------------------------------------------

    public String decrypt(String encrypted)
    {
        try
        {
            // The engine's result is returned unchanged.
            return this.engine.decrypt(encrypted);
        }
        catch (ComponentException exception)
        {
            // Rethrowing unchecked lets callers call decrypt without a throws clause.
            throw new RuntimeWrapperException(exception);
        }
    }

    /**
     * Each callback below hands its arguments to the listener unchanged and in the same order, or
     * does nothing if there is no listener.
     */
    @Override
    public void onCipherInfo(String isEncrypt, String algorithm, int numBits, String password)
    {
        if (this.listener != null)
        {
            this.listener.onCipherInfo(isEncrypt, algorithm, numBits, password);
        }
    }
    @Override
    public void onDataInfo(String isEncrypt, String data, String outType)
    {
        if (this.listener != null)
        {
            this.listener.onDataInfo(isEncrypt, data, outType);
        }
    }
    @Override
    public void onComplete()
    {
        if (this.listener != null)
        {
            this.listener.onComplete();
        }
    }
    @Override
    public void onEncodingInfo(String isBase64, String data, int is32, String outType)
    {
        if (this.listener != null)
        {
            this.listener.onEncodingInfo(isBase64, data, is32, outType);
        }
    }
    @Override
    public void onError(int errorCode, String message)
    {
        if (this.listener != null)
        {
            this.listener.onError(errorCode, message);
        }
    }
    @Override
    public void onNumber(String number, String outType)
    {
        if (this.listener != null)
        {
            this.listener.onNumber(number, outType);
        }
    }
    @Override
    public void onKeyDerivation(String salt, String password, String bits, String iterations)
    {
        if (this.listener != null)
        {
            this.listener.onKeyDerivation(salt, password, bits, iterations);
        }
    }
    @Override
    public void onNumberInfo(String number, String algorithm, String numBits)
    {
        if (this.listener != null)
        {
            this.listener.onNumberInfo(number, algorithm, numBits);
        }
    }
    @Override
    public void onKeyPair(String privKey, String pubKey, String privPass)
    {
        if (this.listener != null)
        {
            this.listener.onKeyPair(privKey, pubKey, privPass);
        }
    }
    @Override
    public void onAlgorithm(String algorithm)
    {
        if (this.listener != null)
        {
            this.listener.onAlgorithm(algorithm);
        }
    }
    @Override
    public void onKeyGenerated(String algorithm, String password, String numBits, String priKey)
    {
        if (this.listener != null)
        {
            this.listener.onKeyGenerated(algorithm, password, numBits, priKey);
        }
    }

    /**
     * Forwards the part event to the listener.
     */
    @Override
    public void onPart(int spi, String isBase64, int is32, String dataPart,
        String outType, String numBits, String number, int seq)
    {
        // All eight arguments of onPart, including the sequence number, go to the listener in
        // their original order.
        if (this.listener != null)
        {
            this.listener.onPart(spi, isBase64, is32, dataPart, outType,
                            numBits,
                            number, seq);
        }
    }
}
