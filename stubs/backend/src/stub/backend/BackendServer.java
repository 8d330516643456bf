// Stand-in for the app's backend, written for tests and local runs; not the real server.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP front of the stand-in, bound to 127.0.0.1. POST /handler/<name> takes a JSON object (or
 * multipart form) and always answers HTTP 200 with the {code, message, data} envelope;
 * GET /files/<name> and /handler/doc/get?path=<name> serve uploaded files back. POST /<name>
 * reaches the same endpoints, for the other hosts the app calls at their root path (the TMS),
 * which answer in their own shape.
 */
public class BackendServer {
    private final HttpServer http;
    private final Store store = new Store();
    private final Endpoints endpoints;
    private final Path filesDir;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        filesDir = Files.createTempDirectory("backend-stand-in-files");
        endpoints = new Endpoints(store, filesDir, () -> "http://127.0.0.1:" + port());
        http.createContext("/handler/", this::handler);
        http.createContext("/files/", this::file);
        http.createContext("/handler/doc/get", this::doc);
        http.createContext("/", this::handler); // hosts served at the root path, e.g. the TMS's /tms_add_order
        AccountEndpoints.pages(http, store);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend stand-in on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }
    public Store store() { return store; }
    public Endpoints endpoints() { return endpoints; }
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Manual run: port from args[0] (default 8080); blocks until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    private void handler(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.startsWith("/handler/") ? "/handler/".length() : 1);
        JSONObject reply;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JSONObject body = type != null && type.startsWith("multipart/") ? multipart(raw, type)
                    : raw.length == 0 ? new JSONObject() : JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
            reply = endpoints.call(name, body == null ? new JSONObject() : body);
        } catch (RuntimeException e) {
            reply = Reply.error("bad request body: " + e.getMessage());
        }
        byte[] out = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(ex, 200, out);
    }

    private void file(HttpExchange ex) throws IOException {
        serve(ex, ex.getRequestURI().getPath().substring("/files/".length()));
    }

    // GET /handler/doc/get?path=<name>: an uploaded file at the address imgUpload answers
    private void doc(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        serve(ex, query != null && query.startsWith("path=") ? query.substring("path=".length()) : "");
    }

    private void serve(HttpExchange ex, String name) throws IOException {
        Path p = filesDir.resolve(name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(p)) {
            send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ct = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", ct != null ? ct : "application/octet-stream");
        send(ex, 200, Files.readAllBytes(p));
    }

    private static void send(HttpExchange ex, int status, byte[] out) throws IOException {
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern DISPOSITION_PARAM = Pattern.compile(";\\s*(name|filename)=\"([^\"]*)\"");

    /**
     * Minimal multipart/form-data parser: text parts as UTF-8 strings, file parts as byte[] (the
     * last of a repeated name), each file part of a name also in "<name>.parts" [{bytes, filename}].
     */
    static JSONObject multipart(byte[] raw, String contentType) {
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) throw new IllegalArgumentException("multipart without boundary");
        String all = new String(raw, StandardCharsets.ISO_8859_1); // 1 char per byte, lossless
        String delim = "--" + m.group(1);
        JSONObject out = new JSONObject();
        for (String part : all.split(Pattern.quote(delim))) {
            if (part.startsWith("--") || part.isBlank()) continue;          // epilogue / preamble
            if (part.startsWith("\r\n")) part = part.substring(2);
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = null, filename = null;
            for (String h : headers.split("\r\n")) {
                if (!h.toLowerCase().startsWith("content-disposition:")) continue;
                Matcher p = DISPOSITION_PARAM.matcher(h);
                while (p.find()) {
                    if (p.group(1).equals("name")) name = p.group(2); else filename = p.group(2);
                }
            }
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                String file = new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                out.put(name, bytes);
                out.put(name + ".filename", file);
                JSONObject each = new JSONObject();
                each.put("bytes", bytes);
                each.put("filename", file);
                ((JSONArray) out.computeIfAbsent(name + ".parts", k -> new JSONArray())).add(each);
            } else {
                out.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
