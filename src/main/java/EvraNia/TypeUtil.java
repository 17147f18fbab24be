package EvraNia;

/**
 * Data type helpers.
 */
public final class TypeUtil
{
    private TypeUtil()
    {
    }

    /**
     * A copy of the type with the field replaced, wherever it stands down the chain of first
     * fields; the type itself when the field is not there.
     */
    public static DataType replaceField(DataType type, FieldDefinition oldField, FieldDefinition newField)
    {
        FieldDefinition first = type.getFirstField();
        if (first == null)
        {
            return type;
        }
        if (first == oldField)
        {
            return type.toBuilder().firstField(newField).build();
        }
        DataType inner = (first.getType() == null) ? null : replaceField(first.getType(), oldField, newField);
        if (inner == first.getType())
        {
            return type;
        }
        return type.toBuilder().firstField(new FieldDefinition(first.getName(), inner, first.isNullable(),
            first.getLength(), first.getDescription())).build();
    }
}
