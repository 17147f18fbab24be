package EvraNia;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Chunked transfer coding: data is buffered up to the buffer size, and each full buffer goes to the
 * settings' sink, which writes it as a chunk.
 */
public class StreamEncoder
{
    private final OutputStream out;
    private final EncoderSettings settings;
    private final byte[] buffer;
    private int count;

    public StreamEncoder(OutputStream out, EncoderSettings settings)
    {
        this.out = out;
        this.settings = settings;
        this.buffer = new byte[settings.getBufferSize()];
    }

    public void write(byte[] data, int offset, int length) throws IOException
    {
        while (length > 0)
        {
            int n = Math.min(length, buffer.length - count);
            System.arraycopy(data, offset, buffer, count, n);
            count += n;
            offset += n;
            length -= n;
            if (count == buffer.length)
            {
                emit();
            }
        }
    }

    private void emit() throws IOException
    {
        byte[] full = java.util.Arrays.copyOf(buffer, count);
        count = 0;
        if (settings.getSink() != null)
        {
            settings.getSink().onData(full, 0, full.length);
        }
        else
        {
            writeChunk(full, full.length);
        }
    }

    /**
     * Writes one chunk: hex length, CRLF, data, CRLF.
     */
    public void writeChunk(byte[] data, int length) throws IOException
    {
        out.write((Integer.toHexString(length) + "\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(data, 0, length);
        out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Writes the rest of the buffer and the final zero chunk.
     */
    public void close() throws IOException
    {
        if (count > 0)
        {
            emit();
        }
        out.write("0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }
}
