/*
 * Runs ProcurementOrderQuery end to end against a ProcurementStubServer, which serves the JSON
 * files under stubs/data on a loopback port. Each connect starts a fresh server, and every server
 * is stopped after the test. One query object keeps its result set across calls, and each execute
 * fetches one page. The continuation is left under "rows@next" in the shared ConfigurationContext,
 * so run repeats execute until that key is gone. It returns every collected row and counts the
 * pages in the pages field.
 */
package EvraNia;

import static org.junit.jupiter.api.Assertions.*;

import EvraNia.stub.ProcurementStubServer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaginatedQueryTest
{
    private final List<ProcurementStubServer> servers = new ArrayList<ProcurementStubServer>();
    private final ConfigurationContext settings = new ConfigurationContext();
    private final ProcurementOrderQuery query = new ProcurementOrderQuery();
    /**
     * This field is not final so a test can point it at a temp folder before connect. That order
     * matters because the server reads its files when it is constructed.
     */
    private Path data = Path.of("stubs/data");
    private int pages;

    @AfterEach
    void stop()
    {
        servers.forEach(ProcurementStubServer::stop);
    }

    private DriverConnection connect(String api, String token, int rateLimit) throws Exception
    {
        // The server accepts only APIKey key-1 with bearer tok-1. rateLimit is how many requests
        // it answers before sending 429, and 0 means no limit.
        ProcurementStubServer server = new ProcurementStubServer(data, "key-1", "tok-1", rateLimit);
        servers.add(server);
        Properties props = new Properties();
        props.setProperty("URL", server.getBaseUri());
        props.setProperty("API", api);
        props.setProperty("APIKey", "key-1");
        props.setProperty("OAuthAccessToken", token);
        DriverConnection connection = new DriverConnection(props);
        // The query finds its connection in the settings under "connection", so later runs use the
        // most recent connect.
        settings.put("connection", connection);
        return connection;
    }

    private List<Map<String, String>> run(DriverConnection connection, SelectStatement select) throws DriverException
    {
        do
        {
            pages++;
            // Each call gets a new RequestContext but the same settings, which carry the page
            // token from one call to the next.
            query.execute(connection, new RequestEntity(select, OperationType.SELECT), new RequestContext(settings));
        }
        while (settings.getString("rows@next") != null);
        return query.getResultSet().getRows();
    }

    private static SelectStatement orders(DriverConnection connection) throws DriverException
    {
        return new SelectStatement("Orders", ViewCatalog.getColumns(connection, "Orders"));
    }

    @Test
    void selectReadsEveryMatchingRowPageByPage() throws Exception
    {
        DriverConnection connection = connect("PurchaseOrdersBuyerAPI-v1", "tok-1", 0);
        SelectStatement select = orders(connection);
        select.setWhere(new ComparisonExpression(new ColumnReference("Supplier"), ComparisonOperator.EQUAL,
            new LiteralExpression(LiteralType.STRING, "Acme Corp")));
        select.getOrderBy().add(new OrderByItem(new ColumnReference("Amount"), SortDirection.Desc, false, false));
        select.setLimit(3);
        List<Map<String, String>> rows = run(connection, select);
        assertEquals(1, pages);
        // Filtering on Acme Corp, sorting by Amount descending and limiting to three needs only
        // one request.
        assertEquals(List.of("PO1007", "PO1001", "PO1005"), numbers(rows));
        assertEquals("{Amount=1250, Currency=EUR, DocumentNumber=PO1001, OrderDate=2024-01-15T09:30:00Z, Status=Open, "
            + "Supplier=Acme Corp}", rows.get(1).toString());
    }

    private static List<String> numbers(List<Map<String, String>> rows)
    {
        List<String> numbers = new ArrayList<String>();
        rows.forEach(row -> numbers.add(row.get("DocumentNumber")));
        return numbers;
    }

    @Test
    void withoutLimitEveryRowComesBackOverPagesAlsoWithANewQueryPerPage(@TempDir Path dir) throws Exception
    {
        for (String file : List.of("items.json", "contractRequests.json"))
        {
            Files.copy(data.resolve(file), dir.resolve(file));
        }
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 250; i++)
        {
            json.append(i == 0 ? "" : ",").append("{\"DocumentNumber\": \"G" + i + "\", \"Amount\": " + i + "}");
        }
        // Only orders.json is replaced by 250 generated rows. The other two files are copied
        // because the server loads all three at start.
        Files.writeString(dir.resolve("orders.json"), json.append("]"));
        data = dir;
        DriverConnection connection = connect("PurchaseOrdersBuyerAPI-v1", "tok-1", 0);
        assertEquals(250, run(connection, orders(connection)).size());
        // With the default page size of 100, the 250 rows arrive as 100, 100 and 50, which makes
        // three execute calls.
        assertEquals(3, pages);

        int rows = 0;
        do
        {
            // A fresh query per page still picks up where the last one stopped, because the token
            // lives in settings. The rows < 1000 bound ends the loop even if the token never
            // clears.
            ProcurementOrderQuery perPage = new ProcurementOrderQuery();
            perPage.execute(connection, new RequestEntity(orders(connection), OperationType.SELECT), new RequestContext(settings));
            rows += perPage.getResultSet().size();
        }
        while (settings.getString("rows@next") != null && rows < 1000);
        assertEquals(250, rows);
    }

    @Test
    void aQuoteInAStringValueStaysInsideTheLiteral() throws Exception
    {
        DriverConnection connection = connect("PurchaseOrdersBuyerAPI-v1", "tok-1", 0);
        // The second value would add an extra ne condition if its quote ended the literal. The
        // assertion expects PO1008 for the first value and no rows for the second.
        for (String supplier : new String[] { "O'Brien & Sons", "x' or Supplier ne 'y" })
        {
            SelectStatement select = orders(connection);
            select.setWhere(new ComparisonExpression(new ColumnReference("Supplier"), ComparisonOperator.EQUAL,
                new LiteralExpression(LiteralType.STRING, supplier)));
            ProcurementOrderQuery query = new ProcurementOrderQuery();
            query.execute(connection, new RequestEntity(select, OperationType.SELECT), new RequestContext(settings));
            assertEquals(supplier.startsWith("O") ? List.of("PO1008") : List.of(), numbers(query.getResultSet().getRows()));
        }
    }

    @Test
    void countReturnsOneRowAndNoFurtherPage() throws Exception
    {
        DriverConnection connection = connect("PurchaseOrdersBuyerAPI-v1", "tok-1", 0);
        SelectStatement select = orders(connection);
        // Adding COUNT gives one row whose Total is "8", the number of orders, and leaves no
        // further page.
        select.getSelectColumns().add(new FunctionColumn("COUNT", "Total"));
        assertEquals(List.of(Map.of("Total", "8")), run(connection, select));
        assertEquals(1, pages);
    }

    @Test
    void transportErrorsEndTheQueryWithoutRows() throws Exception
    {
        DriverConnection badToken = connect("PurchaseOrdersBuyerAPI-v1", "wrong", 0);
        // The wrong bearer token gets a 401 from the server, which surfaces as
        // INVALID_CREDENTIALS.
        assertEquals(ErrorFactory.INVALID_CREDENTIALS, assertThrows(DriverException.class, () -> run(badToken, orders(badToken))).getCode());

        // The server has no path for the supplier API, so its 404 becomes NOT_FOUND.
        DriverConnection unknown = connect("PurchaseOrdersSupplierAPI-v1", "tok-1", 0);
        assertEquals(ErrorFactory.NOT_FOUND, assertThrows(DriverException.class, () -> run(unknown, orders(unknown))).getCode());

        Properties noUrl = new Properties();
        noUrl.setProperty("API", "PurchaseOrdersBuyerAPI-v1");
        // With no URL property the request fails with code IO. badToken is used here only to read
        // column metadata.
        assertEquals("IO", assertThrows(DriverException.class, () -> run(new DriverConnection(noUrl), orders(badToken))).getCode());

        // With a limit of one request, the first run's single request succeeds and the second
        // run's request gets 429.
        DriverConnection limited = connect("PurchaseOrdersBuyerAPI-v1", "tok-1", 1);
        SelectStatement select = orders(limited);
        select.setLimit(2);
        assertEquals(2, run(limited, select).size());
        DriverException ex = assertThrows(DriverException.class, () -> run(limited, select));
        assertTrue(ErrorFactory.isRateLimitError(ex));
        // This connection sets no RateLimit property, and the delay is 1 rather than the 30 the
        // server sends in RateLimit-Reset.
        assertEquals(1, ex.getRetryDelay());
        // The failed run leaves the two rows already collected in the shared query's result set.
        assertEquals(2, query.getResultSet().size());
    }
}
