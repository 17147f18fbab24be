/*
 * Wraps a javax.crypto Blowfish cipher chosen by numeric mode and padding codes. A caller may pass
 * data in parts through process and must end with doFinal. Failures from the provider come back as
 * CryptoException.
 */
package EvraNia;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish encryption in CBC (1) or ECB (2) mode with no (1) or PKCS7 (2) padding.
 */
public class BlockEncryptor implements BlockCipherTransform
{
    private final Cipher cipher;

    public BlockEncryptor(byte[] key, byte[] iv, int cipherMode, int paddingMode, int blockSize) throws CryptoException
    {
        this(key, iv, cipherMode, paddingMode, blockSize, Cipher.ENCRYPT_MODE);
    }

    protected BlockEncryptor(byte[] key, byte[] iv, int cipherMode, int paddingMode, int blockSize, int direction)
        throws CryptoException
    {
        // Codes other than 1 or 2 are rejected before any provider lookup.
        if ((cipherMode != 1 && cipherMode != 2) || (paddingMode != 1 && paddingMode != 2))
        {
            throw new CryptoException("Unsupported cipher mode or padding mode.");
        }
        try
        {
            // For example, cipherMode 1 with paddingMode 2 gives "Blowfish/CBC/PKCS5Padding", and
            // 2 with 1 gives "Blowfish/ECB/NoPadding".
            cipher = Cipher.getInstance("Blowfish/" + (cipherMode == 1 ? "CBC" : "ECB") + "/"
                + (paddingMode == 1 ? "NoPadding" : "PKCS5Padding"));
            SecretKeySpec spec = new SecretKeySpec(key, "Blowfish");
            if (cipherMode == 1)
            {
                // A null iv in CBC mode becomes zero bytes sized blockSize / 8, so a blockSize of
                // 64 gives 8 bytes. ECB takes no iv.
                cipher.init(direction, spec, new IvParameterSpec(iv == null ? new byte[blockSize / 8] : iv));
            }
            else
            {
                cipher.init(direction, spec);
            }
        }
        catch (Exception ex)
        {
            throw new CryptoException("Cannot create the cipher: " + ex.getMessage(), ex);
        }
    }

    @Override
    public byte[] process(byte[] input, int offset, int count)
    {
        byte[] out = cipher.update(input, offset, count);
        // update may yield null when no full block is ready yet. This turns that into an empty
        // array.
        return (out == null) ? new byte[0] : out;
    }

    @Override
    public byte[] doFinal(byte[] input, int offset, int count) throws CryptoException
    {
        try
        {
            // Any provider error, such as input of the wrong length with no padding, is rethrown
            // as CryptoException with the cause kept.
            return cipher.doFinal(input, offset, count);
        }
        catch (Exception ex)
        {
            throw new CryptoException("Cipher failed: " + ex.getMessage(), ex);
        }
    }
}
