/*
 * Stand-in for the SDK's server, which belongs to the game's operator and is not part of this SDK.
 * The tests and the example start it in-process on the loopback address that union_config.json
 * names. It serves one path per APIManager call and computes each answer from the request; only a
 * test's own call sets a notice or makes the next answer fail.
 */
package com.dalrevex.platform.stub;

import com.dalrevex.platform.utils.SDKTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UnionServerStub implements HttpHandler {
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String baseUrl;
    private final AtomicInteger orderSequence = new AtomicInteger();
    private final Map<String, String> channelUsers = new ConcurrentHashMap<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    /** The paths asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile Map<String, Object> notice;
    private volatile int failNextCode;

    private UnionServerStub(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        this.baseUrl = baseUrl;
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts serving at baseUrl, the unionServerUrl of union_config.json. */
    public static UnionServerStub start(String baseUrl) throws IOException {
        return new UnionServerStub(baseUrl);
    }

    public void stop() {
        server.stop(0);
    }

    /** Init answers carry this notice from now on. */
    public void setNotice(String title, String content) {
        notice = map("title", title, "content", content);
    }

    /** The next answer, whatever its path, carries this code and no data. */
    public void failNext(int code) {
        failNextCode = code;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        requests.add(path);
        Map<String, Object> request = gson.fromJson(SDKTools.readText(exchange.getRequestBody()), new TypeToken<Map<String, Object>>() {
        }.getType());
        int fail = failNextCode;
        failNextCode = 0;
        Map<String, Object> answer = fail != 0 ? map("code", fail, "msg", "stub failure") : answer(path, request);
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> answer(String path, Map<String, Object> request) {
        Map<String, Object> greq = (Map<String, Object>) request.get("greq");
        Map<String, Object> creq = (Map<String, Object>) request.get("creq");
        switch (path) {
            case "init":
                return map("code", 200, "data", map("notice", notice, "app", map("gameUrl", baseUrl + "game/index.html"),
                        "gres", map("privacyUrl", baseUrl + "privacy.html", "serviceUrl", baseUrl + "service.html",
                                "isbn", "ISBN 978-7-0000-0000-0", "softName", "联运示例游戏", "publishName", "示例出版社",
                                "authNo", "新广出审[2026]0001号", "operName", "示例运营方", "softNo", "2026SR000001",
                                "icp", "京ICP备00000000号", "extend", "{}")));
            case "commPolicy":
                return map("code", 200, "data", map("gres", map("privacyUrl", baseUrl + "privacy.html", "serviceUrl", baseUrl + "service.html")));
            case "getToken":
                return login(creq);
            case "onPayOrder":
                return order(greq);
            case "report":
                Object type = greq.get("type");
                int code = type instanceof Number && ((Number) type).intValue() >= 1 && ((Number) type).intValue() <= 5
                        && !isEmpty(greq.get("openId")) ? 200 : 400;
                return map("code", code, "requestId", UUID.randomUUID().toString());
            case "vivoQuery":
                String state = orders.get(String.valueOf(creq.get("channelOrderCode")));
                return state == null ? map("code", 404, "msg", "no such order") : map("code", 200, "msg", state);
            case "heartBeat":
            case "userPlayCheck":
            case "getChannelToken":
            case "getChannelToken2":
            case "deliverNotify":
                return map("code", 200, "msg", path + " ok", "ts", System.currentTimeMillis() / 1000);
            default:
                return map("code", 404, "msg", "no such path: " + path);
        }
    }

    private Map<String, Object> login(Map<String, Object> creq) {
        if (isEmpty(creq.get("token")) || isEmpty(creq.get("channelOpenId"))) {
            return map("code", 401, "msg", "channel token or openId missing");
        }
        String channelOpenId = String.valueOf(creq.get("channelOpenId"));
        String openId = "U" + md5(channelOpenId).substring(0, 16);
        channelUsers.put(openId, channelOpenId);
        return map("code", 200, "msg", "ok", "data", map(
                "gres", map("openId", openId, "auth", "1", "cid", "0", "gameId", creq.get("gameId"),
                        "sign", md5(channelOpenId + creq.get("token")), "signVer", "1", "tags", "", "pcode", "",
                        "ts", String.valueOf(System.currentTimeMillis() / 1000)),
                "cres", map("channelOpenId", channelOpenId, "accessToken", creq.get("token"), "channelContent", creq.get("gameName"))));
    }

    private Map<String, Object> order(Map<String, Object> greq) {
        for (String field : new String[]{"openId", "gameProductCode", "gameProductPrice"}) {
            if (isEmpty(greq.get(field))) {
                return map("code", 400, "msg", field + " missing");
            }
        }
        String openId = String.valueOf(greq.get("openId"));
        String productCode = String.valueOf(greq.get("gameProductCode"));
        double price = Double.parseDouble(String.valueOf(greq.get("gameProductPrice")));
        long time = System.currentTimeMillis() / 1000;
        String orderCode = "UO" + time + orderSequence.incrementAndGet();
        orders.put(orderCode, "created");
        return map("code", 200, "data", map("app", map("orderCode", orderCode),
                "cres", map("channelOpenId", channelUsers.get(openId), "sign", md5(orderCode + productCode + price + openId + time),
                        "time", time, "channelProductCode", productCode, "notifyUrl", baseUrl + "deliverNotify",
                        "channelProductPrice", price, "count", 1, "extrasParams", greq.get("gameOrderCustomInfo"))));
    }

    private static boolean isEmpty(Object value) {
        return value == null || String.valueOf(value).isEmpty();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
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
