package EvraNia;

/**
 * AEAD cipher with a 256-bit key, 128-bit block and 128-bit tag. Counter, padding flag and
 * iterations are copied by value into each transform when it is created, so setter calls change
 * only transforms created afterwards.
 */
public class AeadCipherFactory extends AbstractAeadCipher
{
    private long counter = 0L;
    private boolean paddingEnabled = false;
    private int iterations = 0;

    public AeadCipherFactory()
        throws CryptoException
    {
        super();

        this.blockSizes = new SizeRange[]{ new SizeRange(128, 128, 0)};
        this.keySizes = new SizeRange[]{ new SizeRange(256, 256, 0)};
        // The only tag length in range is 128 bits, which the constructor then sets through
        // setTagLength.
        this.tagSizes = new SizeRange[]{ new SizeRange(128, 128, 64)};
        this.keySize = 256;
        this.ivSize = 128;
        this.blockSize = 128;
        this.paddingEnabled = false;

        this.setTagLength(128);
    }

    /**
     * Generates a random key of the default key size.
     */
    @Override
    public void generateKey() throws CryptoException
    {
        // 256 / 8 gives a 32-byte key.
        this.setKey(CryptoUtil.randomBytes(this.keySize / 8));
    }

    /**
     * Generates a random 12-byte nonce.
     */
    @Override
    public void generateIv() throws CryptoException
    {
        // The nonce is always 12 bytes, not ivSize / 8, which would be 16.
        this.setIv(CryptoUtil.randomBytes(12));
    }

    /**
     * Sets the iteration count passed to the engine.
     *
     * @param iterations Iterations.
     */
    public void setIterations(int iterations)
    {
        this.iterations = iterations;
    }

    /**
     * Sets the initial block count.
     *
     * @param counter Counter.
     */
    public void setCounter(long counter)
    {
        this.counter = counter;
    }

    /**
     * Sets whether padding is enabled.
     *
     * @param value Value.
     */
    public void setPaddingEnabled(boolean value)
    {
        this.paddingEnabled = value;
    }

    /**
     * Gets an encryptor.
     *
     * @param key Key.
     * @param nonce Nonce.
     * @param aad AAD.
     * @return Encryptor.
     */
    @Override
    public AeadTransform createAeadEncryptor(byte[] key, byte[] nonce, byte[] aad) throws CryptoException
    {
        // The encryptor receives the current tag length from getTagLength.
        return new Encryptor(key, nonce, aad, this.getTagLength(), this.counter, this.paddingEnabled, this.iterations);
    }

    /**
     * Gets a decryptor.
     *
     * @param key Key.
     * @param nonce Nonce.
     * @param aad AAD.
     * @param tag Tag to verify.
     * @return Decryptor.
     */
    @Override
    public AeadTransform createAeadDecryptor(byte[] key, byte[] nonce, byte[] aad, byte[] tag) throws CryptoException
    {
        // The decryptor receives the expected tag instead of a tag length; Decryptor passes the
        // tag's length in bits to the engine.
        return new Decryptor(key, nonce, aad, tag, this.counter, this.paddingEnabled, this.iterations);
    }

    /**
     * Decrypts with the cipher's IV and additional data, verifying the tag.
     */
    @Override
    public AeadOutput transform(byte[] input, byte[] key, byte[] tag) throws CryptoException
    {
        AeadTransform decryptor = createAeadDecryptor(key, this.iv, this.additionalData, tag);
        return new AeadOutput(decryptor.doFinal(input, 0, input.length), tag);
    }

    /**
     * Encrypts with the given IV; the tag comes from the encryptor.
     */
    @Override
    public AeadOutput transformWithIv(byte[] input, byte[] key, byte[] tag, byte[] iv) throws CryptoException
    {
        AeadTransform encryptor = createAeadEncryptor(key, iv, this.additionalData);
        byte[] data = encryptor.doFinal(input, 0, input.length);
        return new AeadOutput(data, encryptor.getTag());
    }

    /**
     * Authenticated encryptor.
     */
    class Encryptor extends EncryptorBase implements AeadTransform
    {
        private AeadEngine engine = new AeadEngine();

