package EvraNia;

/**
 * The output of an AEAD cipher run: data and tag.
 */
public class AeadOutput extends CipherOutput
{
    private final byte[] tag;

    public AeadOutput(byte[] data, byte[] tag)
    {
        super(data);
        this.tag = tag;
    }

    public byte[] getTag()
    {
        return tag;
    }
}
