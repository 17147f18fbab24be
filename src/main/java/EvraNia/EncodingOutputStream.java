package EvraNia;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream whose data passes through a stream encoder to a target stream.
 */
public abstract class EncodingOutputStream extends OutputStream
{
    protected OutputStream target;
    protected StreamEncoder encoder;
    protected boolean enabled;

    protected abstract void flushBuffer() throws IOException;

    protected abstract void closeBuffer() throws IOException;

    @Override
    public void write(int b) throws IOException
    {
        write(new byte[] { (byte) b }, 0, 1);
    }

    @Override
    public void flush() throws IOException
    {
        flushBuffer();
        target.flush();
    }

    /**
     * Closes the buffer, then ends the encoder.
     */
    @Override
    public void close() throws IOException
    {
        closeBuffer();
        encoder.close();
        enabled = false;
    }
}
