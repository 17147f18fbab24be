/*
 * Holds the two statements of a compound query as a left and a right node, without knowing how
 * they are combined.
 */
package EvraNia;

/**
 * Two statements joined, such as by UNION.
 */
public class CompoundStatementNode extends StatementNode
{
    private final StatementNode left;
    private final StatementNode right;

    public CompoundStatementNode(StatementNode left, StatementNode right)
    {
        this.left = left;
        this.right = right;
    }

    public StatementNode getLeft()
    {
        return left;
    }

    public StatementNode getRight()
    {
        return right;
    }
}
