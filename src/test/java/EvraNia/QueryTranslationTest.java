/*
 * Checks how statements become HTTP requests without contacting a server. builder() fills the
 * package-visible fields of a ProcurementOrderQuery as execute would, then asks it for its filter
 * builder. Read tests compare the resulting OData URL, decoded for readability. Write tests
 * compare the URL path and JSON body of inserts and updates, plus the messages of writes that are
 * refused.
 */
package EvraNia;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class QueryTranslationTest
{
    private static final String BASE = "http://localhost/api/";

    private static DriverConnection connection(String api)
    {
        Properties props = new Properties();
        props.setProperty("URL", BASE);
        props.setProperty("API", api);
        return new DriverConnection(props);
    }

    private static AbstractFilterBuilder builder(String api, Statement statement) throws Exception
    {
        DriverConnection connection = connection(api);
        ProcurementOrderQuery query = new ProcurementOrderQuery();
        // createFilterBuilder reads these fields, so all of them are set first, in place of a real
        // execute call.
        query.connection = connection;
        query.tableInfo = ViewCatalog.getTableInfo(connection, statement.getTableName(), true);
        query.columns = statement.getColumns();
        query.criteria = new StatementInfo(statement);
        return query.createFilterBuilder();
    }

    private static Statement select(String table, Expression where) throws Exception
    {
        Statement statement = new SelectStatement(table, ViewCatalog.getColumns(connection("PurchaseOrdersBuyerAPI-v1"), table));
        statement.setWhere(where);
        return statement;
    }

    private static Expression cmp(String column, ComparisonOperator op, String value)
    {
        return new ComparisonExpression(new ColumnReference(column), op, new LiteralExpression(LiteralType.STRING, value));
    }

    private static Expression and(Expression left, Expression right)
    {
        return new BinaryExpression(left, LogicalOperator.And, right);
    }

    /**
     * getUrl returns a percent-encoded string. Decoding keeps the expected strings readable, and
     * one raw check below confirms the encoding itself.
     */
    private static String decoded(AbstractFilterBuilder builder)
    {
        return URLDecoder.decode(builder.getUrl(), StandardCharsets.UTF_8);
    }

    @Test
    void selectBecomesODataUrl() throws Exception
    {
        SelectStatement statement = (SelectStatement) select("Orders", and(and(and(
            new ComparisonExpression(new ColumnReference("DocumentNumber"), ComparisonOperator.IN, new LiteralExpression(List.of("PO1", "PO2"))),
            cmp("Amount", ComparisonOperator.BIGGER_EQUAL, "100")),
            cmp("OrderDate", ComparisonOperator.SMALLER_EQUAL, "2024-03-01 12:00:00")),
            cmp("Supplier", ComparisonOperator.EQUAL, "Acme")));
        statement.getOrderBy().add(new OrderByItem(new ColumnReference("Amount"), SortDirection.Desc, false, false));
        statement.setLimit(10);
        AbstractFilterBuilder builder = builder("PurchaseOrdersBuyerAPI-v1", statement);
        // Orders pages by offset, so page token "20" becomes $skip=20 beside $top=10 from the
        // limit.
        builder.setPageToken("20");
        builder.build();
        // The IN list becomes in with quoted values and every literal is quoted. The date is
        // rewritten to ISO form with a Z suffix, and DocumentNumber asc is appended after the
        // requested ordering.
        assertEquals(BASE + "purchase-orders/v1/orders?$count=true&$top=10&$skip=20"
            + "&$filter=DocumentNumber in 'PO1','PO2' and Amount ge '100' and OrderDate le '2024-03-01T12:00:00Z'"
            + " and Supplier eq 'Acme'&$orderby=Amount desc,DocumentNumber asc", decoded(builder));
        assertTrue(builder.getUrl().contains("$filter=DocumentNumber%20in%20%27PO1%27"));
    }

    @Test
    void untranslatableCriteriaAreLeftOut() throws Exception
    {
        // Of these five ANDed conditions, only Amount ge '5' reaches the URL. Currency, the NOT,
        // the OR without useOr and Status 'Foo' are all left out, and processCriteria returns
        // false for this mix.
        Statement statement = select("Orders", and(and(and(and(
            cmp("Currency", ComparisonOperator.EQUAL, "EUR"),
            new BinaryExpression(null, LogicalOperator.Not, cmp("Supplier", ComparisonOperator.EQUAL, "X"))),
            new BinaryExpression(cmp("Supplier", ComparisonOperator.EQUAL, "A"), LogicalOperator.Or, cmp("Supplier", ComparisonOperator.EQUAL, "B"))),
            cmp("Status", ComparisonOperator.EQUAL, "Foo")),
            cmp("Amount", ComparisonOperator.BIGGER_EQUAL, "5")));
        AbstractFilterBuilder builder = builder("PurchaseOrdersBuyerAPI-v1", statement);
        assertFalse(builder.processCriteria(statement.getWhere()));
        builder.buildQuery();
        // With no limit, $top is 100, and with no page token, $skip is 0.
        assertEquals(BASE + "purchase-orders/v1/orders?$count=true&$top=100&$skip=0&$filter=Amount ge '5'", decoded(builder));

        // With useOr, an OR goes out whole or not at all.
        assertTrue(decoded(orWith(cmp("Supplier", ComparisonOperator.EQUAL, "B"))).endsWith("$filter=(Supplier eq 'A' or Supplier eq 'B')"));
        // Here the right side of the OR is the Currency condition, which is not translated, so no
        // $filter is sent at all.
        assertTrue(decoded(orWith(cmp("Currency", ComparisonOperator.EQUAL, "EUR"))).endsWith("$skip=0"));
    }

    private static AbstractFilterBuilder orWith(Expression right) throws Exception
    {
        Statement statement = select("Orders", new BinaryExpression(cmp("Supplier", ComparisonOperator.EQUAL, "A"), LogicalOperator.Or, right));
        AbstractFilterBuilder builder = builder("PurchaseOrdersBuyerAPI-v1", statement);
        // useOr is set before processCriteria, because that call is where OR expressions are
        // either translated or dropped.
        builder.useOr = true;
        builder.processCriteria(statement.getWhere());
        builder.buildQuery();
        return builder;
    }

    @Test
    void dateBoundsShiftOnlyWhenPrecisionIsKnown() throws Exception
    {
        // A strict bound on a date is refused while the precision is unknown. With SECOND
        // precision, > 10:00:00 is sent as ge 10:00:01.
        Statement after = select("Orders", cmp("OrderDate", ComparisonOperator.BIGGER, "2024-01-01 10:00:00"));
        AbstractFilterBuilder unknown = builder("PurchaseOrdersBuyerAPI-v1", after);
        assertFalse(unknown.processCriteria(after.getWhere()));

        AbstractFilterBuilder seconds = builder("PurchaseOrdersBuyerAPI-v1", after);
        seconds.precision = AbstractFilterBuilder.Precision.SECOND;
        seconds.build();
        assertTrue(decoded(seconds).endsWith("$filter=OrderDate ge '2024-01-01T10:00:01Z'"));

        // At second precision, an equality is sent as a closed range whose two ends are the same
        // second.
        Statement on = select("Orders", cmp("OrderDate", ComparisonOperator.EQUAL, "2024-01-01 10:00:00"));
        AbstractFilterBuilder split = builder("PurchaseOrdersBuyerAPI-v1", on);
        split.precision = AbstractFilterBuilder.Precision.SECOND;
        split.build();
        assertTrue(decoded(split).endsWith("$filter=OrderDate ge '2024-01-01T10:00:00Z' and OrderDate le '2024-01-01T10:00:00Z'"));
    }

    @Test
    void tokenPagedViewSendsPageToken() throws Exception
    {
        // The reporting API's Views table pages by token, so the token goes out as pageToken
        // exactly as given, with no OData options.
        Statement statement = new SelectStatement("Views", new RowCollection(List.of()));
        AbstractFilterBuilder builder = builder("OperationalReportingAPIForProcurement-v2", statement);
        builder.setPageToken("abc");
        builder.build();
        assertEquals(BASE + "procurement-reporting-view/v2/viewTemplates?pageToken=abc", builder.getUrl());
    }

    /**
     * Takes alternating column names and values, puts them into the statement's values, and builds
     * the request.
     */
    private static AbstractFilterBuilder write(Statement statement, String... values) throws Exception
    {
        for (int i = 0; i < values.length; i += 2)
        {
            statement.getValues().put(values[i], values[i + 1]);
        }
        AbstractFilterBuilder builder = builder("ContractComplianceAPI-v1", statement);
        builder.build();
        return builder;
    }

    @Test
    void insertAndUpdateFillBodyAndPath() throws Exception
    {
        DriverConnection connection = connection("ContractComplianceAPI-v1");
        RowCollection columns = ViewCatalog.getColumns(connection, "ContractRequests");
        AbstractFilterBuilder insert = write(new InsertStatement("ContractRequests", columns),
            "UniqueName", "CR9", "Title", "Pens", "Amount", "12.5", "Urgent", "1");
        assertEquals(BASE + "contract-compliance/v1/contractRequests", insert.getUrl());
        // Values are typed from the column metadata: "12.5" becomes a JSON number and "1" becomes
        // true for Urgent. Keys stay in the order they were put in.
        assertEquals("{\"UniqueName\":\"CR9\",\"Title\":\"Pens\",\"Amount\":12.5,\"Urgent\":true}", insert.getBody());

        Statement update = new UpdateStatement("ContractRequests", columns);
        update.setWhere(cmp("UniqueName", ComparisonOperator.EQUAL, "CR 1"));
        AbstractFilterBuilder updated = write(update, "Title", "Paper", "Amount", "", "Urgent", "");
        // An update addresses one record: the UniqueName from the WHERE equality is
        // percent-encoded into the path, so "CR 1" becomes CR%201.
        assertEquals(BASE + "contract-compliance/v1/contractRequests/CR%201", updated.getUrl());
        // Empty strings are sent as JSON null for the number and boolean columns.
        assertEquals("{\"Title\":\"Paper\",\"Amount\":null,\"Urgent\":null}", updated.getBody());
    }

    @Test
    void writesThatCannotBeSentThrow() throws Exception
    {
        RowCollection columns = ViewCatalog.getColumns(connection("ContractComplianceAPI-v1"), "ContractRequests");
        Statement update = new UpdateStatement("ContractRequests", columns);
        update.setWhere(cmp("UniqueName", ComparisonOperator.EQUAL, "CR1"));
        // Status can be neither updated nor inserted, and Attachment cannot share an update with
        // other columns. An update without a WHERE fails with a message naming UniqueName.
        assertTrue(assertThrows(QueryException.class, () -> write(update, "Status", "x")).getMessage().contains("not updatable"));
        assertTrue(assertThrows(QueryException.class, () -> write(new InsertStatement("ContractRequests", columns), "Status", "x"))
            .getMessage().contains("not insertable"));
        Statement both = new UpdateStatement("ContractRequests", columns);
        both.setWhere(cmp("UniqueName", ComparisonOperator.EQUAL, "CR1"));
        assertTrue(assertThrows(QueryException.class, () -> write(both, "Title", "a", "Attachment", "b"))
            .getMessage().contains("cannot be set in the same statement: Attachment"));
        assertTrue(assertThrows(QueryException.class, () -> write(new UpdateStatement("ContractRequests", columns), "Title", "a"))
            .getMessage().contains("[UniqueName]"));
    }
}
