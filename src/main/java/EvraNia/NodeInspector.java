package EvraNia;

/**
 * Matches a SELECT DISTINCT without GROUP BY.
 */
public class NodeInspector
{
    private boolean matches;

    /**
     * Throws for a node that is not a statement.
     */
    public void inspect(Node node) throws QueryException
    {
        matches = false;
        if (!(node instanceof StatementNode))
        {
            throw new QueryException("INSPECT", "Not a statement: " + node);
        }
        StatementNode statement = (StatementNode) node;
        matches = !(node instanceof CompoundStatementNode) && statement.isDistinct()
            && (statement.getGroupBy() == null || statement.getGroupBy().isEmpty());
    }

    public boolean matches()
    {
        return matches;
    }
}
