package EvraNia;

import java.util.List;

/**
 * A visitor that rewrites a node tree when its rewrite applies.
 */
public abstract class RewriteVisitor
{
    protected final RewriteKind kind;
    protected final QueryContext queryContext;
    protected final List<Exception> errors;

    protected RewriteVisitor(RewriteKind kind, QueryContext queryContext, List<Exception> errors)
    {
        this.kind = kind;
        this.queryContext = queryContext;
        this.errors = errors;
    }

    /**
     * Runs visit when canApply holds; returns whether it did.
     */
    public boolean rewrite(Node node)
    {
        if (!canApply(node))
        {
            return false;
        }
        visit(node, new VisitContext());
        return true;
    }

    public abstract void visit(Node node, VisitContext context);

    protected abstract boolean canApply(Node node);
}
