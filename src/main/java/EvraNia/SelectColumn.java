/*
 * An immutable select-list item: a column name and an alias that may be null. Visitors replace
 * items instead of changing them.
 */
package EvraNia;

/**
 * An item of a select list.
 */
public class SelectColumn
{
    private final String name;
    private final String alias;

    public SelectColumn(String name, String alias)
    {
        this.name = name;
        this.alias = alias;
    }

    public String getName()
    {
        return name;
    }

    public String getAlias()
    {
        return alias;
    }
}
