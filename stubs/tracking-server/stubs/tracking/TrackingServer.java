/*
 * Stands in for the device-tracking post-back service (the URL given to MaxentTracking.init),
 * which can't be had here. It serves HTTPS on this machine with a self-signed certificate that
 * keytool makes at start, keeps the form fields of every POST per path, and answers each with
 * {"command":...}; while failures are pending it answers 503 instead, as an unavailable server.
 * start() points the setting "renbetec.tracking" at it; clients trust it through socketFactory().
 */
package stubs.tracking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class TrackingServer {

    private final HttpsServer server;
    private final SSLContext clientContext;
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final AtomicInteger pendingFailures = new AtomicInteger();
    private volatile String command = "ok";

    private TrackingServer(HttpsServer server, SSLContext clientContext) {
        this.server = server;
        this.clientContext = clientContext;
    }

    public static TrackingServer start() throws Exception {
        char[] password = "tracking".toCharArray();
        File store = File.createTempFile("tracking", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "tracking", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1", "-validity", "3650",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "tracking")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        store.delete();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keys.getKeyManagers(), null, null);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trust.getTrustManagers(), null);

        // Unlike the remote service it stands in for, this server listens only on the loopback
        // address, on a port the system picks at each start (port 0). Only this machine can reach
        // it, url() changes from run to run, and its certificate names only localhost and
        // 127.0.0.1.
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        TrackingServer tracking = new TrackingServer(https, clientContext);
        https.createContext("/", tracking::handle);
        https.start();
        System.setProperty("renbetec.tracking", tracking.url());
        return tracking;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        received.computeIfAbsent(exchange.getRequestURI().getPath(), p -> new CopyOnWriteArrayList<>()).add(fields);
        if (pendingFailures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        byte[] reply = ("{\"command\":\"" + command + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public String url() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    /** A socket factory that trusts this server's certificate. */
    public SSLSocketFactory socketFactory() {
        return clientContext.getSocketFactory();
    }

    /** The form fields of each POST to the path, oldest first. */
    public List<Map<String, String>> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    public int receivedCount() {
        int n = 0;
        for (List<Map<String, String>> posts : received.values()) {
            n += posts.size();
        }
        return n;
    }

    public void clear() {
        received.clear();
        pendingFailures.set(0);
        command = "ok";
    }

    /** The command that later replies carry, e.g. "slience" or "record". */
    public void setCommand(String command) {
        this.command = command;
    }

    /** The next n posts are answered 503. */
    public void failNext(int n) {
        pendingFailures.set(n);
    }
}
