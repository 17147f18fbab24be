/*
 * Joins a column reference, an operator and a literal into one condition. Calculator reads the
 * column and literal to check the literal's values against the column's type, and for IN the
 * literal holds a list.
 */
package EvraNia;

/**
 * A column compared with a literal.
 */
public class ComparisonExpression extends Expression
{
    private final ColumnReference column;
    private final ComparisonOperator operator;
    private final LiteralExpression value;

    public ComparisonExpression(ColumnReference column, ComparisonOperator operator, LiteralExpression value)
    {
        this.column = column;
        this.operator = operator;
        this.value = value;
    }

    public ColumnReference getColumn()
    {
        return column;
    }

    public ComparisonOperator getOperator()
    {
        return operator;
    }

    public LiteralExpression getValue()
    {
        return value;
    }
}
