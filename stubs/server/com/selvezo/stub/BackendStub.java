// Backend stand-in: a local stand-in for the app's API (/app/...) and mobile pages, on 127.0.0.1 only.
package com.selvezo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Backend stand-in on com.sun.net.httpserver. start() returns the one running instance of this JVM.
 * When the port is already taken (a stand-in started by another class loader, e.g. another
 * Robolectric sandbox), the returned instance is a handle that reaches that server's state through
 * its /stub/ paths.
 */
public class BackendStub {

    private static final int PAGE_SIZE = 10;
    private static final String[] IDENTITY_STATUS = {"未认证", "审核中", "已认证", "认证失败"};
    private static final List<String> SESSION_PATHS = Arrays.asList("/app/comment/add", "/app/user/follow",
            "/app/user/unfollow", "/app/user/invite", "/app/user/checkinvited", "/app/user/alterinfo",
            "/app/upload/qntoken", "/app/identity/upload", "/app/coin/mine", "/app/transfer/check",
            "/app/transfer/apply");

    private static BackendStub instance;

    private final String base;
    private final int port;
    private HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> images = new HashMap<>();

    // state, restored from the seed by load()
    private Seed seed;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Set<String> follows = new HashSet<>();     // "follower:followee"
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private long nextUserId;
    private long nextCommentId;

    static class Seed {
        int latest_version;
        int min_version;
        String update_url;
        JsonObject banner;
        JsonObject invite;
        List<User> users;
        List<long[]> follows;
        List<News> news;
        List<JsonObject> search;
    }

    static class User {
        long id;
        String phone, name, avatar, head_pic, invite_code;
        int identity;
        int intro_type;
        Long invited_by;
        List<Coin> coins;
    }

    // serialized as UserCoinEntity
    static class Coin {
        String coin_id, coin_name, icon, available, detail_url, withdraw_fee;
        int allow_withdraw;
        String to_address = "", real_amount = "", real_fee = "";
    }

    static class News {
        String id;
        long user;
        long ago;
        long created_at;
        String content;
        JsonObject pic;
        int reply_count;
        List<JsonObject> comments;
    }

    private BackendStub(String host) {
        base = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        int p = URI.create(base).getPort();
        port = p == -1 ? 80 : p;
    }

