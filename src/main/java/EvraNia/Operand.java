package EvraNia;

import java.util.List;

/**
 * One side of a comparison: a column (value is its name) or a literal (value, or IN values).
 */
public class Operand
{
    public ColumnInfo column;
    public String value;
    public List<String> values;

    public Operand(ColumnInfo column, String value, List<String> values)
    {
        this.column = column;
        this.value = value;
        this.values = values;
    }

    public ColumnInfo getColumn()
    {
        return column;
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
}
