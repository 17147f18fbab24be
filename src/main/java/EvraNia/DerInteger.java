/*
 * Encodes its long as a tag-0x02 TLV made of BigInteger's minimal two's-complement bytes, so 255
 * becomes 00 FF. Decoding reads the content up to elementEnd back into the long.
 */
package EvraNia;

import java.math.BigInteger;

/**
 * DER INTEGER (tag 0x02) holding a long.
 */
class DerInteger extends BinaryCodecBase
{
    long value;

    DerInteger()
    {
        tag = 0x02;
    }

    @Override
    public void encode(DerBuffer buf)
    {
        buf.append(tlv(tag, BigInteger.valueOf(value).toByteArray()));
    }

    @Override
    protected int decodeContent(byte memory[], int pos)
    {
        int end = elementEnd(memory, pos);
        value = new BigInteger(java.util.Arrays.copyOfRange(memory, pos, end)).longValue();
        return end;
    }
}
