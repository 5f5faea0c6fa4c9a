/*
 * Stand-in for the publisher's account server (sign-in and billing), for tries and tests on this machine.
 * It is not that service: JDK only, on 127.0.0.1, the accounts in memory. It answers the paths that
 * PritatixSdkUserLite calls with status, message (JSON text on success), type and data, from what it is sent,
 * with the DES and AES keys of the app's protocol. Pay status answers unpaid: nothing here marks an order
 * paid; only a test's own code may add to paidOrders.
 *
 * Run: java stubs/server/accountserver/AccountServer.java [port]   (default 18080, as the app's settings)
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AccountServer implements HttpHandler {

    public static final int PORT = 18080;
    /** The app's keys: BaseConstantUtil.SECRET_KEY (DES and sign salt) and AesUtil's key. */
    static final String SECRET_KEY = "wG09k3yD";
    static final String AES_KEY = "wG09aesKey16byte";

    public static class Account {
        public String name;
        public String pwd;
        public String sid;
        public String bind = "";
        public boolean guest;
        public boolean banned;
        public boolean barredArea;
        /** Set while the account's deletion is pending. */
        public String loginAccess;
        public final Set<String> games = new HashSet<>();
    }

    public final Map<String, Account> byName = new ConcurrentHashMap<>();
    public final Map<String, Account> bySid = new ConcurrentHashMap<>();
    public final Map<String, Account> byCid = new ConcurrentHashMap<>();
    public final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    public final List<Map<String, String>> privacyReports = new ArrayList<>();
    private int next = 1000;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        new AccountServer().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("account server on 127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
    }

    public AccountServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return this;
    }

    public synchronized Account addAccount(String name, String pwd, String game) {
        Account a = new Account();
        a.name = name;
        a.pwd = pwd;
        a.sid = String.valueOf(++next);
        a.games.add(game);
        byName.put(name, a);
        bySid.put(a.sid, a);
        return a;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), body);
        } catch (Exception e) {
            answer = error("-1", "bad request: " + e);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    synchronized String answer(String path, String body) throws Exception {
        Map<String, String> p = form(body);
        String game = p.get("game");
        switch (path) {
            case "/login/sdkLogin.do": {
                String[] key = des(p.get("key"), 3);
                Account a = byName.get(key[0]);
                if (a == null || a.guest || !a.pwd.equals(key[1])) {
                    return error("10002", "wrong name or password");
                }
                return login(a, key[2]);
            }
            case "/login/mobileCheckLogin.do": {
                Account a = bySid.get(des(p.get("cookie"), 1)[0]);
                if (a == null || !a.pwd.equals(p.get("userpwd"))) {
                    return error("10001", "unknown session");
                }
                return login(a, game);
            }
            case "/login/sdkCheckLogin.do": {
                Account a = bySid.get(des(p.get("key"), 1)[0]);
                return a == null ? error("10001", "unknown session") : login(a, game);
            }
            case "/login/fastRegister.do": {
                Account g = newGuest(game);
                return answer("success", json("username", g.name, "sid", g.sid, "bind", g.bind, "cookie", token(),
                        "userpwd", g.pwd, "token", token(), "timestamp", now()), null);
            }
            case "/login/guestLogin.do": {
                if (blank(p.get("username"))) {
                    Account g = newGuest(game);
                    return answer("success", json("username", g.name, "userpwd", g.pwd, "sid", g.sid, "bind", g.bind,
                            "token", token(), "timestamp", now(), "isRegister", "1"), null);
                }
                String[] key = des(p.get("key"), 3);
                Account g = byName.get(key[0]);
                if (g == null || !g.guest || !g.pwd.equals(key[1])) {
                    return error("10001", "unknown guest");
                }
                return login(g, key[2]);
            }
            case "/login/bindAccount.do": {
                String[] cookie = des(p.get("cookie"), 2);
                Account a = byName.get(cookie[0]);
                if (a == null || !cookie[1].equals(p.get("cid"))) {
                    return error("10001", "unknown account");
                }
                if (byCid.containsKey(cookie[1])) {
                    return error("10020", "already bound");
                }
                byCid.put(cookie[1], a);
                a.bind = blank(a.bind) ? p.get("channelType") : a.bind + "," + p.get("channelType");
                return answer("1", "{}", null);
            }
            case "/login/checkChannelBindStatus.do": {
                String cid = des(p.get("cookie"), 1)[0];
                return answer("1", json("bindStatus", byCid.containsKey(cid) ? "1" : "0"), null);
            }
            case "/login/checkAccountExist.do":
                return answer("1", json("exist", byName.containsKey(p.get("username")) ? "1" : "0"), null);
            case "/login/emailRegister.do": {
                String name = des(p.get("cookie"), 1)[0];
                if (byName.containsKey(name)) {
                    return error("10004", "name taken");
                }
                addAccount(name, p.get("userpwd"), game);
                return answer("1", "{}", null);
            }
            case "/login/resendActivateEmail.do":
            case "/login/sendFindPwdEmail.do":
                return byName.containsKey(des(p.get("cookie"), 1)[0])
                        ? answer("1", "{}", null) : error("10002", "unknown account");
            case "/login/upgradeAccount.do": {
                String[] cookie = des(p.get("cookie"), 3);
                Account g = bySid.get(cookie[1]);
                if (g == null || !g.guest) {
                    return error("10001", "unknown guest");
                }
                Account a = byName.get(cookie[0]);
                if (a != null && !a.pwd.equals(p.get("userpwd"))) {
                    return error("10002", "wrong name or password");
                }
                byName.remove(g.name);
                if (a == null) {
                    a = g;
                    a.name = cookie[0];
                    a.pwd = p.get("userpwd");
                    a.guest = false;
                    byName.put(a.name, a);
                }
                a.games.add(cookie[2]);
                bySid.put(g.sid, a);
                String token = token();
                return answer("1", json("timestamp", now(), "cookie", token, "token", token, "priority", "1"), null);
            }
            case "/login/activateGame.do": {
                String[] cookie = des(p.get("cookie"), 2);
                Account a = byName.get(cookie[0]);
                if (a == null || !a.pwd.equals(p.get("userpwd"))) {
                    return error("10002", "wrong name or password");
                }
                a.games.add(cookie[1]);
                return answer("1", json("sid", a.sid, "timestamp", now(), "token", token(), "priority", "1"), null);
            }
            case "/pay/getPayOrderStatus.do": {
                String order = p.get("gameOrder");
                if (order == null || !md5(order + game + SECRET_KEY).equals(p.get("sign"))) {
                    return answer("error", "sign error", null);
                }
                return paidOrders.contains(order)
                        ? answer("1", crypt(Cipher.ENCRYPT_MODE, md5(order + game + "paid")), null)
                        : answer("2", "unpaid", null);
            }
            case "/api/log_report!gdprAgreeLog.action": {
                Map<String, String> params = flatJson(body.substring("params=".length()));
                if (!md5(params.get("updateTime") + "lt_report_log").equals(params.get("sign"))) {
                    return answer("error", "sign error", null);
                }
                privacyReports.add(params);
                return answer("success", "{}", null);
            }
            case "/user_apply_destroy/sdk_cancel": {
                Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
                String access = flatJson(new String(aes.doFinal(Base64.getDecoder().decode(body)),
                        StandardCharsets.UTF_8)).get("loginAccess");
                for (Account a : byName.values()) {
                    if (a.loginAccess != null && a.loginAccess.equals(access)) {
                        a.loginAccess = null;
                        return "{\"status\":0,\"message\":\"deletion cancelled\"}";
                    }
                }
                return "{\"status\":1,\"message\":\"no deletion is pending\"}";
            }
            default:
                return error("404", "unknown path " + path);
        }
    }

    /** The checks of every login: ban, pending deletion, barred area, the game's activation. */
    private String login(Account a, String game) {
        if (a.banned) {
            return error("10003", "banned");
        }
        if (a.loginAccess != null) {
            return answer("11000", "deletion pending",
                    "{\"loginAccess\":\"" + a.loginAccess + "\",\"leftTime\":604800}");
        }
        if (a.barredArea) {
            return answer("70024", json("username", a.name, "userpwd", a.guest ? a.pwd : "", "sid", a.sid,
                    "priority", a.guest ? "0" : "1"), null);
        }
        if (!a.guest && !a.games.contains(game)) {
            return error("10018", "not activated for " + game);
        }
        return answer("success", json("sid", a.sid, "token", token(), "timestamp", now(), "bind", a.bind,
                "priority", a.guest ? "0" : "1", "abTest", "0"), null);
    }

    private Account newGuest(String game) {
        Account g = addAccount("guest" + (next + 1), token().substring(0, 8), game);
        g.guest = true;
        return g;
    }

    private static String answer(String status, String message, String data) {
        return "{\"status\":\"" + status + "\",\"message\":" + quote(message) + ",\"type\":\"1\""
                + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static String error(String status, String message) {
        return answer(status, message, null);
    }

    /** A flat JSON object of the given names and texts. */
    private static String json(String... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> flatJson(String json) {
        Map<String, String> map = new HashMap<>();
        Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        while (m.find()) {
            map.put(m.group(1), m.group(2).replace("\\\"", "\"").replace("\\\\", "\\"));
        }
        return map;
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** The DES text's values, joined by '|'; fails unless there are as many as asked. */
    private static String[] des(String text, int count) throws Exception {
        String[] values = crypt(Cipher.DECRYPT_MODE, text).split("\\|", -1);
        if (values.length != count) {
            throw new IllegalArgumentException("bad key");
        }
        return values;
    }

    private static String crypt(int mode, String text) throws Exception {
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(mode, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8))));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(des.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(des.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
