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
     * A copy of the type with the field replaced in its chain of fields; the type itself when the
     * field is not there.
     */
    public static DataType replaceField(DataType type, FieldDefinition oldField, FieldDefinition newField)
    {
        FieldDefinition first = replaceField(type.getFirstField(), oldField, newField);
        return (first == type.getFirstField()) ? type : type.toBuilder().firstField(first).build();
    }

    private static FieldDefinition replaceField(FieldDefinition field, FieldDefinition oldField, FieldDefinition newField)
    {
        if (field == null)
        {
            return null;
        }
        if (field == oldField)
        {
            return withNext(newField, field.getNextField());
        }
        FieldDefinition next = replaceField(field.getNextField(), oldField, newField);
        return (next == field.getNextField()) ? field : withNext(field, next);
    }

    private static FieldDefinition withNext(FieldDefinition field, FieldDefinition next)
    {
        return new FieldDefinition(field.getName(), field.getType(), field.isNullable(), field.getLength(),
            field.getDescription(), next);
    }
}
