/*
 * Stand-in replacing the M2C merchant back end (not part of the app): the data file, the in-memory
 * state and the work behind every endpoint the app calls. Each method answers with the app's
 * envelope (ResponseCommonBean keys: status, message, content, token, isLastPage, totalCount).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.m2c2017.m2cmerchant.network.respBean.ResponseCommonBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps all server state as one parsed JSON tree, plus in-memory maps for SMS codes, mobiles
 * cleared for a password reset and per-day wrong-PIN counts. Each synchronized handler reads its
 * parameters from a string map and answers with a status envelope built by ok, fail or page.
 * Handlers that check the caller match the token against one derived by MD5 from each user's id
 * and password, so rows are found by a linear scan on every call. Record times are day offsets
 * from the constructor's start date, read against a clock that can be pinned to noon of a set day.
 * Withdrawals append ledger rows, and balances, rankings and statistics are recomputed from the
 * ledger, orders, visits and after-sale rows on each request.
 */
final class Store {
    static final int OK = ResponseCommonBean.SUCCESS;
    static final int FAIL = 400;                 // generic refusal; also "monthly withdrawals used up"
    static final int BAD_TOKEN = 401;
    static final int PIN_WRONG = 160801;
    static final int PIN_LOCKED = 160802;
    static final int NOT_WITHDRAW_DAY = 160803;
    static final int BAD_AMOUNT = 160804;
    static final int NO_PIN = 160805;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final long SMS_VALID_MS = 10 * 60 * 1000L;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject data;
    private final LocalDate baseDay;             // the data file's "day" offsets count from here
    private LocalDate fixedDay;                  // null = the real clock
    private long fixedSince;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> smsCodes = new HashMap<>();     // mobile|codeType -> {code, sentAt}
    private final Set<String> resetAllowed = new HashSet<>();           // mobiles that passed checkOldPhone
    private final Map<String, Integer> wrongPins = new HashMap<>();     // dealerId|yyyy-MM-dd -> count
    private int withdrawalSeq;

    Store(String json, LocalDate today) {
        data = GSON.fromJson(json, JsonObject.class);
        setToday(today);
        baseDay = today();
    }

    // ------------------------------------------------------------------ clock

    void setToday(LocalDate today) {
        fixedDay = today;
        fixedSince = System.currentTimeMillis();
    }

    /** A set day starts at noon and runs on from there, so the date stays put during a test. */
    LocalDateTime now() {
        if (fixedDay == null) return LocalDateTime.now();
        return fixedDay.atTime(12, 0).plus(Duration.ofMillis(System.currentTimeMillis() - fixedSince));
    }

    LocalDate today() {
        return now().toLocalDate();
    }

