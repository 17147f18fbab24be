/*
 * Carries raw bytes as a tag-0x04 TLV. The default empty array encodes as zero-length content,
 * decoding copies the content bytes, and a null value makes encode throw.
 */
package EvraNia;

/**
 * DER OCTET STRING (tag 0x04).
 */
class DerOctetString extends BinaryCodecBase
{
    byte[] value = new byte[0];

    DerOctetString()
    {
        tag = 0x04;
    }

    @Override
    public void encode(DerBuffer buf) throws CodecException
    {
        if (value == null)
        {
            throw new CodecException("No octet string value.");
        }
        buf.append(tlv(tag, value));
    }

    @Override
    protected int decodeContent(byte memory[], int pos)
    {
        int end = elementEnd(memory, pos);
        value = java.util.Arrays.copyOfRange(memory, pos, end);
        return end;
    }
}
