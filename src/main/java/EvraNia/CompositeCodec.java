package EvraNia;

class CompositeCodec extends BinaryCodecBase
{
    uj first = new uj();
    zd second = new zd();

    public CompositeCodec()
    {
        m = 0x30;
    }

    @Override
    public void a(xk buf)
        throws ima
    {
        // Both parts are encoded into a separate buffer first, so buf receives them as one block.
        xk tempBuf = new xk();

        first.a(tempBuf);
        second.a(tempBuf);

        tempBuf.z();

        buf.a(tempBuf.C());
    }

    @Override
    protected int a(byte memory[], int pos)
    {
        int newPos = pos;

        // Parts are decoded in the order they were written. Decoding stops at the first part whose
        // v flag is false.
        newPos = first.b(memory, newPos);

        if(!first.v)
        {
            return newPos;
        }

        newPos = second.b(memory, newPos);

        if(!second.v)
        {
            return newPos;
        }

        return f(memory, newPos);
    }
}
