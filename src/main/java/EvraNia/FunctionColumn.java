package EvraNia;

/**
 * A function call in a select list, such as COUNT(*).
 */
public class FunctionColumn extends SelectColumn
{
    public FunctionColumn(String name, String alias)
    {
        super(name, alias);
    }
}
