/*
 * A mutable statement node for the visitors. The select list and the GROUP BY names can be swapped
 * as a whole, which is how the reference visitors replace items. The DISTINCT flag feeds the
 * inspector that matches DISTINCT without grouping.
 */
package EvraNia;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement in a query tree: its select items, DISTINCT flag and GROUP BY names.
 */
public class StatementNode extends Node
{
    private List<SelectColumn> selectItems = new ArrayList<SelectColumn>();
    private boolean distinct;
    /**
     * Starts empty, not null. setGroupBy can still store null, which the inspector treats like an
     * empty list.
     */
    private List<String> groupBy = new ArrayList<String>();

    public List<SelectColumn> getSelectItems()
    {
        return selectItems;
    }

    public void setSelectItems(List<SelectColumn> selectItems)
    {
        this.selectItems = selectItems;
    }

    public boolean isDistinct()
    {
        return distinct;
    }

    public void setDistinct(boolean distinct)
    {
        this.distinct = distinct;
    }

    public List<String> getGroupBy()
    {
        return groupBy;
    }

    public void setGroupBy(List<String> groupBy)
    {
        this.groupBy = groupBy;
    }
}
