/*
 * Wraps an EncryptionComponent set up for the "3DES" algorithm and acts as the target of its
 * events. The constructor resets every engine property to an empty or false default, except the
 * algorithm. decrypt delegates to the engine. Only error events reach the optional
 * TripleDesEventHandler.
 */
package EvraNia;

/**
 * Wraps the encryption component configured for 3DES and forwards its error events.
 */
public class TripleDesCipherBridge
    implements TripleDesEvents
{
    /**
     * Created once in the constructor and used by every decrypt call.
     */
    private EncryptionComponent engine = null;
    /**
     * May be null; onError checks it first, so a bridge built without a listener drops errors.
     */
    private TripleDesEventHandler listener = null;

    //~ Constructors -----------------------------------------------------------------------------------------

    public TripleDesCipherBridge()
    {
        // With a null listener, engine errors are ignored.
        this(null);
    }

    public TripleDesCipherBridge(TripleDesEventHandler listener)
    {
        this(listener, null);
    }

    public TripleDesCipherBridge(TripleDesEventHandler listener, Object config)
    {
        this.listener = listener;
        try
        {
            // When config is null, this bridge is passed as the configuration object as well as
            // the event target.
            this.engine = new EncryptionComponent(this, config==null? this : config);
            // initializing is set while the defaults are applied; a setter's error is rethrown
            // unchecked, wrapped in RuntimeWrapperException.
            this.engine.initializing = true;
            // Each text property is set to an empty string, each flag to false and the key bytes
            // to an empty array, so no earlier engine setting is left in place.
            this.engine.setOverwrite(false);
            this.engine.setInputFile("");
            this.engine.setUseHex(false);
            this.engine.setInputMessage("");
            this.engine.setOutputFile("");
            this.engine.setOutputMessage("");
            this.engine.setKeyPassword("");
            // "3DES" is the only non-empty value set here and fixes the algorithm for later
            // decrypt calls.
            this.engine.setAlgorithm("3DES");
            this.engine.setIv("");
            this.engine.setKey("");
            this.engine.setCipherMode(0);
            this.engine.setSalt("");
            this.engine.setHashAlgorithm("");
            this.engine.setKeyDerivationAlgorithm("");
            this.engine.setKeySizeText("");
            this.engine.setPaddingMode("");
            this.engine.setEncoding("");
            this.engine.setRecipientCertStore("");
            this.engine.setRecipientCertSubject("");
            this.engine.setSignerCertStore("");
            this.engine.setSignerCertSubject("");
            this.engine.setCertPassword("");
            this.engine.setDetachedSignature(false);
            this.engine.setSignatureAlgorithm("");
            this.engine.setPublicKey("");
            this.engine.setPrivateKey("");
            this.engine.setPublicKeyFile("");
            this.engine.setPrivateKeyFile("");
            this.engine.setPrivateKeyPassword("");
            this.engine.setCharset("");
            this.engine.setUseBase64(false);
            this.engine.setKeyBytes(new byte[0]);
            this.engine.setTempDirectory("");
            this.engine.setCompress(false);
            this.engine.setLabel("");
            this.engine.setHashValue("");
            this.engine.setSignature("");
            this.engine.setValidateSignature(false);
            this.engine.setTag("");
            this.engine.setAssociatedData("");
            this.engine.setNonce("");
            this.engine.setCertStoreType("");
            this.engine.setCertStorePassword("");
        }
        catch (ComponentException ex)
        {
            throw new RuntimeWrapperException(ex);
        }
        // Reached only if all the setters succeeded; otherwise the constructor has already thrown.
        this.engine.initializing = false;
    }

    //~ Methods ----------------------------------------------------------------------------------------------

    public String decrypt(String encrypted)
    {
        try
        {
            // Uses the engine as configured above; the engine's result is returned unchanged.
            return this.engine.decrypt(encrypted);
        }
        catch (ComponentException exception)
        {
            throw new RuntimeWrapperException(exception);
        }
    }

    /**
     * The only callback this bridge forwards; errorCode and message are passed through as given.
     */
    @Override
    public void onError(int errorCode, String message)
    {
        if (this.listener != null)
        {
            this.listener.onError(errorCode, message);
        }
    }
}
