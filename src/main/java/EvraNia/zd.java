package EvraNia;

/**
 * DER OCTET STRING (tag 0x04).
 */
class zd extends BinaryCodecBase
{
    byte[] value = new byte[0];

    zd()
    {
        m = 0x04;
    }

    @Override
    public void a(xk buf) throws ima
    {
        if (value == null)
        {
            throw new ima("No octet string value.");
        }
        buf.a(tlv(m, value));
    }

    @Override
    protected int a(byte memory[], int pos)
    {
        int end = f(memory, pos);
        value = java.util.Arrays.copyOfRange(memory, pos, end);
        return end;
    }
}
