/*
 * Stand-in for the app's own backend server (the endpoints in api.ApiUrls), which can't be had.
 * A small HTTP server on this machine (JDK com.sun.net.httpserver + Gson): it keeps what it is
 * sent in memory (Store) and in a files directory, and answers from that in the JSON shapes the
 * app's models read. Each area's endpoints live in their own file (AppApi, ...), registered below.
 * Run: StandInServer [port] (default 8080); tests start it in-process with start(0).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
    /** Answers one request: a Reply, or any object sent as JSON with status 200. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by a handler to answer {"result":"failure","message":...} with an HTTP status. */
    public static class Failure extends RuntimeException {
        public final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A non-JSON answer or one with another status. */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request: its method, path, headers, query and form fields, and uploaded files. */
    public class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Path> files = new LinkedHashMap<>();
        public final byte[] body;
        private final HttpExchange exchange;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            body = exchange.getRequestBody().readAllBytes();
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, params, files, filesDir);
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The named param, or a failure answer naming it when it is missing or blank. */
        public String required(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Failure(400, name + " is required");
            }
            return value;
        }

        /** The id of the user whose token the request carries ("Authorization: Bearer <token>"). */
        public String userId() {
            String auth = header("Authorization");
            String userId = auth != null && auth.startsWith("Bearer ") ? store.tokens.get(auth.substring(7).trim()) : null;
            if (userId == null) {
                throw new Failure(401, "Unauthorized: a valid token is required");
            }
            return userId;
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Store store = new Store();
    private final Path filesDir;
    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        filesDir = Files.createTempDirectory("standin-files");
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
        AppApi.register(this);
        DubbingApi.register(this);
        LibraryApi.register(this);
        PremiumApi.register(this);
        SupportApi.register(this);
        AccountApi.register(this);
        ShellApi.register(this);
        PlayApi.register(this);
        PushApi.register(this);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening at " + server.baseUrl() + " (files in " + server.filesDir() + ")");
    }

    /** Starts a server on the port (0: a free one) and returns it running. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    public Path filesDir() {
        return filesDir;
    }

    /** Routes a path ("/api/login"), or every path under a prefix ending in "/*". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** {"result":"success","message":message} plus the given fields. */
    public static Map<String, Object> success(String message, Object... keysAndValues) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "success");
        answer.put("message", message);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return answer;
    }

    /** A list answer: data holds the page asked for ("page" from 1, "per_page"; empty past the last), with pagination. */
    public static Map<String, Object> page(Req req, List<?> items, String message) {
        int perPage = Math.max(1, parseInt(req.param("per_page"), 30));
        int totalPages = Math.max(1, (items.size() + perPage - 1) / perPage);
        int page = Math.max(1, parseInt(req.param("page"), 1));
        List<?> data = items.subList(Math.min(items.size(), (page - 1) * perPage), Math.min(items.size(), page * perPage));
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("current_page", page);
        pagination.put("total_pages", totalPages);
        return success(message, "data", data, "pagination", pagination);
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private Handler find(String path) {
        Handler handler = routes.get(path);
        for (String prefix = path; handler == null && prefix.lastIndexOf('/') > 0; ) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            handler = routes.get(prefix + "/*");
        }
        return handler;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Handler handler = find(exchange.getRequestURI().getPath());
            if (handler == null) {
                throw new Failure(404, "No endpoint " + exchange.getRequestURI().getPath());
            }
            Object answer = handler.handle(new Req(exchange));
            reply = answer instanceof Reply ? (Reply) answer : json(200, answer);
        } catch (Failure e) {
            reply = json(e.status, failure(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, failure(e.toString()));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** {"result":"failure","message":message}: a refusal the app shows (return it for status 200). */
    public static Map<String, Object> failure(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "failure");
        answer.put("message", message);
        return answer;
    }

    public static Reply json(int status, Object answer) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Saves an upload under the files directory and returns where it went. */
    static Path save(Path dir, String filename, byte[] content) throws IOException {
        String name = filename == null ? "upload" : Path.of(filename).getFileName().toString();
        Path target = dir.resolve(UUID.randomUUID() + "-" + name);
        Files.write(target, content);
        return target;
    }
}
