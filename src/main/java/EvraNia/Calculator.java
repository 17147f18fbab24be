/*
 * Checks a statement's WHERE clause by walking its expression tree and running every comparison
 * value through a ValueConverter with the column's type. The conversion results are thrown away,
 * so the walk serves only to raise any error the converter reports.
 */
package EvraNia;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out each comparison of a statement's WHERE: its column must be one of the statement's
 * columns and its values must convert to that column's type.
 */
public class Calculator
{
    private final ValueConverter converter = new ValueConverter();

    public void calculate(StatementInfo info) throws QueryException
    {
        calculate(info.getContext().getWhere(), info.getColumns());
    }

    /**
     * Follows both sides of every BinaryExpression. Only comparisons are checked, and any other
     * kind of expression is passed over.
     */
    private void calculate(Expression expression, RowCollection columns) throws QueryException
    {
        if (expression instanceof BinaryExpression)
        {
            calculate(((BinaryExpression) expression).getLeft(), columns);
            calculate(((BinaryExpression) expression).getRight(), columns);
        }
        else if (expression instanceof ComparisonExpression)
        {
            ComparisonExpression comparison = (ComparisonExpression) expression;
            ColumnInfo column = columns.getColumn(comparison.getColumn().getName());
            LiteralExpression literal = comparison.getValue();
            // An IN comparison brings a list of values. Otherwise the single value is placed in a
            // new list, so the loop handles both cases alike.
            List<String> values = (literal.getValues() != null) ? literal.getValues() : new ArrayList<String>();
            if (literal.getValues() == null)
            {
                values.add(literal.getValue());
            }
            for (String value : values)
            {
                // The converted value is not kept. Only a failure to convert matters.
                converter.convert(value, column.getDataType(), 0);
            }
        }
    }
}
