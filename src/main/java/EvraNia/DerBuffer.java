package EvraNia;

import java.io.ByteArrayOutputStream;

/**
 * Byte buffer of the binary codecs: append adds bytes, wrapInSequence wraps the content in a
 * SEQUENCE header, toByteArray returns the bytes.
 */
class DerBuffer
{
    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    void append(byte[] data)
    {
        bytes.writeBytes(data);
    }

    void wrapInSequence()
    {
        byte[] content = bytes.toByteArray();
        bytes = new ByteArrayOutputStream();
        bytes.writeBytes(BinaryCodecBase.tlv(0x30, content));
    }

    byte[] toByteArray()
    {
        return bytes.toByteArray();
    }
}
