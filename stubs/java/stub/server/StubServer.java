/*
 * Stand-in for the app's own server (the hosts of util/ApiUrls and the other URLs the code
 * names), which can't be had here: a small loopback HTTP server. stubs/hosts points those
 * hosts at this machine (-Djdk.net.hosts.file); each part registers its endpoints from its own
 * handler file (stub.server.<Part>Handlers, a static register(StubServer)), answering from the
 * data it keeps and from the request.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One endpoint: answers a request with the bytes of the response body. */
    public interface Handler {
        byte[] handle(Request request) throws Exception;
    }

    /** What the app sent: host, path, the query and form parameters, the body. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = exchange.getRequestURI().getPath();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            body = readAll(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** The parts whose handler files register endpoints, each a stub.server.<Name>Handlers. */
    private static final String[] PARTS = {"Core", "Ui", "UiView", "V3", "V3View", "Game", "Message", "Comic", "Login"};

    private static StubServer instance;

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** Requests answered, newest last: what the app sent, for the tests to read. */
    public final java.util.List<Request> log = new java.util.concurrent.CopyOnWriteArrayList<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
    }

    /** Starts the server once (port: -Dstub.port, 80 by default) and registers every part's endpoints. */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        try {
            instance = bind(Integer.getInteger("stub.port", 80));
            for (String part : PARTS) {
                try {
                    Class.forName("stub.server." + part + "Handlers").getMethod("register", StubServer.class).invoke(null, instance);
                } catch (ClassNotFoundException e) {
                    // that part has no endpoints yet
                }
            }
            instance.server.start();
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Another run on this machine may hold the port for a while: wait for it, a minute at most. */
    private static StubServer bind(int port) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return new StubServer(port);
            } catch (java.net.BindException e) {
                if (attempt >= 60) throw e;
                Thread.sleep(1000);
            }
        }
    }

    /** Registers an endpoint by its path (the host is left out: every host is served alike). */
    public void on(String path, Handler handler) {
        handlers.put(key(path), handler);
    }

    /** The endpoint registered for a path, or null: lets a part answer a path another part shares. */
    public Handler handler(String path) {
        return handlers.get(key(path));
    }

    /** Paths match without case and with doubled slashes (some URLs of ApiUrls have them) folded. */
    private static String key(String path) {
        return path.toLowerCase().replaceAll("/{2,}", "/");
    }

    public static byte[] text(String body) {
        return body.getBytes(StandardCharsets.UTF_8);
    }

    /** One page of the items: page pageParam (from 1) of size items, or of sizeParam's when the request sends it. */
    public static <T> java.util.List<T> page(java.util.List<T> all, Request req, String pageParam, String sizeParam, int size) {
        int n = Math.max(1, sizeParam == null ? size : req.intParam(sizeParam, size));
        int from = Math.min(all.size(), (Math.max(1, req.intParam(pageParam, 1)) - 1) * n);
        return all.subList(from, Math.min(all.size(), from + n));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        try {
            Request request = new Request(exchange);
            log.add(request);
            Handler handler = handlers.get(key(request.path));
            if (handler == null) {
                status = 404;
                out = text("no such endpoint: " + request.path);
            } else {
                out = handler.handle(request);
            }
        } catch (Exception e) {
            status = 500;
            out = text(String.valueOf(e));
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }
}
