package EvraNia;

public class AesCipherSpec extends BlockCipherSpec
{
    public AesCipherSpec()
    {
        super();

        // Key lengths in bits.
        this.keySizes = new SizeRange[]{ new SizeRange(CryptoSettings.allowShortKeys ? 32 : 112, 448, 1)};
        // Only a 64-bit block is accepted.
        this.blockSizes = new SizeRange[]{ new SizeRange(64, 64, 0)};

        this.ivSize     = 64;
        // The block size follows the IV size, so changing ivSize above also changes the block size
        // given to both transforms.
        this.blockSize   = this.ivSize;
        this.keySize = 128;
        this.cipherMode = 1;
        this.paddingMode = 1;
    }

    /**
     * Gets an encryptor.
     *
     * @param key Key.
     * @param iv IV.
     * @return Encryptor.
     */
    @Override
    public BlockCipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException
    {
        return new BlockEncryptor(key, iv, this.cipherMode, this.paddingMode, this.blockSize);
    }

    /**
     * Gets a decryptor.
     *
     * @param key Key.
     * @param iv IV.
     * @return Decryptor.
     */
    @Override
    public BlockCipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException
    {
        return new BlockDecryptor(key, iv, this.cipherMode, this.paddingMode, this.blockSize);
    }

    /**
     * Generates a random key of the default key size.
     */
    @Override
    public void generateKey() throws CryptoException
    {
        // Sizes are kept in bits: 128 / 8 gives a 16-byte key.
        setKey(CryptoUtil.randomBytes(this.keySize / 8));
    }

    /**
     * Generates a random IV of the default IV size.
     */
    @Override
    public void generateIv() throws CryptoException
    {
        // 64 / 8 gives an 8-byte IV.
        setIv(CryptoUtil.randomBytes(this.ivSize / 8));
    }

    /**
     * Sets the key.
     *
     * @param key Key.
     */
    @Override
    public void setKey(byte[] key) throws CryptoException
    {
        super.setKey(key);
    }
}
