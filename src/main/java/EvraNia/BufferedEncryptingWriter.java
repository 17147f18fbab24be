package EvraNia;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Output stream that passes written data through a stream encoder.
 */
class BufferedEncryptingWriter extends EncodingOutputStream
    implements DataSink
{
    /**
     * Creates a new encoding stream.
     *
     * @param   destination   Where to forward the encoded stream.
     * @param   bufferSize    The size of the buffer.
     * @param   sink          Sink for the target stream.
     *
     * @exception   java.io.IOException If an I/O error occurs.
     */
    public BufferedEncryptingWriter(OutputStream destination, int bufferSize,
        DataSink sink)
            throws IOException
    {
        // Encoder output goes to target, which wraps both destination and sink.
        this.target = new SinkOutputStream(destination, sink);
        EncoderSettings config = new EncoderSettings(bufferSize);

        // The settings hand data back to this stream's onData, which passes it on to the encoder.
        config.setSink(this);
        this.encoder = new StreamEncoder(this.target, config);
        this.enabled = true;
    }

    /**
     * Nothing to flush.
     *
     * @throws  java.io.IOException Not thrown.
     */
    @Override
    protected void flushBuffer()
            throws IOException
    {
        // Do nothing.
    }

    /**
     * Write to stream.
     *
     * @param   buffer        Source byte array.
     * @param   startOffset   Start of the data in the array.
     * @param   bytesToWrite  Number of bytes to write.
     *
     * @throws  java.io.IOException If an I/O error occurs.
     */
    @Override
    public void write(byte[] buffer, int startOffset, int bytesToWrite)
            throws IOException
    {
        // Writes go straight to the encoder with no local buffer, which is why flushBuffer and
        // closeBuffer do nothing.
        encoder.write(buffer, startOffset, bytesToWrite);
    }

    /**
     * Nothing to close.
     *
     * @throws  java.io.IOException Not thrown.
     */
    @Override
    protected void closeBuffer()
            throws IOException
    {
        // Do nothing.
    }

    /**
     * Receives data from the encoder settings and passes it to the encoder.
     *
     * @param   buffer   Data.
     * @param   offset   Offset (not used).
     * @param   count    Number of bytes.
     */
    @Override
    public void onData(byte[] buffer, int offset, int count)
    {
        // onData cannot throw an IOException, so one from the encoder goes on unchecked.
        try
        {
            // offset is not used: data is taken from the start of buffer.
            encoder.writeChunk(buffer, count);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
