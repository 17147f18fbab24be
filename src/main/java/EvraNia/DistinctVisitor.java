package EvraNia;

import java.util.List;

/**
 * A node visitor that rewrites distinct queries.
 *
 */
final class DistinctVisitor extends RewriteVisitor
{
    /**
     * Creates a new DistinctVisitor object.
     *
     * @param qc The query context with which the node tree was built.
     * @param errors Any errors found by the visitor.
     */
    public DistinctVisitor(QueryContext qc, List<Exception> errors)
    {
        super(RewriteKind.Distinct, qc, errors);
    }

    /**
     * Rewrites the given node.
     *
     * @param node The node that this visitor is visiting.
     * @param context Any context or additional information about the visit operation.
     */
    @Override
    public void visit(Node node, VisitContext context)
    {
        // Each visitor gets the one built before it as its parent: names, then references, then
        // group-by, which runs the rewrite.
        ReferenceNameVisitor rnv = new ReferenceNameVisitor(null, this.errors);
        ReferenceVisitor rv = new ReferenceVisitor(rnv, this.errors);
        GroupByVisitor gbv = new GroupByVisitor(rv, this.errors, true);
        // node must be a StatementNode, or the cast fails.
        gbv.rewrite((StatementNode)node, this.queryContext, context);
    }

    /** Checks whether the rewrite applies to the node.
     *
     * @param node The node tree.
     *
     * @return True if the rewrite applies.
     */
    @Override
    protected boolean canApply(Node node)
    {
        NodeInspector pred = new NodeInspector();
        try
        {
            // An inspection error is collected, and the result of matches() is still returned.
            pred.inspect(node);
        }
        catch (Exception e)
        {
            // Collect the error and go on.
            this.errors.add(e);
        }
        return pred.matches();
    }
}
