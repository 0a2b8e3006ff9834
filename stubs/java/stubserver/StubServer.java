/*
 * Stand-in for the app's back end (not part of the app): a small HTTPS server on 127.0.0.1:443
 * answering the URLs the app calls under server.example, api.agis.example, service.example,
 * www.agis-host.example and files.example (stubs/hosts maps them here). Its data lives in
 * StubStore, seeded from stubs/data/seed.json; sheets are made by StubSheets.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Buffer;

/**
 * Stand-in back end: HTTPS server, routing, JSON/multipart bodies and the file server.
 */
public class StubServer {

    /** Key under System.getProperties() holding the running server's reset action. Robolectric may
     * load this class in more than one class loader, so the "started" state is kept JVM-wide. */
    private static final String RESET_KEY = "stubserver.reset";
    /** Key under System.getProperties() holding the running server's stop action. */
    private static final String STOP_KEY = "stubserver.stop";
    private static final String IMAGE_PREFIX = "/ImageServer/ragis_hechabao_v3";
    private static final Pattern DISPOSITION = Pattern.compile("(name|filename)=\"([^\"]*)\"");

    private static StubStore store;

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (System.getProperties().get(RESET_KEY) != null) {
            return;
        }
        try {
            StubStore s = new StubStore(new File(System.getProperty("stub.data", "stubs/data/seed.json")),
                    new File(System.getProperty("stub.files", "target/stub-files")));
            s.reset();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            char[] password = "changeit".toCharArray();
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keystore.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            store = s;
            System.getProperties().put(RESET_KEY, (Runnable) s::reset);
            System.getProperties().put(STOP_KEY, (Runnable) () -> server.stop(0));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Stops the server, so that calls reach nothing until start() runs again. */
    public static synchronized void stop() {
        Object stop = System.getProperties().remove(STOP_KEY);
        if (stop instanceof Runnable) {
            ((Runnable) stop).run();
            System.getProperties().remove(RESET_KEY);
        }
    }

    /** Reloads the seed data, deletes stored uploads and remakes the seed files. */
    public static synchronized void reset() {
        Object reset = System.getProperties().get(RESET_KEY);
        if (reset instanceof Runnable) {
            ((Runnable) reset).run();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith(IMAGE_PREFIX + "/")) {
                serveFile(ex, path.substring(IMAGE_PREFIX.length()));
                return;
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            String reply;
            if (contentType != null && contentType.startsWith("multipart/")) {
                Map<String, String> fields = new LinkedHashMap<>();
                Map<String, byte[]> files = new LinkedHashMap<>();
                readMultipart(body, contentType, fields, files);
                synchronized (store) {
                    reply = toJson(store.multipart(path, fields, files));
                }
            } else {
                JSONObject json = body.length == 0 ? new JSONObject()
                        : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                synchronized (store) {
                    // made into text under the lock: the reply may hold the stored objects
                    reply = toJson(store.json(path, json == null ? new JSONObject() : json));
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json;charset=UTF-8",
                    toJson(StubStore.fail("服务器错误：" + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void readMultipart(byte[] body, String contentType, Map<String, String> fields,
                                      Map<String, byte[]> files) throws IOException {
        String boundary = MediaType.parse(contentType).parameter("boundary");
        try (MultipartReader reader = new MultipartReader(new Buffer().write(body), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String name = null;
                String filename = null;
                Matcher m = DISPOSITION.matcher(String.valueOf(part.headers().get("Content-Disposition")));
                while (m.find()) {
                    if (m.group(1).equals("name")) {
                        name = m.group(2);
                    } else {
                        filename = m.group(2);
                    }
                }
                byte[] bytes = part.body().readByteArray();
                if (filename != null) {
                    files.put(name, bytes);
                } else {
                    fields.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static void serveFile(HttpExchange ex, String relative) throws IOException {
        File root = store.filesDir().getCanonicalFile();
        File file = new File(root, relative).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static String toJson(JSONObject reply) {
        return reply == null ? null : JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
