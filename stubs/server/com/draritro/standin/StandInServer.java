// Stand-in server (test source root, never in the app): plays every server the code calls in the demo
// environment (host model 1): fuse API, account API, pay page, media reports, domain lists, update config,
// data and log uploads. Loopback only, in-memory state, answers computed from the request.
package com.draritro.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Public API for tests and the launcher:
 * <pre>
 *   StandInServer server = new StandInServer();
 *   int port = server.start(0);            // or start(StandInServer.DEMO_PORT), the port fuse_cfg.properties names
 *   server.notice = true; ...               // switches for the init answer and other answers
 *   server.received()                       // what reached the server, in order
 *   server.stop();
 * </pre>
 * Answers are {code, msg, data}: data is {d, ts} (sealed with the private key) or [] when empty.
 * Encrypted requests are recorded with their decoded JSON body, data uploads with their decoded rows.
 */
public class StandInServer {

    /** The port every demo address in src/main/assets/fuse_cfg.properties uses. */
    public static final int DEMO_PORT = 18090;

    // ---- switches (read on every request) ----
    /** init answer carries a notice block. */
    public volatile boolean notice = false;
    /** the notice blocks login (intercept_login 1). */
    public volatile boolean noticeInterceptLogin = false;
    /** init answer carries an update block; updateForce makes it update_type 1 (forced). */
    public volatile boolean update = false;
    public volatile boolean updateForce = false;
    /** privacy block version; 0 disables the privacy block. */
    public volatile int privacyVersion = 1;
    /** downtime file reports maintenance now. */
    public volatile boolean maintenance = false;
    /** login real-name mode (0 none, 1 guide, 2 forced, 3 guest limit). */
    public volatile int realNameMode = 0;
    /** orders answer charge_type 1 (H5 pay page) in their "kkk" block. */
    public volatile boolean h5Pay = false;
    /** role online-time status (0 ok, 1 must quit, 2 asks for real name). */
    public volatile int onlineStatus = 0;
    /** game page URL sent in the init answer's h5 block; null = this server's /h5/game.html. */
    public volatile String h5Url = null;
    /**
     * the signing certificate registered for the game (hex, as the package manager gives it), which
     * securityCheck compares with the app's; "" = none, as Robolectric's package manager reports the app.
     */
    public volatile String signature = "";

    /** One request that reached the server. */
    public static class Received {
        public final String method;
        /** path and query, e.g. "/?ct=fuse&ac=init" */
        public final String path;
        public final String ac;
        /** decoded body: the JSON of p/ts requests, the rows of data uploads, else the raw form/body text */
        public final String body;

        Received(String method, String path, String ac, String body) {
            this.method = method;
            this.path = path;
            this.ac = ac;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private HttpServer server;
    private java.util.concurrent.ExecutorService executor;
    private int port;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    final State state = new State();
    private final FuseApi fuseApi = new FuseApi(this);
    private final AccountApi accountApi = new AccountApi(this);

    public synchronized int start(int port) throws IOException {
        if (server != null) {
            return this.port;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", "stand-in error: " + e);
                }
            }
        });
        executor = Executors.newCachedThreadPool(new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return port;
    }

