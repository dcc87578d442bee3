/*
 * Stand-in for the shop's REST server, which can't be had here. It answers the app's addresses
 * (HTTPS on 127.0.0.1:443, images on 127.0.0.1:7300), keeps its data
 * in memory, loaded at start from data.json beside this file, and does the work itself: sign-in,
 * users and their points, addresses, shops, orders priced from its own goods, pay signs over an
 * order's own fields, wallet records, unread messages and favourites, in pages. An order's points
 * come off the user's balance only when they pay it all; one still to pay only checks the balance.
 * Start it with start.sh beside this file. Every answer is {"errorCode", "errorMsg", "result"}:
 * errorCode is "success" or the reason a request was refused.
 * Usage: java -cp gson.jar ShopServer.java data.json keystore.p12
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
    static final int PAGE_SIZE = 3;
    static final long IDLE_EXIT_MILLIS = 30 * 60 * 1000;
    static final SecureRandom RANDOM = new SecureRandom();
    static final byte[] SIGN_KEY = new byte[32];

    static JsonObject data;
    static Path imageDir;
    static int nextOrder = 1000;
    static volatile long lastRequest = System.currentTimeMillis();

    /** A request the server turns down: its error code and message. */
    static class Refused extends Exception {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        Path dataFile = Paths.get(args[0]);
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile.toFile()), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        data.add("lineOrders", new JsonArray());
        imageDir = dataFile.toAbsolutePath().getParent().resolve("img");
        RANDOM.nextBytes(SIGN_KEY);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(args[1])));
        https.createContext("/rest/", ShopServer::rest);
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 7300), 0);
        images.createContext("/imageWeb/img/", ShopServer::image);
        https.start();
        images.start();
        System.out.println("stand-in shop server ready");
        while (System.currentTimeMillis() - lastRequest < IDLE_EXIT_MILLIS) {
            Thread.sleep(10_000);
        }
        System.exit(0);
    }

    static SSLContext sslContext(String keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static void rest(HttpExchange ex) throws IOException {
        lastRequest = System.currentTimeMillis();
        String path = ex.getRequestURI().getPath().substring("/rest/".length());
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            int page = 0;
            String query = ex.getRequestURI().getQuery();
            if (query != null && query.startsWith("currentPage=")) {
                page = Integer.parseInt(query.substring("currentPage=".length()));
            }
            JsonElement result;
            synchronized (ShopServer.class) {
                result = route(path, body, page);
            }
            if (result == null) {
                status = 404;
                answer.addProperty("errorCode", "not_found");
                answer.addProperty("errorMsg", "no such address: " + path);
            } else {
                answer.addProperty("errorCode", "success");
                answer.addProperty("errorMsg", "");
                answer.add("result", result);
            }
        } catch (Refused r) {
            answer.addProperty("errorCode", r.code);
            answer.addProperty("errorMsg", r.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer.addProperty("errorCode", "bad_request");
            answer.addProperty("errorMsg", String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void image(HttpExchange ex) throws IOException {
        lastRequest = System.currentTimeMillis();
        String name = ex.getRequestURI().getPath().substring("/imageWeb/img/".length());
        Path file = imageDir.resolve(name);
        if (!name.matches("[A-Za-z0-9_-]+\\.jpg") || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonElement route(String path, JsonObject body, int page) throws Refused {
        switch (path) {
            case "mycenter/sign/login.json":
                return login(body);
            case "mycenter/user/info.json":
                return publicUser(user(body));
            case "mycenter/addr/list.json":
                return addresses(user(body));
            case "business/search/shopsDetail.json":
                return shop(str(body, "shopId"));
            case "business/order/generate.json":
                return "inline".equals(str(body, "type")) ? generateLine(body) : generateOffLine(body);
            case "business/order/detail.json":
                return order("inline".equals(str(body, "type")) ? "lineOrders" : "offlineOrders", str(body, "orderCode"));
            case "business/pay/wxpayLineGetSign.json":
                return wxSign(unpaid("lineOrders", str(body, "orderNo")));
            case "business/pay/wxpayOffLineGetSign.json":
                return wxSign(unpaid("offlineOrders", str(body, "orderNo")));
            case "business/pay/alipayLineGetSign.json":
                return aliSign(unpaid("lineOrders", str(body, "orderNo")));
            case "business/pay/alipayOffLineGetSign.json":
                return aliSign(unpaid("offlineOrders", str(body, "orderNo")));
            case "mycenter/balance/list.json":
                return page(rows("wallet", "userId", str(user(body), "id")), page);
            case "notify/msg/count.json":
                return unreadCounts(user(body));
            case "mycenter/favorite/list.json":
                return favorites(user(body), str(body, "collectType"), page);
            default:
                return null;
        }
    }

    static JsonElement login(JsonObject body) throws Refused {
        JsonObject user = find("users", "mobile", str(body, "mobile"));
        if (user == null || !str(user, "password").equals(str(body, "password"))) {
            throw new Refused("login_failed", "手机号或密码错误");
        }
        return publicUser(user);
    }

    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    static JsonElement addresses(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject a : rows("addresses", "userId", str(user, "id"))) {
            JsonObject address = new JsonObject();
            for (String key : new String[] {"id", "realName", "mobile", "isDefault"}) {
                address.add(key, a.get(key));
            }
            address.addProperty("address", str(a, "area") + str(a, "street"));
            list.add(address);
        }
        return list;
    }

    static JsonObject shop(String shopId) throws Refused {
        JsonObject shop = find("shops", "id", shopId);
        if (shop == null) {
            throw new Refused("shop_not_found", "商家不存在");
        }
        return shop;
    }

    /** An online order: its lines priced from the server's own goods, plus each shop's highest postage. */
    static JsonElement generateLine(JsonObject body) throws Refused {
        JsonObject user = user(body);
        JsonObject address = find("addresses", "id", str(body, "addressId"));
        if (address == null || !str(address, "userId").equals(str(user, "id"))) {
            throw new Refused("address_not_found", "收货地址不存在");
        }
        JsonArray options = body.has("options") ? body.getAsJsonArray("options") : new JsonArray();
        if (options.isEmpty()) {
            throw new Refused("no_goods", "订单没有商品");
        }
        double goodsTotal = 0;
        Map<String, Double> postage = new HashMap<>();
        JsonArray lines = new JsonArray();
        for (JsonElement e : options) {
            JsonObject o = e.getAsJsonObject();
            JsonObject goods = find("goods", "id", str(o, "goodsId"));
            JsonObject option = goods == null ? null : find(goods.getAsJsonArray("options"), "id", str(o, "optionId"));
            int count = (int) num(o, "count");
            if (option == null || count <= 0) {
                throw new Refused("goods_not_found", "商品不存在");
            }
            goodsTotal += num(option, "salesPrice") * count;
            postage.merge(str(goods, "shopId"), num(goods, "dispatchPrice"), Math::max);
            JsonObject line = new JsonObject();
            line.add("goodsId", goods.get("id"));
            line.addProperty("goodsName", str(goods, "name"));
            line.add("optionId", option.get("id"));
            line.add("salesPrice", option.get("salesPrice"));
            line.addProperty("count", count);
            line.addProperty("leaveMessage", str(o, "leaveMessage"));
            lines.add(line);
        }
        double total = goodsTotal + postage.values().stream().mapToDouble(Double::doubleValue).sum();
        double xfb = num(body, "xfb");
        double recommendXFB = num(body, "recommendXFB");
        if (xfb < 0 || recommendXFB < 0 || xfb > num(user, "lineXFB") || recommendXFB > num(user, "recommendXFB")) {
            throw new Refused("xfb_not_enough", "积分不足");
        }
        if (xfb + recommendXFB > total) {
            throw new Refused("xfb_too_much", "抵扣超过订单金额");
        }
        double payMoney = round(total - xfb - recommendXFB);
        if (payMoney <= 0) {
            user.addProperty("lineXFB", round(num(user, "lineXFB") - xfb));
            user.addProperty("recommendXFB", round(num(user, "recommendXFB") - recommendXFB));
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderCode", "L" + nextOrder++);
        order.add("userId", user.get("id"));
        order.addProperty("payMoney", payMoney);
        order.addProperty("backXfb", 0);
        order.addProperty("status", payMoney > 0 ? 0 : 1);
        order.addProperty("addressInfo", str(address, "realName") + "$" + str(address, "mobile") + "$"
                + str(address, "area") + "@" + str(address, "street"));
        order.add("lineOrderList", lines);
        data.getAsJsonArray("lineOrders").add(order);
        return order;
    }

    /** A payment at a store: paid all in cash, it earns the shop's return scale back as points. */
    static JsonElement generateOffLine(JsonObject body) throws Refused {
        if (!"offline".equals(str(body, "type"))) {
            throw new Refused("bad_type", "订单类型有误");
        }
        JsonObject user = user(body);
        JsonObject shop = shop(str(body, "shopId"));
        double price = num(body, "salesPrice");
        double xfb = num(body, "xfb");
        if (price <= 0) {
            throw new Refused("bad_price", "金额有误");
        }
        if (xfb < 0 || xfb > num(user, "offLineXFB")) {
            throw new Refused("xfb_not_enough", "线下积分不足");
        }
        if (xfb > price) {
            throw new Refused("xfb_too_much", "抵扣超过订单金额");
        }
        double payMoney = round(price - xfb);
        if (payMoney <= 0) {
            user.addProperty("offLineXFB", round(num(user, "offLineXFB") - xfb));
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderCode", "F" + nextOrder++);
        order.add("userId", user.get("id"));
        order.add("shopId", shop.get("id"));
        order.addProperty("payMoney", payMoney);
        order.addProperty("backXfb", xfb == 0 ? round(price * num(shop, "returnScale")) : 0);
        order.addProperty("salesPrice", price);
        order.addProperty("count", 1);
        order.addProperty("xfb", xfb);
        order.addProperty("status", payMoney > 0 ? 0 : 1);
        order.addProperty("isComment", 0);
        JsonObject goods = new JsonObject();
        goods.add("name", shop.get("name"));
        goods.add("image", shop.get("image"));
        order.add("offLineGoods", goods);
        data.getAsJsonArray("offlineOrders").add(order);
        return order;
    }

    static JsonObject order(String kind, String orderCode) throws Refused {
        JsonObject order = find(kind, "orderCode", orderCode);
        if (order == null) {
            throw new Refused("order_not_found", "订单不存在");
        }
        return order;
    }

    static JsonObject unpaid(String kind, String orderCode) throws Refused {
        JsonObject order = order(kind, orderCode);
        if (num(order, "status") != 0) {
            throw new Refused("order_paid", "订单已支付");
        }
        return order;
    }

    static JsonElement wxSign(JsonObject order) {
        JsonObject sign = new JsonObject();
        sign.addProperty("appId", "wx0standin");
        sign.addProperty("partnerId", "1900000000");
        sign.addProperty("prepayId", "prepay" + str(order, "orderCode") + "x" + (long) (num(order, "payMoney") * 100));
        sign.addProperty("packageValue", "Sign=WXPay");
        sign.addProperty("nonceStr", HexFormat.of().formatHex(randomBytes(8)));
        sign.addProperty("timeStamp", System.currentTimeMillis() / 1000);
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : new TreeMap<>(sign.asMap()).entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(e.getKey().toLowerCase()).append('=').append(e.getValue().getAsString());
        }
        sign.addProperty("sign", HexFormat.of().withUpperCase().formatHex(hmac(signed.toString())));
        JsonObject result = new JsonObject();
        result.add("wxSign", sign);
        return result;
    }

    static JsonElement aliSign(JsonObject order) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", str(order, "orderCode"));
        biz.addProperty("total_amount", String.format("%.2f", num(order, "payMoney")));
        biz.addProperty("subject", "订单" + str(order, "orderCode"));
        String orderString = "app_id=standin&biz_content=" + URLEncoder.encode(biz.toString(), StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=HMAC-SHA256&timestamp="
                + System.currentTimeMillis() / 1000 + "&version=1.0";
        JsonObject result = new JsonObject();
        result.addProperty("sign", orderString + "&sign="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(hmac(orderString)), StandardCharsets.UTF_8));
        return result;
    }

    static JsonElement unreadCounts(JsonObject user) {
        Map<String, Integer> counts = new TreeMap<>(Map.of("1", 0, "3", 0, "4", 0, "5", 0));
        for (JsonObject m : rows("messages", "userId", str(user, "id"))) {
            counts.merge(str(m, "type"), m.get("read").getAsBoolean() ? 0 : 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        counts.forEach((type, sum) -> {
            JsonObject count = new JsonObject();
            count.addProperty("type", type);
            count.addProperty("sum", sum);
            list.add(count);
        });
        return list;
    }

    static JsonElement favorites(JsonObject user, String collectType, int page) throws Refused {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : rows("favorites", "userId", str(user, "id"))) {
            if (!str(f, "collectType").equals(collectType)) {
                continue;
            }
            JsonObject row = new JsonObject();
            if ("1".equals(collectType)) {
                row.add("offLineShop", shop(str(f, "shopId")));
            } else {
                JsonObject g = find("goods", "id", str(f, "goodsId"));
                JsonObject goods = new JsonObject();
                for (String key : new String[] {"id", "name", "image"}) {
                    goods.add(key, g.get(key));
                }
                goods.add("salesPrice", g.getAsJsonArray("options").get(0).getAsJsonObject().get("salesPrice"));
                row.add("goods", goods);
            }
            list.add(row);
        }
        return page(list, page);
    }

    /** The rows of one page, with the page's index (start) and the number of pages. */
    static JsonElement page(List<JsonObject> all, int page) {
        JsonArray rows = new JsonArray();
        for (int i = page * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
            rows.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("start", page);
        result.addProperty("pageCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        result.add("data", rows);
        return result;
    }

    static JsonObject user(JsonObject body) throws Refused {
        JsonObject user = find("users", "id", str(body, "userId"));
        if (user == null) {
            throw new Refused("user_not_found", "用户不存在");
        }
        return user;
    }

    static List<JsonObject> rows(String array, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    static JsonObject find(String array, String key, String value) {
        return find(data.getAsJsonArray(array), key, value);
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static double num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    static byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
