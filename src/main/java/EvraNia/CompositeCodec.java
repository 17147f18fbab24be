package EvraNia;

class CompositeCodec extends BinaryCodecBase
{
    DerInteger first = new DerInteger();
    DerOctetString second = new DerOctetString();

    public CompositeCodec()
    {
        tag = 0x30;
    }

    @Override
    public void encode(DerBuffer buf)
        throws CodecException
    {
        // Both parts are encoded into a separate buffer first, so buf receives them as one block.
        DerBuffer tempBuf = new DerBuffer();

        first.encode(tempBuf);
        second.encode(tempBuf);

        tempBuf.wrapInSequence();

        buf.append(tempBuf.toByteArray());
    }

    @Override
    protected int decodeContent(byte memory[], int pos)
    {
        int newPos = pos;

        // Parts are decoded in the order they were written. Decoding stops at the first part that
        // is not decoded.
        newPos = first.decode(memory, newPos);

        if(!first.decoded)
        {
            return newPos;
        }

        newPos = second.decode(memory, newPos);

        if(!second.decoded)
        {
            return newPos;
        }

        return elementEnd(memory, newPos);
    }
}
