/*
 * Base for builders that turn a parsed statement into a request URL, which buildQuery is expected
 * to leave in url. evaluate walks a WHERE tree recursively and carries a negation flag down to
 * each comparison. Subclasses decide through evaluateComparison, addOrderBy and addColumn how each
 * part is written.
 */
package EvraNia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the builders that turn a statement into a request: build() runs the criteria, the
 * order-by items and each value to write, then buildQuery.
 */
public abstract class QueryBuilderBase
{
    protected Statement statement;
    protected TableInfo table;
    protected RowCollection columns;
    protected String url;
    protected final List<ClauseMarker> processedClauses = new ArrayList<ClauseMarker>();
    protected boolean active;

    protected QueryBuilderBase(Statement statement, RowCollection columns)
    {
        this.statement = statement;
        this.columns = columns;
    }

    public void setColumns(RowCollection columns)
    {
        this.columns = columns;
    }

    public void setTable(TableInfo table)
    {
        this.table = table;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public String getUrl()
    {
        return url;
    }

    public void build() throws QueryException
    {
        // A statement with no WHERE skips criteria translation entirely.
        if (statement.getWhere() != null)
        {
            processCriteria(statement.getWhere());
        }
        for (OrderByItem item : statement.getOrderBy())
        {
            addOrderBy(item);
        }
        // The values map keeps insertion order, so addColumn receives the columns in the order the
        // statement recorded them.
        for (Map.Entry<String, String> value : statement.getValues().entrySet())
        {
            // Each value to write becomes an EQUAL criterion. getColumn throws QueryException for
            // an unknown name, which stops build before buildQuery runs.
            addColumn(new Criteria(value.getKey(), value.getValue(), ComparisonOperator.EQUAL,
                columns.getColumn(value.getKey())));
        }
        buildQuery();
    }

    /**
     * Translates the criteria; false when a part was not translated.
     */
    public abstract boolean processCriteria(Expression expression);

    /**
     * Comparisons go to evaluateComparison, AND through both sides, NOT negates; anything else is
     * not translated.
     */
    public boolean evaluate(Expression expression, ArrayList<Criteria> outListColumns, boolean flgNotExp)
        throws QueryException
    {
        if (expression instanceof ComparisonExpression)
        {
            ComparisonExpression comparison = (ComparisonExpression) expression;
            // Unknown column names throw here, through getColumn.
            String name = comparison.getColumn().getName();
            LiteralExpression literal = comparison.getValue();
            // The column operand holds the resolved column with its name as value. The literal
            // operand below has no column.
            Operand column = new Operand(columns.getColumn(name), name, null);
            Operand value = new Operand(null, literal.getValue(),
                literal.getValues() == null ? null : new ArrayList<String>(literal.getValues()));
            return evaluateComparison(comparison.getOperator(), column, value, flgNotExp);
        }
        if (expression instanceof BinaryExpression)
        {
            BinaryExpression binary = (BinaryExpression) expression;
            if (binary.getOperator() == LogicalOperator.And)
            {
                boolean left = evaluate(binary.getLeft(), outListColumns, flgNotExp);
                // The right side is evaluated even when the left failed, so both sides still reach
                // evaluateComparison. The result is true only when both were translated.
                return evaluate(binary.getRight(), outListColumns, flgNotExp) && left;
            }
            if (binary.getOperator() == LogicalOperator.Not)
            {
                // NOT flips the flag for its right operand only, so NOT NOT x arrives unnegated.
                return evaluate(binary.getRight(), outListColumns, !flgNotExp);
            }
        }
        // OR, any other binary operator and any other expression kind end here as not translated.
        return false;
    }

    public abstract boolean evaluateComparison(ComparisonOperator oper, Operand exp1, Operand exp2, boolean flgNotOper)
        throws QueryException;

    public abstract boolean addOrderBy(OrderByItem orderBy);

    public abstract void addColumn(Criteria criteria) throws QueryException;

    protected abstract void buildQuery() throws QueryException;
}
