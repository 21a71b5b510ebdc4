/*
 * Stand-in for the 278学堂 app's API server, which can't be had here (see stubs/server in the README).
 * It speaks the app's protocol: POST {base}/api with form fields `call` and `json` and the raw session id as
 * the Cookie header, replying {"state":1,"message":...}, {"state":<code>,"message":"<error>"} or state 1111
 * when a call needs a user and the session is not valid; POST {base}/file/upload (multipart, parts `file`)
 * storing the files and serving them back by GET; share and crowdfunding pages for the links it hands out.
 * The SenseTime cloud paths (identity/...) answer 401 always: the key is not ours.
 * Everything lives in memory, seeded from a data file (stubs/server/seed.json). Billing never marks an order
 * paid (WeChat isn't here); only test code may, through markPaid.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "stub-api-server");
        t.setDaemon(true);
        return t;
    });
    private final String baseUrl;
    private final Api api;
    /** Stored files by name: content type and bytes. */
    private final Map<String, Object[]> files = new ConcurrentHashMap<>();
    private int uploads;
    private volatile boolean down;

    private ApiServer(int port, String seedPath) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8).replace("{base}", baseUrl);
        JsonObject data = JsonParser.parseString(seed).getAsJsonObject();
        api = new Api(data, baseUrl);
        if (data.has("files")) {
            for (JsonElement f : data.getAsJsonArray("files")) {
                makeFile(f.getAsString());
            }
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) seeded from the given data file. */
    public static ApiServer start(int port, String seedPath) throws IOException {
        return new ApiServer(port, seedPath);
    }

    /** The address the app should use as its API base, e.g. http://127.0.0.1:8099/ (with the slash). */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test-only: marks the order with this id paid, as WeChat's notice would. False if none or not payable. */
    public boolean markPaid(int orderId) {
        return api.markPaid(o -> o.get("id").getAsInt() == orderId);
    }

    /** Test-only: the same, by order number. */
    public boolean markPaid(String orderNo) {
        return api.markPaid(o -> orderNo.equals(o.get("orderNo").getAsString()));
    }

    /** Copies of all orders of every kind (field "kind": goods, media, course, vip, recharge). */
    public List<JsonObject> orders() {
        return api.orders();
    }

    /** Copies of recorded submissions of a kind: teacher, company, vip, feedback, recharge. */
    public List<JsonObject> records(String kind) {
        return api.records(kind);
    }

    /** Test-only: while down, every API call answers 503, as a server out of service does. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The last SMS code made for a mobile (texted to it, never in the reply to the app), or null. */
    public String smsCode(String mobile) {
        return api.smsCode(mobile);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        ApiServer s = start(port, seed);
        System.out.println("Stand-in API server at " + s.baseUrl() + " (seed " + seed + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/identity/")) {
                reply(ex, 401, "application/json;charset=UTF-8",
                        "{\"code\":4000,\"message\":\"Unauthorized: invalid API key\"}".getBytes(StandardCharsets.UTF_8));
            } else if (down && path.equals("/api")) {
                reply(ex, 503, "text/plain;charset=UTF-8", "Service Unavailable".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api") && method.equals("POST")) {
                apiCall(ex);
            } else if (path.equals("/file/upload") && method.equals("POST")) {
                upload(ex);
            } else if (path.startsWith("/file/") && method.equals("GET") && files.containsKey(path.substring(6))) {
                Object[] f = files.get(path.substring(6));
                reply(ex, 200, (String) f[0], (byte[]) f[1]);
            } else if (path.startsWith("/share/") && method.equals("GET")) {
                String page = api.sharePage(path.substring(7));
                if (page == null) {
                    reply(ex, 404, "text/plain;charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                reply(ex, 404, "text/plain;charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void apiCall(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject out = new JsonObject();
        try {
            int call;
            try {
                call = Integer.parseInt(form.getOrDefault("call", "").trim());
            } catch (NumberFormatException e) {
                throw new Api.Fail(0, "缺少请求代码");
            }
            String json = form.get("json");
            JsonObject args;
            try {
                JsonElement e = json == null || json.trim().isEmpty() ? null : JsonParser.parseString(json);
                args = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new Api.Fail(0, "参数格式错误");
            }
            JsonElement payload = api.call(call, args, session(ex));
            out.addProperty("state", 1);
            out.add("message", payload);
        } catch (Api.Fail f) {
            out.addProperty("state", f.state);
            out.addProperty("message", f.getMessage());
        }
        reply(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** The app sends the bare session id as the Cookie header; a name=value form is accepted too. */
    private static String session(HttpExchange ex) {
        String c = ex.getRequestHeaders().getFirst("Cookie");
        if (c == null) {
            return "";
        }
        c = c.trim();
        int eq = c.lastIndexOf('=');
        return eq >= 0 ? c.substring(eq + 1).trim() : c;
    }

    private void upload(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        try {
            api.user(session(ex));
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) {
                throw new Api.Fail(0, "请选择要上传的文件");
            }
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            // Latin-1 keeps one char per byte, so the parts can be cut as text and turned back into bytes.
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            List<String> urls = new ArrayList<>();
            for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                if (!head.contains("name=\"file\"")) {
                    continue;
                }
                String fileName = between(head, "filename=\"", "\"");
                String ext = fileName != null && fileName.lastIndexOf('.') >= 0
                        ? fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : "";
                String ctype = between(head + "\r\n", "Content-Type:", "\r\n");
                String name;
                synchronized (this) {
                    name = "upload-" + (++uploads) + ext;
                }
                files.put(name, new Object[]{ctype == null ? "application/octet-stream" : ctype.trim(),
                        content.getBytes(StandardCharsets.ISO_8859_1)});
                urls.add(baseUrl + "file/" + name);
            }
            if (urls.isEmpty()) {
                throw new Api.Fail(0, "请选择要上传的文件");
            }
            out.addProperty("state", 1);
            out.add("message", GSON.toJsonTree(urls));
        } catch (Api.Fail f) {
            out.addProperty("state", f.state);
            out.addProperty("message", f.getMessage());
        }
        reply(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static String between(String s, String from, String to) {
        int i = s.indexOf(from);
        if (i < 0) {
            return null;
        }
        int j = s.indexOf(to, i + from.length());
        return j < 0 ? null : s.substring(i + from.length(), j);
    }

    /** Seed pictures (.png, a solid colour from the name) and sounds (.wav, one second of silence). */
    private void makeFile(String name) throws IOException {
        if (name.endsWith(".wav")) {
            int n = 8000;
            java.nio.ByteBuffer w = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            w.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                    .putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
            while (w.hasRemaining()) {
                w.put((byte) 0x80);
            }
            files.put(name, new Object[]{"audio/wav", w.array()});
            return;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        files.put(name, new Object[]{"image/png", png.toByteArray()});
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
