package EvraNia;

import java.util.List;

/**
 * A visitor that goes through a node tree and gives anonymous alias types
 * a name that starts with the sequence "ANONYMOUSALIAS__".
 */
final class AnonymousAliasReplacer extends StatementVisitor
{
    /**
     * Creates a visitor to replace anonymous types.
     *
     * @param t Parent visitor.
     * @param errors Collection for storing the errors.
     */
    public AnonymousAliasReplacer(StatementVisitor t, List<Exception> errors)
    {
        super(t, errors);
    }

    /**
     * Visits a statement node and renames the anonymous types of its result type.
     *
     * @param node Node.
     * @param qc Query context.
     * @param context Any context or additional information about the visit
     * operation.
     */
    @Override
    public void visit(Node node, QueryContext qc, VisitContext context) throws Exception
    {
        // Nodes that are not statements are left untouched.
        if (!(node instanceof StatementNode))
        {
            return;
        }
        else if (node instanceof CompoundStatementNode)
        {
            // Each side of a compound statement is handled on its own; the compound node itself
            // gets no renamed type.
            visit(((CompoundStatementNode) node).getLeft(), qc, context);
            visit(((CompoundStatementNode) node).getRight(), qc, context);
            return;
        }
        else
        {
            // Type definitions inside the statement are visited before its result type is renamed.
            TypeDefinitionVisitor fdv = new TypeDefinitionVisitor(this, this.errors, qc, context);

            fdv.visit(node);
        }

        // Any non-compound statement reaching this point must be a TypedStatementNode, or the cast
        // fails.
        TypedStatementNode an = (TypedStatementNode)node;

        if (an.getResultType() == null)
            return;

        DataType actual = anonymizeAlias(an.getResultType());

        // Check the field types, which may be anonymous as well.
        DataType sftn;
        // Each field of the result type, from the first to the last.
        for (FieldDefinition sf = actual.getFirstField(); sf != null; sf = sf.getNextField())
        {
            DataType sft = sf.getType();
            sftn = anonymizeAlias(sft);

            if (sft != sftn)
            {
                // types differ, so re-create and replace the field.
                FieldDefinition fieldnew = new FieldDefinition(sf.getName(), sftn, sf.isNullable(), sf.getLength(), sf.getDescription());
                // replaceField returns a new type, which must be kept in actual for the next
                // replacement and for setResultType.
                actual = TypeUtil.replaceField(actual, sf, fieldnew);
            }
        }
        // Put the resulting type back into the node.
        an.setResultType(actual);
    }

    /**
     * Renames an anonymous alias type.
     *
     * @param tt Type.
     * @return The renamed type, or the given one.
     */
    private DataType anonymizeAlias(DataType tt)
    {
        // For example, 'T' becomes 'ANONYMOUSALIAS__T'. Query aliases keep their query and lose
        // the aliased type.
        if (tt.isQueryAlias() && !NameUtil.isGeneratedName(tt.getName()))
        {
            tt =
            DataType
                .builder(null, null, tt.getKind())
                .name("ANONYMOUSALIAS__" + tt.getName())
                .firstField(tt.getFirstField())
                .aliasedType(null)
                .query(tt.getQuery())
                .constraints(null)
                .collation(null)
                .defaultValue(null)
                .build();
        }
        // This check sees the result of the one above. Type aliases keep the aliased type and lose
        // the query; both kinds lose constraints, collation and default.
        if (tt.isTypeAlias() && !NameUtil.isGeneratedName(tt.getName()))
        {
            tt =
                DataType
                    .builder(null, null, tt.getKind())
                    .name("ANONYMOUSALIAS__" + tt.getName())
                    .firstField(tt.getFirstField())
                    .aliasedType(tt.getAliasedType())
                    .query(null)
                    .constraints(null)
                    .collation(null)
                    .defaultValue(null)
                    .build();
        }
        return tt;
    }
}
