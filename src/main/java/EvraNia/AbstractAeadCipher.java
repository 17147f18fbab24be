package EvraNia;

/**
 * Base class for authenticated-encryption ciphers with associated data (AEAD).
 */
public abstract class AbstractAeadCipher extends CipherBase {
    /**
     * Empty by default. It is passed unchanged on every encrypt.
     */
    protected byte[] iv = new byte[0];
    private byte[] tag = new byte[0];
    /**
     * 0 means no tag. Any other value must be listed in tagSizes.
     */
    private int tagLength;

    protected SizeRange[] tagSizes = null;

    /**
     * set tag value
     *
     * @param tag tag value
     */
    public void setTag(byte[] tag) {
        // A copy is stored, so later changes to the caller's array have no effect here.
        this.tag = tag.clone();
    }

    /**
     * get tag length
     *
     * @return tag length
     */
    public int getTagLength() {
        return tagLength;
    }

    /**
     * set length of the tag
     *
     * @param tagLength the length of the tag, 0 for none
     * @throws CryptoException if the length is not valid
     */
    public void setTagLength(int tagLength) throws CryptoException {
        // tagSizes must be set by the subclass before a non-zero length is accepted.
        if (tagLength != 0 && isValidTagLength(tagLength) == false) {
            throw new CryptoException("Tag length is not valid.");
        }
        this.tagLength = tagLength;
    }

    @Override
    public void setIv(byte[] iv) {
        this.iv = iv.clone();
    }

    @Override
    public byte[] getIv() {
        return iv;
    }

    @Override
    public void setAdditionalData(byte[] addBytes) {
        additionalData = addBytes.clone();
    }

    /**
     * run the transformation without the IV
     *
     * @param input data to be transformed
     * @param key key for the transformation
     * @param tag tag value
     */
    public abstract AeadOutput transform(byte[] input, byte[] key, byte[] tag) throws CryptoException;

    /**
     * run the transformation with the given IV
     *
     * @param input data to be transformed
     * @param key key for the transformation
     * @param tag tag value
     * @param iv mode IV
     * @throws CryptoException
     */
    public abstract AeadOutput transformWithIv(byte[] input, byte[] key, byte[] tag, byte[] iv) throws CryptoException;

    /**
     * run the transformation on the pending input without the IV,
     * initializing first when there is no input
     */
    @Override
    public CipherOutput doFinal() throws CryptoException {
        if (input == null) {
            initialize();
        }
        return decryptWith(input, key, tag);
    }

    /**
     * run the transformation on the pending input with the IV
     */
    @Override
    public CipherOutput doFinalEncrypt() throws CryptoException {
        return encryptWith(input, key, tag);
    }

    @Override
    public CipherOutput decrypt(byte[] data, byte[] key) throws CryptoException {
        return transform(data, key, tag);
    }

    @Override
    public CipherOutput encrypt(byte[] data, byte[] key) throws CryptoException {
        return transformWithIv(data, key, tag, iv);
    }

    /**
     * run the transformation without the IV
     *
     * @param input data to be transformed
     * @throws CryptoException
     */
    public AeadOutput decryptWith(byte[] input, byte[] key, byte[] tag) throws CryptoException {
        return transform(input, key, tag);
    }

    /**
     * run the transformation with the IV
     *
     * @param input data to be transformed
     */
    public AeadOutput encryptWith(byte[] input, byte[] key, byte[] tag) throws CryptoException {
        return transformWithIv(input, key, tag, iv);
    }

    private boolean isValidTagLength(int tagLength) {
        SizeRange table;
        for (int iTable = 0; iTable < tagSizes.length; iTable++) {
            table = tagSizes[iTable];
            // Lengths are enumerated as min, min+step, up to max, so a length off the step grid is
            // rejected. For example, range 96..128 with step 8 accepts 104 but not 100.
            for (int length = table.getMin(); length <= table.getMax(); length += table.getStep()) {
                if (length == tagLength) {
                    return true;
                }
            }
        }
        return false;
    }
}
