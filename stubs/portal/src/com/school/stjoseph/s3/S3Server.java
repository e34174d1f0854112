// Stand-in for Amazon S3 (the bucket the app's voice notes are uploaded to, and its public address, the app's
// s3_baseurl): a small server on this machine's loopback address that keeps objects in memory. PUT /<bucket>/<key>
// stores an object (path-style, as the AWS SDK sends it to its testing endpoint, S3TransferUtility's
// DangerouslyConnectToHTTPEndpointForTesting; an aws-chunked body is decoded), GET /<bucket>/<key> answers it, and
// GET /<key> answers the object of that key, as the bucket's public address does. It is reached as an HTTP proxy (the
// JVM's http.proxyHost/https.proxyHost settings): plain requests come with absolute URIs, and an HTTPS request comes
// as a CONNECT tunnel, which it answers with a certificate of its own for the host names given to start(), made with
// the JDK's keytool; clientSocketFactory() trusts that certificate.
// It also stands in for Amazon Cognito Identity, where the app gets its temporary AWS credentials: POST / with
// X-Amz-Target AWSCognitoIdentityService.GetId gives a new identity, GetOpenIdToken a token for it and
// GetCredentialsForIdentity a fresh key, secret and session token for it. A request signed with a key it did not
// give out is refused (403 InvalidAccessKeyId), as S3 refuses keys it does not know; unsigned requests are the
// bucket's public address.
package com.school.stjoseph.s3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class S3Server {
    private static final char[] PASSWORD = "s3-stand-in".toCharArray();
    private final HttpServer server;
    private final ServerSocket front;
    private final ExecutorService executor;
    private final SSLContext tls;
    private final KeyStore certificate;
    /** Objects by "<bucket>/<key>". */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The access keys given out by GetCredentialsForIdentity. */
    private final Set<String> issuedKeys = ConcurrentHashMap.newKeySet();

    private S3Server(int port, String... tlsHosts) throws IOException, GeneralSecurityException, InterruptedException {
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "s3");
            thread.setDaemon(true);
            return thread;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        certificate = tlsHosts.length == 0 ? null : makeCertificate(tlsHosts);
        tls = certificate == null ? null : SSLContext.getInstance("TLS");
        if (tls != null) {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(certificate, PASSWORD);
            tls.init(keys.getKeyManagers(), null, null);
        }
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        executor.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    executor.execute(() -> serve(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** Starts the stand-in on that port of the loopback address (0: a free port), with TLS for tlsHosts. */
    public static S3Server start(int port, String... tlsHosts) {
        try {
            return new S3Server(port, tlsHosts);
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException("The S3 stand-in could not start: " + e.getMessage(), e);
        }
    }

    public String host() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public int port() {
        return front.getLocalPort();
    }

    /** A socket factory that trusts the stand-in's certificate (for HttpsURLConnection). */
    public SSLSocketFactory clientSocketFactory() throws GeneralSecurityException {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try {
            trusted.load(null, null);
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
        trusted.setCertificateEntry("s3", certificate.getCertificate("s3"));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    /** The stored object, or null. */
    public byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        server.stop(0);
        executor.shutdownNow();
    }

    private static KeyStore makeCertificate(String... hosts) throws IOException, GeneralSecurityException,
            InterruptedException {
        File file = File.createTempFile("s3-stand-in", ".p12");
        file.delete();
        String names = "dns:" + String.join(",dns:", hosts);
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "s3", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + hosts[0], "-ext", "SAN=" + names, "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the certificate");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        file.delete();
        return store;
    }

    /** One proxy connection: a CONNECT tunnel (TLS ended here) or a plain request, relayed to the HTTP server. */
    private void serve(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            if (head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ") && tls != null) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket tunnel = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), false);
                tunnel.setUseClientMode(false);
                relay(tunnel.getInputStream(), tunnel.getOutputStream(), new byte[0]);
            } else {
                relay(in, client.getOutputStream(), head.toByteArray());
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private void relay(InputStream in, OutputStream out, byte[] head) throws IOException {
        try (Socket back = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            back.getOutputStream().write(head);
            executor.execute(() -> {
                try {
                    back.getInputStream().transferTo(out);
                    out.flush();
                } catch (IOException ignored) {
                    // either side closed
                }
            });
            in.transferTo(back.getOutputStream());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getRawPath().replaceFirst("^/", "");
            String method = exchange.getRequestMethod();
            String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
            if (method.equals("POST") && target.startsWith("AWSCognitoIdentityService.")) {
                identity(exchange, target.substring(target.indexOf('.') + 1));
                return;
            }
            Matcher signer = Pattern.compile("Credential=([^/]+)/")
                    .matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            if (signer.find() && !issuedKeys.contains(signer.group(1))) {
                answer(exchange, 403, "application/xml", ("<Error><Code>InvalidAccessKeyId</Code><Message>The AWS"
                        + " Access Key Id you provided does not exist in our records.</Message></Error>")
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (method.equals("PUT") && path.indexOf('/') > 0) {
                byte[] body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
                String sha = String.valueOf(exchange.getRequestHeaders().getFirst("x-amz-content-sha256"));
                objects.put(path, sha.startsWith("STREAMING-") ? unchunk(body) : body);
                exchange.getResponseHeaders().set("ETag", "\"" + md5(objects.get(path)) + "\"");
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            byte[] found = objects.get(path);
            for (Map.Entry<String, byte[]> e : objects.entrySet()) {
                if (found == null && e.getKey().substring(e.getKey().indexOf('/') + 1).equals(path)) {
                    found = e.getValue();
                }
            }
            if (method.equals("GET") && found != null) {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.getResponseHeaders().set("ETag", "\"" + md5(found) + "\"");
                exchange.sendResponseHeaders(200, found.length == 0 ? -1 : found.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(found);
                }
                return;
            }
            answer(exchange, 404, "application/xml", ("<Error><Code>NoSuchKey</Code><Message>The specified key does not"
                    + " exist.</Message><Key>" + path + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Cognito Identity's JSON calls: a new identity id, or a token or temporary credentials for the one asked for. */
    private void identity(HttpExchange exchange, String action) throws IOException {
        String request;
        try (InputStream in = exchange.getRequestBody()) {
            request = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String json;
        int code = 200;
        Matcher id = Pattern.compile("\"IdentityId\"\\s*:\\s*\"([^\"]+)\"").matcher(request);
        String identity = id.find() ? id.group(1) : "";
        if (action.equals("GetId")) {
            json = "{\"IdentityId\":\"us-east-1:" + UUID.randomUUID() + "\"}";
        } else if (action.equals("GetOpenIdToken")) {
            json = "{\"IdentityId\":\"" + identity + "\",\"Token\":\"" + UUID.randomUUID() + "\"}";
        } else if (action.equals("GetCredentialsForIdentity")) {
            String key = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16)
                    .toUpperCase(Locale.ROOT);
            issuedKeys.add(key);
            json = "{\"IdentityId\":\"" + identity + "\",\"Credentials\":{\"AccessKeyId\":\"" + key
                    + "\",\"SecretKey\":\"" + UUID.randomUUID() + "\",\"SessionToken\":\"" + UUID.randomUUID()
                    + "\",\"Expiration\":" + (System.currentTimeMillis() / 1000 + 3600) + "}}";
        } else {
            json = "{\"__type\":\"UnknownOperationException\"}";
            code = 400;
        }
        answer(exchange, code, "application/x-amz-json-1.1", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The data of an aws-chunked body: chunks of "<hex size>;chunk-signature=...\r\n<data>\r\n", the last empty. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int eol = at;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) {
                eol++;
            }
            String header = new String(body, at, eol - at, StandardCharsets.ISO_8859_1);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            data.write(body, eol + 2, size);
            at = eol + 2 + size + 2;
        }
        return data.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
