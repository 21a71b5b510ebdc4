/*
 * Stand-in for the 278学堂 app's API server: the call handlers behind POST {base}/api and their in-memory data
 * (users, SMS codes, sessions, catalogue from the seed file, orders, posts and comments, submissions).
 * Each call code answers with the payload shape the app's presenter decodes (see ApiServer for the protocol).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Api {
    /** A failed call: the state and the error text the app shows. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int state;

        Fail(int state, String message) {
            super(message);
            this.state = state;
        }
    }

    static final int FAILED = 0;
    static final int NO_SESSION = 1111;
    private static final long DAY = 24L * 3600 * 1000;
    private static final long CODE_LIFE = 5 * 60 * 1000;

    private final String base;
    private final JsonObject settings;
    private final List<JsonObject> users, newsTypes, news, goodsTypes, goods, media, courses;
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    /** Session id -> user id (0 while nobody has logged in on it). */
    private final Map<String, Integer> sessions = new HashMap<>();
    /** Mobile -> {code, expiry ms}. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** Cookie (session id, or "" for none) -> WeChat profile of an unknown openId waiting for a mobile (107 -> 106). */
    private final Map<String, JsonObject> pendingWx = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    Api(JsonObject seed, String base) {
        this.base = base;
        settings = seed.getAsJsonObject("settings");
        users = list(seed, "users");
        newsTypes = list(seed, "newsTypes");
        news = list(seed, "news");
        goodsTypes = list(seed, "goodsTypes");
        goods = list(seed, "goods");
        media = list(seed, "media");
        courses = list(seed, "courses");
        posts.addAll(list(seed, "posts"));
        comments.addAll(list(seed, "comments"));
        long now = System.currentTimeMillis() / 60_000 * 60_000;
        for (JsonObject c : courses) {
            // The seed gives the start in days from now; sign-in opens an hour before, dropping closes a day before.
            long begin = now + Math.round(c.remove("beginInDays").getAsDouble() * DAY);
            c.addProperty("beginTime", begin);
            c.addProperty("signTime", begin - 3600_000);
            c.addProperty("rollbackTime", begin - DAY);
        }
        for (List<JsonObject> l : List.of(users, news, goods, media, courses, posts, comments)) {
            for (JsonObject o : l) {
                if (o.has("minutesAgo")) {
                    o.addProperty("createTime", now - o.remove("minutesAgo").getAsLong() * 60_000);
                }
                nextId = Math.max(nextId, o.get("id").getAsInt() + 1);
            }
        }
        users.forEach(u -> u.addProperty("createTime", now));
        posts.sort(Comparator.comparingLong((JsonObject p) -> p.get("createTime").getAsLong()).reversed());
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> l = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    synchronized JsonElement call(int code, JsonObject a, String cookie) {
        switch (code) {
            case 111: return sendCode(a, cookie);
            case 101: return register(a);
            case 102: return login(a);
            case 107: return loginWx(a, cookie);
            case 106: return bindWx(a, cookie);
            case 98: return userBean(user(cookie), cookie);
            case 103: return saveProfile(a, user(cookie));
            case 801: return changeMobile(a, user(cookie));
            case 201: return teacherApplication(a, user(cookie));
            case 204: return teachers();
            case 302:
            case 4003: return mediaList(a, cookie);
            case 401: return vipApplication(a, user(cookie));
            case 402: return goodsOrder(a, user(cookie));
            case 403: return mediaOrder(a, user(cookie));
            case 404: return recharge(a, user(cookie));
            case 405: return companyApplication(a, user(cookie));
            case 601: return feedback(a, user(cookie));
            case 701: return setting(a);
            case 105: return ordersOf(user(cookie), "goods", a);
            case 5002: return ordersOf(user(cookie), "media", a);
            case 9032: return ordersOf(user(cookie), "course", a);
            case 5005: return cancel(order(a, user(cookie), "media", 1));
            case 6004: return cancel(order(a, user(cookie), "goods", 0));
            case 9014: return cancel(order(a, user(cookie), "course", 0));
            case 9012: return pay(order(a, user(cookie), "course", 0), 0);
            case 9013: return crowdfunding(order(a, user(cookie), "course", 0));
            case 9021: return signIn(order(a, user(cookie), "course", 1));
            case 9022: return drop(order(a, user(cookie), "course", 1));
            case 9011: return courseOrder(a, user(cookie));
            case 2102: return arrayOf(newsTypes);
            case 2002: return page(filter(news, a, "newsTypeId", "id"), a);
            case 2201: return newsShare(a);
            case 3002: return arrayOf(goodsTypes);
            case 3102: return page(filter(goods, a, "goodsTypeId", "isRecommend", "id"), a);
            case 7001: return addPost(a, user(cookie));
            case 7002: return addComment(a, user(cookie));
            case 7003: return postList(a);
            case 7005: return commentList(a);
            case 7006: return addReply(a, user(cookie));
            case 9002: return courseList(a, false);
            case 9035: return courseList(a, true);
            case 9004: return courseInfo(byId(courses, num(a, "id"), "课程不存在"));
            case 9017: return new JsonPrimitive(base + "share/course/" + byId(courses, num(a, "id"), "课程不存在").get("id").getAsInt());
            default: throw new Fail(FAILED, "未知的请求：" + code);
        }
    }

    // ---- accounts ----

    private JsonElement sendCode(JsonObject a, String cookie) {
        String mobile = mobile(a);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE)});
        // The code is printed to standard output, and no text message is sent.
        System.out.println("SMS to " + mobile + ": " + code);
        String sid = newSession(sessions.getOrDefault(cookie, 0));
        JsonObject wx = pendingWx.remove(cookie);
        if (wx != null) {
            pendingWx.put(sid, wx);
        }
        JsonObject u = userByMobile(mobile);
        JsonObject r = new JsonObject();
        r.addProperty("sessionId", sid);
        r.addProperty("role", u == null ? 0 : u.get("role").getAsInt());
        return r;
    }

    private JsonElement register(JsonObject a) {
        String mobile = mobile(a);
        if (userByMobile(mobile) != null) {
            throw new Fail(FAILED, "该手机号已注册，请直接登录");
        }
        String password = need(a, "password", "请输入密码");
        checkCode(mobile, str(a, "code"));
        JsonObject u = newUser(mobile);
        u.addProperty("password", password);
        JsonObject r = new JsonObject();
        r.addProperty("id", u.get("id").getAsInt());
        r.addProperty("mobile", mobile);
        r.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return r;
    }

    /**
     * With a code: the SMS login. Without: the auto-login, accepted only when the device id (Imei) is the one
     * this mobile last logged in with (code login, WeChat bind or mobile change).
     */
    private JsonElement login(JsonObject a) {
        String mobile = mobile(a);
        JsonObject u = userByMobile(mobile);
        String code = str(a, "code");
        String imei = str(a, "Imei");
        if (!empty(code)) {
            if (u == null) {
                throw new Fail(FAILED, "该手机号未注册，请先注册");
            }
            checkCode(mobile, code);
        } else if (u == null || empty(imei) || !imei.equals(str(u, "imei"))) {
            throw new Fail(FAILED, "登录已失效，请重新登录");
        }
        return logIn(u, imei);
    }

    private JsonElement loginWx(JsonObject a, String cookie) {
        String openId = need(a, "openId", "微信授权失败");
        for (JsonObject u : users) {
            if (openId.equals(str(u, "openId"))) {
                return logIn(u, null);
            }
        }
        pendingWx.put(cookie, a.deepCopy());
        throw new Fail(FAILED, "该微信尚未绑定手机号，请先绑定");
    }

    private JsonElement bindWx(JsonObject a, String cookie) {
        String mobile = mobile(a);
        JsonObject wx = pendingWx.get(cookie);
        if (wx == null) {
            throw new Fail(FAILED, "请先使用微信登录");
        }
        checkCode(mobile, str(a, "code"));
        pendingWx.remove(cookie);
        JsonObject u = userByMobile(mobile);
        if (u == null) {
            u = newUser(mobile);
            for (String k : new String[]{"username", "headerUrl", "address"}) {
                if (!empty(str(wx, k))) {
                    u.addProperty(k, str(wx, k));
                }
            }
            if (num(wx, "sex") != null) {
                u.addProperty("sex", num(wx, "sex"));
            }
        } else if (empty(str(u, "headerUrl")) && !empty(str(wx, "headerUrl"))) {
            u.addProperty("headerUrl", str(wx, "headerUrl"));
        }
        u.addProperty("openId", str(wx, "openId"));
        return logIn(u, str(a, "imei"));
    }

    private JsonElement saveProfile(JsonObject a, JsonObject u) {
        for (String k : new String[]{"password", "headerUrl", "username", "address", "receiptAddress", "presentation", "receiptMobile"}) {
            String v = str(a, k);
            boolean blankAllowed = !k.equals("password") && !k.equals("username");
            if (blankAllowed ? v != null : !empty(v)) {
                u.addProperty(k, v.trim());
            }
        }
        if (num(a, "sex") != null) {
            u.addProperty("sex", num(a, "sex"));
        }
        if (a.has("birthday") && a.get("birthday").isJsonPrimitive()) {
            u.addProperty("birthday", a.get("birthday").getAsLong());
        }
        return result(u.get("id").getAsInt());
    }

    private JsonElement changeMobile(JsonObject a, JsonObject u) {
        String mobile = mobile(a);
        JsonObject other = userByMobile(mobile);
        if (other == u) {
            throw new Fail(FAILED, "新手机号与当前手机号相同");
        }
        if (other != null) {
            throw new Fail(FAILED, "该手机号已被其他账号使用");
        }
        checkCode(mobile, str(a, "code"));
        u.addProperty("mobile", mobile);
        if (!empty(str(a, "Imei"))) {
            u.addProperty("imei", str(a, "Imei"));
        }
        return new JsonPrimitive("修改成功");
    }

    private JsonObject logIn(JsonObject u, String imei) {
        if (!empty(imei)) {
            u.addProperty("imei", imei);
        }
        return userBean(u, newSession(u.get("id").getAsInt()));
    }

    private JsonObject userBean(JsonObject u, String sessionId) {
        JsonObject b = u.deepCopy();
        b.remove("imei");
        b.remove("openId");
        b.addProperty("sessionId", sessionId);
        return b;
    }

    private JsonObject newUser(String mobile) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId++);
        u.addProperty("mobile", mobile);
        u.addProperty("password", "");
        u.addProperty("username", "学员" + mobile.substring(mobile.length() - 4));
        u.addProperty("sex", 2);
        u.addProperty("role", 0);
        u.addProperty("money", 0);
        u.addProperty("birthday", 0);
        for (String k : new String[]{"headerUrl", "address", "presentation", "receiptAddress", "receiptMobile"}) {
            u.addProperty(k, "");
        }
        u.addProperty("createTime", System.currentTimeMillis());
        users.add(u);
        return u;
    }

    private String newSession(int userId) {
        String sid = new BigInteger(128, random).toString(16);
        sessions.put(sid, userId);
        return sid;
    }

    /** The logged-in user of this session, else state 1111 so the app opens the login screen. */
    JsonObject user(String cookie) {
        Integer id = sessions.get(cookie);
        for (JsonObject u : users) {
            if (id != null && u.get("id").getAsInt() == id) {
                return u;
            }
        }
        throw new Fail(NO_SESSION, "登录已过期，请重新登录");
    }

    private JsonObject userByMobile(String mobile) {
        return users.stream().filter(u -> mobile.equals(str(u, "mobile"))).findFirst().orElse(null);
    }

    private JsonObject userById(int id) {
        return users.stream().filter(u -> u.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    private String mobile(JsonObject a) {
        String m = str(a, "mobile");
        if (m == null || !m.trim().matches("1\\d{10}")) {
            throw new Fail(FAILED, "请输入正确的手机号码");
        }
        return m.trim();
    }

    private void checkCode(String mobile, String code) {
        String[] c = codes.get(mobile);
        if (empty(code)) {
            throw new Fail(FAILED, "请输入验证码");
        }
        if (c == null || !c[0].equals(code.trim())) {
            throw new Fail(FAILED, "验证码错误");
        }
        if (System.currentTimeMillis() > Long.parseLong(c[1])) {
            throw new Fail(FAILED, "验证码已过期，请重新获取");
        }
        codes.remove(mobile);
    }

    synchronized String smsCode(String mobile) {
        String[] c = codes.get(mobile);
        return c == null ? null : c[0];
    }

    // ---- catalogue ----

    private JsonElement teachers() {
        JsonArray l = new JsonArray();
        for (JsonObject u : users) {
            if (u.get("role").getAsInt() == 1) {
                JsonObject t = new JsonObject();
                t.addProperty("userId", u.get("id").getAsInt());
                for (String k : new String[]{"headerUrl", "username", "company", "work"}) {
                    t.addProperty(k, str(u, k) == null ? "" : str(u, k));
                }
                l.add(t);
            }
        }
        return l;
    }

    private JsonElement mediaList(JsonObject a, String cookie) {
        List<JsonObject> l = filter(media, a, "id", "type", "vip", "isRecommend", "check", "userId");
        if (a.has("videoType")) {
            JsonElement t = a.get("videoType");
            l = l.stream().filter(m -> same(m.get("type"), t)).collect(Collectors.toList());
        }
        String title = str(a, "title");
        if (!empty(title)) {
            l = l.stream().filter(m -> str(m, "title").contains(title.trim())).collect(Collectors.toList());
        }
        Integer uid = sessions.get(cookie);
        JsonObject u = uid == null ? null : userById(uid);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : l) {
            JsonObject v = m.deepCopy();
            boolean bought = u != null && (price(m).signum() == 0
                    || m.get("vip").getAsInt() == 1 && u.get("role").getAsInt() == 3
                    || orders.stream().anyMatch(o -> "media".equals(str(o, "kind")) && o.get("userId").getAsInt() == u.get("id").getAsInt()
                    && o.get("videoId").getAsInt() == m.get("id").getAsInt() && o.get("status").getAsInt() == 2));
            v.addProperty("isBuy", bought ? 1 : 0);
            if (!bought) {
                v.addProperty("videoUrl", "");
            }
            JsonObject t = userById(m.get("userId").getAsInt());
            v.addProperty("userName", t == null ? "" : str(t, "username"));
            out.add(v);
        }
        return page(out, a);
    }

    private JsonElement courseList(JsonObject a, boolean upcoming) {
        long now = System.currentTimeMillis();
        List<JsonObject> l = courses.stream()
                .filter(c -> !upcoming || c.get("beginTime").getAsLong() > now)
                .sorted(Comparator.comparingLong(c -> c.get("beginTime").getAsLong()))
                .map(this::courseInfo).collect(Collectors.toList());
        return page(filter(l, a, "type", "id"), a);
    }

    private JsonObject courseInfo(JsonObject c) {
        JsonObject v = c.deepCopy();
        JsonObject t = userById(c.get("teacherId").getAsInt());
        v.addProperty("teacherName", t == null ? "" : str(t, "username"));
        return v;
    }

    private JsonElement newsShare(JsonObject a) {
        JsonObject n = byId(news, num(a, "id"), "资讯不存在");
        n.addProperty("readCount", n.get("readCount").getAsInt() + 1);
        return new JsonPrimitive(base + "share/news/" + n.get("id").getAsInt());
    }

    private JsonElement setting(JsonObject a) {
        String key = need(a, "key", "缺少参数");
        if (!settings.has(key) || key.startsWith("wx") || key.startsWith("pay") || key.startsWith("mch")) {
            throw new Fail(FAILED, "未找到配置：" + key);
        }
        return new JsonPrimitive(settings.get(key).getAsString());
    }

    // ---- orders ----

    private JsonObject newOrder(JsonObject u, String kind, BigDecimal price, int status) {
        JsonObject o = new JsonObject();
        int id = nextId++;
        o.addProperty("id", id);
        o.addProperty("kind", kind);
        o.addProperty("userId", u.get("id").getAsInt());
        o.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
        o.addProperty("createTime", System.currentTimeMillis());
        o.add("price", money(price));
        o.addProperty("status", status);
        orders.add(o);
        return o;
    }

    private JsonElement goodsOrder(JsonObject a, JsonObject u) {
        if (!a.has("goodsId")) {
            return pay(order(a, u, "goods", 0), 0);
        }
        JsonObject g = byId(goods, num(a, "goodsId"), "商品不存在");
        JsonObject o = newOrder(u, "goods", price(g), 0);
        o.addProperty("goodsId", g.get("id").getAsInt());
        o.addProperty("goodsPic", str(g, "picUrl").split(",")[0]);
        o.addProperty("goodsTitle", str(g, "goodsIndex"));
        o.add("goodsPrice", money(price(g)));
        return pay(o, 0);
    }

    private JsonElement mediaOrder(JsonObject a, JsonObject u) {
        if (!a.has("videoId")) {
            return pay(order(a, u, "media", 1), 1);
        }
        JsonObject m = byId(media, num(a, "videoId"), "课程不存在");
        JsonObject o = null;
        for (JsonObject x : mine(u, "media")) {
            if (x.get("videoId").getAsInt() == m.get("id").getAsInt()) {
                if (x.get("status").getAsInt() == 2) {
                    throw new Fail(FAILED, "您已购买过该课程");
                }
                o = x;
            }
        }
        if (price(m).signum() == 0) {
            throw new Fail(FAILED, "免费课程无需购买");
        }
        if (o == null) {
            o = newOrder(u, "media", price(m), 1);
            o.addProperty("videoId", m.get("id").getAsInt());
            o.addProperty("videoType", m.get("type").getAsInt());
            o.addProperty("picUrl", str(m, "picUrl").split(",")[0]);
            o.addProperty("videoTitle", str(m, "title"));
            o.add("videoPrice", money(price(m)));
        }
        return pay(o, 1);
    }

    private JsonElement courseOrder(JsonObject a, JsonObject u) {
        JsonObject c = byId(courses, num(a, "classesId"), "课程不存在");
        expire();
        for (JsonObject x : mine(u, "course")) {
            if (x.get("classesId").getAsInt() == c.get("id").getAsInt()) {
                int s = x.get("status").getAsInt();
                if (s == 0) {
                    return out(x);
                }
                if (s == 1 || s == 2) {
                    throw new Fail(FAILED, "您已报名该课程");
                }
            }
        }
        if (c.get("beginTime").getAsLong() <= System.currentTimeMillis()) {
            throw new Fail(FAILED, "课程已开始，无法报名");
        }
        if (c.get("lastCount").getAsInt() <= 0) {
            throw new Fail(FAILED, "名额已满");
        }
        c.addProperty("lastCount", c.get("lastCount").getAsInt() - 1);
        JsonObject o = newOrder(u, "course", price(c), 0);
        o.addProperty("classesId", c.get("id").getAsInt());
        o.addProperty("classesPicUrl", str(c, "picUrl").split(",")[0]);
        o.addProperty("classesTitle", str(c, "title"));
        o.add("orderPrice", money(price(c)));
        o.add("lat", c.get("lat"));
        o.add("lng", c.get("lng"));
        return out(o);
    }

    private JsonElement vipApplication(JsonObject a, JsonObject u) {
        if (u.get("role").getAsInt() == 3) {
            throw new Fail(FAILED, "您已经是会员");
        }
        need(a, "real_name", "请填写姓名");
        need(a, "mobile", "请填写手机号码");
        need(a, "id_card", "请进行身份识别");
        JsonObject r = record("vip", a, u);
        JsonObject o = newOrder(u, "vip", new BigDecimal(settings.get("vipPrice").getAsString()), 0);
        o.addProperty("recordId", r.get("id").getAsInt());
        return pay(o, 0);
    }

    private JsonElement recharge(JsonObject a, JsonObject u) {
        BigDecimal m = a.has("money") ? a.get("money").getAsBigDecimal() : BigDecimal.ZERO;
        if (m.signum() <= 0) {
            throw new Fail(FAILED, "请输入充值金额");
        }
        if (u.get("role").getAsInt() != 2) {
            throw new Fail(FAILED, "仅企业用户可以充值");
        }
        JsonObject o = newOrder(u, "recharge", m, 0);
        record("recharge", a, u);
        JsonObject r = result(o.get("id").getAsInt());
        r.add("orderNo", o.get("orderNo"));
        r.add("money", money(m));
        return r;
    }

    /** The user's order of this kind named by "id", which must be in the given status. */
    private JsonObject order(JsonObject a, JsonObject u, String kind, int status) {
        expire();
        Integer id = num(a, "id");
        for (JsonObject o : mine(u, kind)) {
            if (id != null && o.get("id").getAsInt() == id) {
                if (o.get("status").getAsInt() != status) {
                    throw new Fail(FAILED, "订单状态已变更，请刷新");
                }
                return o;
            }
        }
        throw new Fail(FAILED, "订单不存在");
    }

    private List<JsonObject> mine(JsonObject u, String kind) {
        int uid = u.get("id").getAsInt();
        return orders.stream().filter(o -> kind.equals(str(o, "kind")) && o.get("userId").getAsInt() == uid)
                .collect(Collectors.toList());
    }

    /** The user's orders of a kind, newest first, filtered by status (and videoType for media orders). */
    private JsonElement ordersOf(JsonObject u, String kind, JsonObject a) {
        expire();
        List<JsonObject> l = mine(u, kind);
        l.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
        l = filter(l, a, "status", "videoType");
        return page(l.stream().map(this::out).collect(Collectors.toList()), a);
    }

    private JsonElement cancel(JsonObject o) {
        orders.remove(o);
        if ("course".equals(str(o, "kind"))) {
            seatBack(o);
        }
        return new JsonPrimitive("订单已取消");
    }

    private JsonElement signIn(JsonObject o) {
        JsonObject c = byId(courses, o.get("classesId").getAsInt(), "课程不存在");
        if (System.currentTimeMillis() < c.get("signTime").getAsLong()) {
            throw new Fail(FAILED, "未到签到时间，开课前一小时开放签到");
        }
        if (System.currentTimeMillis() > c.get("beginTime").getAsLong() + DAY) {
            throw new Fail(FAILED, "课程已结束，无法签到");
        }
        o.addProperty("status", 2);
        o.addProperty("signInTime", System.currentTimeMillis());
        return new JsonPrimitive("签到成功");
    }

    private JsonElement drop(JsonObject o) {
        JsonObject c = byId(courses, o.get("classesId").getAsInt(), "课程不存在");
        if (System.currentTimeMillis() > c.get("rollbackTime").getAsLong()) {
            throw new Fail(FAILED, "已过退课时间");
        }
        o.addProperty("status", -1);
        seatBack(o);
        return new JsonPrimitive("退课成功，费用将原路退回");
    }

    private JsonElement crowdfunding(JsonObject o) {
        o.addProperty("crowdfunding", true);
        return new JsonPrimitive(base + "share/crowdfunding/" + str(o, "orderNo"));
    }

    private void seatBack(JsonObject o) {
        JsonObject c = byId(courses, o.get("classesId").getAsInt(), "课程不存在");
        c.addProperty("lastCount", c.get("lastCount").getAsInt() + 1);
    }

    /** Unpaid course orders whose course has begun are expired (status 3) and free their seat. */
    private void expire() {
        long now = System.currentTimeMillis();
        for (JsonObject o : orders) {
            if ("course".equals(str(o, "kind")) && o.get("status").getAsInt() == 0) {
                JsonObject c = byId(courses, o.get("classesId").getAsInt(), "课程不存在");
                if (c.get("beginTime").getAsLong() <= now) {
                    o.addProperty("status", 3);
                    seatBack(o);
                }
            }
        }
    }

    /** The WeChat app-pay request for an unpaid order, signed as WeChat's API does (MD5 over the sorted fields). */
    private JsonElement pay(JsonObject o, int unpaid) {
        if (o.get("status").getAsInt() != unpaid) {
            throw new Fail(FAILED, "订单无需支付");
        }
        BigDecimal fen = o.get("price").getAsBigDecimal().movePointRight(2);
        if (!o.has("prepayid")) {
            // The prepayid is derived locally from a hash of orderNo and amount rather than
            // requested from WeChat Pay's unified order API.
            o.addProperty("prepayid", "wx" + md5(str(o, "orderNo") + ":" + fen).substring(0, 30).toLowerCase());
        }
        TreeMap<String, String> p = new TreeMap<>();
        p.put("appid", settings.get("wxAppId").getAsString());
        p.put("partnerid", settings.get("mchId").getAsString());
        p.put("prepayid", str(o, "prepayid"));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", new BigInteger(128, random).toString(16));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        p.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
        s.append("key=").append(settings.get("payKey").getAsString());
        JsonObject r = new JsonObject();
        p.forEach((k, v) -> r.addProperty(k.equals("package") ? "packageValue" : k, v));
        r.addProperty("sign", md5(s.toString()));
        return r;
    }

    synchronized boolean markPaid(Predicate<JsonObject> which) {
        for (JsonObject o : orders) {
            if (!which.test(o)) {
                continue;
            }
            String kind = str(o, "kind");
            int status = o.get("status").getAsInt();
            int unpaid = kind.equals("media") ? 1 : 0;
            if (status != unpaid) {
                return false;
            }
            o.addProperty("status", kind.equals("media") ? 2 : 1);
            JsonObject u = userById(o.get("userId").getAsInt());
            if (kind.equals("vip")) {
                u.addProperty("role", 3);
            } else if (kind.equals("recharge")) {
                u.add("money", money(u.get("money").getAsBigDecimal().add(o.get("price").getAsBigDecimal())));
            }
            return true;
        }
        return false;
    }

    synchronized List<JsonObject> orders() {
        return orders.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    // ---- circle ----

    private JsonElement addPost(JsonObject a, JsonObject u) {
        String text = str(a, "text") == null ? "" : str(a, "text").trim();
        JsonArray pics = new JsonArray();
        for (String p : (str(a, "picUrl") == null ? "" : str(a, "picUrl")).split(",")) {
            if (!p.trim().isEmpty()) {
                pics.add(p.trim());
            }
        }
        if (text.isEmpty() && pics.size() == 0) {
            throw new Fail(FAILED, "请输入内容或选择图片");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId++);
        p.addProperty("userId", u.get("id").getAsInt());
        p.addProperty("text", text);
        p.add("picUrlList", pics);
        p.addProperty("videoUrl", str(a, "videoUrl") == null ? "" : str(a, "videoUrl"));
        p.addProperty("createTime", System.currentTimeMillis());
        posts.add(0, p);
        return result(p.get("id").getAsInt());
    }

    private JsonElement postList(JsonObject a) {
        return page(posts.stream().map(this::withAuthor).collect(Collectors.toList()), a);
    }

    private JsonElement addComment(JsonObject a, JsonObject u) {
        JsonObject post = byId(posts, num(a, "circleId"), "帖子不存在");
        String text = need(a, "text", "说点什么吧！");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("circleId", post.get("id").getAsInt());
        c.addProperty("userId", u.get("id").getAsInt());
        c.addProperty("text", text);
        c.addProperty("createTime", System.currentTimeMillis());
        comments.add(c);
        return result(c.get("id").getAsInt());
    }

    private JsonElement addReply(JsonObject a, JsonObject u) {
        JsonObject c = byId(comments, num(a, "id"), "评论不存在");
        JsonObject post = byId(posts, c.get("circleId").getAsInt(), "帖子不存在");
        if (post.get("userId").getAsInt() != u.get("id").getAsInt()) {
            throw new Fail(FAILED, "只有楼主才能回复哦~");
        }
        c.addProperty("reply", need(a, "reply", "说点什么吧！"));
        return result(c.get("id").getAsInt());
    }

    private JsonElement commentList(JsonObject a) {
        return page(filter(comments, a, "circleId").stream().map(this::withAuthor).collect(Collectors.toList()), a);
    }

    private JsonObject withAuthor(JsonObject x) {
        JsonObject v = x.deepCopy();
        JsonObject u = userById(x.get("userId").getAsInt());
        v.addProperty("userName", u == null ? "" : str(u, "username"));
        v.addProperty("userHead", u == null ? "" : str(u, "headerUrl"));
        return v;
    }

    // ---- submissions ----

    private JsonElement teacherApplication(JsonObject a, JsonObject u) {
        int role = u.get("role").getAsInt();
        if (role == 1) {
            throw new Fail(FAILED, "您已经是讲师");
        }
        if (role == -1) {
            throw new Fail(FAILED, "您的申请正在审核中");
        }
        need(a, "realName", "请输入姓名");
        need(a, "mobile", "请输入手机号码");
        JsonObject r = record("teacher", a, u);
        if (role == 0 || role == -2) {
            u.addProperty("role", -1);
        }
        return result(r.get("id").getAsInt());
    }

    private JsonElement companyApplication(JsonObject a, JsonObject u) {
        if (u.get("role").getAsInt() == 2) {
            throw new Fail(FAILED, "您已经是企业用户");
        }
        need(a, "company", "请输入公司全称");
        need(a, "personName", "请输入法人代表");
        need(a, "mobile", "请输入手机号码");
        record("company", a, u);
        u.addProperty("role", 2);
        return new JsonPrimitive("提交成功");
    }

    private JsonElement feedback(JsonObject a, JsonObject u) {
        String text = need(a, "text", "请输入反馈内容");
        if (text.trim().length() < 10) {
            throw new Fail(FAILED, "请输入不少于10个字的描述");
        }
        return result(record("feedback", a, u).get("id").getAsInt());
    }

    private JsonObject record(String kind, JsonObject a, JsonObject u) {
        JsonObject r = a.deepCopy();
        r.addProperty("id", nextId++);
        r.addProperty("submitUserId", u.get("id").getAsInt());
        r.addProperty("createTime", System.currentTimeMillis());
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(r);
        return r;
    }

    synchronized List<JsonObject> records(String kind) {
        return records.getOrDefault(kind, new ArrayList<>()).stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    // ---- share pages (GET {base}share/...) ----

    synchronized String sharePage(String path) {
        String[] p = path.split("/");
        try {
            if (p.length == 2 && p[0].equals("news")) {
                JsonObject n = byId(news, Integer.parseInt(p[1]), "");
                return html(str(n, "title"), str(n, "text"));
            }
            if (p.length == 2 && p[0].equals("course")) {
                JsonObject c = courseInfo(byId(courses, Integer.parseInt(p[1]), ""));
                return html(str(c, "title"), "<p>" + esc(str(c, "remark")) + "</p><p>讲师：" + esc(str(c, "teacherName"))
                        + "</p><p>地点：" + esc(str(c, "address")) + "</p><p>开课：" + time(c.get("beginTime").getAsLong())
                        + "</p><p>价格：￥" + c.get("price").getAsString() + "，剩余" + c.get("lastCount").getAsInt() + "人</p>");
            }
            if (p.length == 2 && p[0].equals("crowdfunding")) {
                JsonObject o = orders.stream().filter(x -> p[1].equals(str(x, "orderNo")) && x.has("crowdfunding"))
                        .findFirst().orElseThrow(() -> new Fail(FAILED, ""));
                JsonObject u = userById(o.get("userId").getAsInt());
                return html("帮" + str(u, "username") + "众筹课程", "<p>课程：" + esc(str(o, "classesTitle")) + "</p><p>订单号："
                        + esc(str(o, "orderNo")) + "</p><p>众筹金额：￥" + o.get("orderPrice").getAsString() + "</p>"
                        + (o.get("status").getAsInt() == 0 ? "<p>众筹进行中</p>" : "<p>众筹已结束</p>"));
            }
        } catch (Fail | NumberFormatException e) {
            return null;
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(ms));
    }

    // ---- helpers ----

    /** Items whose listed keys equal the ones sent (a key not sent, or null, does not filter). */
    private static List<JsonObject> filter(List<JsonObject> items, JsonObject a, String... keys) {
        List<JsonObject> l = new ArrayList<>();
        next:
        for (JsonObject i : items) {
            for (String k : keys) {
                if (a.has(k) && !a.get(k).isJsonNull() && !same(i.get(k), a.get(k))) {
                    continue next;
                }
            }
            l.add(i);
        }
        return l;
    }

    private static boolean same(JsonElement x, JsonElement y) {
        if (x == null || !x.isJsonPrimitive() || !y.isJsonPrimitive()) {
            return false;
        }
        try {
            return x.getAsBigDecimal().compareTo(y.getAsBigDecimal()) == 0;
        } catch (NumberFormatException e) {
            return x.getAsString().equals(y.getAsString());
        }
    }

    /** The app's page object: resultList plus showCount, currentPage, totalPage, totalResult. */
    private static JsonObject page(List<JsonObject> items, JsonObject a) {
        Integer sc = num(a, "showCount");
        Integer cp = num(a, "currentPage");
        int show = sc == null || sc <= 0 ? 10 : sc;
        int current = cp == null || cp <= 0 ? 1 : cp;
        JsonObject p = new JsonObject();
        p.addProperty("showCount", show);
        p.addProperty("currentPage", current);
        p.addProperty("totalResult", items.size());
        p.addProperty("totalPage", (items.size() + show - 1) / show);
        JsonArray l = new JsonArray();
        items.stream().skip((long) (current - 1) * show).limit(show).forEach(i -> l.add(i.deepCopy()));
        p.add("resultList", l);
        return p;
    }

    private static JsonArray arrayOf(List<JsonObject> items) {
        JsonArray l = new JsonArray();
        items.forEach(i -> l.add(i.deepCopy()));
        return l;
    }

    private JsonObject out(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("kind");
        v.remove("prepayid");
        return v;
    }

    private static JsonObject result(int id) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        return r;
    }

    private static JsonObject byId(List<JsonObject> l, Integer id, String missing) {
        for (JsonObject o : l) {
            if (id != null && o.get("id").getAsInt() == id) {
                return o;
            }
        }
        throw new Fail(FAILED, missing);
    }

    private static BigDecimal price(JsonObject item) {
        return item.get("price").getAsBigDecimal();
    }

    /** Amounts go out as JSON numbers, whole ones without decimals. */
    private static JsonPrimitive money(BigDecimal m) {
        BigDecimal s = m.stripTrailingZeros();
        return new JsonPrimitive(s.scale() <= 0 ? (Number) s.longValueExact() : s);
    }

    static String str(JsonObject a, String k) {
        JsonElement e = a.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static Integer num(JsonObject a, String k) {
        try {
            String s = str(a, k);
            return s == null ? null : new BigDecimal(s.trim()).intValue();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String need(JsonObject a, String k, String message) {
        String s = str(a, k);
        if (empty(s)) {
            throw new Fail(FAILED, message);
        }
        return s.trim();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
