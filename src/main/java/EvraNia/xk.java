package EvraNia;

import java.io.ByteArrayOutputStream;

/**
 * Byte buffer of the binary codecs: a(bytes) appends, z() wraps the content in a SEQUENCE header,
 * C() returns the bytes.
 */
class xk
{
    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    void a(byte[] data)
    {
        bytes.writeBytes(data);
    }

    void z()
    {
        byte[] content = bytes.toByteArray();
        bytes = new ByteArrayOutputStream();
        bytes.writeBytes(BinaryCodecBase.tlv(0x30, content));
    }

    byte[] C()
    {
        return bytes.toByteArray();
    }
}
