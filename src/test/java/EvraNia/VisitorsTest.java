/*
 * Tests four tree walkers and resolvers over query structures. Three of them take a shared list
 * into which they add errors and carry on. The criteria check walks whole statements, the DISTINCT
 * rewrite works on statement nodes, and the alias replacer renames types across a compound
 * statement. The import resolver looks names up through aliases, libraries and a parent resolver.
 */
package EvraNia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class VisitorsTest
{
    private final List<Exception> errors = new ArrayList<Exception>();

    private static RowCollection orders() throws Exception
    {
        Properties props = new Properties();
        props.setProperty("API", "PurchaseOrdersBuyerAPI-v1");
        return ViewCatalog.getColumns(new DriverConnection(props), "Orders");
    }

    private static Statement where(RowCollection columns, String column, String value)
    {
        Statement statement = new SelectStatement("Orders", columns);
        statement.setWhere(new ComparisonExpression(new ColumnReference(column), ComparisonOperator.EQUAL,
            new LiteralExpression(LiteralType.STRING, value)));
        return statement;
    }

    @Test
    void criteriaVisitorCollectsBadComparisonsAndGoesOn() throws Exception
    {
        RowCollection columns = orders();
        // The five statements give three errors: the unknown column Nope, the non-numeric Amount
        // "lots", and February 30, which arrives as a QueryException. The walk carries on past
        // each failure.
        new CriteriaVisitor(new CalculationContext(), errors).walk(List.of(
            where(columns, "Amount", "12.5"), where(columns, "Nope", "1"), new SelectStatement("Orders", columns),
            where(columns, "Amount", "lots"), where(columns, "OrderDate", "2024-02-30")));
        assertEquals(3, errors.size());
        assertTrue(errors.get(0).getMessage().contains("Nope"));
        assertTrue(errors.get(1).getMessage().contains("lots"));
        assertTrue(errors.get(2) instanceof QueryException);
    }

    @Test
    void distinctBecomesGroupBy() throws Exception
    {
        QueryContext qc = new QueryContext(orders());
        StatementNode node = new StatementNode();
        node.setDistinct(true);
        // The lower-case "supplier" resolves to the column Supplier in the GROUP BY, and the alias
        // S stays on its select item.
        node.getSelectItems().add(new SelectColumn("supplier", null));
        node.getSelectItems().add(new SelectColumn("Status", "S"));
        assertTrue(new DistinctVisitor(qc, errors).rewrite(node));
        assertFalse(node.isDistinct());
        assertEquals(List.of("Supplier", "Status"), node.getGroupBy());
        assertEquals("S", node.getSelectItems().get(1).getAlias());

        StatementNode grouped = new StatementNode();
        grouped.setDistinct(true);
        grouped.setGroupBy(List.of("Status"));
        // A node that already has a GROUP BY and a plain Node are both left unrewritten. Across
        // all three rewrites, exactly one error is recorded.
        assertFalse(new DistinctVisitor(qc, errors).rewrite(grouped));
        assertFalse(new DistinctVisitor(qc, errors).rewrite(new Node()));
        assertEquals(1, errors.size());
    }

    @Test
    void anonymousAliasesGetGeneratedNames() throws Exception
    {
        StatementNode query = new TypedStatementNode(null);
        DataType scalar = DataType.builder(null, null, "SCALAR").name("INT").build();
        DataType typeAlias = DataType.builder(null, null, "ALIAS").name("Money").aliasedType(scalar).build();
        // Q is a ROW type backed by a query, with a chain of two fields, amount and code, both of
        // alias type Money. The right side already has a name starting with ANONYMOUSALIAS__.
        DataType queryAlias = DataType.builder(null, null, "ROW").name("Q").query(query).aliasedType(scalar)
            .firstField(new FieldDefinition("amount", typeAlias, true, 8, "d", new FieldDefinition("code", typeAlias, false, 4, "c"))).build();
        TypedStatementNode left = new TypedStatementNode(queryAlias);
        TypedStatementNode right = new TypedStatementNode(DataType.builder(null, null, "ALIAS").name("ANONYMOUSALIAS__T").aliasedType(scalar).build());
        DataType kept = right.getResultType();

        // Visiting the compound statement renames Q with the ANONYMOUSALIAS__ prefix; it keeps its
        // query and loses its aliased type. Each field's alias type is renamed too but still
        // points at the scalar, while field names and the end of the chain are unchanged.
        new AnonymousAliasReplacer(null, errors).visit(new CompoundStatementNode(left, right), null, new VisitContext());
        DataType result = left.getResultType();
        assertEquals("ANONYMOUSALIAS__Q", result.getName());
        assertSame(query, result.getQuery());
        assertNull(result.getAliasedType());
        DataType field = result.getFirstField().getType();
        assertEquals("ANONYMOUSALIAS__Money", field.getName());
        assertSame(scalar, field.getAliasedType());
        assertEquals("amount", result.getFirstField().getName());
        FieldDefinition code = result.getFirstField().getNextField();
        assertEquals("ANONYMOUSALIAS__Money", code.getType().getName());
        assertEquals("code", code.getName());
        assertNull(code.getNextField());
        // A type whose name already carries the prefix is kept as the very same object.
        assertSame(kept, right.getResultType());
        assertTrue(errors.isEmpty());
    }

    @Test
    void importResolverSearchesAliasesLibrariesThenParent() throws Exception
    {
        Library registry = new Library("root");
        Library sales = new Library("sales");
        Library hr = new Library("hr");
        registry.addLibrary(sales);
        registry.addLibrary(hr);
        NameDefinition order = new NameDefinition("v1.Order", 1);
        NameDefinition order2 = new NameDefinition("v2.Order", 1);
        NameDefinition person = new NameDefinition("Person", 1);
        sales.define(order);
        sales.define(order2);
        hr.define(person);
        hr.define(new NameDefinition("Order", 2));

        // The parent imports hr with no prefix or alias, and the child imports the v1 prefix of
        // sales under the alias s.
        LibraryImportResolver parent = new LibraryImportResolver(null, registry);
        parent.addImport("hr", null, null);
        LibraryImportResolver resolver = new LibraryImportResolver(parent, registry);
        resolver.addImport("sales", "v1", "s");
        assertSame(order, resolver.resolve("s.Order", 1));
        // Importing under the same alias again with v2 takes over, so s.Order now resolves to
        // v2.Order.
        resolver.addImport("sales", "v2", "s");
        assertSame(order2, resolver.resolve("s.Order", 1));
        // A fully prefixed name is found in the libraries directly, and Person is reached through
        // the parent's hr import.
        assertSame(order, resolver.resolve("v1.Order", 1));
        assertSame(person, resolver.resolve("Person", 1));
        // Importing a library the registry does not hold throws.
        assertThrows(DriverException.class, () -> resolver.addImport("nowhere", "p", "n"));
    }
}
