/*
 * Collects encoded parameters in a byte buffer and assembles the whole message when getMessage is
 * called; the type and flags can be set at any time before that. The encode helpers turn numbers
 * and strings into parameter bytes.
 */
package EvraNia;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Builds a binary message: type (4 bytes), flags (1 byte), parameter count (2 bytes), then the
 * kind (1 byte), length (4 bytes) and value of each parameter, big-endian.
 */
class MessageBuilder
{
    /**
     * setMessageType replaces this without a length check, and getMessage writes every byte it
     * holds.
     */
    private byte[] messageType = new byte[4];
    private int flags;
    private final ByteArrayOutputStream parameters = new ByteArrayOutputStream();
    private int count;

    public void setMessageType(byte[] messageType)
    {
        this.messageType = messageType;
    }

    public byte[] encodeMessageType(long type)
    {
        // Keeps the low 32 bits in big-endian order, e.g. 0x100000002 encodes as 00 00 00 02.
        return java.nio.ByteBuffer.allocate(4).putInt((int) type).array();
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public byte[] encodeString(String value)
    {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] encodeLong(long value)
    {
        return java.nio.ByteBuffer.allocate(8).putLong(value).array();
    }

    public void addParameter(byte[] value, int kind)
    {
        // Only the low 8 bits of kind are written.
        parameters.write(kind);
        parameters.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(value.length).array());
        parameters.writeBytes(value);
        count++;
    }

    public byte[] getMessage()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            DataOutputStream data = new DataOutputStream(out);
            data.write(messageType);
            data.writeByte(flags);
            // writeShort keeps the low 16 bits, so a count of 65536 would be written as 0.
            data.writeShort(count);
            data.write(parameters.toByteArray());
        }
        catch (IOException ex)
        {
            throw new IllegalStateException(ex);
        }
        return out.toByteArray();
    }
}
