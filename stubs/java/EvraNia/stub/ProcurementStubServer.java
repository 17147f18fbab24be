// Stand-in for the procurement REST API, not the real service: a JDK HttpServer on a loopback port
// that computes every answer from the JSON files under stubs/data.
package EvraNia.stub;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves Orders and LineItems (purchase-orders/v1/) and ContractRequests (contract-compliance/v1/,
 * GET, POST, PATCH) with OData $filter (conditions joined with and), $orderby, $count, $top, $skip
 * and pageToken; checks the APIKey header and the bearer token; answers 401, 404 and, after the
 * configured number of requests, 429 with RateLimit-Reset as JSON errors.
 */
public class ProcurementStubServer
{
    private static final ObjectMapper JSON = new ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
    private static final String VALUE = "'(?:[^']|'')*'|[^ ,']+";
    private static final Pattern CONDITION = Pattern.compile(
        "(\\w+) (eq|ne|gt|ge|lt|le|in) ((?:" + VALUE + ")(?:,(?:" + VALUE + "))*)( and |$)");

    private final HttpServer server;
    private final String apiKey;
    private final String token;
    private final int rateLimit;
    private final AtomicInteger requests = new AtomicInteger();
    /** path: {list key, id field, rows} */
    private final Map<String, Object[]> collections = new HashMap<String, Object[]>();

