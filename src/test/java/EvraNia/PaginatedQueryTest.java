package EvraNia;

import static org.junit.jupiter.api.Assertions.*;

import EvraNia.stub.ProcurementStubServer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PaginatedQueryTest
{
    private final List<ProcurementStubServer> servers = new ArrayList<ProcurementStubServer>();
    private final ConfigurationContext settings = new ConfigurationContext();
    private final ProcurementOrderQuery query = new ProcurementOrderQuery();
    private int pages;

    @AfterEach
    void stop()
    {
        servers.forEach(ProcurementStubServer::stop);
    }

    private DriverConnection connect(String api, String token, int rateLimit) throws Exception
    {
        ProcurementStubServer server = new ProcurementStubServer(Path.of("stubs/data"), "key-1", "tok-1", rateLimit);
        servers.add(server);
        Properties props = new Properties();
        props.setProperty("URL", server.getBaseUri());
        props.setProperty("API", api);
        props.setProperty("APIKey", "key-1");
        props.setProperty("OAuthAccessToken", token);
        DriverConnection connection = new DriverConnection(props);
        settings.put("connection", connection);
        return connection;
    }

    private List<Map<String, String>> run(DriverConnection connection, SelectStatement select) throws DriverException
    {
        do
        {
            pages++;
            query.a(connection, new etb(select, iub.SELECT), new mbf(settings));
        }
        while (settings.getString("rows@next") != null);
        return query.getResultSet().getRows();
    }

    private static SelectStatement orders(DriverConnection connection) throws DriverException
    {
        return new SelectStatement("Orders", fvb.a((ConnectionContext) connection, "Orders"));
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
        assertEquals(2, pages);
        List<String> numbers = new ArrayList<String>();
        rows.forEach(row -> numbers.add(row.get("DocumentNumber")));
        assertEquals(List.of("PO1007", "PO1001", "PO1005", "PO1003"), numbers);
        assertEquals("{Amount=1250, Currency=EUR, DocumentNumber=PO1001, OrderDate=2024-01-15T09:30:00Z, Status=Open, "
            + "Supplier=Acme Corp}", rows.get(1).toString());
    }

    @Test
    void countReturnsOneRowAndNoFurtherPage() throws Exception
    {
        DriverConnection connection = connect("PurchaseOrdersBuyerAPI-v1", "tok-1", 0);
        SelectStatement select = orders(connection);
        select.getSelectColumns().add(new FunctionColumn("COUNT", "Total"));
        assertEquals(List.of(Map.of("Total", "7")), run(connection, select));
        assertEquals(1, pages);
    }

    @Test
    void transportErrorsEndTheQueryWithoutRows() throws Exception
    {
        DriverConnection badToken = connect("PurchaseOrdersBuyerAPI-v1", "wrong", 0);
        assertEquals(ErrorFactory.INVALID_CREDENTIALS, assertThrows(DriverException.class, () -> run(badToken, orders(badToken))).getCode());

        DriverConnection unknown = connect("PurchaseOrdersSupplierAPI-v1", "tok-1", 0);
        assertEquals(ErrorFactory.NOT_FOUND, assertThrows(DriverException.class, () -> run(unknown, orders(unknown))).getCode());

        DriverConnection limited = connect("PurchaseOrdersBuyerAPI-v1", "tok-1", 1);
        SelectStatement select = orders(limited);
        select.setLimit(2);
        DriverException ex = assertThrows(DriverException.class, () -> run(limited, select));
        assertTrue(ErrorFactory.isRateLimitError(ex));
        assertEquals(30000, ex.getRetryDelay());
        assertEquals(2, query.getResultSet().size());
    }
}
