package EvraNia;

import java.math.BigInteger;

/**
 * DER INTEGER (tag 0x02) holding a long.
 */
class uj extends BinaryCodecBase
{
    long value;

    uj()
    {
        m = 0x02;
    }

    @Override
    public void a(xk buf)
    {
        buf.a(tlv(m, BigInteger.valueOf(value).toByteArray()));
    }

    @Override
    protected int a(byte memory[], int pos)
    {
        int end = f(memory, pos);
        value = new BigInteger(java.util.Arrays.copyOfRange(memory, pos, end)).longValue();
        return end;
    }
}
