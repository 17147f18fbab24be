/*
 * Rebuilds a statement node's select list so that each item's name takes the exact spelling of the
 * matching column in the query context. Aliases are kept unchanged.
 */
package EvraNia;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the select items to the columns of the query context; an unknown one throws.
 */
public class ReferenceVisitor extends StatementVisitor
{
    public ReferenceVisitor(StatementVisitor parent, List<Exception> errors)
    {
        super(parent, errors);
    }

    @Override
    public void visit(Node node, QueryContext qc, VisitContext context) throws Exception
    {
        super.visit(node, qc, context);
        StatementNode statement = (StatementNode) node;
        List<SelectColumn> resolved = new ArrayList<SelectColumn>();
        for (SelectColumn item : statement.getSelectItems())
        {
            // getColumn ignores case, so "id" becomes "Id" when the view's column is Id. An
            // unknown name throws QueryException before setSelectItems, which leaves the node's
            // original list in place.
            resolved.add(new SelectColumn(qc.getColumns().getColumn(item.getName()).getName(), item.getAlias()));
        }
        statement.setSelectItems(resolved);
    }
}
