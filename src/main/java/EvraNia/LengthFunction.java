package EvraNia;

public class LengthFunction extends FunctionBase
{
    public LengthFunction()
    {
        super("LEN", 4, 1, 1);
    }

    @Override
    public Object a(pnb context, Object expr[])
        throws Exception
    {
        b(expr);
        // When a(expr[0]) holds, the result is null rather than a number.
        if(a(expr[0]))
        {
            return null;
        } else
        {
            String input = a.a(expr[0], (String) null);
            // Input for which sef.G holds counts as 0. Otherwise the UTF-16 char count is
            // returned.
            return sef.G(input) ? ((Object) (Integer.valueOf(0))) : ((Object) (Integer.valueOf(input.length())));
        }
    }
}
