package EvraNia;

import java.util.List;

/**
 * Base of the visitors. Statement visitors (kind, context, errors) walk parsed statements and visit
 * those that canVisit; node visitors (parent, errors) run their parent's visit first. Failures go
 * to errors.
 */
public class StatementVisitor
{
    protected final VisitorKind kind;
    protected final CalculationContext context;
    protected final StatementVisitor parent;
    protected final List<Exception> errors;

    public StatementVisitor(VisitorKind kind, CalculationContext context, List<Exception> errors)
    {
        this.kind = kind;
        this.context = context;
        this.parent = null;
        this.errors = errors;
    }

    public StatementVisitor(StatementVisitor parent, List<Exception> errors)
    {
        this.kind = null;
        this.context = null;
        this.parent = parent;
        this.errors = errors;
    }

    /**
     * Visits each statement that canVisit, in order.
     */
    public void walk(List<Statement> statements)
    {
        for (Statement statement : statements)
        {
            if (canVisit(statement))
            {
                visit(statement, null);
            }
        }
    }

    public void visit(Statement statement, CachedVariable cachedVar)
    {
    }

    protected boolean canVisit(Statement statement)
    {
        return true;
    }

    protected boolean hasCriteria(Statement statement)
    {
        return statement.getWhere() != null;
    }

    public void visit(Node node, QueryContext qc, VisitContext context) throws Exception
    {
        if (parent != null)
        {
            parent.visit(node, qc, context);
        }
    }
}
