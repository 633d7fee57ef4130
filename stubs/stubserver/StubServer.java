// Stand-in for the backend servers the app calls (not to be had here): see stubs/README.md.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stands in for the app's servers (data API, subscription billing, live page, badge and banner
 * images). It listens on 127.0.0.1 only, HTTPS on 443 and plain HTTP on 80; the app's host names
 * reach it through -Djdk.net.hosts.file and its certificate is trusted through the JVM's trust
 * store. The key pair is the PKCS12 file named by the system property "stub.keystore" (password
 * "changeit", alias "stub").
 *
 * State lives in JDK-typed objects kept in System.getProperties(), so a second class loader
 * (Robolectric's sandbox) that calls start() finds the running server and the same state.
 */
public final class StubServer {

    private static final String STATE_KEY = "stubserver.state";
    static final String DEFAULT_LIVE_ANSWER = "hide";

    private StubServer() {
    }

    /** Starts the server once per JVM; later calls (from any class loader) do nothing. */
    public static void start() {
        synchronized (System.getProperties()) {
            Map<String, Object> state = state();
            if (state.containsKey("https")) {
                return;
            }
            try {
                DataApi dataApi = new DataApi();
                HttpHandler handler = new Router(dataApi, new Billing(dataApi.data));
                ExecutorService executor = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                });
                InetAddress loopback = InetAddress.getByName("127.0.0.1");

                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", handler);
                https.setExecutor(executor);

                HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
                http.createContext("/", handler);
                http.setExecutor(executor);

                https.start();
                http.start();
                state.put("https", https);
                state.put("http", http);
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
    }

    /** Marks a number as paid for (digits only are compared: "+20 10..." and "2010..." match). */
    public static void markPaid(String phone) {
        paid().add(digits(phone));
    }

    /** The PIN last issued to a paid number and not used yet, or null. */
    public static String lastPin(String phone) {
        return pins().get(digits(phone));
    }

    /** What getvisible.php answers: "hide" or a page URL. */
    public static void setLiveAnswer(String answer) {
        state().put("live", answer);
    }

    /** What check-unsub answers: its "unsub" flag (1 hides the resend/logout entries) and message. */
    public static void setCheckUnsub(int unsub, String message) {
        state().put("unsub", Integer.valueOf(unsub));
        state().put("unsubMessage", message);
    }

    /** Forgets paid numbers, PINs and device settings, and restores the default answers. */
    public static void reset() {
        paid().clear();
        pins().clear();
        settings().clear();
        state().remove("live");
        state().remove("unsub");
        state().remove("unsubMessage");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> state() {
        synchronized (System.getProperties()) {
            Object state = System.getProperties().get(STATE_KEY);
            if (state == null) {
                Map<String, Object> map = new ConcurrentHashMap<>();
                map.put("paid", ConcurrentHashMap.newKeySet());
                map.put("pins", new ConcurrentHashMap<String, String>());
                map.put("settings", new ConcurrentHashMap<String, String>());
                System.getProperties().put(STATE_KEY, map);
                state = map;
            }
            return (Map<String, Object>) state;
        }
    }

    @SuppressWarnings("unchecked")
    static Set<String> paid() {
        return (Set<String>) state().get("paid");
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> pins() {
        return (Map<String, String>) state().get("pins");
    }

    /** Device settings by "ime", each the JSON text showDeviceSetting answers. */
    @SuppressWarnings("unchecked")
    static Map<String, String> settings() {
        return (Map<String, String>) state().get("settings");
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore");
        if (path == null) {
            throw new IllegalStateException("system property stub.keystore is not set");
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Sends each request to the billing, live page, image or data API answer by its path. */
    static final class Router implements HttpHandler {
        private final DataApi dataApi;
        private final Billing billing;

        Router(DataApi dataApi, Billing billing) {
            this.dataApi = dataApi;
            this.billing = billing;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                String name = path.substring(path.lastIndexOf('/') + 1);
                if (path.contains("/upload/") || name.endsWith(".png") || name.endsWith(".jpg")) {
                    send(exchange, 200, "image/png", PLACEHOLDER_PNG);
                    return;
                }
                Map<String, String> params = params(exchange);
                if (name.equals("getvisible.php")) {
                    Object live = state().get("live");
                    sendText(exchange, 200, "text/plain", live == null ? DEFAULT_LIVE_ANSWER : (String) live);
                } else if (path.contains("/index.php/api/")) {
                    Object answer = dataApi.answer(name, params);
                    if (answer == null) {
                        sendText(exchange, 404, "text/plain", "no such endpoint");
                    } else if (answer instanceof JSONObject) {
                        sendText(exchange, 200, "application/json", answer.toString());
                    } else {
                        sendText(exchange, 200, "application/rss+xml", answer.toString());
                    }
                } else {
                    JSONObject answer = billing.answer(name, params);
                    if (answer == null) {
                        sendText(exchange, 404, "text/plain", "no such page");
                    } else {
                        sendText(exchange, 200, "application/json", answer.toString());
                    }
                }
            } catch (Exception e) {
                sendText(exchange, 500, "text/plain", String.valueOf(e));
            }
        }
    }

    /** Parameters from the query string, then a form body or a JSON body. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new ConcurrentHashMap<>();
        putForm(params, exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        String body = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.optString(key, ""));
                }
            } catch (Exception ignore) {
            }
        } else {
            putForm(params, body);
        }
        return params;
    }

    private static void putForm(Map<String, String> params, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty()) {
                params.put(key, value);
            }
        }
    }

    static void sendText(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A plain 16x16 grey PNG, built in code. */
    static final byte[] PLACEHOLDER_PNG = placeholderPng(16, 16);

    private static byte[] placeholderPng(int width, int height) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width * 3; x++) {
                raw.write(0xC0);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] header = {0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(png, data.length);
        png.write(typeBytes, 0, 4);
        png.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
