/*
 * Starts a local procurement server, connects a driver to it and runs a filtered, limited Orders
 * query page by page before printing the rows. The connection properties point at the server's own
 * base URI and repeat the key and token given to it, so requests to it can succeed. One
 * ConfigurationContext, holding the connection under "connection", is reused for every call, so
 * page state left in it by one call is seen by the next.
 */
package EvraNia;

import EvraNia.stub.ProcurementStubServer;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

/**
 * Starts the stand-in server and runs
 * SELECT * FROM Orders WHERE Supplier = 'Acme Corp' AND Amount >= 100 LIMIT 3, printing the rows.
 */
public class OrdersExample
{
    public static void main(String[] args) throws Exception
    {
        // The first two arguments are the data folder and the credentials that the properties
        // below must match.
        ProcurementStubServer server = new ProcurementStubServer(Path.of("stubs/data"), "demo-key", "demo-token", 0);
        try
        {
            Properties props = new Properties();
            props.setProperty("URL", server.getBaseUri());
            props.setProperty("API", "PurchaseOrdersBuyerAPI-v1");
            props.setProperty("APIKey", "demo-key");
            props.setProperty("OAuthAccessToken", "demo-token");
            DriverConnection connection = new DriverConnection(props);

            // The column list is read through the connection, so the server must already be
            // running here.
            SelectStatement select = new SelectStatement("Orders", ViewCatalog.getColumns(connection, "Orders"));
            // Both conditions must hold. The Amount value is given as a string literal, and
            // Calculator checks it against the column's own type.
            select.setWhere(new BinaryExpression(
                new ComparisonExpression(new ColumnReference("Supplier"), ComparisonOperator.EQUAL,
                    new LiteralExpression(LiteralType.STRING, "Acme Corp")),
                LogicalOperator.And,
                new ComparisonExpression(new ColumnReference("Amount"), ComparisonOperator.BIGGER_EQUAL,
                    new LiteralExpression(LiteralType.STRING, "100"))));
            select.setLimit(3);

            // Every RequestContext below wraps this same object, so anything a call stores in it
            // carries over to the next call.
            ConfigurationContext settings = new ConfigurationContext();
            settings.put("connection", connection);
            ProcurementOrderQuery query = new ProcurementOrderQuery();
            // The loop runs again while a "rows@next" value is present after a call.
            // ConfigurationContext.put removes a key when given null.
            do
            {
                // One call per page; the query stops at the LIMIT.
                query.execute(connection, new RequestEntity(select, OperationType.SELECT), new RequestContext(settings));
            }
            while (settings.getString("rows@next") != null);
            // Rows are printed only after all pages have been fetched.
            for (Map<String, String> row : query.getResultSet().getRows())
            {
                System.out.println(row);
            }
        }
        finally
        {
            // This runs even when a call throws, so the server is always stopped.
            server.stop();
        }
    }
}
