package EvraNia;

/**
 * An item of an ORDER BY clause.
 */
public class OrderByItem
{
    private final ColumnReference column;
    private final SortDirection direction;
    private final boolean nullsFirst;

    public OrderByItem(ColumnReference column, SortDirection direction, boolean nullsFirst, boolean generated)
    {
        this.column = column;
        this.direction = direction;
        // generated tells that the builder added the item itself; nothing reads it back.
        this.nullsFirst = nullsFirst;
    }

    public String getColumnName()
    {
        return column.getName();
    }

    public SortDirection getDirection()
    {
        return direction;
    }

    public boolean isNullsFirst()
    {
        return nullsFirst;
    }
}
