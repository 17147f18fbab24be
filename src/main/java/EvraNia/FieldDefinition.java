package EvraNia;

/**
 * A field of a data type.
 */
public class FieldDefinition
{
    private final String name;
    private final DataType type;
    private final boolean nullable;
    private final int length;
    private final String description;

    public FieldDefinition(String name, DataType type, boolean nullable, int length, String description)
    {
        this.name = name;
        this.type = type;
        this.nullable = nullable;
        this.length = length;
        this.description = description;
    }

    public String getName()
    {
        return name;
    }

    public DataType getType()
    {
        return type;
    }

    public boolean isNullable()
    {
        return nullable;
    }

    public int getLength()
    {
        return length;
    }

    public String getDescription()
    {
        return description;
    }
}