    /** Starts the stand-in at the port of selvezo.apiHost, or returns the running one. */
    public static synchronized BackendStub start() {
        if (instance != null) {
            return instance;
        }
        BackendStub stub = new BackendStub(System.getProperty("selvezo.apiHost", "http://127.0.0.1:18765"));
        try {
            stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", stub.port), 0);
        } catch (BindException e) {
            // taken: assume a stand-in of another class loader in this JVM and use it through /stub/
            instance = stub;
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        stub.load();
        final BackendStub running = stub;
        stub.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                running.handle(exchange);
            }
        });
        stub.server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }
        }));
        stub.server.start();
        instance = stub;
        System.out.println("[backend stand-in] listening on http://127.0.0.1:" + stub.port);
        return stub;
    }

    /** Stops the server (a handle only forgets it); the next start() begins from the seed. */
    public void stop() {
        synchronized (BackendStub.class) {
            if (server != null) {
                server.stop(0);
            }
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Restores the seed state: users, follows, news, coins; forgets tokens and codes. */
    public void reset() {
        call("reset", "");
    }

    /** The last SMS code sent to the phone, or null. */
    public String lastCode(String phone) {
        String code = call("code", phone);
        return code.isEmpty() ? null : code;
    }

    /** Logs the phone's user in without SMS (made on first login) and returns a new token. */
    public String login(String phone) {
        return call("login", phone);
    }

    /** Sets the latest version code and the minimum one below which the update is forced. */
    public void setVersions(int latest, int min) {
        call("versions", latest + "," + min);
    }

    private String call(String op, String arg) {
        if (server != null) {
            return control(op, arg);
        }
        try {
            URL url = new URL("http://127.0.0.1:" + port + "/stub/" + op + "?arg="
                    + URLEncoder.encode(arg, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("no backend stand-in at port " + port, e);
        }
    }

    private synchronized String control(String op, String arg) {
        switch (op) {
            case "reset":
                load();
                return "";
            case "code":
                return codes.containsKey(arg) ? codes.get(arg) : "";
            case "login":
                return newToken(userByPhone(arg));
            case "versions":
                String[] v = arg.split(",");
                seed.latest_version = Integer.parseInt(v[0]);
                seed.min_version = Integer.parseInt(v[1]);
                return "";
            default:
                throw new IllegalArgumentException(op);
        }
    }

    private synchronized void load() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir"),
                    "stubs", "server", "seed.json")), StandardCharsets.UTF_8);
            seed = gson.fromJson(text.replace("{host}", base), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users.clear();
        nextUserId = 1;
        for (User u : seed.users) {
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        follows.clear();
        for (long[] f : seed.follows) {
            follows.add(f[0] + ":" + f[1]);
        }
        long now = System.currentTimeMillis() / 1000;
        for (News n : seed.news) {
            n.created_at = now - n.ago * 60;
            n.comments = new ArrayList<>();
        }
        Collections.sort(seed.news, new Comparator<News>() {
            @Override
            public int compare(News a, News b) {
                return Long.compare(b.created_at, a.created_at);
            }
        });
        tokens.clear();
        codes.clear();
        nextCommentId = 1;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/app/")) {
                JsonObject reply;
                synchronized (this) {
                    reply = api(path, p, ex);
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/stub/")) {
                String text = control(path.substring(6), p.containsKey("arg") ? p.get("arg") : "");
                send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            } else {
                String html;
                synchronized (this) {
                    html = page(path, session(ex));
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>404</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String path, Map<String, String> p, HttpExchange ex) {
        Long me = session(ex);
        if (SESSION_PATHS.contains(path) && me == null) {
            return reply(20000, "请先登录", null);
        }
        User u = me == null ? null : users.get(me);
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        switch (path) {
            case "/app/sms/send": {
                String phone = get(p, "phone_number");
                if (phone.isEmpty()) {
                    return reply(1, "请输入手机号", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[backend stand-in] SMS to " + phone + ": 验证码 " + code);
                return reply(0, "验证码已发送", null);
            }
            case "/app/user/login": {
                String phone = get(p, "phone_number");
                String code = codes.get(phone);
                if (code == null || !code.equals(get(p, "verify_token"))) {
                    return reply(1, "验证码错误", null);
                }
                User user = userByPhone(phone);
                JsonObject data = userJson(user, null);
                data.addProperty("authorize", newToken(user));
                return reply(0, "登录成功", data);
            }
            case "/app/hot/list":
                return newsPage(seed.news, host + path + "?", p, me);
            case "/app/hot/feed": {
                List<News> list = new ArrayList<>();
                for (News n : seed.news) {
                    if (me != null && follows.contains(me + ":" + n.user)) {
                        list.add(n);
                    }
                }
                return newsPage(list, host + path + "?", p, me);
            }
            case "/app/user/feed": {
                User account = userById(get(p, "id"));
                if (account == null) {
                    return reply(1, "用户不存在", null);
                }
                List<News> list = new ArrayList<>();
                for (News n : seed.news) {
                    if (n.user == account.id) {
                        list.add(n);
                    }
                }
                return newsPage(list, host + path + "?id=" + account.id + "&", p, me);
            }
            case "/app/user/banner":
            case "/app/user/mybanner": {
                JsonObject data = new JsonObject();
                data.add("banner", seed.banner);
                if (path.endsWith("mybanner")) {
                    data.add("invite", seed.invite);
                }
                return reply(0, "ok", data);
            }
            case "/app/user/info": {
                User account = userById(get(p, "id"));
                if (account == null) {
                    return reply(1, "用户不存在", null);
                }
                int followsCount = 0;
                int fans = 0;
                for (String f : follows) {
                    followsCount += f.startsWith(account.id + ":") ? 1 : 0;
                    fans += f.endsWith(":" + account.id) ? 1 : 0;
                }
                JsonObject follow = new JsonObject();
                follow.addProperty("follows", followsCount);
                follow.addProperty("followed", fans);
                JsonObject identity = new JsonObject();
                identity.addProperty("code", account.identity);
                identity.addProperty("status", IDENTITY_STATUS[account.identity]);
                JsonObject introduce = new JsonObject();
                introduce.addProperty("url", base + "/introduce/" + account.id);
                introduce.addProperty("type", account.intro_type == 2 ? 2 : 1);
                JsonObject data = new JsonObject();
                data.add("user", userJson(account, me));
                data.add("follow", follow);
                data.add("identity", identity);
                data.add("introduce", introduce);
                return reply(0, "ok", data);
            }
            case "/app/user/follow":
            case "/app/user/unfollow": {
                User account = userById(get(p, "id"));
                if (account == null) {
                    return reply(1, "用户不存在", null);
                }
                if (account.id == me) {
                    return reply(1, "不能关注自己", null);
                }
                if (path.endsWith("/follow")) {
                    follows.add(me + ":" + account.id);
                    return reply(0, "关注成功", null);
                }
                follows.remove(me + ":" + account.id);
                return reply(0, "已取消关注", null);
            }
            case "/app/comment/add": {
                News n = newsById(get(p, "pid"));
                if (n == null) {
                    return reply(1, "资讯不存在", null);
                }
                String content = get(p, "content").trim();
                if (content.isEmpty()) {
                    return reply(1, "评论内容不能为空", null);
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("id", nextCommentId++);
                comment.addProperty("pid", n.id);
                comment.addProperty("content", content);
                comment.addProperty("created_at", System.currentTimeMillis() / 1000);
                comment.add("user", userJson(u, null));
                n.comments.add(comment);
                n.reply_count++;
                return reply(0, "评论成功", comment);
            }
            case "/app/user/alterinfo": {
                String name = get(p, "name").trim();
                String avatar = get(p, "avatar").trim();
                if (name.isEmpty() && avatar.isEmpty()) {
                    return reply(1, "没有要修改的内容", null);
                }
                if (!name.isEmpty()) {
                    u.name = name;
                }
                if (!avatar.isEmpty()) {
                    u.avatar = avatar.startsWith("http") ? avatar : base + "/img/" + avatar + ".png";
                }
                return reply(0, "修改成功", null);
            }
            case "/app/upload/qntoken": {
                byte[] bytes = new byte[24];
                random.nextBytes(bytes);
                JsonObject data = new JsonObject();
                data.addProperty("token", Base64.getEncoder().encodeToString(bytes));
                return reply(0, "ok", data);
            }
            case "/app/identity/upload":
                if (get(p, "name").isEmpty() || get(p, "certid").isEmpty() || get(p, "certimg").isEmpty()) {
                    return reply(1, "请填写完整的认证信息", null);
                }
                u.identity = 1;
                return reply(0, "提交成功，请等待审核", null);
            case "/app/user/invite": {
                if (u.invited_by != null) {
                    return reply(3, "您已经填写过邀请码", null);
                }
                String code = get(p, "code").trim();
                User owner = null;
                for (User other : users.values()) {
                    if (other.invite_code.equalsIgnoreCase(code)) {
                        owner = other;
                    }
                }
                if (owner == null) {
                    return reply(1, "邀请码不存在", null);
                }
                if (owner.id == u.id) {
                    return reply(2, "不能填写自己的邀请码", null);
                }
                u.invited_by = owner.id;
                return reply(0, "邀请码填写成功", null);
            }
            case "/app/user/checkinvited":
                return u.invited_by == null ? reply(0, "未填写邀请码", null) : reply(3, "您已经填写过邀请码", null);
            case "/app/coin/mine": {
                JsonObject data = new JsonObject();
                data.add("coins", gson.toJsonTree(u.coins));
                data.addProperty("next", "");
                return reply(0, "ok", data);
            }
            case "/app/transfer/check": {
                Coin coin = coinOf(u, get(p, "coin_id"));
                if (coin == null) {
                    return reply(1, "币种不存在", null);
                }
                if (coin.allow_withdraw != 0) {
                    return reply(2, "您有一笔转出正在审核中，请等待处理完成", null);
                }
                if (new BigDecimal(coin.available).signum() <= 0) {
                    return reply(3, "余额不足，暂时无法转出", null);
                }
                return reply(0, "ok", null);
            }
            case "/app/transfer/apply": {
                Coin coin = coinOf(u, get(p, "coin_id"));
                if (coin == null) {
                    return reply(1, "币种不存在", null);
                }
                if (coin.allow_withdraw != 0) {
                    return reply(2, "您有一笔转出正在审核中，请等待处理完成", null);
                }
                String address = get(p, "to_address").trim();
                if (address.isEmpty()) {
                    return reply(1, "请填写转出地址", null);
                }
                BigDecimal amount;
                try {
                    amount = new BigDecimal(get(p, "amount").trim());
                } catch (NumberFormatException e) {
                    return reply(1, "请输入正确的转出数量", null);
                }
                BigDecimal available = new BigDecimal(coin.available);
                BigDecimal fee = new BigDecimal(coin.withdraw_fee);
                if (amount.compareTo(available) > 0) {
                    return reply(1, "转出数量不能大于余额", null);
                }
                if (amount.compareTo(fee) <= 0) {
                    return reply(1, "转出数量必须大于手续费", null);
                }
                coin.available = plain(available.subtract(amount));
                coin.allow_withdraw = 1;
                coin.to_address = address;
                coin.real_amount = plain(amount);
                coin.real_fee = coin.withdraw_fee;
                return reply(0, "转出申请已提交，实际到账 " + plain(amount.subtract(fee)) + " " + coin.coin_name
                        + "，预计 24 小时内处理完成", null);
            }
            case "/app/search/query": {
                String w = get(p, "w").trim().toLowerCase();
                JsonArray data = new JsonArray();
                for (JsonObject entry : seed.search) {
                    if (!w.isEmpty() && (entry.get("name").getAsString().toLowerCase().contains(w)
                            || entry.get("cn_name").getAsString().toLowerCase().contains(w))) {
                        data.add(entry);
                    }
                }
                return reply(0, "ok", data);
            }
            case "/app/info/update": {
                int version = 0;
                try {
                    version = Integer.parseInt(ex.getRequestHeaders().getFirst("version").trim());
                } catch (RuntimeException e) {
                    // missing or not a number: 0
                }
                JsonObject data = new JsonObject();
                data.addProperty("needUpdate", version < seed.latest_version);
                data.addProperty("forceUpdate", version < seed.min_version);
                data.addProperty("url", seed.update_url);
                return reply(0, "ok", data);
            }
            default:
                return reply(404, "接口不存在", null);
        }
    }

    private JsonObject newsPage(List<News> list, String nextPrefix, Map<String, String> p, Long me) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(get(p, "page")));
        } catch (NumberFormatException e) {
            // first page
        }
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(list.size(), from + PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (News n : list.subList(from, to)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", n.id);
            item.add("user", userJson(users.get(n.user), me));
            item.addProperty("content", n.content);
            item.addProperty("reply_count", n.reply_count);
            item.addProperty("created_at", n.created_at);
            if (n.pic != null) {
                item.add("pic", n.pic);
            }
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", items);
        data.addProperty("next", to < list.size() ? nextPrefix + "page=" + (page + 1) : "");
        return reply(0, "ok", data);
    }

    private String page(String path, Long me) {
        String title;
        StringBuilder body = new StringBuilder();
        if (path.startsWith("/article/") && path.endsWith(".html")) {
            News n = newsById(path.substring(9, path.length() - 5));
            if (n == null) {
                return null;
            }
            title = "资讯详情";
            body.append("<p>").append(esc(users.get(n.user).name)).append("</p><p>").append(esc(n.content))
                    .append("</p><h4>评论 ").append(n.reply_count).append("</h4>");
            for (JsonObject c : n.comments) {
                body.append("<p>").append(esc(c.getAsJsonObject("user").get("name").getAsString())).append("：")
                        .append(esc(c.get("content").getAsString())).append("</p>");
            }
        } else if (path.equals("/invitation")) {
            title = "邀请好友";
            body.append("<p>").append(me == null ? "登录后查看邀请码" : "我的邀请码：" + users.get(me).invite_code)
                    .append("</p>");
        } else if (path.startsWith("/introduce/")) {
            title = "简介";
            body.append("<p>").append(esc(path.substring(11))).append("</p>");
        } else if (path.equals("/coins")) {
            title = "行情";
        } else if (path.equals("/getCoins")) {
            title = "每日领币";
        } else if (path.equals("/download")) {
            title = "下载新版本";
        } else {
            title = esc(path);
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }

    // ---- state helpers (callers hold the lock) ----

    private Long session(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("authorization");
        return token == null ? null : tokens.get(token.trim());
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.avatar = base + "/img/avatar" + u.id + ".png";
        u.head_pic = base + "/img/bg" + u.id + ".png";
        u.invite_code = "SV" + u.id;
        u.intro_type = 1;
        u.coins = new ArrayList<>();
        users.put(u.id, u);
        return u;
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    private User userById(String id) {
        try {
            return users.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private News newsById(String id) {
        for (News n : seed.news) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    private static Coin coinOf(User u, String coinId) {
        for (Coin c : u.coins) {
            if (c.coin_id.equals(coinId)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject userJson(User u, Long me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("avatar", u.avatar);
        o.addProperty("head_pic", u.head_pic);
        o.addProperty("followed", me != null && follows.contains(me + ":" + u.id) ? 1 : 0);
        return o;
    }

    private static JsonObject reply(int errno, String errmsg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", errmsg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    // ---- plumbing ----

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, p);
        }
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String text, Map<String, String> p) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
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

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 64x64 PNG in one colour picked from the name. */
    private synchronized byte[] png(String name) throws IOException {
        byte[] cached = images.get(name);
        if (cached != null) {
            return cached;
        }
        int[] palette = {0x4A90E2, 0xF5A623, 0x7ED321, 0xD0021B, 0x9013FE, 0x50E3C2, 0xB8E986, 0x8B572A};
        int rgb = palette[(name.hashCode() & 0x7fffffff) % palette.length];
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
        deflater.write(raw.toByteArray());
        deflater.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});   // 8-bit RGB
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        cached = bytes.toByteArray();
        images.put(name, cached);
        return cached;
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
