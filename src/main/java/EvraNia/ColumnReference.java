package EvraNia;

/**
 * A column named in an expression.
 */
public class ColumnReference extends Expression
{
    private final String name;

    public ColumnReference(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