        /**
         * Creates an encryptor.
         *
         * @param key Key.
         * @param nonce Nonce.
         * @param aad AAD.
         * @param tagLength Requested AEAD tag length.
         * @param counter Initial block count.
         * @param paddingEnabled Padding enabled.
         * @param iterations Iterations.
         */
        Encryptor(byte[] key, byte[] nonce, byte[] aad, int tagLength, long counter, boolean paddingEnabled, int iterations)
            throws CryptoException
        {
            super(nonce, 16, 16, 1, 1, 16);

            this.authenticated = true;
            this.streaming = true;
            this.bufferedFinal = true;

            // A null tag and true select encryption; the tag is produced by the engine, not
            // supplied.
            this.engine.init(key, nonce, aad, null, tagLength, counter, true);
            this.engine.setPaddingEnabled(paddingEnabled);
            this.engine.setIterations(iterations);
        }

        /**
         * Finalize encryption and write tag.
         */
        @Override
        protected void finish()
            throws Exception
        {
            // The buffered final block is replaced by what the engine returns when it completes
            // encryption.
            this.finalBlock = this.engine.finishEncrypt(this.finalBlock);
        }

        /**
         * Encrypt a buffer.
         *
         * @param input Input.
         * @param offset Input offset.
         * @param count Byte count.
         * @return Output.
         */
        @Override
        public byte[] process(byte[] input, int offset, int count)
            throws Exception
        {
            return this.engine.process(input, offset, count);
        }

        /**
         * Get authenticated encryption tag.
         *
         * @return Tag.
         */
        @Override
        public byte[] getTag()
        {
            // The tag is read from the engine, so its value depends on how far encryption has run.
            return this.engine.getTag();
        }

        /**
         * Not supported when encrypting.
         *
         * @param tag Tag.
         */
        @Override
        public void setTag(byte[] tag)
        {
            // An encryptor produces its own tag, so this always throws.
            throw new ComponentException("Encrypt cannot set tag.");
        }
    }

    /**
     * Authenticated decryptor.
     */
    class Decryptor extends DecryptorBase implements AeadTransform
    {
        private AeadEngine engine = new AeadEngine();

        /**
         * Creates a decryptor.
         *
         * @param key Key.
         * @param nonce Nonce.
         * @param aad AAD.
         * @param tag AEAD tag to verify.
         * @param counter Initial block count.
         * @param paddingEnabled Padding enabled.
         * @param iterations Iterations.
         */
        Decryptor(byte[] key, byte[] nonce, byte[] aad, byte[] tag, long counter, boolean paddingEnabled, int iterations)
            throws CryptoException
        {
            super(nonce, 16, 16, 1, 1, 16);

            this.authenticated = true;
            this.streaming = true;
            this.bufferedFinal = true;

            // Prime with tag for verification; its length in bits is the tag length.
            this.engine.init(key, nonce, aad, tag, tag.length * 8, counter, false);
            this.engine.setPaddingEnabled(paddingEnabled);
            this.engine.setIterations(iterations);
        }

        /**
         * Re-initializes the engine.
         *
         * @param key Key.
         * @param nonce Nonce.
         * @param aad AAD.
         * @param tagLength Tag length.
         */
        @Override
        public void reinitialize(byte[] key, byte[] nonce, byte[] aad, int tagLength)
            throws CryptoException
        {
            // Only the engine is re-initialized; the padding flag and iterations set in the
            // constructor are not passed again.
            this.engine.reinitialize(key, nonce, aad, tagLength);
        }

        /**
         * Finalize decryption.
         */
        @Override
        protected void finish()
            throws Exception
        {
            // The buffered final block is replaced by the engine's result, using the tag held by
            // the engine from init or setTag.
            this.finalBlock = this.engine.finishDecrypt(this.finalBlock);
        }

        /**
         * Decrypt a buffer.
         *
         * @param input Input.
         * @param offset Input offset.
         * @param count Byte count.
         * @return Output.
         */
        @Override
        public byte[] process(byte[] input, int offset, int count)
            throws Exception
        {
            return this.engine.process(input, offset, count);
        }

        /**
         * Get the tag.
         *
         * @return Tag.
         */
        @Override
        public byte[] getTag()
        {
            return this.engine.getTag();
        }

        /**
         * Set the tag to verify.
         *
         * @param tag Tag.
         */
        @Override
        public void setTag(byte[] tag)
        {
            // This replaces the tag given to the constructor.
            this.engine.setTag(tag);
        }
    }
}
