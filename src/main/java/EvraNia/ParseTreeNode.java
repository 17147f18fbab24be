package EvraNia;

/**
 * A node of a parse tree. A node is enabled unless its parent is disabled.
 */
class ParseTreeNode
{
    protected final ParseTreeNode parent;
    protected final String name;
    protected final String text;
    protected final Object value;
    protected final int additionalColumns;
    protected final int level;

    ParseTreeNode(ParseTreeNode parent, String name, String text, Object value, int additionalColumns, int level)
    {
        this.parent = parent;
        this.name = name;
        this.text = text;
        this.value = value;
        this.additionalColumns = additionalColumns;
        this.level = level;
    }

    public boolean isEnabled()
    {
        return parent == null || parent.isEnabled();
    }
}
