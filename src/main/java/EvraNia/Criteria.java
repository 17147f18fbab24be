/*
 * Carries one translated condition or value: a target name, an operator, the column's metadata and
 * either a single value or a list of IN values. The name, operator and column are fixed, while the
 * value and list can be replaced after construction.
 */
package EvraNia;

import java.util.ArrayList;
import java.util.List;

/**
 * A translated condition or value to write: column, operator and value (or IN values).
 */
public class Criteria
{
    private final String name;
    private String value;
    private final ComparisonOperator operator;
    private final ColumnInfo column;
    /**
     * This list stays null until setValues is called. It is stored and returned as the same list,
     * not a copy.
     */
    private ArrayList<String> values;

    public Criteria(String name, String value, ComparisonOperator operator, ColumnInfo column)
    {
        this.name = name;
        this.value = value;
        this.operator = operator;
        this.column = column;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public List<String> getValues()
    {
        return values;
    }

    public void setValues(ArrayList<String> values)
    {
        this.values = values;
    }

    public ComparisonOperator getOperator()
    {
        return operator;
    }

    public ColumnInfo getColumn()
    {
        return column;
    }
}
