/*
 * Holds a fixed literal: either one typed value or, for the LIST kind, a list of values.
 */
package EvraNia;

import java.util.List;

/**
 * A literal value, or a list of values for IN.
 */
public class LiteralExpression extends Expression
{
    private final LiteralType type;
    private final String value;
    private final List<String> values;

    public LiteralExpression(LiteralType type, String value)
    {
        this.type = type;
        this.value = value;
        // A single value has no list, so getValues returns null for it.
        this.values = null;
    }

    public LiteralExpression(List<String> values)
    {
        // A list literal always has the LIST type and no single value, so getValue returns null
        // for it.
        this.type = LiteralType.LIST;
        this.value = null;
        this.values = values;
    }

    public LiteralType getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }

    public List<String> getValues()
    {
        return values;
    }
}
