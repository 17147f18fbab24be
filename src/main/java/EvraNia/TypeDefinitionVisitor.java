package EvraNia;

import java.util.List;

/**
 * Runs its parent over the statements nested in a node's result type: queries of query aliases,
 * down aliased types and fields.
 */
public class TypeDefinitionVisitor extends StatementVisitor
{
    private final QueryContext qc;
    private final VisitContext visitContext;

    public TypeDefinitionVisitor(StatementVisitor parent, List<Exception> errors, QueryContext qc, VisitContext context)
    {
        super(parent, errors);
        this.qc = qc;
        this.visitContext = context;
    }

    public void visit(Node node)
    {
        if (node instanceof TypedStatementNode)
        {
            visit(((TypedStatementNode) node).getResultType());
        }
    }

    private void visit(DataType type)
    {
        if (type == null)
        {
            return;
        }
        if (type.getQuery() != null)
        {
            try
            {
                parent.visit(type.getQuery(), qc, visitContext);
            }
            catch (Exception ex)
            {
                errors.add(ex);
            }
        }
        visit(type.getAliasedType());
        for (FieldDefinition field = type.getFirstField(); field != null; field = field.getNextField())
        {
            visit(field.getType());
        }
    }
}
