/*
 * Holds the fixed description of one field of a data type. A type's fields form a singly linked
 * list through nextField, so the chain has to be built from the last field back to the first, each
 * one passed to the constructor of the field before it.
 */
package EvraNia;

/**
 * A field of a data type; the type's fields are chained from its first field.
 */
public class FieldDefinition
{
    private final String name;
    private final DataType type;
    private final boolean nullable;
    private final int length;
    private final String description;
    /**
     * Null marks the last field of the chain; the five-argument constructor always sets it to
     * null.
     */
    private final FieldDefinition nextField;

    public FieldDefinition(String name, DataType type, boolean nullable, int length, String description)
    {
        this(name, type, nullable, length, description, null);
    }

    /**
     * A field followed by the type's next field.
     */
    public FieldDefinition(String name, DataType type, boolean nullable, int length, String description,
        FieldDefinition nextField)
    {
        this.name = name;
        this.type = type;
        this.nullable = nullable;
        this.length = length;
        this.description = description;
        this.nextField = nextField;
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

    /**
     * Walk a type's fields by calling this until it returns null.
     */
    public FieldDefinition getNextField()
    {
        return nextField;
    }
}
