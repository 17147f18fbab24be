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
     * @param parent Parent visitor.
     * @param errors Collection for storing the errors.
     */
    public AnonymousAliasReplacer(StatementVisitor parent, List<Exception> errors)
    {
        super(parent, errors);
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
            TypeDefinitionVisitor typeVisitor = new TypeDefinitionVisitor(this, this.errors, qc, context);

            typeVisitor.visit(node);
        }

        // Any non-compound statement reaching this point must be a TypedStatementNode, or the cast
        // fails.
        TypedStatementNode typedNode = (TypedStatementNode)node;

        if (typedNode.getResultType() == null)
            return;

        DataType actual = anonymizeAlias(typedNode.getResultType());

        // Check the field types, which may be anonymous as well.
        DataType newFieldType;
        // Each field of the result type, from the first to the last.
        for (FieldDefinition field = actual.getFirstField(); field != null; field = field.getNextField())
        {
            DataType fieldType = field.getType();
            newFieldType = anonymizeAlias(fieldType);

            if (fieldType != newFieldType)
            {
                // types differ, so re-create and replace the field.
                FieldDefinition newField = new FieldDefinition(field.getName(), newFieldType, field.isNullable(), field.getLength(), field.getDescription());
                // replaceField returns a new type, which must be kept in actual for the next
                // replacement and for setResultType.
                actual = TypeUtil.replaceField(actual, field, newField);
            }
        }
        // Put the resulting type back into the node.
        typedNode.setResultType(actual);
    }

    /**
     * Renames an anonymous alias type.
     *
     * @param type Type.
     * @return The renamed type, or the given one.
     */
    private DataType anonymizeAlias(DataType type)
    {
        // For example, 'T' becomes 'ANONYMOUSALIAS__T'. Query aliases keep their query and lose
        // the aliased type.
        if (type.isQueryAlias() && !NameUtil.isGeneratedName(type.getName()))
        {
            type =
            DataType
                .builder(null, null, type.getKind())
                .name("ANONYMOUSALIAS__" + type.getName())
                .firstField(type.getFirstField())
                .aliasedType(null)
                .query(type.getQuery())
                .constraints(null)
                .collation(null)
                .defaultValue(null)
                .build();
        }
        // This check sees the result of the one above. Type aliases keep the aliased type and lose
        // the query; both kinds lose constraints, collation and default.
        if (type.isTypeAlias() && !NameUtil.isGeneratedName(type.getName()))
        {
            type =
                DataType
                    .builder(null, null, type.getKind())
                    .name("ANONYMOUSALIAS__" + type.getName())
                    .firstField(type.getFirstField())
                    .aliasedType(type.getAliasedType())
                    .query(null)
                    .constraints(null)
                    .collation(null)
                    .defaultValue(null)
                    .build();
        }
        return type;
    }
}
