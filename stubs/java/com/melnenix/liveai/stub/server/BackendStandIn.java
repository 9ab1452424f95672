// Stand-in of the app's backend: a plain loopback HTTP server with an in-memory store, for tests and local runs.
package com.melnenix.liveai.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend as a loopback HTTP server. Every API path answers POST with the envelope
 * {@code {"code":0,"msg":"ok","data":...}}; GET serves uploaded files ({@code files/<id>}) and the small pages the
 * configs point at (agreements, share and pay pages). A test starts it with {@code start(0)}, points the app's
 * server host at {@link #baseUrl()} and calls {@link #stop()} at the end.
 */
public final class BackendStandIn {

    private final HttpServer server;
    private final ExecutorService executor;
    private final State state;
    private final Routes routes = new Routes();
    private AiChat aiChat;

    private BackendStandIn(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        InetSocketAddress address = server.getAddress();
        this.state = new State("http://127.0.0.1:" + address.getPort() + "/");
        UserPaths.register(routes);
        ContentPaths.register(routes);
        CommonPaths.register(routes);
        RechargePaths.register(routes);
        CardPaths.register(routes);
    }

    /** Starts a server on 127.0.0.1 at the given port (0: any free port). */
    public static BackendStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        BackendStandIn backend = new BackendStandIn(server, executor);
        server.createContext("/", backend::handle);
        server.setExecutor(executor);
        server.start();
        backend.aiChat = AiChat.listen(backend.state, executor);
        return backend;
    }

    public void stop() {
        aiChat.stop();
        server.stop(0);
        executor.shutdownNow();
    }

    /** {@code http://127.0.0.1:<port>/}, ending in "/" as the app's server host does. */
    public String baseUrl() {
        return state.baseUrl;
    }

    /** Marks an unpaid recharge order as paid and credits what it bought; false if there is no such unpaid order. */
    public boolean payOrder(String orderSn) {
        synchronized (state) {
            return RechargePaths.pay(state, orderSn);
        }
    }

    /** The last code sent to a phone number or e-mail address and not used yet (also printed to System.out). */
    public String codeSentTo(String account) {
        synchronized (state) {
            return state.codes.get(account);
        }
    }

    /** The code of the image captcha last shown to a device (its equipment_id) and not used yet (also logged). */
    public String captchaShownTo(String equipmentId) {
        synchronized (state) {
            return state.captchas.get(equipmentId);
        }
    }

    /** For tests: a copy of the rows stored in a table ("feedback", "report", "file" …), oldest first. */
    public java.util.List<Map<String, Object>> rows(String table) {
        synchronized (state) {
            java.util.List<Map<String, Object>> copy = new java.util.ArrayList<>();
            for (Map<String, Object> row : state.rows(table)) {
                copy.add(new LinkedHashMap<>(row));
            }
            return copy;
        }
    }

    /** Test-only: makes common_api/getVersion offer a newer version with this name and update log (also as content). */
    public void raiseVersion(int versionCode, String versionName, String updateLog) {
        synchronized (state) {
            state.versionCode = versionCode;
            state.versionName = versionName;
            state.updateLog = updateLog;
        }
    }

    /** Start command: {@code java ... BackendStandIn [port]} (default 0: any free port); runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendStandIn backend = start(port);
        System.out.println("[backend stand-in] listening at " + backend.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            java.net.URI uri = exchange.getRequestURI();
            // A request line "//a/b" parses as authority "a"; it is still the path a/b.
            String path = normalize((uri.getScheme() == null && uri.getRawAuthority() != null
                    ? "/" + uri.getRawAuthority() : "") + uri.getPath());
            byte[] body = readAll(exchange.getRequestBody());
            if ("GET".equalsIgnoreCase(exchange.getRequestMethod()) || "HEAD".equalsIgnoreCase(exchange.getRequestMethod())) {
                Pages.Page page;
                synchronized (state) {
                    page = Pages.get(state, path);
                }
                if (page == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, page.contentType, page.bytes);
                }
                return;
            }
            Routes.Route route = routes.get(path);
            Map<String, Object> envelope;
            if (route == null) {
                envelope = envelope(404, "no such path: " + path, null);
            } else {
                Call call = Call.parse(path, uri.getRawQuery(),
                        exchange.getRequestHeaders().getFirst("Content-Type"), body, state);
                synchronized (state) {
                    envelope = dispatch(route, call);
                }
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    State.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> dispatch(Routes.Route route, Call call) {
        call.user = state.userByToken(call.str("token"));
        if (route.needsUser && call.user == null) {
            return envelope(-401, "please log in", null);
        }
        try {
            return envelope(0, "ok", route.handler.handle(call));
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), null);
        }
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return envelope;
    }

    /** "/a//b/" → "a/b": the app joins its host and a path that may itself start with "/". */
    static String normalize(String path) {
        String trimmed = path == null ? "" : path.replaceAll("/+", "/");
        if (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        if (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
