/*
 * Adds to the streaming encryptor base a way to restart the transform with a new key, nonce,
 * associated data and tag length.
 */
package EvraNia;

/**
 * Base of streaming decryptors.
 */
public abstract class DecryptorBase extends EncryptorBase
{
    protected DecryptorBase(byte[] iv, int inputBlockSize, int outputBlockSize, int inputAlign, int outputAlign,
        int finalBlockSize)
    {
        super(iv, inputBlockSize, outputBlockSize, inputAlign, outputAlign, finalBlockSize);
    }

    public abstract void reinitialize(byte[] key, byte[] nonce, byte[] aad, int tagLength) throws CryptoException;
}
