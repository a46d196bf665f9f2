/*
 * Stand-in for the shopping app's HTTP API at api.service.example, which cannot be had: a small
 * replacement server on 127.0.0.1:80 (the test JVM maps the host name here through stubs/hosts)
 * with in-memory state loaded from seed.json (see Shop). The SMS gateway stand-in records each
 * code it "sends" in an outbox and prints it.
 */
package api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String COOKIE = "APISESSION";
    /** Seven-segment masks of the digits 0-9, bit 0 = top segment a ... bit 6 = middle g. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private static HttpServer server;
    private static Shop shop;

    private ApiServer() {
    }

    /** Listens on 127.0.0.1:80 once; later calls do nothing. All its threads are daemons. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        // Without it each answer waits about 40 ms for the client's delayed ACK (Nagle).
        System.setProperty("sun.net.httpserver.nodelay", "true");
        if (shop == null) {
            reset();
        }
        // A thread is a daemon when its creator is, so the server's dispatcher is started from one.
        IOException[] failure = new IOException[1];
        Thread starter = new Thread(() -> {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                s.createContext("/api/", ApiServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "api-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                server = s;
            } catch (IOException e) {
                failure[0] = e;
            }
        }, "api-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (server == null) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:80", failure[0]);
        }
    }

    /** Fresh state from the seed: the orders, balances, captchas and SMS codes of before are gone. */
    public static synchronized void reset() {
        try (Reader r = new InputStreamReader(seed(), StandardCharsets.UTF_8)) {
            shop = new Shop(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the newest captcha issued, or null. */
    public static synchronized String lastCheckCode() {
        return shop == null ? null : shop.lastCheckCode();
    }

    /** The newest SMS code "sent" to this phone, or null. */
    public static synchronized String lastSms(String phone) {
        return shop == null ? null : shop.lastSms(phone);
    }

    private static InputStream seed() throws IOException {
        InputStream in = ApiServer.class.getClassLoader().getResourceAsStream("seed.json");
        return in != null ? in : new FileInputStream("stubs/server/seed.json");
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            }
            String session = session(ex);
            if (name.equals("baseData_checkCode")) {
                String code;
                synchronized (ApiServer.class) {
                    code = shop.newCheckCode(session);
                }
                send(ex, 200, "image/png", captcha(code));
                return;
            }
            Map<String, Object> answer;
            int status = 200;
            try {
                Shop.Ok ok;
                synchronized (ApiServer.class) {
                    ok = shop.call(name, p, session);
                }
                if (ok == null) {
                    status = 404;
                    answer = Shop.m("code", 404, "msg", "接口不存在");
                } else {
                    answer = Shop.m("code", 200, "msg", ok.msg(), "data", ok.data());
                }
            } catch (Shop.Fail f) {
                answer = Shop.m("code", 300, "msg", f.getMessage());
            }
            send(ex, status, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8",
                    GSON.toJson(Shop.m("code", 500, "msg", "服务器错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Adds the pairs of a query string or form body (UTF-8) to p. */
    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The session of the cookie the client sent, or a new one it is given. */
    private static String session(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    return kv[1];
                }
            }
        }
        String id = Shop.hex(16);
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
        return id;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** The code as a PNG: seven-segment digits over a few noise blocks, drawn with fillRect only. */
    private static byte[] captcha(String code) throws IOException {
        Random random = new Random();
        BufferedImage img = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 100, 36);
        for (int i = 0; i < 40; i++) {
            g.setColor(new Color(180 + random.nextInt(60), 180 + random.nextInt(60), 180 + random.nextInt(60)));
            g.fillRect(random.nextInt(100), random.nextInt(36), 2 + random.nextInt(4), 2 + random.nextInt(4));
        }
        int w = 14, h = 24, t = 3;
        for (int i = 0; i < code.length(); i++) {
            int mask = SEGMENTS[code.charAt(i) - '0'];
            int x = 10 + i * 22, y = 4 + random.nextInt(5);
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            int[][] seg = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2},
                    {x, y + h - t, w, t}, {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + (h - t) / 2, w, t}};
            for (int s = 0; s < 7; s++) {
                if ((mask >> s & 1) != 0) {
                    g.fillRect(seg[s][0], seg[s][1], seg[s][2], seg[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
