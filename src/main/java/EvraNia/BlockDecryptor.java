/*
 * Builds the cipher in decrypt direction, reusing the encrypting class's checks, setup and
 * methods.
 */
package EvraNia;

import javax.crypto.Cipher;

/**
 * Blowfish decryption, the counterpart of BlockEncryptor.
 */
public class BlockDecryptor extends BlockEncryptor
{
    public BlockDecryptor(byte[] key, byte[] iv, int cipherMode, int paddingMode, int blockSize) throws CryptoException
    {
        super(key, iv, cipherMode, paddingMode, blockSize, Cipher.DECRYPT_MODE);
    }
}