    /** http://127.0.0.1:PORT */
    public String host() {
        return "http://127.0.0.1:" + port;
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<Received>(received);
        }
    }

    /** Received requests whose ac (or path, for files) equals the given name. */
    public List<Received> received(String acOrPath) {
        List<Received> list = new ArrayList<Received>();
        for (Received r : received()) {
            if (acOrPath.equals(r.ac) || r.path.startsWith(acOrPath)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The last SMS code sent to a phone (the demo has no SMS gateway), or null. */
    public String smsCode(String phone) {
        return state.smsCodes.get(phone);
    }

    /** Adds an account for the account API (username/password login). */
    public void addAccount(String username, String password) {
        state.newAccount(username, password);
    }

    // ---- plumbing ----

    private void route(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String rawQuery = ex.getRequestURI().getRawQuery();
        String path = ex.getRequestURI().getPath() + (rawQuery == null ? "" : "?" + rawQuery);
        Map<String, String> query = parseForm(rawQuery);
        byte[] bodyBytes = readAll(ex.getRequestBody());
        String ct = query.get("ct");
        String ac = query.get("ac");
        String uriPath = ex.getRequestURI().getPath();
        System.out.println("[stand-in] " + (ct != null || ac != null ? "ct=" + ct + " ac=" + ac : uriPath));

        // static files
        if (uriPath.startsWith("/sdk/")) {
            received.add(new Received(method, path, null, ""));
            sendJson(ex, staticFile(uriPath));
            return;
        }
        if (uriPath.startsWith("/img/")) {
            received.add(new Received(method, path, null, ""));
            send(ex, 200, "image/png", image(uriPath, query));
            return;
        }
        if (uriPath.startsWith("/h5/") || uriPath.startsWith("/download/")) {
            received.add(new Received(method, path, null, ""));
            send(ex, 200, "text/html; charset=utf-8", page(uriPath, query));
            return;
        }
        // data upload: body is binary, ts in the query
        if ("data".equals(ct)) {
            String rows;
            try {
                rows = StandInCrypto.openDataUpload(query.get("ts"), bodyBytes);
            } catch (Exception e) {
                received.add(new Received(method, path, ac, "<undecodable " + bodyBytes.length + " bytes>"));
                sendJson(ex, "{\"code\":1,\"msg\":\"数据解密失败\"}");
                return;
            }
            received.add(new Received(method, path, ac, rows));
            JSONObject json = new JSONObject(rows);
            sendJson(ex, "{\"code\":0,\"msg\":\"ok\",\"rows\":" + json.optInt("rows") + "}");
            return;
        }

        Map<String, String> form = parseForm(new String(bodyBytes, "UTF-8"));
        Map<String, String> params = new LinkedHashMap<String, String>(query);
        params.putAll(form);
        String p = params.get("p");
        String ts = params.get("ts");
        JSONObject req = null;
        String recordBody = new String(bodyBytes, "UTF-8");
        if (p != null && ts != null) {
            try {
                String json = StandInCrypto.openRequest(fullyDecoded(p), fullyDecoded(ts));
                req = new JSONObject(json);
                recordBody = json;
            } catch (Exception e) {
                received.add(new Received(method, path, ac, "<undecodable p/ts>"));
                sendJson(ex, answer(1, "参数解密失败", null));
                return;
            }
        }
        received.add(new Received(method, path, ac, recordBody));

        if ("Kpay".equals(ct) && "wap".equals(ac)) {
            send(ex, 200, "text/html; charset=utf-8", payPage(req));
            return;
        }
        if (req == null && !"logUpload".equals(ac)) {
            sendJson(ex, answer(1, "缺少参数", null));
            return;
        }
        String reply;
        if ("fuse".equals(ct)) {
            reply = fuseApi.handle(ac, req, form);
        } else if ("KKK".equals(ct)) {
            reply = accountApi.handle(ac, req);
        } else if ("client".equals(ct) || "index".equals(ct)) {
            reply = fuseApi.handleMedia(ac, req);
        } else {
            reply = answer(1, "未知接口", null);
        }
        sendJson(ex, reply);
    }

    /** {code, msg, data}: data is {d, ts} when there is a payload, else [] (the code's "no data", see Utils.hasJsonKey). */
    static String answer(int code, String msg, Object data) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("msg", msg);
            if (data == null) {
                json.put("data", new org.json.JSONArray());
            } else {
                String[] sealed = StandInCrypto.sealAnswer(data.toString());
                JSONObject d = new JSONObject();
                d.put("d", sealed[0]);
                d.put("ts", sealed[1]);
                json.put("data", d);
            }
            return json.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String staticFile(String path) throws Exception {
        if (path.endsWith("domain.demo.json")) {
            return "[\"127.0.0.1:" + port + "\"]";
        }
        if (path.endsWith("downtime.demo.json")) {
            long now = System.currentTimeMillis();
            long start = maintenance ? now - 3600000L : now - 7200000L;
            long end = maintenance ? now + 3600000L : now - 3600000L;
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
            JSONObject json = new JSONObject();
            json.put("start_time", f.format(new java.util.Date(start)));
            json.put("end_time", f.format(new java.util.Date(end)));
            json.put("content", "服务器维护中，请稍后再试");
            return json.toString();
        }
        if (path.endsWith("ptatupdate.json")) {
            return "{\"" + FuseApi.GAME_GROUP_ID + "\":\"" + state.startTime + "\"}";
        }
        return "{}";
    }

    private String page(String path, Map<String, String> query) {
        if (path.startsWith("/download/")) {
            return "stand-in download";
        }
        String title = path.substring(path.lastIndexOf('/') + 1);
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + query + "</p></body></html>";
    }

    /** A square PNG (share images and icons): w pixels wide (query w), a light disc on a colour taken from its name. */
    private static byte[] image(String path, Map<String, String> query) throws IOException {
        int w = Math.max(16, Math.min(1000, FuseApi.parseInt(query.containsKey("w") ? query.get("w") : "200")));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, w, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = path.hashCode() & 0x7f7f7f;
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int dx = 2 * x - w;
                int dy = 2 * y - w;
                img.setRGB(x, y, dx * dx + dy * dy < w * w / 4 ? 0xf0f0f0 : colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The pay page (ac=wap): the order the request names, with its amount. */
    private String payPage(JSONObject req) {
        State.Order order = req == null ? null : state.findOrder(req.optString("out_order_id"));
        if (order == null) {
            return "<html><body><p>订单不存在</p></body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><h3>订单 " + order.orderId + "</h3><p>金额 "
                + String.format("%.2f", order.amount / 100.0) + " 元</p></body></html>";
    }

    private static String fullyDecoded(String v) throws Exception {
        String s = v;
        while (s.contains("%")) {
            s = URLDecoder.decode(s, "UTF-8");
        }
        return s;
    }

    static Map<String, String> parseForm(String s) throws Exception {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
