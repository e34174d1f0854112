// Stand-in for Amazon S3 (the bucket the app's voice notes are uploaded to): a small HTTP server on this machine's
// loopback address that keeps objects in memory. PUT /<bucket>/<key> stores an object (path-style, as the AWS SDK
// sends it to its testing endpoint, S3TransferUtility's DangerouslyConnectToHTTPEndpointForTesting), GET /<bucket>/<key>
// answers it, and GET /<key> answers the object of that key, as the bucket's public address (the app's s3_baseurl)
// does. Requests may come with absolute URIs, as the JVM sends them to an HTTP proxy (http.proxyHost/http.proxyPort):
// that is how the SDK's fixed testing endpoint and the s3_baseurl host reach it. Start: S3Server.start(0).
package com.school.stjoseph.s3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class S3Server {
    private final HttpServer server;
    private final ExecutorService executor;
    /** Objects by "<bucket>/<key>". */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private S3Server(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "s3");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on that port of the loopback address; 0 picks a free port. */
    public static S3Server start(int port) {
        try {
            return new S3Server(port);
        } catch (IOException e) {
            throw new IllegalStateException("The S3 stand-in could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String host() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    /** The stored object, or null. */
    public byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getRawPath().replaceFirst("^/", "");
            String method = exchange.getRequestMethod();
            if (method.equals("PUT") && path.indexOf('/') > 0) {
                byte[] body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
                objects.put(path, body);
                exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            if (method.equals("GET") || method.equals("HEAD")) {
                byte[] found = objects.get(path);
                for (Map.Entry<String, byte[]> e : objects.entrySet()) {
                    if (found == null && e.getKey().substring(e.getKey().indexOf('/') + 1).equals(path)) {
                        found = e.getValue();
                    }
                }
                if (found != null) {
                    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    exchange.getResponseHeaders().set("ETag", "\"" + md5(found) + "\"");
                    boolean head = method.equals("HEAD") || found.length == 0;
                    exchange.sendResponseHeaders(200, head ? -1 : found.length);
                    if (!head) {
                        try (OutputStream out = exchange.getResponseBody()) {
                            out.write(found);
                        }
                    }
                    return;
                }
            }
            byte[] error = ("<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>"
                    + path + "</Key></Error>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            exchange.sendResponseHeaders(404, error.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(error);
            }
        }
    }

    private static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
