/*
 * Turns CipherBase's one-shot operations into runs of a block-cipher transform that subclasses
 * supply. Each encrypt or decrypt call gets a new transform built with the stored iv and finishes
 * all of the data in one doFinal. doFinal and doFinalEncrypt work on the pending input and key
 * held in CipherBase.
 */
package EvraNia;

/**
 * A block cipher with a mode (1 = CBC, 2 = ECB) and padding (1 = None, 2 = PKCS7).
 */
public abstract class BlockCipherSpec extends CipherBase
{
    /**
     * By default the mode is CBC with no padding.
     */
    protected int cipherMode = 1;
    protected int paddingMode = 1;
    protected byte[] iv;

    public abstract BlockCipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException;

    public abstract BlockCipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException;

    @Override
    public void setIv(byte[] iv)
    {
        this.iv = iv.clone();
    }

    @Override
    public byte[] getIv()
    {
        return iv;
    }

    @Override
    public CipherOutput encrypt(byte[] data, byte[] key) throws CryptoException
    {
        // The key passed in is handed straight to the transform, so it does not have to be the key
        // stored by setKey.
        return new CipherOutput(createEncryptor(key, iv).doFinal(data, 0, data.length));
    }

    @Override
    public CipherOutput decrypt(byte[] data, byte[] key) throws CryptoException
    {
        return new CipherOutput(createDecryptor(key, iv).doFinal(data, 0, data.length));
    }

    @Override
    public CipherOutput doFinal() throws CryptoException
    {
        return decrypt(input, key);
    }

    @Override
    public CipherOutput doFinalEncrypt() throws CryptoException
    {
        return encrypt(input, key);
    }
}
