/*
 * Stand-in replacing the M2C merchant back end (not part of the app): an HTTP server on the JDK's
 * com.sun.net.httpserver that routes the app's API paths to Store, and serves the H5 pages
 * (m2c-app/), generated goods pictures (img/) and the update APK.
 *
 * Run: java -cp <classes>:gson.jar stub.server.MerchantServer <port> [data.json] [yyyy-MM-dd]
 */
package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class MerchantServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final byte[] pageHtml;

    private MerchantServer(int port, String dataFile, LocalDate today) throws IOException {
        store = new Store(new String(read(dataFile, "data.json"), StandardCharsets.UTF_8), today);
        pageHtml = read(null, "m2c-app.html");
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "merchant-server");
                t.setDaemon(true);
                return t;
            }
        });
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** args: port (default 18580), data file (optional, "" = the shipped one), today yyyy-MM-dd (optional). */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18580;
        String file = args.length > 1 && !args[1].isEmpty() ? args[1] : null;
        LocalDate today = args.length > 2 ? LocalDate.parse(args[2]) : null;
        MerchantServer s = start(port, file, today);
        System.out.println("[MerchantServer] listening on http://127.0.0.1:" + s.getPort() + "/ (today "
                + s.store.today() + ")");
    }

    public static MerchantServer start(int port, LocalDate today) {
        return start(port, null, today);
    }

    /** port 0 picks a free port; dataFile null = the shipped data.json; today null = the real clock. */
    public static MerchantServer start(int port, String dataFile, LocalDate today) {
        try {
            return new MerchantServer(port, dataFile, today);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The last SMS code sent to the mobile for the code type (2 login password, 5 pay PIN), or null. */
    public String lastSmsCode(String mobile, String codeType) {
        return store.lastSmsCode(mobile, codeType);
    }

    /** Moves the server clock to noon of the day (the data's dates stay where they were). */
    public void setToday(LocalDate today) {
        store.setToday(today);
    }

    /** The given file, else the resource next to this class, else the file in the source tree. */
    private static byte[] read(String file, String name) throws IOException {
        if (file != null) return Files.readAllBytes(new File(file).toPath());
        try (InputStream in = MerchantServer.class.getResourceAsStream(name)) {
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            }
        }
        File src = new File(System.getProperty("stub.server.dir", "stubs/server/stub/server"), name);
        if (!src.isFile()) throw new IOException("stub server: " + name + " not found on the class path nor at " + src);
        return Files.readAllBytes(src.toPath());
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host);
            if (path.equals("/m2c-app") || path.equals("/m2c-app/") || path.equals("/m2c-app/index.html")) {
                send(ex, 200, "text/html; charset=UTF-8", pageHtml);
            } else if (path.matches("/img/[A-Za-z0-9_-]+\\.png")) {
                send(ex, 200, "image/png", picture(path));
            } else if (store.apkFor(path) != null) {
                send(ex, 200, "application/vnd.android.package-archive", apk(store.apkFor(path)));
            } else {
                JsonObject answer = route(path, params(ex), base);
                int code = answer == null ? 404 : 200;
                if (answer == null) answer = Store.fail(404, "接口不存在：" + path);
                send(ex, code, "application/json; charset=UTF-8", Store.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8",
                    Store.GSON.toJson(Store.fail(500, "服务器内部错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String path, Map<String, String> p, String base) {
        switch (path) {
            case "/m2c.users/user/login": return store.login(p);
            case "/m2c.users/user/app/checkOldPhone": return store.checkOldPhone(p);
            case "/m2c.support/sms/sendsms/prevent/attack": return store.sendSms(p);
            case "/m2c.support/sms/verify": return store.verifySms(p);
            case "/m2c.users/user/app/updatePass": return store.updatePass(p);
            case "/m2c.support/app/upg": return store.appUpg(p, base);
            case "/m2c.scm/app/dealer/list": return store.orders(p, base);
            case "/m2c.scm/app/dealer/saleAfter/list": return store.afterSales(p, base);
            case "/m2c.scm/dealer/app/dealer/info": return store.dealerInfo(p);
            case "/m2c.scm/dealer/app/goods/list": return store.goodsList(p, base);
            case "/m2c.scm/app/dealer/sceneAct/statics": return store.sceneStatics(p);
            case "/m2c.scm/app/dealer/sceneAct/top/amounts": return store.saleTop10(p);
            case "/m2c.scm/dealer/app/goods/act/sales/top10": return store.goodsTop10(p, base);
            case "/m2c.market/app/scene/list": return store.scenes(p);
            case "/m2c.market/app/scene/goods/list": return store.sceneGoods(p, base);
            case "/m2c.media/app/media/findMediaList": return store.sceneMedia(p);
            case "/m2c.media/salesman/rank/app": return store.salesmanRank(p, base);
            case "/m2c.media/media/rank/app": return store.mediaRank(p, base);
            case "/m2c.trading/app/withdrawal/amountInfo": return store.amountInfo(p);
            case "/m2c.trading/app/withdrawal/apply": return store.withdraw(p);
            case "/m2c.trading/app/withdrawal/dealer/apply": return store.dealerWithdraw(p);
            case "/m2c.trading/app/account/dealer/payPwdSetFlag": return store.payPwdSetFlag(p);
            case "/m2c.trading/app/account/dealer/payPassword": return store.setPayPassword(p);
            case "/m2c.trading/app/accounting/dealer/inout/detail/page": return store.dealerLedger(p);
            case "/m2c.trading/app/accounting/myprofit/detail.inner": return store.profitDetail(p);
            case "/m2c-app/api/page": return store.page(p);
            case "/m2c-app/api/chart": return store.chart(p);
            default:
                break;
        }
        String id = lastSegment(path, "/m2c.market/app/scene/");
        if (id != null) return store.sceneDetails(id, p);
        id = lastSegment(path, "/m2c.media/app/media/");
        return id == null ? null : store.mediaInfo(id, p);
    }

    private static String lastSegment(String path, String prefix) {
        String rest = path.startsWith(prefix) ? path.substring(prefix.length()) : "";
        return rest.isEmpty() || rest.contains("/") ? null : rest;
    }

    /** Query and url-encoded form fields (UTF-8), merged. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);     // sets Content-Length
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain square in a colour derived from the file name, standing in for goods and media pictures. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
        for (int y = 0; y < 120; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A small zip (apkSize bytes of stored text) standing in for the update package. */
    private static byte[] apk(JsonObject version) throws IOException {
        int size = version.has("apkSize") ? version.get("apkSize").getAsInt() : 16384;
        String line = "M2C merchant stand-in update " + version.get("versionNo").getAsString() + "\n";
        StringBuilder text = new StringBuilder();
        while (text.length() < size) text.append(line);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("assets/update.txt"));
            zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
