package EvraNia;

/**
 * The output of a cipher run.
 */
public class CipherOutput
{
    private final byte[] data;

    public CipherOutput(byte[] data)
    {
        this.data = data;
    }

    public byte[] getData()
    {
        return data;
    }
}
