// Stand-in for the school portal's REST server (stubs/portal): a small HTTP server on this
// machine that answers every endpoint of the app's retrofit/EdukoolAPI under <base>/api/, from
// the data in stubs/portal/data.json. Start: PortalServer.start(0) in a test (a free port), or
// `java ... com.school.stjoseph.portal.PortalServer 8080`; point the app at baseUrl() through the
// system property edukool.base_url.
package com.school.stjoseph.portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class PortalServer {
    /** The path every endpoint sits under; the app's base URL ends with it. */
    static final String PREFIX = "/api/";

    /**
     * Calls the app makes before it holds a token: the login screens (user check, OTP, login and
     * the PIN create/check), and the fee receipt a download opens. Every other call needs the
     * header "authorization: Bearer <token>"; without a token the portal gave out it is answered
     * with status 401 and a fresh token in the answer's token field.
     */
    static final Set<String> OPEN = Set.of("checkuserExists", "sendOTP", "login", "updateSecurityPin",
            "checkSecurityPin", "receipts");

    private final HttpServer server;
    private final ExecutorService executor;
    private final PortalData data;
    private final SchoolApi school;
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private PortalServer(int port, PortalData data) throws IOException {
        this.data = data;
        LessonApi lessons = new LessonApi(data);
        school = new SchoolApi(data, lessons);
        new AccountApi(data).register(routes);
        lessons.register(routes);
        school.register(routes);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "portal");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext(PREFIX, this::handle);
        server.start();
        data.baseUrl = baseUrl();
    }

    /** Starts the portal on that port of this machine's loopback address; 0 picks a free port. */
    public static PortalServer start(int port) {
        try {
            return new PortalServer(port, PortalData.load());
        } catch (IOException e) {
            throw new IllegalStateException("The portal stand-in could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:<port>/api/ : the app's EdukoolAPI paths are relative to it. */
    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        PortalServer portal = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School portal stand-in: " + portal.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            String endpoint = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
            String rest = path.substring(endpoint.length()).replaceFirst("^/", "");
            if (endpoint.equals("receipts") && exchange.getRequestMethod().equals("GET")) {
                byte[] pdf;
                synchronized (data) {
                    pdf = school.receipt(rest);
                }
                send(exchange, pdf == null ? 404 : 200, "application/pdf", pdf == null ? new byte[0] : pdf);
                return;
            }
            boolean known = routes.containsKey(endpoint) || endpoint.equals("payments") && !rest.isEmpty();
            if (!known) {
                sendJson(exchange, 404, Answer.envelope(Answer.NO_RESULT, "No such endpoint: " + path));
                return;
            }
            if (!OPEN.contains(endpoint) && !data.validToken(token(exchange))) {
                // HTTP 200, so that Retrofit hands the body to the app, which reads the status.
                String fresh = data.issueToken("");
                JsonObject answer = Answer.envelope(Answer.TOKEN_EXPIRED, "Your session has expired, please try again");
                answer.addProperty("token", fresh);
                answer.addProperty("securedToken", fresh);
                sendJson(exchange, 200, answer);
                return;
            }
            JsonElement answer;
            synchronized (data) {
                if (endpoint.equals("payments")) {
                    answer = school.payment(URLDecoder.decode(rest, StandardCharsets.UTF_8));
                } else {
                    Req req = new Req(endpoint, body(exchange));
                    try {
                        answer = routes.get(endpoint).apply(req);
                    } catch (Answer early) {
                        answer = early.body;
                    }
                }
            }
            sendJson(exchange, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, Answer.envelope(Answer.ERROR, "Server error: " + e));
        }
    }

    private static String token(HttpExchange exchange) {
        String value = exchange.getRequestHeaders().getFirst("Authorization");
        if (value == null) {
            return "";
        }
        value = value.trim();
        return value.toLowerCase(Locale.ROOT).startsWith("bearer") ? value.substring(6).trim() : value;
    }

    /** A JSON body (@Body) or form fields (@FormUrlEncoded), as one object of fields. */
    private static JsonObject body(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        JsonObject fields = new JsonObject();
        if (type.contains("x-www-form-urlencoded") || !text.startsWith("{") && text.contains("=")) {
            for (String pair : text.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    fields.addProperty(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return fields;
        }
        if (text.startsWith("{")) {
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return fields;
            }
        }
        return fields;
    }

    private void sendJson(HttpExchange exchange, int code, JsonElement body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