    /**
     * Loads the data files and starts serving; rateLimit 0 means no limit.
     */
    public ProcurementStubServer(Path dataDir, String apiKey, String token, int rateLimit) throws IOException
    {
        this.apiKey = apiKey;
        this.token = token;
        this.rateLimit = rateLimit;
        load(dataDir, "purchase-orders/v1/orders", "orders.json", "content", "DocumentNumber");
        load(dataDir, "purchase-orders/v1/items", "items.json", "content", "LineNumber");
        load(dataDir, "contract-compliance/v1/contractRequests", "contractRequests.json", "value", "UniqueName");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try
            {
                handle(exchange);
            }
            catch (Exception ex)
            {
                send(exchange, 500, message(ex.toString()));
            }
        });
        server.start();
    }

    private void load(Path dataDir, String path, String file, String key, String idField) throws IOException
    {
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        JSON.readTree(dataDir.resolve(file).toFile()).forEach(row -> rows.add((ObjectNode) row));
        collections.put(path, new Object[] { key, idField, rows });
    }

    public String getBaseUri()
    {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop()
    {
        server.stop(0);
    }

    private static ObjectNode message(String text)
    {
        return JSON.createObjectNode().put("message", text);
    }

    private static void send(HttpExchange exchange, int status, JsonNode body) throws IOException
    {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange exchange) throws IOException
    {
        if (rateLimit > 0 && requests.incrementAndGet() > rateLimit)
        {
            exchange.getResponseHeaders().set("RateLimit-Reset", "30");
            ObjectNode fault = JSON.createObjectNode();
            fault.putObject("fault").put("faultstring", "Rate limit quota violation")
                .putObject("detail").put("errorcode", "policies.ratelimit.QuotaViolation");
            send(exchange, 429, fault);
            return;
        }
        if (!apiKey.equals(exchange.getRequestHeaders().getFirst("APIKey")))
        {
            send(exchange, 401, message("Invalid API key"));
            return;
        }
        if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization")))
        {
            send(exchange, 401, message("OAuth token not found or expired"));
            return;
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        String method = exchange.getRequestMethod();
        int slash = path.lastIndexOf('/');
        Object[] collection = collections.get(path);
        Object[] parent = collections.get(path.substring(0, Math.max(slash, 0)));
        if (collection != null && method.equals("GET"))
        {
            send(exchange, 200, query(collection, exchange.getRequestURI().getRawQuery()));
        }
        else if (collection != null && method.equals("POST"))
        {
            ObjectNode row = (ObjectNode) JSON.readTree(exchange.getRequestBody());
            ((List<ObjectNode>) collection[2]).add(row);
            send(exchange, 201, row);
        }
        else if (parent != null && method.equals("PATCH"))
        {
            String id = URLDecoder.decode(path.substring(slash + 1), StandardCharsets.UTF_8);
            for (ObjectNode row : (List<ObjectNode>) parent[2])
            {
                if (id.equals(row.path((String) parent[1]).asText()))
                {
                    row.setAll((ObjectNode) JSON.readTree(exchange.getRequestBody()));
                    send(exchange, 200, row);
                    return;
                }
            }
            send(exchange, 404, message("Record " + id + " not found"));
        }
        else
        {
            send(exchange, 404, message("Resource /" + path + " not found"));
        }
    }

    @SuppressWarnings("unchecked")
    private JsonNode query(Object[] collection, String rawQuery)
    {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
            {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        List<String[]> conditions = parseFilter(params.get("$filter"));
        for (ObjectNode row : (List<ObjectNode>) collection[2])
        {
            if (conditions.stream().allMatch(c -> matches(row.get(c[0]), c[1], c[2])))
            {
                rows.add(row);
            }
        }
        if (params.containsKey("$orderby"))
        {
            Comparator<ObjectNode> order = (a, b) -> 0;
            for (String item : params.get("$orderby").split(","))
            {
                String[] parts = item.trim().split(" ");
                Comparator<ObjectNode> next = (a, b) -> compare(a.get(parts[0]), b.get(parts[0]));
                order = order.thenComparing(parts.length > 1 && parts[1].equals("desc") ? next.reversed() : next);
            }
            rows.sort(order);
        }
        int skip = Integer.parseInt(params.getOrDefault("$skip", params.getOrDefault("pageToken", "0")));
        int top = Integer.parseInt(params.getOrDefault("$top", "100"));
        ObjectNode result = JSON.createObjectNode();
        if ("true".equals(params.get("$count")))
        {
            result.put("count", rows.size());
        }
        ArrayNode page = result.putArray((String) collection[0]);
        rows.subList(Math.min(skip, rows.size()), Math.min(skip + top, rows.size())).forEach(page::add);
        if (params.containsKey("pageToken") && skip + top < rows.size())
        {
            result.put("PageToken", String.valueOf(skip + top));
        }
        return result;
    }

    /**
     * {field, operator, values}; throws for a filter that is not conditions joined with and.
     */
    private static List<String[]> parseFilter(String filter)
    {
        List<String[]> conditions = new ArrayList<String[]>();
        if (filter == null)
        {
            return conditions;
        }
        Matcher m = CONDITION.matcher(filter);
        int at = 0;
        while (at < filter.length())
        {
            if (!m.find(at) || m.start() != at)
            {
                throw new IllegalArgumentException("Invalid $filter: " + filter);
            }
            conditions.add(new String[] { m.group(1), m.group(2), m.group(3) });
            at = m.end();
        }
        return conditions;
    }

    private static boolean matches(JsonNode field, String op, String literal)
    {
        List<String> values = new ArrayList<String>();
        Matcher m = Pattern.compile(VALUE).matcher(literal);
        while (m.find())
        {
            String v = m.group();
            values.add(v.startsWith("'") ? v.substring(1, v.length() - 1).replace("''", "'") : v);
        }
        if (op.equals("in"))
        {
            return values.stream().anyMatch(v -> compare(field, v) == 0);
        }
        int c = compare(field, values.get(0));
        switch (op)
        {
            case "eq": return c == 0;
            case "ne": return c != 0;
            case "gt": return c > 0;
            case "ge": return c >= 0;
            case "lt": return c < 0;
            default: return c <= 0;
        }
    }

    private static int compare(JsonNode field, Object other)
    {
        String a = (field == null || field.isNull()) ? "" : field.asText();
        String b = (other instanceof JsonNode) ? ((JsonNode) other).asText() : String.valueOf(other);
        try
        {
            return new BigDecimal(a).compareTo(new BigDecimal(b));
        }
        catch (NumberFormatException ex)
        {
            return a.compareTo(b);
        }
    }
}
