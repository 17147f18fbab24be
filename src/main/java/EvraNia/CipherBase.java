/*
 * Holds the state that all ciphers share: allowed key and block sizes, the key, pending input and
 * additional data. Subclasses supply the IV handling, key generation and the encrypt and decrypt
 * operations. initialize resets the pending input that doFinal and doFinalEncrypt later work on.
 * The AEAD factory methods refuse by default.
 */
package EvraNia;

/**
 * Base of the ciphers: key and block sizes in bits, key, pending input and additional data.
 */
public abstract class CipherBase
{
    protected SizeRange[] keySizes = new SizeRange[0];
    protected SizeRange[] blockSizes = new SizeRange[0];
    protected int keySize;
    protected int ivSize;
    protected int blockSize;
    protected byte[] key;
    protected byte[] input;
    protected byte[] additionalData;

    /**
     * Sets the key; its length in bits must lie in one of keySizes.
     */
    public void setKey(byte[] key) throws CryptoException
    {
        int bits = key.length * 8;
        // With min 128, max 256 and step 64, a 192-bit key passes because (192 - 128) % 64 is 0,
        // but 160 fails. With step 0, only min or max itself is accepted.
        for (SizeRange range : keySizes)
        {
            if (bits >= range.getMin() && bits <= range.getMax()
                && (range.getStep() == 0 ? bits == range.getMin() || bits == range.getMax()
                    : (bits - range.getMin()) % range.getStep() == 0))
            {
                // The key is stored as a copy, so later changes to the caller's array do not reach
                // it.
                this.key = key.clone();
                return;
            }
        }
        // Also reached when keySizes is empty, as it is by default.
        throw new CryptoException("Key length of " + bits + " bits is not valid.");
    }

    public byte[] getKey()
    {
        return key;
    }

    public abstract void setIv(byte[] iv) throws CryptoException;

    public abstract byte[] getIv();

    public abstract void generateKey() throws CryptoException;

    public abstract void generateIv() throws CryptoException;

    public void setAdditionalData(byte[] data)
    {
        // The array is kept as given, without being copied.
        additionalData = data;
    }

    public abstract CipherOutput encrypt(byte[] data, byte[] key) throws CryptoException;

    public abstract CipherOutput decrypt(byte[] data, byte[] key) throws CryptoException;

    public abstract CipherOutput doFinal() throws CryptoException;

    public abstract CipherOutput doFinalEncrypt() throws CryptoException;

    /**
     * Starts with empty pending input.
     */
    public void initialize() throws CryptoException
    {
        // Subclasses that override this should keep the reset, since the doFinal methods read
        // input.
        input = new byte[0];
    }

    public AeadTransform createAeadEncryptor(byte[] key, byte[] nonce, byte[] aad) throws CryptoException
    {
        // Only a subclass that overrides this can produce an AeadTransform.
        throw new CryptoException("Not an AEAD cipher.");
    }

    public AeadTransform createAeadDecryptor(byte[] key, byte[] nonce, byte[] aad, byte[] tag) throws CryptoException
    {
        throw new CryptoException("Not an AEAD cipher.");
    }
}
