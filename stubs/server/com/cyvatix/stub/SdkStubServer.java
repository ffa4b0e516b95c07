/*
 * Stand-in for the SDK's servers (the game's merge server, the channel's sign-in, real-name and
 * billing servers), which can't be had here. One HTTP server on 127.0.0.1 answers the signed form
 * POSTs that the SDK sends to https://sdk-api.example (point the system property cyvatix.api.url
 * at url()), dispatching on "service"; merge services answer {"code","msg","data"}, channel
 * services {"state":{"code","msg"},"data"}. GET /cashier is the web cashier page. Answers are
 * computed from what it was sent: users, sessions, ID numbers, orders. Orders stay unpaid unless
 * a test's own call to setPaid marks one paid.
 */
package com.cyvatix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkStubServer {
    private static class App {
        String mergeId, mergeKey, channelId, channelKey;
    }

    private static class User {
        String uid, mobile, password, realName;
        boolean bound, adult;
        long regTime, loginAt;
        int logins, verifies;
        LocalDate lastVerify;
    }

    private static class Order {
        String id, amount;
        boolean paid;
    }

    private final HttpServer http;
    private final Map<String, App> mergeApps = new HashMap<>();
    private final Map<String, App> channelApps = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    /** Roles uploaded, as sent. */
    public final List<JSONObject> roles = new ArrayList<>();
    /** Whether logins ask for a real name when none is on file. */
    public volatile boolean realNameSwitch;
    /** Minutes a user without an adult real name may play after login. */
    public volatile int playMinutes = 90;
    private String noticeId, noticeContent;
    private int nextId = 1000;

    private SdkStubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static SdkStubServer start() throws IOException {
        return new SdkStubServer();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void addApp(String mergeId, String mergeKey, String channelId, String channelKey) {
        App app = new App();
        app.mergeId = mergeId;
        app.mergeKey = mergeKey;
        app.channelId = channelId;
        app.channelKey = channelKey;
        mergeApps.put(mergeId, app);
        channelApps.put(channelId, app);
    }

    public synchronized void setNotice(String id, String content) {
        noticeId = id;
        noticeContent = content;
    }

    /** Billing: the order was paid (for tests only). */
    public synchronized void setPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String reply;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            if (exchange.getRequestURI().getPath().equals("/cashier")) {
                reply = cashier(query.get("order_id"));
                type = "text/html; charset=utf-8";
            } else {
                reply = dispatch(form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            reply = state(0, "服务器错误: " + e, new JSONObject());
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String dispatch(Map<String, String> p) throws JSONException {
        String service = p.getOrDefault("service", "");
        String appid = p.getOrDefault("appid", "");
        String raw = p.getOrDefault("data", "{}");
        JSONObject data = new JSONObject(raw);
        boolean merge = service.startsWith("merge.");
        App app = (merge ? mergeApps : channelApps).get(appid);
        String key = app == null ? null : merge ? app.mergeKey : app.channelKey;
        if (key == null || !md5(service + appid + raw + key).equals(p.get("sign"))) {
            return merge ? merge(0, "签名错误", null) : state(0, "签名错误", new JSONObject());
        }
        User user = sessions.get(p.getOrDefault("sid", ""));
        switch (service) {
            case "merge.channel.info":
                String extension = new JSONObject().put("appid", app.channelId).put("cpLoginKey", app.channelKey).toString();
                return merge(1, "", new JSONObject().put("extension",
                        Base64.getEncoder().encodeToString(extension.getBytes(StandardCharsets.UTF_8))));
            case "merge.user.verify":
                return verify(new JSONObject(data.getString("extension")).optJSONObject("data"), app);
            case "merge.order.create":
                if (data.optString("productID").isEmpty() || data.optInt("price") <= 0) {
                    return merge(0, "商品或价格无效", null);
                }
                return merge(1, "", new JSONObject().put("order_id", newOrder(data.optInt("price") * Math.max(1, data.optInt("buyNum"))).id));
            case "sdk.user.mobileLogin":
                return login(data.optString("mobile"), data.optString("password"));
            case "sdk.realName.timing":
                return timing(data.optString("username"));
        }
        if (user == null) {
            return state(0, "未登录", new JSONObject().put("popupWindow", "{}"));
        }
        Order order = orders.get(data.optString("order_id"));
        switch (service) {
            case "sdk.user.bindMobile":
                if (!user.uid.equals(data.optString("uid")) || !data.optString("mobile").matches("1\\d{10}")) {
                    return state(0, "手机号无效", new JSONObject());
                }
                user.bound = true;
                return state(1, "绑定成功", new JSONObject());
            case "sdk.user.realName":
                return realName(user, data.optString("realName"), data.optString("idCard"));
            case "sdk.role.upload":
                roles.add(data.put("uid", user.uid));
                return state(1, "", new JSONObject());
            case "sdk.order.create":
                if (!data.optString("amount").matches("\\d+(\\.\\d+)?")) {
                    return state(0, "金额无效", new JSONObject());
                }
                Order created = newOrder(Double.parseDouble(data.getString("amount")));
                return state(1, "", new JSONObject().put("order_id", created.id).put("pay_url", url() + "/cashier?order_id=" + created.id));
        }
        if (order == null) {
            return state(0, "订单不存在", new JSONObject());
        }
        JSONObject body = new JSONObject().put("order_id", order.id);
        switch (service) {
            case "sdk.order.alipay":
                return state(1, "", body.put("payData", "out_trade_no=" + order.id + "&total_amount=" + order.amount));
            case "sdk.order.web":
                return state(1, "", body.put("payURL", url() + "/alipay?order_id=" + order.id));
            case "sdk.order.state":
                return state(1, "", body.put("status", order.paid ? "1" : "0"));
        }
        return state(0, "未知服务 " + service, new JSONObject());
    }

    private String login(String mobile, String password) throws JSONException {
        if (mobile.isEmpty() || password.isEmpty()) {
            return state(0, "手机号和密码不能为空", new JSONObject());
        }
        User user = users.get(mobile);
        if (user == null) {
            user = new User();
            user.uid = String.valueOf(nextId++);
            user.mobile = mobile;
            user.password = password;
            user.regTime = System.currentTimeMillis() / 1000;
            users.put(mobile, user);
        } else if (!user.password.equals(password)) {
            return state(0, "密码错误", new JSONObject().put("popupWindow", "{\"title\":\"登录失败\"}"));
        }
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, user);
        user.loginAt = System.currentTimeMillis();
        user.logins++;
        JSONObject data = new JSONObject().put("sid", sid).put("uid", user.uid).put("nick_name", "玩家" + user.uid)
                .put("user_name", "u" + user.uid).put("isBindMobile", user.bound ? "1" : "0")
                .put("trueNameType", user.realName == null ? "4" : "1").put("token", UUID.randomUUID().toString())
                .put("trueName", user.realName == null ? "" : user.realName)
                .put("trueNameSwitch", realNameSwitch ? "1" : "0").put("isOldUser", user.logins > 1 ? 1 : 0)
                .put("adult", user.adult ? 1 : 0);
        if (noticeId != null) {
            data.put("noticeHtml", new JSONObject().put("0", new JSONObject().put("sId", noticeId).put("sContent", noticeContent)));
        }
        return state(1, "登录成功", data);
    }

    private String verify(JSONObject login, App app) throws JSONException {
        User user = login == null ? null : sessions.get(login.optString("sid"));
        if (user == null || !user.uid.equals(login.optString("uid"))) {
            return merge(0, "登录校验失败", null);
        }
        LocalDate today = LocalDate.now();
        int isReg = user.verifies++ == 0 ? 1 : 0;
        int nextDay = today.minusDays(1).equals(user.lastVerify) ? 1 : 0;
        user.lastVerify = today;
        return merge(1, "", new JSONObject().put("userID", app.mergeId + "_" + user.uid).put("sdkUserID", user.uid)
                .put("username", login.optString("user_name")).put("sdkUsername", login.optString("nick_name"))
                .put("token", UUID.randomUUID().toString()).put("loginTime", (int) (user.loginAt / 1000))
                .put("regTime", (int) user.regTime).put("isReg", isReg).put("isNextDayLogin", nextDay));
    }

    private String realName(User user, String name, String idCard) throws JSONException {
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return state(0, "身份证号码格式错误", new JSONObject().put("popupWindow", "{\"title\":\"实名认证失败\"}"));
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (Exception e) {
            birth = null;
        }
        if (name.isEmpty() || birth == null || birth.isAfter(LocalDate.now())) {
            return state(0, "姓名或出生日期无效", new JSONObject().put("popupWindow", "{}"));
        }
        user.realName = name;
        user.adult = Period.between(birth, LocalDate.now()).getYears() >= 18;
        return state(1, "认证成功", new JSONObject().put("adult", user.adult ? "1" : "0"));
    }

    private String timing(String username) throws JSONException {
        for (User user : users.values()) {
            if (("u" + user.uid).equals(username)) {
                boolean out = !user.adult && System.currentTimeMillis() - user.loginAt >= playMinutes * 60000L;
                return state(1, "", new JSONObject().put("login_time_out", out ? "1" : "0"));
            }
        }
        return state(0, "用户不存在", new JSONObject().put("popupWindow", "{\"title\":\"防沉迷\"}"));
    }

    private Order newOrder(double amount) {
        Order order = new Order();
        order.id = "P" + nextId++;
        order.amount = String.valueOf(amount);
        orders.put(order.id, order);
        return order;
    }

    private String cashier(String orderId) {
        String[][] buttons = {{"alipay", "支付宝"}, {"alipayWeb", "支付宝网页"}, {"payData", "快捷支付"}, {"createOrder", "重新下单"}};
        StringBuilder html = new StringBuilder("<html><body><h3>收银台 " + orderId + "</h3>");
        for (String[] button : buttons) {
            html.append("<button onclick=\"CyvaTixPay.").append(button[0]).append("('").append(orderId).append("')\">")
                    .append(button[1]).append("</button><br/>");
        }
        return html.append("</body></html>").toString();
    }

    private static String merge(int code, String msg, JSONObject data) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String state(int code, String msg, JSONObject data) {
        try {
            return new JSONObject().put("state", new JSONObject().put("code", code).put("msg", msg)).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
