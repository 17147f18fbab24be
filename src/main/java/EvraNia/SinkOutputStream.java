/*
 * Tees output. Each write goes to the destination first and then, when a sink is set, the same
 * bytes go to the sink.
 */
package EvraNia;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes to a destination stream and hands the same bytes to a sink.
 */
public class SinkOutputStream extends OutputStream
{
    private final OutputStream destination;
    private final DataSink sink;

    public SinkOutputStream(OutputStream destination, DataSink sink)
    {
        this.destination = destination;
        this.sink = sink;
    }

    @Override
    public void write(int b) throws IOException
    {
        // A single byte goes through the array form so that the sink sees it too.
        write(new byte[] { (byte) b }, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException
    {
        // The sink is fed only after the destination accepts the bytes. If the destination write
        // throws, the sink gets nothing.
        destination.write(buffer, offset, count);
        if (sink != null)
        {
            sink.onData(buffer, offset, count);
        }
    }

    @Override
    public void flush() throws IOException
    {
        // Only the destination is flushed. close is not overridden, so closing this stream does
        // not close the destination.
        destination.flush();
    }
}
