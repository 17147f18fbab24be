package EvraNia;

/**
 * Settings of a stream encoder: buffer size and the sink that takes each full buffer.
 */
public class EncoderSettings
{
    private final int bufferSize;
    private DataSink sink;

    public EncoderSettings(int bufferSize)
    {
        this.bufferSize = bufferSize;
    }

    public int getBufferSize()
    {
        return bufferSize;
    }

    public DataSink getSink()
    {
        return sink;
    }

    public void setSink(DataSink sink)
    {
        this.sink = sink;
    }
}