    private static long ms(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static LocalDateTime time(long ms) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(ms), ZoneId.systemDefault());
    }

    /** The moment of a record: "day" (offset from the start date) and "time" (HH:mm), or "_ms". */
    private long at(JsonObject o) {
        if (!o.has("_ms")) {
            LocalTime t = LocalTime.parse(str(o, "time", "10:00"));
            o.addProperty("_ms", ms(baseDay.plusDays(num(o, "day")).atTime(t)));
        }
        return o.get("_ms").getAsLong();
    }

    private long sceneStart(JsonObject s) {
        return ms(baseDay.plusDays(num(s, "startDay")).atStartOfDay());
    }

    private long sceneEnd(JsonObject s) {
        return str(s, "endDay") == null ? 0 : ms(baseDay.plusDays(num(s, "endDay")).atTime(23, 59, 59));
    }

    private int sceneStatus(JsonObject s) {
        long now = ms(now()), end = sceneEnd(s);
        return now < sceneStart(s) ? 0 : (end != 0 && now > end ? 2 : 1);
    }

    // ------------------------------------------------------------------ envelope and JSON helpers

    static JsonObject envelope(int status, String message, JsonElement content, String token, int isLastPage, int totalCount) {
        JsonObject e = new JsonObject();
        e.addProperty("status", status);
        e.addProperty("message", message);
        e.add("content", content == null ? JsonNull.INSTANCE : content);
        e.addProperty("token", token);
        e.addProperty("isLastPage", isLastPage);
        e.addProperty("totalCount", totalCount);
        return e;
    }

    static JsonObject ok(JsonElement content) {
        return envelope(OK, "操作成功", content, null, 0, 0);
    }

    static JsonObject fail(int status, String message) {
        return envelope(status, message, null, null, 0, 0);
    }

    /** One page (1-based) of rows; isLastPage = 1 when nothing follows it. */
    private static JsonObject page(List<JsonObject> rows, int pageNo, int size) {
        pageNo = Math.max(pageNo, 1);
        size = size < 1 ? 10 : size;
        JsonArray out = new JsonArray();
        long from = (long) (pageNo - 1) * size;
        for (long i = from; i < Math.min(rows.size(), from + size); i++) out.add(rows.get((int) i));
        return envelope(OK, "操作成功", out, null, from + size >= rows.size() ? 1 : 0, rows.size());
    }

    /** obj("key", value, ...) with String, Number, Boolean, JsonElement or null values. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String str(JsonObject o, String k, String def) {
        String s = str(o, k);
        return s == null ? def : s;
    }

    private static int num(JsonObject o, String k) {
        String s = str(o, k);
        return s == null ? 0 : Integer.parseInt(s);
    }

    private static BigDecimal dec(String s) {
        try {
            return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static long cents(BigDecimal v) {
        return v.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    private static int intParam(Map<String, String> p, String k, int def) {
        try {
            return Integer.parseInt(p.get(k).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private List<JsonObject> rows(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = data.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String key, String idKey, String id) {
        if (id == null) return null;
        for (JsonObject o : rows(key)) if (id.equals(str(o, idKey))) return o;
        return null;
    }

    private static JsonArray strings(JsonObject o, String k) {
        JsonArray a = o.getAsJsonArray(k);
        return a == null ? new JsonArray() : a;
    }

    private static List<String> list(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Data URLs are server-relative ("/img/x.png"); the app needs them absolute. */
    private static String abs(String base, String url) {
        return url == null || url.startsWith("http") ? url : base + url;
    }

    // ------------------------------------------------------------------ users, tokens, SMS

    private JsonObject userByMobile(String mobile) {
        return find("users", "mobile", mobile);
    }

    /** Tokens are derived from user id and password, so a password change ends old sessions. */
    private static String token(JsonObject user) {
        return md5("m2c-stub|" + str(user, "userId") + "|" + str(user, "password").toLowerCase());
    }

    private JsonObject userByToken(String token) {
        if (empty(token)) return null;
        for (JsonObject u : rows("users")) if (token.equals(token(u))) return u;
        return null;
    }

    /** The user behind the token, if the account (dealer/media/salesman id) is theirs. */
    private JsonObject owner(String token, String accountId) {
        JsonObject u = userByToken(token);
        if (u == null || empty(accountId)) return null;
        return accountId.equals(str(u, "dealerId")) || accountId.equals(str(u, "mediaId"))
                || accountId.equals(str(u, "salerId")) ? u : null;
    }

    private static JsonObject badToken() {
        return fail(BAD_TOKEN, "登录已失效，请重新登录");
    }

    synchronized JsonObject login(Map<String, String> p) {
        JsonObject u = userByMobile(p.get("mobile"));
        String pwd = p.get("password");
        if (u == null || empty(pwd) || !pwd.equalsIgnoreCase(str(u, "password"))) {
            return fail(FAIL, "账号或密码错误");
        }
        JsonObject bean = obj("userId", str(u, "userId"), "mobile", str(u, "mobile"), "username", str(u, "username"),
                "groupType", num(u, "groupType"), "dealerId", str(u, "dealerId"), "mediaId", str(u, "mediaId"),
                "salerId", str(u, "salerId"), "payPwdSetFlag", str(u, "payPassword") == null ? 0 : 1);
        return envelope(OK, "登录成功", bean, token(u), 0, 0);
    }

    synchronized JsonObject sendSms(Map<String, String> p) {
        String mobile = p.get("mobile"), type = p.get("codeType");
        if (empty(mobile) || !mobile.matches("1\\d{10}")) return fail(FAIL, "请输入正确的手机号");
        if (empty(type)) return fail(FAIL, "验证码类型不能为空");
        if (userByMobile(mobile) == null) return fail(FAIL, "该手机号未注册");
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[MerchantServer] SMS code for " + mobile + " (codeType " + type + "): " + code);
        return ok(null);
    }

    synchronized String lastSmsCode(String mobile, String codeType) {
        String[] c = smsCodes.get(mobile + "|" + codeType);
        return c == null ? null : c[0];
    }

    /** null when the code is right, else the refusal. */
    private JsonObject checkCode(String mobile, String type, String code) {
        String[] c = smsCodes.get(mobile + "|" + type);
        if (c == null) return fail(FAIL, "请先获取验证码");
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > SMS_VALID_MS) return fail(FAIL, "验证码已过期，请重新获取");
        return c[0].equals(code) ? null : fail(FAIL, "验证码错误");
    }

    synchronized JsonObject checkOldPhone(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (userByMobile(mobile) == null) return fail(FAIL, "该手机号未注册");
        JsonObject refusal = checkCode(mobile, p.get("codeType"), p.get("verifyCode"));
        if (refusal != null) return refusal;
        smsCodes.remove(mobile + "|" + p.get("codeType"));
        resetAllowed.add(mobile);
        return ok(null);
    }

    synchronized JsonObject verifySms(Map<String, String> p) {
        JsonObject refusal = checkCode(p.get("mobile"), p.get("codeType"), p.get("verifyCode"));
        return refusal != null ? refusal : ok(null);
    }

    synchronized JsonObject updatePass(Map<String, String> p) {
        String mobile = p.get("mobile"), pass = p.get("newPass");
        JsonObject u = userByMobile(mobile);
        if (u == null) return fail(FAIL, "该手机号未注册");
        if (!resetAllowed.contains(mobile)) return fail(FAIL, "请先验证手机号");
        if (empty(pass) || !pass.matches("[0-9a-fA-F]{32}")) return fail(FAIL, "密码格式错误");
        if (!pass.equalsIgnoreCase(p.get("confirmPass"))) return fail(FAIL, "两次输入的密码不一致");
        u.addProperty("password", pass.toLowerCase());
        resetAllowed.remove(mobile);
        return ok(null);
    }

    synchronized JsonObject setPayPassword(Map<String, String> p) {
        JsonObject u = owner(p.get("token"), p.get("dealerId"));
        if (u == null || !str(u, "mobile").equals(p.get("mobile"))) return badToken();
        JsonObject refusal = checkCode(p.get("mobile"), "5", p.get("verifyCode"));
        if (refusal != null) return refusal;
        String pin = p.get("newPass");
        if (empty(pin) || !pin.matches("[0-9a-fA-F]{32}")) return fail(FAIL, "密码格式错误");
        u.addProperty("payPassword", pin.toLowerCase());
        smsCodes.remove(p.get("mobile") + "|5");
        wrongPins.remove(p.get("dealerId") + "|" + today());
        return ok(null);
    }

    synchronized JsonObject payPwdSetFlag(Map<String, String> p) {
        JsonObject u = owner(p.get("token"), p.get("dealerId"));
        if (u == null) return badToken();
        return ok(obj("payPwdSetFlag", str(u, "payPassword") == null ? 0 : 1));
    }

    // ------------------------------------------------------------------ app update

    private JsonObject appVersion(int phoneType, int appType) {
        for (JsonObject v : rows("appVersions")) {
            if (num(v, "phoneType") == phoneType && num(v, "appType") == appType) return v;
        }
        return null;
    }

    synchronized JsonObject appUpg(Map<String, String> p, String base) {
        JsonObject v = appVersion(intParam(p, "phoneType", 2), intParam(p, "appType", 1));
        if (v == null) return ok(null);
        return ok(obj("versionNo", str(v, "versionNo"), "url", abs(base, str(v, "url")), "isRedirect", num(v, "isRedirect"),
                "isMust", num(v, "isMust"), "upgTip", str(v, "upgTip")));
    }

    /** The version record whose url names this path, or null. */
    synchronized JsonObject apkFor(String path) {
        for (JsonObject v : rows("appVersions")) if (path.equals(str(v, "url"))) return v;
        return null;
    }

    // ------------------------------------------------------------------ goods, orders, after-sales

    private JsonObject goods(String goodsId) {
        return find("goods", "goodsId", goodsId);
    }

    private static boolean paid(JsonObject order) {
        return !empty(str(order, "payNo"));
    }

    private BigDecimal price(JsonObject goods) {
        return goods == null ? BigDecimal.ZERO : dec(str(goods, "goodsPrice"));
    }

    private int sold(String goodsId) {
        int n = 0;
        for (JsonObject o : rows("orders")) {
            if (!paid(o)) continue;
            for (JsonObject it : items(o)) if (goodsId.equals(str(it, "goodsId"))) n += num(it, "sellNum");
        }
        return n;
    }

    private static List<JsonObject> items(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("items")) out.add(e.getAsJsonObject());
        return out;
    }

    private static String icon(String base, JsonObject goods) {
        JsonArray a = new JsonArray();
        if (goods != null) a.add(abs(base, str(goods, "image")));
        return a.toString();
    }

    private BigDecimal goodsAmount(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject it : items(order)) sum = sum.add(price(goods(str(it, "goodsId"))).multiply(BigDecimal.valueOf(num(it, "sellNum"))));
        return sum;
    }

    /** What the buyer pays: goods - dealer, platform and coupon discounts + freight. */
    private BigDecimal total(JsonObject o) {
        return goodsAmount(o).subtract(dec(str(o, "dealerDiscount"))).subtract(dec(str(o, "plateFormDiscount")))
                .subtract(dec(str(o, "couponDiscount"))).add(dec(str(o, "freight")));
    }

    private static <T> List<T> newestFirst(List<T> rows, final Map<T, Long> when) {
        Collections.sort(rows, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return Long.compare(when.get(b), when.get(a));
            }
        });
        return rows;
    }

    private List<JsonObject> newestFirst(List<JsonObject> rows) {
        Map<JsonObject, Long> when = new IdentityHashMap<>();
        for (JsonObject o : rows) when.put(o, at(o));
        return newestFirst(rows, when);
    }

    synchronized JsonObject goodsList(Map<String, String> p, String base) {
        int status = intParam(p, "goodsStatus", 1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : rows("goods")) {
            if (!str(g, "dealerId").equals(p.get("dealerId")) || num(g, "goodsStatus") != status) continue;
            out.add(obj("goodsId", str(g, "goodsId"), "goodsName", str(g, "goodsName"), "goodsImageUrl", abs(base, str(g, "image")),
                    "logisticsType", num(g, "logisticsType"), "sellNum", sold(str(g, "goodsId")), "goodsPrice", str(g, "goodsPrice"),
                    "goodsStatus", status));
        }
        return page(out, intParam(p, "pageNum", 1), intParam(p, "rows", 10));
    }

    synchronized JsonObject dealerInfo(Map<String, String> p) {
        JsonObject d = find("dealers", "dealerId", p.get("dealerId"));
        if (d == null) return fail(FAIL, "商家不存在");
        return ok(obj("dealerId", str(d, "dealerId"), "dealerName", str(d, "dealerName"), "address", str(d, "address"),
                "sellerName", str(d, "sellerName"), "sellerPhone", str(d, "sellerPhone"), "userName", str(d, "userName"),
                "userPhone", str(d, "userPhone")));
    }

    /** The order list: pageIndex is the page, pageNumber the page size. */
    synchronized JsonObject orders(Map<String, String> p, String base) {
        JsonObject dealer = find("dealers", "dealerId", p.get("dealerId"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : rows("orders")) if (str(o, "dealerId").equals(p.get("dealerId"))) mine.add(o);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : newestFirst(mine)) {
            JsonArray goodses = new JsonArray();
            int logistics = 0;
            for (JsonObject it : items(o)) {
                JsonObject g = goods(str(it, "goodsId"));
                logistics = g == null ? 0 : num(g, "logisticsType");
                goodses.add(obj("goodsId", str(it, "goodsId"), "goodsName", g == null ? "" : str(g, "goodsName"),
                        "skuName", g == null ? "" : str(g, "skuName"), "sellNum", num(it, "sellNum"),
                        "commentStatus", num(it, "commentStatus"), "ruleId", "", "goodsIcon", icon(base, g),
                        "goodsPrice", money(price(g))));
            }
            boolean hasAfter = false;
            for (JsonObject a : rows("afterSales")) hasAfter |= str(o, "dealerOrderId").equals(str(a, "dealerOrderId"));
            BigDecimal goodsAmt = goodsAmount(o);
            String shop = dealer == null ? "" : str(dealer, "dealerName");
            JsonArray dealerOrders = new JsonArray();
            dealerOrders.add(obj("dealerOrderId", str(o, "dealerOrderId"), "dealerId", str(o, "dealerId"), "shopName", shop,
                    "shopPhone", dealer == null ? "" : str(dealer, "userPhone"), "hasSaleAfter", hasAfter ? 1 : 0, "offType", 0,
                    "orderDtlList", goodses, "isSend", num(o, "status") >= 2 ? 1 : 0, "logisticsType", logistics, "offCode", "",
                    "freePostageDiscount", 0));
            out.add(obj("dealerOrderId", str(o, "dealerOrderId"), "orderId", str(o, "orderId"), "dealerId", str(o, "dealerId"),
                    "dealerName", shop, "status", num(o, "status"), "createDate", at(o), "payNo", str(o, "payNo"),
                    "payWay", num(o, "payWay"),
                    "goodAmount", cents(goodsAmt), "strGoodAmount", money(goodsAmt), "strGoodsAmount", money(goodsAmt),
                    "dealerDiscount", cents(dec(str(o, "dealerDiscount"))), "strDealerDiscount", money(dec(str(o, "dealerDiscount"))),
                    "plateFormDiscount", cents(dec(str(o, "plateFormDiscount"))),
                    "strPlateFormDiscount", money(dec(str(o, "plateFormDiscount"))),
                    "couponDiscount", money(dec(str(o, "couponDiscount"))), "strCouponDiscount", money(dec(str(o, "couponDiscount"))),
                    "oderFreight", cents(dec(str(o, "freight"))), "strOrderFreight", money(dec(str(o, "freight"))),
                    "strFreePostageDiscount", "", "flashDiscount", "", "strFlashDiscount", "", "offCode", "",
                    "revPerson", str(o, "revPerson"), "revPhone", str(o, "revPhone"), "province", str(o, "province"),
                    "city", str(o, "city"), "area", str(o, "area"), "streetAddr", str(o, "streetAddr"), "invoiceType", 0,
                    "shopPhone", dealer == null ? "" : str(dealer, "userPhone"), "hasAfter", hasAfter,
                    "logisticsType", logistics, "goodses", goodses, "dealerOrderList", dealerOrders));
        }
        return page(out, intParam(p, "pageIndex", 1), intParam(p, "pageNumber", 10));
    }

    /** The after-sale list, paged like the order list. */
    synchronized JsonObject afterSales(Map<String, String> p, String base) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : rows("afterSales")) if (str(a, "dealerId").equals(p.get("dealerId"))) mine.add(a);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : newestFirst(mine)) {
            JsonObject g = goods(str(a, "goodsId"));
            out.add(obj("afterSellOrderId", str(a, "afterSellOrderId"), "dealerOrderId", str(a, "dealerOrderId"),
                    "goodsIcon", icon(base, g), "goodsName", g == null ? "" : str(g, "goodsName"),
                    "skuName", g == null ? "" : str(g, "skuName"), "sellNum", num(a, "sellNum"), "createDate", at(a),
                    "strAfterMoney", money(dec(str(a, "afterMoney"))), "status", num(a, "status"), "orderType", num(a, "orderType")));
        }
        return page(out, intParam(p, "pageIndex", 1), intParam(p, "pageNumber", 10));
    }

    // ------------------------------------------------------------------ scenes

    private JsonObject scene(String sceneId, String sceneNo, String dealerId) {
        for (JsonObject s : rows("scenes")) {
            boolean idMatch = !empty(sceneId) ? sceneId.equals(str(s, "sceneId")) : !empty(sceneNo) && sceneNo.equals(str(s, "sceneNo"));
            if (idMatch && (empty(dealerId) || dealerId.equals(str(s, "dealerId")))) return s;
        }
        return null;
    }

    synchronized JsonObject scenes(Map<String, String> p) {
        int status = intParam(p, "sceneStatus", 1);
        String name = p.get("sceneName"), mediaKey = p.get("mediaKey");
        LocalDate from = parseDay(p.get("startTime")), to = parseDay(p.get("endTime"));
        List<JsonObject> mine = new ArrayList<>();
        Map<JsonObject, Long> created = new IdentityHashMap<>();
        for (JsonObject s : rows("scenes")) {
            if (!str(s, "dealerId").equals(p.get("dealerId")) || sceneStatus(s) != status) continue;
            if (!empty(name) && !str(s, "sceneName").contains(name)) continue;
            if (!empty(mediaKey) && !list(strings(s, "channelMediaNos")).contains(mediaKey)) continue;
            if (to != null && sceneStart(s) >= ms(to.plusDays(1).atStartOfDay())) continue;
            if (from != null && sceneEnd(s) != 0 && sceneEnd(s) < ms(from.atStartOfDay())) continue;
            mine.add(s);
            created.put(s, sceneStart(s) - 2 * 86400000L);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : newestFirst(mine, created)) {
            out.add(obj("sceneId", str(s, "sceneId"), "sceneNo", str(s, "sceneNo"), "sceneName", str(s, "sceneName"),
                    "createTime", created.get(s), "startDate", sceneStart(s), "endDate", sceneEnd(s), "sceneStatus", status));
        }
        return page(out, intParam(p, "pageNumber", 1), intParam(p, "rows", 10));
    }

    synchronized JsonObject sceneDetails(String sceneId, Map<String, String> p) {
        JsonObject s = scene(sceneId, null, p.get("dealerId"));
        if (s == null) return fail(FAIL, "场景不存在");
        return ok(obj("sceneId", str(s, "sceneId"), "sceneNo", str(s, "sceneNo"), "sceneName", str(s, "sceneName"),
                "startTime", sceneStart(s), "endTime", sceneEnd(s), "platformType", num(s, "platformType"),
                "sceneStatus", sceneStatus(s), "goodsIdList", strings(s, "goodsIds"),
                "channelMediaNoList", strings(s, "channelMediaNos"), "sceneMediaNoList", strings(s, "sceneMediaNos"),
                "salesmanUserIdList", strings(s, "salesmanIds")));
    }

    synchronized JsonObject sceneGoods(Map<String, String> p, String base) {
        JsonObject s = scene(p.get("sceneId"), null, p.get("dealerId"));
        if (s == null) return fail(FAIL, "场景不存在");
        JsonArray out = new JsonArray();
        for (String id : list(strings(s, "goodsIds"))) {
            JsonObject g = goods(id);
            if (g == null) continue;
            int st = num(g, "goodsStatus");
            out.add(obj("goodsId", id, "skuId", str(g, "skuId"), "skuName", str(g, "skuName"), "dealerId", str(g, "dealerId"),
                    "availableNum", num(g, "availableNum"), "goodsStatus", st, "logisticsType", num(g, "logisticsType"),
                    "showStatus", st == 1 ? 1 : 0, "delStatus", st == 3 ? 1 : 0, "goodsMainImage", abs(base, str(g, "image")),
                    "photographPrice", str(g, "photographPrice"), "supplyPrice", str(g, "supplyPrice"),
                    "goodsName", str(g, "goodsName")));
        }
        return ok(out);
    }

    /** sceneRole 2 = channel media, 1 = merchants; mediaNos = the comma-joined numbers of the scene. */
    synchronized JsonObject sceneMedia(Map<String, String> p) {
        int role = intParam(p, "sceneRole", 2);
        Set<String> wanted = new HashSet<>();
        for (String n : String.valueOf(p.get("mediaNos")).split(",")) wanted.add(n.trim());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : rows("media")) {
            if (num(m, "sceneRole") != role || !wanted.contains(str(m, "mediaNo"))) continue;
            out.add(obj("mediaId", str(m, "mediaId"), "mediaNo", str(m, "mediaNo"), "mediaName", str(m, "mediaName"),
                    "contractStatus", num(m, "contractStatus")));
        }
        return page(out, intParam(p, "pageNumber", 1), intParam(p, "rows", 10));
    }

    // ------------------------------------------------------------------ scene statistics

    private static LocalDate parseDay(String s) {
        try {
            return empty(s) ? null : LocalDate.parse(s.trim(), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Context of a statistics query: the scene and the inclusive date range. */
    private final class Range {
        final JsonObject scene;
        final LocalDate from, to;

        Range(JsonObject scene, LocalDate from, LocalDate to) {
            this.scene = scene;
            this.from = from;
            this.to = to;
        }

        boolean covers(long t) {
            return t >= ms(from.atStartOfDay()) && t < ms(to.plusDays(1).atStartOfDay());
        }

        boolean mine(JsonObject row) {
            return str(scene, "sceneId").equals(str(row, "sceneId")) && covers(at(row));
        }
    }

    /** A Range from sceneActId (or sceneNo), dealerId, startTime, endTime; null when they are invalid. */
    private Range range(Map<String, String> p) {
        JsonObject s = scene(p.get("sceneActId"), p.get("sceneNo"), p.get("dealerId"));
        LocalDate from = parseDay(p.get("startTime")), to = parseDay(p.get("endTime"));
        if (s == null || from == null || to == null || to.isBefore(from) || from.plusDays(366).isBefore(to)) return null;
        return new Range(s, from, to);
    }

    private static JsonObject badRange() {
        return fail(FAIL, "场景或日期范围有误");
    }

    /** part / whole in percent, 2 decimals ("12.50"). */
    private static String rate(int part, int whole) {
        return whole == 0 ? "0.00" : money(BigDecimal.valueOf(part * 100L).divide(BigDecimal.valueOf(whole), 4, RoundingMode.HALF_UP));
    }

    synchronized JsonObject sceneStatics(Map<String, String> p) {
        Range r = range(p);
        if (r == null) return badRange();
        Set<String> visitors = new HashSet<>(), ordering = new HashSet<>(), paying = new HashSet<>();
        for (JsonObject v : rows("visits")) if (r.mine(v)) visitors.add(str(v, "visitorId"));
        for (JsonObject o : rows("orders")) {
            if (!r.mine(o)) continue;
            ordering.add(str(o, "buyerId"));
            if (paid(o)) paying.add(str(o, "buyerId"));
        }
        return ok(obj("visitorPersons", visitors.size(), "orderPersons", ordering.size(), "payPersons", paying.size(),
                "visitorsToOrder", rate(ordering.size(), visitors.size()) + "%", "ordersToPay", rate(paying.size(), ordering.size()) + "%",
                "visitorsToPay", rate(paying.size(), visitors.size()) + "%"));
    }

    /** Top 10 media of the scene by transacted money, with sold and refunded money. */
    synchronized JsonObject saleTop10(Map<String, String> p) {
        Range r = range(p);
        if (r == null) return badRange();
        final Map<String, BigDecimal[]> byMedia = new LinkedHashMap<>();   // mediaId -> {sell, deal, back}
        Map<String, String> mediaOfOrder = new HashMap<>();
        for (JsonObject o : rows("orders")) {
            String media = str(o, "mediaId");
            if (media == null || !str(r.scene, "sceneId").equals(str(o, "sceneId"))) continue;
            mediaOfOrder.put(str(o, "dealerOrderId"), media);
            if (!r.covers(at(o)) || num(o, "status") == -1) continue;
            BigDecimal[] m = sums(byMedia, media);
            m[0] = m[0].add(total(o));
            if (paid(o)) m[1] = m[1].add(total(o));
        }
        for (JsonObject a : rows("afterSales")) {
            String media = mediaOfOrder.get(str(a, "dealerOrderId"));
            int st = num(a, "status");
            if (media == null || num(a, "orderType") == 0 || (st != 8 && st != 9) || !r.covers(at(a))) continue;
            BigDecimal[] m = sums(byMedia, media);
            m[2] = m[2].add(dec(str(a, "afterMoney")));
        }
        List<String> ids = new ArrayList<>(byMedia.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int c = byMedia.get(b)[1].compareTo(byMedia.get(a)[1]);
                return c != 0 ? c : byMedia.get(b)[0].compareTo(byMedia.get(a)[0]);
            }
        });
        JsonArray out = new JsonArray();
        for (String id : ids.subList(0, Math.min(10, ids.size()))) {
            JsonObject m = find("media", "mediaId", id);
            BigDecimal[] s = byMedia.get(id);
            out.add(obj("mediaId", id, "mediaName", m == null ? id : str(m, "mediaName"), "sellMoney", money(s[0]),
                    "dealMoney", money(s[1]), "backMoney", money(s[2])));
        }
        return ok(out);
    }

    private static BigDecimal[] sums(Map<String, BigDecimal[]> map, String key) {
        BigDecimal[] s = map.get(key);
        if (s == null) map.put(key, s = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
        return s;
    }

    /** Top 10 goods of the scene by quantity sold; re-purchase rate = buyers with 2+ orders / buyers. */
    synchronized JsonObject goodsTop10(Map<String, String> p, String base) {
        Range r = range(p);
        if (r == null) return badRange();
        final Map<String, Integer> qty = new LinkedHashMap<>();
        Map<String, Map<String, Integer>> buyers = new HashMap<>();   // goodsId -> buyer -> orders
        for (JsonObject o : rows("orders")) {
            if (!r.mine(o) || !paid(o)) continue;
            for (JsonObject it : items(o)) {
                String g = str(it, "goodsId");
                qty.put(g, (qty.containsKey(g) ? qty.get(g) : 0) + num(it, "sellNum"));
                if (!buyers.containsKey(g)) buyers.put(g, new HashMap<String, Integer>());
                Map<String, Integer> b = buyers.get(g);
                b.put(str(o, "buyerId"), (b.containsKey(str(o, "buyerId")) ? b.get(str(o, "buyerId")) : 0) + 1);
            }
        }
        List<String> ids = new ArrayList<>(qty.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int c = qty.get(b) - qty.get(a);
                return c != 0 ? c : a.compareTo(b);
            }
        });
        JsonArray out = new JsonArray();
        for (String id : ids.subList(0, Math.min(10, ids.size()))) {
            JsonObject g = goods(id);
            int again = 0;
            for (int n : buyers.get(id).values()) if (n > 1) again++;
            out.add(obj("goodsId", id, "goodsName", g == null ? id : str(g, "goodsName"), "saleNum", qty.get(id),
                    "rePurchaseRate", Double.valueOf(rate(again, buyers.get(id).size())),
                    "goodsImageUrl", g == null ? null : abs(base, str(g, "image")), "goodsPrice", money(price(g))));
        }
        return ok(out);
    }

    /** Day-by-day series for the chart page: 1 sales, 2 page views and visitors, 3 stay time per visitor. */
    synchronized JsonObject chart(Map<String, String> p) {
        Range r = range(p);
        if (r == null) return badRange();
        int type = intParam(p, "chartType", intParam(p, "type", 1));
        JsonArray labels = new JsonArray(), a = new JsonArray(), b = new JsonArray();
        for (LocalDate d = r.from; !d.isAfter(r.to); d = d.plusDays(1)) {
            Range day = new Range(r.scene, d, d);
            labels.add(d.format(DAY));
            BigDecimal sales = BigDecimal.ZERO;
            int views = 0;
            long stay = 0;
            Set<String> visitors = new HashSet<>();
            for (JsonObject o : rows("orders")) if (day.mine(o) && paid(o)) sales = sales.add(total(o));
            for (JsonObject v : rows("visits")) {
                if (!day.mine(v)) continue;
                visitors.add(str(v, "visitorId"));
                views += num(v, "pages");
                stay += num(v, "stay");
            }
            if (type == 1) a.add(Double.valueOf(money(sales)));
            if (type == 2) {
                a.add(views);
                b.add(visitors.size());
            }
            if (type == 3) a.add(visitors.isEmpty() ? 0 : Math.round(stay * 10.0 / visitors.size()) / 10.0);
        }
        JsonArray series = new JsonArray();
        String title, unit;
        if (type == 2) {
            title = "浏览量与访客数";
            unit = "次 / 人";
            series.add(obj("name", "浏览量", "values", a));
            series.add(obj("name", "访客数", "values", b));
        } else if (type == 3) {
            title = "人均停留时长";
            unit = "秒";
            series.add(obj("name", "人均停留时长", "values", a));
        } else {
            title = "销售趋势";
            unit = "元";
            series.add(obj("name", "成交金额", "values", a));
        }
        return ok(obj("chartType", type, "title", title + " · " + str(r.scene, "sceneName"), "unit", unit,
                "labels", labels, "series", series));
    }

    // ------------------------------------------------------------------ H5 pages

    synchronized JsonObject page(Map<String, String> p) {
        JsonObject pages = data.getAsJsonObject("pages");
        String route = p.get("route");
        if (pages == null || route == null || !pages.has(route)) return fail(404, "页面不存在");
        return ok(pages.get(route));
    }

    // ------------------------------------------------------------------ money: ledger, balance, withdrawals

    private List<JsonObject> ledger(String owner) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : rows("ledger")) if (owner.equals(str(e, "owner"))) out.add(e);
        return newestFirst(out);
    }

    /** {withdrawable, pending settlement, withdrawable lease income} of an account. */
    private BigDecimal[] balance(String owner) {
        BigDecimal tradable = BigDecimal.ZERO, settle = BigDecimal.ZERO, lease = BigDecimal.ZERO;
        for (JsonObject e : ledger(owner)) {
            BigDecimal amount = dec(str(e, "amount"));
            int status = num(e, "businessStatus");
            if (num(e, "businessType") == 4) {
                if (status != 6) tradable = tradable.subtract(amount);      // applied, pending or paid out
                continue;
            }
            BigDecimal signed = num(e, "inoutType") == 1 ? amount : amount.negate();
            if (status == 2) tradable = tradable.add(signed);
            if (status == 1) settle = settle.add(signed);
            if (status == 2 && e.has("lease") && e.get("lease").getAsBoolean()) lease = lease.add(signed);
        }
        return new BigDecimal[]{tradable, settle, lease};
    }

    synchronized JsonObject amountInfo(Map<String, String> p) {
        String account = p.get("correlationId");
        if (owner(p.get("token"), account) == null) return badToken();
        BigDecimal[] b = balance(account);
        return ok(obj("strTradableAmount", money(b[0]), "strSettleAmount", money(b[1]),
                "customizedTradableAmount", money(b[2]), "currentTime", ms(now())));
    }

    synchronized JsonObject dealerLedger(Map<String, String> p) {
        String dealerId = p.get("dealerId");
        if (owner(p.get("token"), dealerId) == null) return badToken();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : ledger(dealerId)) {
            String goodsName = str(e, "goodsName");
            JsonObject order = find("orders", "dealerOrderId", str(e, "correlationBusinessId", str(e, "businessId")));
            JsonObject g = order == null ? null : goods(str(items(order).get(0), "goodsId"));
            if (goodsName == null && g != null) goodsName = str(g, "goodsName");
            boolean withdrawal = num(e, "businessType") == 4;
            String reason = str(e, "withdrawalRejectReason", "");
            out.add(obj("businessId", withdrawal ? str(e, "withdrawalId") : str(e, "businessId"),
                    "businessStatus", num(e, "businessStatus"), "businessType", num(e, "businessType"),
                    "correlationBusinessId", str(e, "correlationBusinessId", ""), "createDate", time(at(e)).format(STAMP),
                    "goodsName", goodsName == null ? "" : goodsName, "inoutType", num(e, "inoutType"),
                    "amount", money(dec(str(e, "amount"))), "withdrawalRejectReason", reason, "rejectReason", reason,
                    "wdStatus", withdrawal ? String.valueOf(num(e, "businessStatus")) : "",
                    "withdrawalId", str(e, "withdrawalId", ""), "applyTime", withdrawal ? time(at(e)).format(STAMP) : ""));
        }
        return page(out, intParam(p, "pageNo", 1), intParam(p, "pageSize", 10));
    }

    /** The income detail of a non-dealer account (media, salesman), unpaged. */
    synchronized JsonObject profitDetail(Map<String, String> p) {
        String account = p.get("correlationId");
        if (owner(p.get("token"), account) == null) return badToken();
        JsonArray out = new JsonArray();
        for (JsonObject e : ledger(account)) {
            out.add(obj("description", str(e, "description", num(e, "businessType") == 4 ? "提现" : "收益"),
                    "strAmount", money(dec(str(e, "amount"))), "businessStatus", num(e, "businessStatus"),
                    "businessTime", at(e), "businessType", num(e, "businessType"), "inoutType", num(e, "inoutType"),
                    "withdrawalRejectReason", str(e, "withdrawalRejectReason", "")));
        }
        return ok(out);
    }

    /** null when the amount is a positive number of at most 2 decimals not above the balance. */
    private JsonObject checkAmount(String amount, String account, int status) {
        if (empty(amount) || !amount.matches("\\d+(\\.\\d{1,2})?") || dec(amount).signum() <= 0) {
            return fail(status, "每次提现需大于0元");
        }
        if (dec(amount).compareTo(balance(account)[0]) > 0) return fail(status, "提现金额不能大于当前可提现金额");
        return null;
    }

    private int recordWithdrawal(String account, String amount, Map<String, String> p) {
        withdrawalSeq++;
        JsonObject e = obj("owner", account, "businessType", 4, "businessStatus", 3, "inoutType", 2,
                "amount", money(dec(amount)), "withdrawalId", String.format("W%s%03d", today().format(DateTimeFormatter.BASIC_ISO_DATE), withdrawalSeq),
                "createdUserId", p.get("createdUserId"), "createdUserName", p.get("createdUserName"),
                "description", "提现", "_ms", ms(now()));
        data.getAsJsonArray("ledger").add(e);
        return withdrawalSeq;
    }

    /** Dealer withdrawal: PIN (6 wrong a day lock it), monthly count, withdrawal day, amount. */
    synchronized JsonObject dealerWithdraw(Map<String, String> p) {
        String dealerId = p.get("correlationId");
        JsonObject u = owner(p.get("token"), dealerId);
        if (u == null || str(u, "dealerId") == null) return badToken();
        JsonObject rules = data.getAsJsonObject("withdrawal");
        String pin = str(u, "payPassword");
        if (pin == null) return fail(NO_PIN, "您未设置提现密码");
        String key = dealerId + "|" + today();
        int wrong = wrongPins.containsKey(key) ? wrongPins.get(key) : 0, maxWrong = num(rules, "maxWrongPinPerDay");
        if (wrong >= maxWrong) return fail(PIN_LOCKED, "错误次数已达到" + maxWrong + "次，请明天再试");
        if (!pin.equalsIgnoreCase(String.valueOf(p.get("payPassword")))) {
            wrongPins.put(key, ++wrong);
            return wrong >= maxWrong ? fail(PIN_LOCKED, "错误次数已达到" + maxWrong + "次，请明天再试")
                    : fail(PIN_WRONG, "密码错误，请重试");
        }
        wrongPins.remove(key);
        LocalDate today = today();
        int thisMonth = 0;
        for (JsonObject e : ledger(dealerId)) {
            LocalDate d = time(at(e)).toLocalDate();
            if (num(e, "businessType") == 4 && num(e, "businessStatus") != 6
                    && d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) thisMonth++;
        }
        if (thisMonth >= num(rules, "monthlyLimit")) return fail(FAIL, "本月提现次数已用完");
        List<String> days = list(rules.getAsJsonArray("days"));
        if (!days.contains(String.valueOf(today.getDayOfMonth()))) {
            StringBuilder sb = new StringBuilder("提现时间为每月的");
            for (int i = 0; i < days.size(); i++) sb.append(i == 0 ? "" : "、").append(days.get(i)).append("号");
            return fail(NOT_WITHDRAW_DAY, sb.toString());
        }
        JsonObject refusal = checkAmount(p.get("amount"), dealerId, BAD_AMOUNT);
        if (refusal != null) return refusal;
        return ok(new JsonPrimitive(recordWithdrawal(dealerId, p.get("amount"), p)));
    }

    /** Withdrawal of a media / salesman account (no PIN, no day rule). */
    synchronized JsonObject withdraw(Map<String, String> p) {
        String account = p.get("correlationId");
        if (owner(p.get("token"), account) == null) return badToken();
        JsonObject refusal = checkAmount(p.get("strAmount"), account, FAIL);
        if (refusal != null) return refusal;
        return ok(new JsonPrimitive(recordWithdrawal(account, p.get("strAmount"), p)));
    }

    // ------------------------------------------------------------------ media and salesman ranking

    private BigDecimal earned(String owner, long before) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject e : ledger(owner)) {
            if (num(e, "inoutType") == 1 && num(e, "businessType") != 4 && at(e) < before) sum = sum.add(dec(str(e, "amount")));
        }
        return sum;
    }

    /** Ids ranked by income earned before the moment (highest first). */
    private List<String> ranked(List<String> ids, final long before) {
        final Map<String, BigDecimal> earned = new HashMap<>();
        for (String id : ids) earned.put(id, earned(id, before));
        List<String> out = new ArrayList<>(ids);
        Collections.sort(out, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int c = earned.get(b).compareTo(earned.get(a));
                return c != 0 ? c : a.compareTo(b);
            }
        });
        return out;
    }

    /** Rank rows: rank now, isSelf, doDRatio = places gained since the end of yesterday, totalProfit. */
    private JsonObject rank(List<JsonObject> people, String idKey, String self, String nameKey, String picKey,
                            Map<String, String> p, String base) {
        List<String> ids = new ArrayList<>();
        for (JsonObject o : people) ids.add(str(o, idKey));
        long now = ms(now()), midnight = ms(today().atStartOfDay());
        List<String> today = ranked(ids, now + 1), yesterday = ranked(ids, midnight);
        List<JsonObject> out = new ArrayList<>();
        for (String id : today) {
            JsonObject o = find(idKey.equals("salerId") ? "salesmen" : "media", idKey, id);
            out.add(obj("rank", today.indexOf(id) + 1, "isSelf", id.equals(self) ? 1 : 0, nameKey, str(o, nameKey),
                    picKey, abs(base, str(o, picKey)), "doDRatio", yesterday.indexOf(id) - today.indexOf(id),
                    "totalProfit", earned(id, now + 1)));
        }
        return page(out, intParam(p, "pageNumber", 1), intParam(p, "rows", 12));
    }

    /** rankType 1 = all salesmen, 2 = those of the caller's company. */
    synchronized JsonObject salesmanRank(Map<String, String> p, String base) {
        JsonObject me = find("salesmen", "salerId", p.get("salesmanId"));
        if (me == null) return fail(FAIL, "推广员不存在");
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject s : rows("salesmen")) {
            if (intParam(p, "rankType", 1) != 2 || str(me, "companyId").equals(str(s, "companyId"))) people.add(s);
        }
        return rank(people, "salerId", str(me, "salerId"), "salerName", "headUrl", p, base);
    }

    synchronized JsonObject mediaRank(Map<String, String> p, String base) {
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject m : rows("media")) if (num(m, "sceneRole") == 2) people.add(m);
        return rank(people, "mediaId", p.get("mediaId"), "mediaName", "logoUrl", p, base);
    }

    synchronized JsonObject mediaInfo(String mediaId, Map<String, String> p) {
        if (userByToken(p.get("token")) == null) return badToken();
        JsonObject m = find("media", "mediaId", mediaId);
        if (m == null) return fail(FAIL, "媒体不存在");
        return ok(obj("mediaId", mediaId, "mediaName", str(m, "mediaName"), "cooperWay", num(m, "cooperWay")));
    }
}
