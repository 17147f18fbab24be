/*
 * Drives RestErrorHandler against a JDK HttpServer on a loopback port. Its single handler records
 * the request headers, adds RateLimit-Reset when reset is set, and replies with the status and
 * body the test last chose. call builds a connection and a JSON request with auth headers, runs it
 * with GET, and returns the bytes passed to the content callback. Failures come out as
 * DriverException, whose code, detail and retry delay the tests check.
 */
package EvraNia;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RestErrorHandlerTest
{
    private HttpServer server;
    private final Map<String, String> received = new HashMap<String, String>();
    private int status;
    private String body;
    private String reset;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Lower-casing gives lookup keys that do not depend on how the server normalises
            // header names.
            exchange.getRequestHeaders().forEach((k, v) -> received.put(k.toLowerCase(), v.get(0)));
            if (reset != null)
            {
                exchange.getResponseHeaders().add("RateLimit-Reset", reset);
            }
            // status and body are fields that call sets before each request, so the handler reads
            // their current values on every exchange.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @AfterEach
    void stop()
    {
        server.stop(0);
    }

    private byte[] call(String rateLimit, int status, String body) throws Exception
    {
        this.status = status;
        this.body = body;
        Properties props = new Properties();
        // The property names here are spelled url and APIKEY, unlike URL and APIKey elsewhere. The
        // apikey header check below shows the connection still reads them.
        props.setProperty("url", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
        props.setProperty("APIKEY", "key-1");
        props.setProperty("OAuthAccessToken", "tok-9");
        props.setProperty("RateLimit", rateLimit);
        DriverConnection connection = new DriverConnection(props, new EventLogger(new PrintStream(log, true)));
        ConfigurationContext settings = new ConfigurationContext();
        settings.put("connection", connection);
        HttpRequest request = RestErrorHandler.createJsonRequest(connection, "orders?x=1", false, null);
        RestErrorHandler.addAuthHeaders(connection, request);
        // A one-element array lets the lambda store the content, since a lambda can only capture
        // effectively final locals.
        byte[][] result = new byte[1][];
        new RestErrorHandler(settings, request, content -> result[0] = content).execute("GET");
        return result[0];
    }

    private DriverException fail(int status, String body)
    {
        return assertThrows(DriverException.class, () -> call("false", status, body));
    }

    @Test
    void sendsAuthorizedJsonRequestAndPassesTheBody() throws Exception
    {
        assertEquals("{\"value\":[]}", new String(call("false", 200, "{\"value\":[]}"), StandardCharsets.UTF_8));
        assertEquals("application/json", received.get("accept"));
        assertEquals("application/json", received.get("content-type"));
        assertEquals("key-1", received.get("apikey"));
        assertEquals("Bearer tok-9", received.get("authorization"));
    }

    @Test
    void errorBodiesBecomeDriverExceptions()
    {
        DriverException expired = fail(401, "{\"message\":\"Access token expired\"}");
        assertEquals(ErrorFactory.INVALID_CREDENTIALS, expired.getCode());
        assertEquals(ErrorCategory.OAUTH, expired.getDetail().getCategory());
        // A 401 about an expired token maps to INVALID_CREDENTIALS in the OAUTH category, with
        // detail code 196613.
        assertEquals(196613, expired.getDetail().getCode());

        assertEquals(ErrorFactory.NOT_FOUND, fail(404, "{\"message\":\"Order not found\"}").getCode());
        // The status decides the code here: a 400 whose message mentions "not found" is still
        // HTTP_ERROR, not NOT_FOUND.
        assertEquals(ErrorFactory.HTTP_ERROR, fail(400, "{\"message\":\"Validation Failed: field not found\"}").getCode());

        // A 200 still fails when the body carries errorCode and errorMessage. An HTML page fails
        // too, giving its title as the code and its paragraph text as the message.
        DriverException inBody = fail(200, "{\"errorCode\":\"E42\",\"errorMessage\":\"Bad realm\"}");
        assertEquals("E42", inBody.getCode());
        assertEquals("Bad realm", inBody.getMessage());

        DriverException html = fail(200, "<html><head><title>Gateway</title></head><body><p>Upstream down</p></body></html>");
        assertEquals("Gateway", html.getCode());
        assertEquals("Upstream down", html.getMessage());

        // For a plain-text body, the exception class name before the colon is dropped from the
        // detail message.
        DriverException text = fail(500, "java.lang.IllegalStateException: Bad id 7");
        assertEquals(ErrorFactory.HTTP_ERROR, text.getCode());
        assertEquals("Bad id 7", text.getDetail().getMessage());
        assertEquals(500, text.getDetail().getStatus());
    }

    @Test
    void rateLimitResetBecomesTheRetryDelay() throws Exception
    {
        String fault = "{\"fault\":{\"faultstring\":\"Quota\",\"detail\":{\"errorcode\":\"policies.ratelimit.QuotaViolation\"}}}";
        reset = "30";
        // With RateLimit true, a reset of 30 gives a retry delay of 30000. With it false, the same
        // fault gives a delay of 1, even when the status is 200.
        DriverException limited = assertThrows(DriverException.class, () -> call("true", 429, fault));
        assertTrue(ErrorFactory.isRateLimitError(limited));
        assertEquals(30000, limited.getRetryDelay());
        assertEquals(1, fail(200, fault).getRetryDelay());

        // A reset value that is not a number does not fail a successful call, but it is logged as
        // RATE_LIMIT_ERROR.
        reset = "soon";
        assertNotNull(call("false", 200, "{}"));
        assertTrue(log.toString().contains("RATE_LIMIT_ERROR"));
    }
}
