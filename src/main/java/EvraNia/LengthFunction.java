package EvraNia;

import java.sql.Types;

public class LengthFunction extends FunctionBase
{
    public LengthFunction()
    {
        super("LEN", Types.INTEGER, 1, 1);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object expr[])
        throws Exception
    {
        checkParameters(expr);
        // When isNull(expr[0]) holds, the result is null rather than a number.
        if(isNull(expr[0]))
        {
            return null;
        } else
        {
            String input = converter.asString(expr[0], null);
            // Input for which StringUtil.isEmpty holds counts as 0. Otherwise the UTF-16 char count is
            // returned.
            return StringUtil.isEmpty(input) ? 0 : input.length();
        }
    }
}
