/*
 * Replaces a statement node's select list with new items. Each item keeps its name, and its alias
 * falls back to the name when it has none.
 */
package EvraNia;

import java.util.ArrayList;
import java.util.List;

/**
 * Names the select items: an item without an alias takes its column name.
 */
public class ReferenceNameVisitor extends StatementVisitor
{
    public ReferenceNameVisitor(StatementVisitor parent, List<Exception> errors)
    {
        super(parent, errors);
    }

    @Override
    public void visit(Node node, QueryContext qc, VisitContext context) throws Exception
    {
        // Parent visitors run first, so they see the select list before aliases are filled in.
        super.visit(node, qc, context);
        // The cast throws ClassCastException for a node that is not a StatementNode.
        StatementNode statement = (StatementNode) node;
        List<SelectColumn> named = new ArrayList<SelectColumn>();
        for (SelectColumn item : statement.getSelectItems())
        {
            named.add(new SelectColumn(item.getName(), StringUtil.coalesce(item.getAlias(), item.getName())));
        }
        statement.setSelectItems(named);
    }
}
