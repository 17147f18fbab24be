package EvraNia;

/**
 * A named definition of a type (a kind code).
 */
public class NameDefinition
{
    private final String name;
    private final int type;

    public NameDefinition(String name, int type)
    {
        this.name = name;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        return type;
    }
}
