package EvraNia;

import java.io.ByteArrayOutputStream;

/**
 * Base of the DER element codecs: tag is the element's tag, decoded tells whether the last decode
 * found the element.
 */
abstract class BinaryCodecBase
{
    protected int tag;
    protected boolean decoded;
    private int end;

    /**
     * Encodes the whole element (tag, length, content) into buf.
     */
    public abstract void encode(DerBuffer buf) throws CodecException;

    /**
     * Decodes the content that starts at pos; returns the position after it.
     */
    protected abstract int decodeContent(byte memory[], int pos);

    /**
     * Reads the header at pos, then the content. A wrong tag leaves decoded false and pos
     * unchanged.
     */
    public int decode(byte memory[], int pos)
    {
        decoded = false;
        if (pos + 1 >= memory.length || (memory[pos] & 0xff) != tag)
        {
            return pos;
        }
        int length = memory[pos + 1] & 0xff;
        int start = pos + 2;
        if (length > 0x80)
        {
            int count = length & 0x7f;
            length = 0;
            for (int i = 0; i < count; i++)
            {
                length = (length << 8) | (memory[start + i] & 0xff);
            }
            start += count;
        }
        end = start + length;
        decoded = true;
        return decodeContent(memory, start);
    }

    /**
     * The end of the element last read.
     */
    protected int elementEnd(byte memory[], int pos)
    {
        return end;
    }

    static byte[] tlv(int tag, byte[] content)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.length;
        if (length < 0x80)
        {
            out.write(length);
        }
        else
        {
            int count = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
            out.write(0x80 | count);
            for (int i = count - 1; i >= 0; i--)
            {
                out.write(length >>> (8 * i));
            }
        }
        out.writeBytes(content);
        return out.toByteArray();
    }
}
