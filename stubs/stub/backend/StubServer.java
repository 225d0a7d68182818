// Stands in for the app's hosted backend (the server behind CommonLibApp.createApi): an HTTP
// server on 127.0.0.1 that keeps JSON documents in memory. It serves only what its seed file
// and earlier requests gave it.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The seed is one JSON object whose keys are {@code "METHOD /path[?query] [status]"} and whose
 * values are the JSON bodies, e.g. {@code {"GET /mallCategory/1/client": {...},
 * "POST /login": {...}, "POST /login?bad 400": {"errorMessage": "..."}}}.
 * GET answers the document stored for the path with its decoded query (an escaped quote in a key
 * stands for a quote), else for the path alone.
 * POST and PUT store the request body as the path's document and answer the document seeded
 * for that method and path, else the stored body. DELETE removes the path's document.
 * Anything else is 404.
 */
public class StubServer {
    private final Map<String, String> docs = new ConcurrentHashMap<>();
    private final Map<String, Integer> status = new ConcurrentHashMap<>();
    private final HttpServer server;

    public StubServer(String seedJson) throws IOException {
        seed(seedJson);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL that CommonLibApp's "api.base.url" setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        String withQuery = query == null ? path : path + "?" + query;
        String key = method + " " + path;
        String answer = null;
        if (method.equals("GET")) {
            key = docs.containsKey("GET " + withQuery) ? "GET " + withQuery : "GET " + path;
            answer = docs.get(key);
        } else if (method.equals("POST") || method.equals("PUT")) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            docs.put("GET " + path, body);
            key = docs.containsKey(method + " " + withQuery) ? method + " " + withQuery : method + " " + path;
            answer = docs.containsKey(key) ? docs.get(key) : body;
        } else if (method.equals("DELETE")) {
            answer = docs.remove("GET " + path);
        }
        int code = answer == null ? 404 : status.getOrDefault(key, 200);
        byte[] out = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Splits the seed's top-level object into keys and raw JSON values. */
    private void seed(String json) {
        int i = json.indexOf('{') + 1;
        while (true) {
            i = skipSpace(json, i);
            if (i >= json.length() || json.charAt(i) == '}') {
                return;
            }
            int keyEnd = end(json, i);
            String key = json.substring(i + 1, keyEnd - 1).trim().replace("\\\"", "\"");
            i = skipSpace(json, keyEnd) + 1;
            i = skipSpace(json, i);
            int valueEnd = end(json, i);
            String[] parts = key.split(" ");
            String docKey = parts[0] + " " + parts[1];
            docs.put(docKey, json.substring(i, valueEnd));
            if (parts.length > 2) {
                status.put(docKey, Integer.parseInt(parts[2]));
            }
            i = skipSpace(json, valueEnd);
            if (i < json.length() && json.charAt(i) == ',') {
                i++;
            }
        }
    }

    private static int skipSpace(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    /** The index just past the JSON value that starts at i. */
    private static int end(String s, int i) {
        int depth = 0;
        boolean inString = false;
        for (int j = i; j < s.length(); j++) {
            char c = s.charAt(j);
            if (inString) {
                if (c == '\\') {
                    j++;
                } else if (c == '"') {
                    inString = false;
                    if (depth == 0) {
                        return j + 1;
                    }
                }
            } else if (depth == 0 && j > i && (c == ',' || c == '}' || c == ']' || Character.isWhitespace(c))) {
                return j;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if ((c == '}' || c == ']') && --depth == 0) {
                return j + 1;
            }
        }
        return s.length();
    }

    /** usage: StubServer SEED_FILE -- prints the base URL, then serves until stopped. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        System.out.println(server.baseUrl());
        System.out.flush();
    }
}
