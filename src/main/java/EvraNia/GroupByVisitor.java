package EvraNia;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces DISTINCT with GROUP BY over the select items, after its parents named and resolved them.
 */
public class GroupByVisitor extends StatementVisitor
{
    private final boolean replaceDistinct;

    public GroupByVisitor(StatementVisitor parent, List<Exception> errors, boolean replaceDistinct)
    {
        super(parent, errors);
        this.replaceDistinct = replaceDistinct;
    }

    /**
     * Runs the visit; a failure is collected and leaves DISTINCT in place.
     */
    public void rewrite(StatementNode node, QueryContext qc, VisitContext context)
    {
        try
        {
            visit(node, qc, context);
        }
        catch (Exception ex)
        {
            errors.add(ex);
        }
    }

    @Override
    public void visit(Node node, QueryContext qc, VisitContext context) throws Exception
    {
        super.visit(node, qc, context);
        StatementNode statement = (StatementNode) node;
        List<String> groupBy = new ArrayList<String>();
        for (SelectColumn item : statement.getSelectItems())
        {
            groupBy.add(item.getName());
        }
        statement.setGroupBy(groupBy);
        if (replaceDistinct)
        {
            statement.setDistinct(false);
        }
    }
}
