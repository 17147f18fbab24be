package EvraNia;

import java.sql.Types;

/**
 * A function that takes a character code and returns the corresponding character.
 */
public class NcharFunction extends FunctionBase
{
    //~ Constructors -----------------------------------------------------------------------------------------

    /**
     * Creates a new NcharFunction object.
     */
    public NcharFunction()
    {
        super("NCHAR", Types.VARCHAR, 1, 1);
    }

    //~ Methods ----------------------------------------------------------------------------------------------

    /**
     * Converts a character code into a string.
     *
     * @return 1-character string which is built from the integer code given, or null if the code is
     * out of range.
     */
    @Override
    public Object evaluate(EvaluationContext context, Object[] parameters)
        throws Exception
    {
        checkParameters(parameters);

        // A null argument gives the NUL character, not null.
        if (isNull(parameters[0]))
        {
            // Return NULL char if NULL sent as parameter.
            return "\0";
        }

        int code = converter.asInt(parameters[0], -1);

        // -1 means the value could not be converted.
        if (code < 0 || code > Character.MAX_VALUE)
        {
            // Out-of-range codes, including failed conversions, give null; 65535 is the highest
            // char value.
            return null;
        }
        // A code from 0 to 65535 casts to exactly one UTF-16 unit; for example, 65 gives 'A'.
        return "" + ((char)code);
    }
}
