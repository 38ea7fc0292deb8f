/*
 * Stand-in for the car-rental backend the app's zuche module talks to through zuche.api.Api:
 * the rental gateway (https://gateway.example/, ZuCheService), the rental pay server
 * (https://pay.example/, PayService) and the image server (https://img.example/, PhotoService).
 * stubs/hosts points the three names at 127.0.0.2; this one HTTPS server listens there on port
 * 443 with the certificate the build writes to target/stub-server.jks, and tells the three
 * hosts apart by the Host header.
 *
 * It answers from the seed file stubs/server/rental-seed.json (cities, shops, cars, filters,
 * rules, fee settings, members with balances, real-name records, past orders) and from what
 * earlier calls stored in memory (real-name submissions, uploaded photos, orders, payments,
 * cancellations, ratings, violation records). Paying through WeChat or Alipay only prepares the
 * payment (the billing hosts pay nothing here), so such an order stays unpaid; a balance payment
 * is taken from the member's balance, which the main backend stand-in keeps when it runs in the
 * same JVM and knows the member (else the balance seeded here). What the rental company's staff would do on their
 * side (confirm and settle an order, pass a real-name review, record a traffic violation) is one
 * plain static hook each.
 */
package com.taltanix.daijia.consumer.client29.stub.rental;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RentalBackend {

    /** Listens where the host setting (stubs/hosts) puts gateway/pay/img.example. */
    public static final String ADDRESS = "gateway.example";
    public static final int PORT = 443;
    /** Written by the build (pom, keytool), relative to the project root where Maven runs. */
    public static final String KEY_STORE = "target/stub-server.jks";
    public static final String SEED = "stubs/server/rental-seed.json";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static final String GATEWAY = "gateway.example";
    private static final String PAY = "pay.example";
    private static final String IMG = "img.example";

    private static HttpsServer server;
    private static RentalBackend backend;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();

    private final Set<String> appKeys = new HashSet<>();
    private final ZoneId zone;
    private final JsonArray cities;
    private final JsonObject config;
    private final Map<Long, JsonObject> shops = new LinkedHashMap<>();
    private final List<JsonObject> properties = new ArrayList<>();
    /** filter option id -> option, with its property's id as pid */
    private final Map<Long, JsonObject> contents = new LinkedHashMap<>();
    private final Map<Long, JsonObject> cars = new LinkedHashMap<>();
    private final List<JsonObject> rules = new ArrayList<>();
    /** member id -> {id, phone, name, balance} */
    private final Map<Long, JsonObject> members = new LinkedHashMap<>();
    /** phone -> real-name record */
    private final Map<String, JsonObject> realNames = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Map<String, String> photoTypes = new HashMap<>();
    private final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    private final List<JsonObject> peccancies = new ArrayList<>();
    private long nextOrderId = 1;
    private long nextPeccancyId = 1;
    private long nextPhotoId = 1;

    /** Where the running server's class is kept for the whole JVM. */
    private static final String OWNER = "rental.stand-in.class";

    /**
     * The copy of this class that runs the server when it is not this one: Robolectric loads the
     * class again in each sandbox, so start() there does nothing and the hooks forward to the copy
     * that owns the server.
     */
    private static Class<?> foreignOwner() {
        Object owner = System.getProperties().get(OWNER);
        return owner instanceof Class && owner != RentalBackend.class ? (Class<?>) owner : null;
    }

    private static Object forward(Class<?> owner, String name, Class<?>[] types, Object... args) {
        try {
            return owner.getMethod(name, types).invoke(null, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the server once in the JVM; later calls do nothing.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        synchronized (System.getProperties()) {
            if (foreignOwner() != null) {
                return;
            }
            startHere();
            System.getProperties().put(OWNER, RentalBackend.class);
        }
    }

    private static void startHere() {
        try {
            backend = new RentalBackend(JsonParser.parseString(
                    new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject());

            KeyStore keyStore = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(KEY_STORE)) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            SSLContext ssl = serverTls();
            ssl.init(kmf.getKeyManagers(), null, null);
            ssl.createSSLEngine();

            HttpsServer s = HttpsServer.create(new InetSocketAddress(java.net.InetAddress.getByName(ADDRESS), PORT), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", new Handler());
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "rental-backend");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            System.out.println("RentalBackend: https://" + GATEWAY + "/, https://" + PAY + "/, https://" + IMG
                    + "/ on " + ADDRESS + ":" + PORT);
        } catch (Exception e) {
            throw new IllegalStateException("RentalBackend could not start", e);
        }
    }

    /**
     * Robolectric puts Conscrypt first among the JVM's security providers when it starts, and the
     * JDK's own TLS engine then fails its handshakes (its key exchange gets Conscrypt's
     * generators). So the server takes Conscrypt's TLS when Conscrypt is on the class path (it
     * does all its work itself, whatever the provider order), else the JDK's.
     */
    private static SSLContext serverTls() throws Exception {
        try {
            Provider conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt")
                    .getMethod("newProvider").invoke(null);
            return SSLContext.getInstance("TLS", conscrypt);
        } catch (ReflectiveOperationException | LinkageError e) {
            return SSLContext.getInstance("TLS", "SunJSSE");
        }
    }

    // ---- hooks: what the rental company's staff or the traffic police do on their side ----

    /**
     * The shop moves an order on: 10 confirmed (to pick up), 20 car handed over, 35 car back and
     * being settled, 45 finished. Returns false for an unknown order.
     */
    public static boolean setOrderStatus(long orderId, int status) {
        start();
        Class<?> owner = foreignOwner();
        if (owner != null) {
            return (Boolean) forward(owner, "setOrderStatus", new Class<?>[]{long.class, int.class}, orderId, status);
        }
        synchronized (backend) {
            JsonObject order = backend.orders.get(orderId);
            if (order == null) {
                return false;
            }
            order.addProperty("status", status);
            if (status == 20) {
                order.addProperty("backCarTime", 0);
            } else if (status == 35 || status == 45) {
                order.addProperty("backCarTime", System.currentTimeMillis() / 1000L);
            }
            return true;
        }
    }

    /**
     * The staff review of a real-name submission passes: all three documents verified.
     */
    public static boolean approveRealName(String phone) {
        start();
        Class<?> owner = foreignOwner();
        if (owner != null) {
            return (Boolean) forward(owner, "approveRealName", new Class<?>[]{String.class}, phone);
        }
        synchronized (backend) {
            JsonObject record = backend.realNames.get(phone);
            if (record == null) {
                return false;
            }
            record.addProperty("driverresult", 1);
            record.addProperty("idcardbackresult", 1);
            record.addProperty("idcardpositiveresult", 1);
            return true;
        }
    }

    /**
     * A traffic violation is recorded against the car of an order, now. Returns the record id, or
     * -1 for an unknown order.
     */
    public static long addPeccancy(long orderId, String reason, String address, int deductMarks, double amerce) {
        start();
        Class<?> owner = foreignOwner();
        if (owner != null) {
            return (Long) forward(owner, "addPeccancy", new Class<?>[]{long.class, String.class, String.class,
                    int.class, double.class}, orderId, reason, address, deductMarks, amerce);
        }
        synchronized (backend) {
            JsonObject order = backend.orders.get(orderId);
            if (order == null) {
                return -1;
            }
            return backend.recordPeccancy(order, System.currentTimeMillis() / 1000L, reason, address, deductMarks,
                    amerce, 0);
        }
    }

    /**
     * The balance of a member (by id, else by phone), 0 when the member is unknown.
     */
    public static double balanceOf(long memberId, String phone) {
        start();
        Class<?> owner = foreignOwner();
        if (owner != null) {
            return (Double) forward(owner, "balanceOf", new Class<?>[]{long.class, String.class}, memberId, phone);
        }
        synchronized (backend) {
            JsonObject member = backend.findMember(memberId, phone);
            if (member != null && mainBackend() != null) {
                try {
                    return (Double) forward(mainBackend(), "balanceOf", new Class<?>[]{String.class},
                            member.get("phone").getAsString());
                } catch (RuntimeException e) {
                    // not a member of the main backend: the balance kept here
                }
            }
            return member == null ? 0 : member.get("balance").getAsDouble();
        }
    }

    // ---- seed ----

    private RentalBackend(JsonObject seed) {
        for (JsonElement key : seed.getAsJsonArray("appKeys")) {
            appKeys.add(key.getAsString());
        }
        zone = ZoneId.of(seed.get("timeZone").getAsString());
        cities = seed.getAsJsonArray("cities");
        config = seed.getAsJsonObject("config");
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            JsonObject shop = e.getAsJsonObject();
            shops.put(shop.get("id").getAsLong(), shop);
        }
        for (JsonElement e : seed.getAsJsonArray("properties")) {
            JsonObject property = e.getAsJsonObject();
            properties.add(property);
            for (JsonElement c : property.getAsJsonArray("contents")) {
                JsonObject content = new JsonObject();
                content.addProperty("id", c.getAsJsonObject().get("id").getAsLong());
                content.addProperty("pid", property.get("id").getAsLong());
                content.addProperty("contentName", c.getAsJsonObject().get("contentName").getAsString());
                content.addProperty("isChecked", false);
                contents.put(content.get("id").getAsLong(), content);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            cars.put(car.get("id").getAsLong(), car);
        }
        for (JsonElement e : seed.getAsJsonArray("rules")) {
            rules.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject member = e.getAsJsonObject();
            members.put(member.get("id").getAsLong(), member);
        }
        for (JsonElement e : seed.getAsJsonArray("realNames")) {
            JsonObject record = e.getAsJsonObject();
            realNames.put(record.get("phone").getAsString(), record);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            seedOrder(e.getAsJsonObject());
        }
    }

    private void seedOrder(JsonObject s) {
        JsonObject car = cars.get(s.get("vehicle").getAsLong());
        JsonObject shop = shops.get(s.get("shopId").getAsLong());
        Map<String, String> p = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : s.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                p.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        p.put("bookTime", String.valueOf(seconds(s.get("book").getAsString())));
        p.put("rentTime", String.valueOf(seconds(s.get("back").getAsString())));
        p.put("shopName", shop.get("shopName").getAsString());
        p.put("category", car.get("name").getAsString());
        p.put("passengerPhoneUse", s.get("passengerPhone").getAsString());
        p.put("startLat", shop.get("lat").getAsString());
        p.put("startLng", shop.get("lng").getAsString());
        p.put("endLat", shop.get("lat").getAsString());
        p.put("endLng", shop.get("lng").getAsString());
        p.put("startAddress", shop.get("address").getAsString());
        p.put("endAddress", shop.get("address").getAsString());
        p.put("companyId", shop.get("companyId").getAsString());
        p.put("companyName", shop.get("companyName").getAsString());
        JsonObject order = newOrder(p, car, shop);
        order.addProperty("created", seconds(s.get("book").getAsString()));
        order.addProperty("status", s.get("status").getAsInt());
        if (s.has("payed") && s.get("payed").getAsDouble() > 0) {
            order.addProperty("isPay", 1);
            order.addProperty("payed", s.get("payed").getAsDouble());
        }
        if (s.has("peccancies")) {
            for (JsonElement e : s.getAsJsonArray("peccancies")) {
                JsonObject r = e.getAsJsonObject();
                recordPeccancy(order, seconds(r.get("time").getAsString()), r.get("reason").getAsString(),
                        r.get("address").getAsString(), r.get("deductMarks").getAsInt(),
                        r.get("amerce").getAsDouble(), r.get("status").getAsInt());
            }
        }
    }

    // ---- HTTP ----

    private static class Request {
        String host;
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();

        String get(String name) {
            return params.get(name);
        }

        boolean has(String name) {
            String v = params.get(name);
            return v != null && !v.isEmpty();
        }

        long getLong(String name, long def) {
            try {
                return has(name) ? Long.parseLong(get(name).trim()) : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Long getLongOrNull(String name) {
            try {
                return has(name) ? Long.valueOf(get(name).trim()) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }

        double getDouble(String name, double def) {
            try {
                return has(name) ? Double.parseDouble(get(name).trim()) : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Double getDoubleOrNull(String name) {
            try {
                return has(name) ? Double.valueOf(get(name).trim()) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private static class Part {
        String fileName;
        String contentType;
        byte[] data;
    }

    private static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Reply reply;
            try {
                Request request = read(exchange);
                synchronized (backend) {
                    reply = backend.route(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain; charset=utf-8",
                        String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
            exchange.close();
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "";
        }
        int colon = host.indexOf(':');
        request.host = (colon >= 0 ? host.substring(0, colon) : host).toLowerCase(Locale.ROOT);
        request.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        request.path = path;
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);

        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && body.length > 0) {
            String lower = type.toLowerCase(Locale.ROOT);
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), request.params);
            } else if (lower.startsWith("multipart/form-data")) {
                parseMultipart(type, body, request);
            }
        }
        return request;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * Splits a multipart/form-data body: text parts go into params, parts with a file name into
     * parts (both by their form name).
     */
    private static void parseMultipart(String contentType, byte[] body, Request request) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
                String name = null;
                String fileName = null;
                String type = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring("content-type:".length()).trim();
                    }
                }
                if (name != null) {
                    if (fileName != null) {
                        Part part = new Part();
                        part.fileName = fileName;
                        part.contentType = type;
                        part.data = data;
                        request.parts.put(name, part);
                    } else {
                        request.params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) {
                String value = piece.substring(name.length() + 1);
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- routing ----

    private Reply route(Request r) {
        boolean get = "GET".equals(r.method);
        boolean post = "POST".equals(r.method);
        switch (r.host) {
            case GATEWAY:
                if (get) {
                    switch (r.path) {
                        case "api/rentappsetting/selectByRentAppSettingId":
                            return appKey(r, "appkey") ? ok(rentConfig()) : badKey();
                        case "api/rentshop/selectRentshops":
                            return appKey(r, "appkey") ? queryShops(r) : badKey();
                        case "api/rentshop/selectRentshopsNear":
                            return appKey(r, "appkey") ? queryNearShop(r) : badKey();
                        case "api/rentshop/selectRentshop":
                            return appKey(r, "appkey") ? queryShop(r) : badKey();
                        case "api/rentcontent/selectAllProperty":
                            return appKey(r, "appKey") ? queryProperties() : badKey();
                        case "api/rentcontent/selectContentByPid":
                            return appKey(r, "appkey") ? queryContents(r) : badKey();
                        case "api/rentcar/findVehicleByparams":
                            return appKey(r, "appKey") ? queryCars(r) : badKey();
                        case "api/information/selectByPhone":
                            return appKey(r, "appkey") ? queryRealName(r) : badKey();
                        case "api/rentnotice/selectCategoryByTopType":
                            return appKey(r, "appkey") ? queryRules(r) : badKey();
                        case "api/rentorder/selectRentOrders":
                            return appKey(r, "appkey") ? queryOrders(r) : badKey();
                        case "api/rentorder/selectRentOrder":
                            return appKey(r, "appkey") ? queryOrder(r) : badKey();
                        case "api/rentorder/selectPeccancysByPassengerId":
                            return appKey(r, "appkey") ? queryPeccancies(r) : badKey();
                        default:
                            break;
                    }
                } else if (post) {
                    switch (r.path) {
                        case "api/information/insertInforMation":
                            return appKey(r, "appkey") ? insertRealName(r) : badKey();
                        case "api/rentorder/neworder":
                            return appKey(r, "appkey") ? createOrder(r) : badKey();
                        case "api/rentorder/rate":
                            return appKey(r, "appkey") ? rateOrder(r) : badKey();
                        case "api/rentorder/cancel":
                            return appKey(r, "appkey") ? cancelOrder(r) : badKey();
                        case "rentorder/zuchePrePay":
                            return alipay(r.getLong("id", 0), r.getDouble("payed", 0), false);
                        case "rentorder/prepay":
                            return wxPay(r.getLong("id", 0), r.getDouble("payed", 0));
                        case "rentorder/prePay":
                            return balancePay(r.getLong("id", 0), r.getDouble("payed", 0));
                        case "fileupload/upload": {
                            if (!appKey(r, "appKey")) {
                                return badKey();
                            }
                            JsonObject photo = storePhoto(r);
                            return photo == null ? fail(1, "未收到图片") : ok(photo);
                        }
                        default:
                            break;
                    }
                }
                break;
            case PAY:
                if (post) {
                    switch (r.path) {
                        case "api/rentpay/zuchePrePay":
                            return alipay(r.getLong("orderGroupId", 0), r.getDouble("amount", 0), true);
                        case "api/rentpay/wx/prepay":
                            return wxPay(r.getLong("orderGroupId", 0), r.getDouble("amount", 0));
                        case "api/rentpay/prePay":
                            return balancePay(r.getLong("id", 0), r.getDouble("payed", 0));
                        default:
                            break;
                    }
                }
                break;
            case IMG:
                if (post && "upload".equals(r.path)) {
                    // PhotoService.uploadFile gets a bare PhotoResult, so a refusal is an HTTP error.
                    if (!appKey(r, "appKey")) {
                        return new Reply(403, "application/json; charset=utf-8",
                                "{\"url\":null}".getBytes(StandardCharsets.UTF_8));
                    }
                    JsonObject photo = storePhoto(r);
                    if (photo == null) {
                        return new Reply(400, "application/json; charset=utf-8",
                                "{\"url\":null}".getBytes(StandardCharsets.UTF_8));
                    }
                    return json(photo);
                }
                if (get && r.path.startsWith("files/")) {
                    String name = r.path.substring("files/".length());
                    byte[] data = photos.get(name);
                    if (data != null) {
                        return new Reply(200, photoTypes.get(name), data);
                    }
                }
                break;
            default:
                break;
        }
        return new Reply(404, "text/plain; charset=utf-8",
                ("no such call: " + r.method + " https://" + r.host + "/" + r.path).getBytes(StandardCharsets.UTF_8));
    }

    private Reply json(JsonElement element) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    /** EmResult / EmResult2: code 0 and the data. */
    private Reply ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.add("data", data == null ? JsonNull.INSTANCE : data);
        result.addProperty("message", "成功");
        return json(result);
    }

    /** EmResult with a non-zero code: RxSchedulers turns it into a DataException with the message. */
    private Reply fail(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.add("data", JsonNull.INSTANCE);
        result.addProperty("message", message);
        return json(result);
    }

    private boolean appKey(Request r, String name) {
        return r.has(name) && appKeys.contains(r.get(name));
    }

    private Reply badKey() {
        return fail(401, "appkey无效");
    }

    // ---- settings, shops, filters, rules ----

    /**
     * The fee settings; service hours and the free-parking window go out as today's times in
     * epoch seconds (RentPresenter turns them into milliseconds).
     */
    private JsonObject rentConfig() {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
            String name = entry.getKey();
            if (name.endsWith("Time")) {
                LocalTime time = LocalTime.parse(entry.getValue().getAsString());
                result.addProperty(name, LocalDate.now(zone).atTime(time).atZone(zone).toEpochSecond());
            } else {
                result.add(name, entry.getValue().deepCopy());
            }
        }
        return result;
    }

    /** A shop as RentStore, with its distance from (lat, lng) when a position is given. */
    private JsonObject shopJson(JsonObject shop, Double lat, Double lng) {
        JsonObject result = shop.deepCopy();
        if (lat != null && lng != null && (lat != 0 || lng != 0)) {
            double km = distance(lat, lng, shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble());
            result.addProperty("distance", round(km));
            result.addProperty("distanceStr", km < 1 ? Math.round(km * 1000) + "m"
                    : String.format(Locale.ROOT, "%.1fkm", km));
        } else {
            result.addProperty("distance", 0.0);
            result.addProperty("distanceStr", "");
        }
        return result;
    }

    private Reply queryShops(Request r) {
        String city = r.get("city");
        Double lat = r.getDoubleOrNull("lat");
        Double lng = r.getDoubleOrNull("lng");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject shop : shops.values()) {
            if (city == null || city.isEmpty() || sameCity(city, shop.get("city").getAsString())) {
                list.add(shopJson(shop, lat, lng));
            }
        }
        list.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return ok(page(list, 1, Math.max(1, list.size())));
    }

    /**
     * The nearest shop of the city whose service range covers the point; no such shop gives a
     * null data (the app then says no shop serves the place).
     */
    private Reply queryNearShop(Request r) {
        Double lat = r.getDoubleOrNull("lat");
        Double lng = r.getDoubleOrNull("lng");
        if (lat == null || lng == null) {
            return fail(1, "缺少位置");
        }
        String city = r.get("city");
        if (city == null || city.isEmpty()) {
            city = nearestCity(lat, lng);
        }
        JsonObject best = null;
        for (JsonObject shop : shops.values()) {
            if (!sameCity(city, shop.get("city").getAsString())) {
                continue;
            }
            JsonObject candidate = shopJson(shop, lat, lng);
            double km = candidate.get("distance").getAsDouble();
            if (km <= shop.get("serviceRange").getAsDouble()
                    && (best == null || km < best.get("distance").getAsDouble())) {
                best = candidate;
            }
        }
        return ok(best);
    }

    private Reply queryShop(Request r) {
        JsonObject shop = shops.get(r.getLong("id", 0));
        return shop == null ? fail(1, "门店不存在") : ok(shopJson(shop, null, null));
    }

    private Reply queryProperties() {
        JsonArray list = new JsonArray();
        for (JsonObject property : properties) {
            JsonObject item = new JsonObject();
            item.add("id", property.get("id"));
            item.add("propertyName", property.get("propertyName"));
            item.add("seq", property.get("seq"));
            item.add("viewName", property.get("viewName"));
            list.add(item);
        }
        return ok(list);
    }

    private Reply queryContents(Request r) {
        long pid = r.getLong("pid", 0);
        JsonArray list = new JsonArray();
        for (JsonObject content : contents.values()) {
            if (content.get("pid").getAsLong() == pid) {
                list.add(content.deepCopy());
            }
        }
        return ok(list);
    }

    private Reply queryRules(Request r) {
        int topType = (int) r.getLong("topType", 0);
        JsonArray list = new JsonArray();
        for (JsonObject rule : rules) {
            if (rule.get("topType").getAsInt() == topType) {
                JsonObject item = rule.deepCopy();
                item.remove("topType");
                for (JsonElement notice : item.getAsJsonArray("notice")) {
                    notice.getAsJsonObject().addProperty("categoryTopName", item.get("topCategoryName").getAsString());
                }
                list.add(item);
            }
        }
        return ok(list);
    }

    // ---- cars ----

    /** A car as RentCar: names of its filter options, its shop, day prices for holidays. */
    private JsonObject carJson(JsonObject car, Double lat, Double lng) {
        JsonObject shop = shops.get(car.get("shopId").getAsLong());
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : car.entrySet()) {
            if (!"holiday".equals(entry.getKey()) && !"plateNo".equals(entry.getKey())) {
                result.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        result.addProperty("brandName", contentName(car, "brandId"));
        result.addProperty("type", contentName(car, "typeId"));
        result.addProperty("transmission", contentName(car, "transmissionId"));
        result.addProperty("displacement", contentName(car, "displacementId"));
        result.addProperty("shopName", shop.get("shopName").getAsString());
        result.addProperty("shopLat", shop.get("lat").getAsDouble());
        result.addProperty("shopLng", shop.get("lng").getAsDouble());
        double km = 0;
        if (lat != null && lng != null) {
            km = round(distance(lat, lng, shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble()));
        }
        result.addProperty("distance", km);
        JsonArray holidays = new JsonArray();
        if (car.has("holiday")) {
            for (JsonElement e : car.getAsJsonArray("holiday")) {
                JsonObject h = e.getAsJsonObject();
                JsonObject holiday = new JsonObject();
                holiday.addProperty("vehicleId", car.get("id").getAsLong());
                holiday.addProperty("beginTime",
                        LocalDate.parse(h.get("begin").getAsString()).atStartOfDay(zone).toEpochSecond());
                holiday.addProperty("endTime",
                        LocalDate.parse(h.get("end").getAsString()).atTime(23, 59, 59).atZone(zone).toEpochSecond());
                holiday.addProperty("money", h.get("money").getAsDouble());
                holiday.addProperty("name", h.get("name").getAsString());
                holidays.add(holiday);
            }
        }
        result.add("holiday", holidays);
        return result;
    }

    private String contentName(JsonObject car, String field) {
        JsonObject content = contents.get(car.get(field).getAsLong());
        return content == null ? "" : content.get("contentName").getAsString();
    }

    /**
     * Listed cars matching the filters: of one shop (shopId), or of the shops whose service range
     * reaches the pick-up place (lat, lng), or all; by day price (price 1 cheapest first, 0 dearest
     * first), paged.
     */
    private Reply queryCars(Request r) {
        Long shopId = r.getLongOrNull("shopId");
        Double lat = r.getDoubleOrNull("lat");
        Double lng = r.getDoubleOrNull("lng");
        final boolean cheapFirst = r.getLong("price", 1) != 0;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject car : cars.values()) {
            if (car.get("isGrounding").getAsInt() != 1
                    || !matches(r, "typeId", car) || !matches(r, "brandId", car)
                    || !matches(r, "displacementId", car) || !matches(r, "transmissionId", car)
                    || !matches(r, "seat", car)) {
                continue;
            }
            JsonObject shop = shops.get(car.get("shopId").getAsLong());
            if (shopId != null) {
                if (car.get("shopId").getAsLong() != shopId) {
                    continue;
                }
            } else if (lat != null && lng != null) {
                double km = distance(lat, lng, shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble());
                if (km > shop.get("serviceRange").getAsDouble()) {
                    continue;
                }
            }
            list.add(carJson(car, lat, lng));
        }
        list.sort((a, b) -> {
            int c = Double.compare(a.get("rent").getAsDouble(), b.get("rent").getAsDouble());
            if (!cheapFirst) {
                c = -c;
            }
            return c != 0 ? c : Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong());
        });
        return ok(page(list, (int) r.getLong("page", 1), (int) r.getLong("rows", 10)));
    }

    private static boolean matches(Request r, String name, JsonObject car) {
        Long wanted = r.getLongOrNull(name);
        return wanted == null || car.get(name).getAsLong() == wanted;
    }

    /** http.Page: rows of the page (1-based), total and the paging flags. */
    private static JsonObject page(List<JsonObject> all, int page, int rows) {
        page = Math.max(1, page);
        rows = Math.max(1, rows);
        int from = Math.min(all.size(), (page - 1) * rows);
        int to = Math.min(all.size(), from + rows);
        JsonArray items = new JsonArray();
        for (JsonObject o : all.subList(from, to)) {
            items.add(o);
        }
        int totalPages = (all.size() + rows - 1) / rows;
        JsonObject result = new JsonObject();
        result.add("rows", items);
        result.addProperty("total", all.size());
        result.addProperty("totalElements", all.size());
        result.addProperty("totalPages", totalPages);
        result.addProperty("numberOfElements", items.size());
        result.addProperty("first", page == 1);
        result.addProperty("last", page >= totalPages);
        return result;
    }

    // ---- real name and photos ----

    private Reply queryRealName(Request r) {
        if (!r.has("phone")) {
            return fail(1, "手机号不能为空");
        }
        JsonObject record = realNames.get(r.get("phone"));
        if (record == null) {
            return ok(null);
        }
        JsonObject result = new JsonObject();
        result.add("driverresult", record.get("driverresult"));
        result.add("idcardbackresult", record.get("idcardbackresult"));
        result.add("idcardpositiveresult", record.get("idcardpositiveresult"));
        return ok(result);
    }

    /**
     * A real-name submission: the three photos must be ones this image server stored. It waits
     * for review (results 0) until approveRealName; a verified record is not replaced.
     */
    private Reply insertRealName(Request r) {
        for (String name : new String[]{"phone", "name", "idcard", "drivernumber"}) {
            if (!r.has(name)) {
                return fail(1, "资料不完整");
            }
        }
        for (String name : new String[]{"idcardpositivephoto", "idcardbackphoto", "driverphoto"}) {
            if (!r.has(name) || !photos.containsKey(photoName(r.get(name)))) {
                return fail(1, "证件照片未上传");
            }
        }
        JsonObject old = realNames.get(r.get("phone"));
        if (old != null && old.get("driverresult").getAsInt() == 1 && old.get("idcardbackresult").getAsInt() == 1
                && old.get("idcardpositiveresult").getAsInt() == 1) {
            return fail(1, "已通过实名认证");
        }
        JsonObject record = new JsonObject();
        for (String name : new String[]{"phone", "name", "idcard", "drivernumber", "idcardpositivephoto",
                "idcardbackphoto", "driverphoto"}) {
            record.addProperty(name, r.get(name));
        }
        record.addProperty("driverresult", 0);
        record.addProperty("idcardbackresult", 0);
        record.addProperty("idcardpositiveresult", 0);
        realNames.put(r.get("phone"), record);
        System.out.println("RentalBackend: real-name submission for " + r.get("phone") + " waits for review");
        return ok(null);
    }

    /** Keeps the uploaded file part; returns PhotoResult {url} or null without a file. */
    private JsonObject storePhoto(Request r) {
        if (r.parts.isEmpty()) {
            return null;
        }
        Part part = r.parts.values().iterator().next();
        if (part.data.length == 0) {
            return null;
        }
        String ext = ".jpg";
        if (part.fileName != null && part.fileName.lastIndexOf('.') >= 0) {
            ext = part.fileName.substring(part.fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT);
        }
        String name = "p" + (nextPhotoId++) + ext;
        photos.put(name, part.data);
        photoTypes.put(name, part.contentType != null ? part.contentType : "application/octet-stream");
        JsonObject result = new JsonObject();
        result.addProperty("url", "https://" + IMG + "/files/" + name);
        return result;
    }

    private static String photoName(String url) {
        String prefix = "https://" + IMG + "/files/";
        return url.startsWith(prefix) ? url.substring(prefix.length()) : "";
    }

    // ---- orders ----

    private static final String[] ORDER_TEXT = {"shopName", "category", "passengerName", "passengerPhone",
            "passengerPhoneUse", "companyName", "memo", "startAddress", "endAddress"};
    private static final String[] ORDER_NUMBERS = {"gasFee", "noDeductible", "driverFee", "safetySeatFee",
            "insurance", "remoteBackFee", "gpsFee", "peccancyFee", "rentFee", "totalFee", "startLng", "startLat",
            "endLng", "endLat", "takeCarFee", "backCarFee", "takeCarDis", "backCarDis", "counterFee"};
    private static final String[] ORDER_INTS = {"takeCarWay", "backCarWay", "payType"};
    private static final String[] ORDER_LONGS = {"rentTime", "bookTime", "shopId", "passengerId", "companyId",
            "vehicle"};

    /** A new RentOrder from the neworder fields, status 0 and unpaid. */
    private JsonObject newOrder(Map<String, String> p, JsonObject car, JsonObject shop) {
        long id = nextOrderId++;
        long now = System.currentTimeMillis() / 1000L;
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderNo", "ZC" + LocalDateTime.now(zone).format(DateTimeFormatter.ofPattern("yyyyMMdd"))
                + String.format(Locale.ROOT, "%06d", id));
        for (String name : ORDER_TEXT) {
            order.addProperty(name, p.get(name));
        }
        for (String name : ORDER_NUMBERS) {
            order.addProperty(name, parseDouble(p.get(name)));
        }
        for (String name : ORDER_INTS) {
            order.addProperty(name, (int) parseLong(p.get(name)));
        }
        for (String name : ORDER_LONGS) {
            order.addProperty(name, parseLong(p.get(name)));
        }
        order.addProperty("shopName", shop.get("shopName").getAsString());
        order.addProperty("categoryId", car.get("typeId").getAsLong());
        order.addProperty("carId", car.get("id").getAsLong());
        order.addProperty("plateNo", car.get("plateNo").getAsString());
        order.addProperty("carType", contentName(car, "typeId"));
        order.addProperty("created", now);
        order.addProperty("status", 0);
        order.addProperty("isPay", 0);
        order.addProperty("payed", 0.0);
        order.addProperty("score", 0.0);
        order.add("scoreMemo", JsonNull.INSTANCE);
        order.addProperty("estimateRentTime", order.get("rentTime").getAsLong() - order.get("bookTime").getAsLong());
        for (String name : new String[]{"freightFee", "prepayRent", "isBackPrepayRent", "reRentFee", "assessFee",
                "peccancyForegift", "otherFee", "overtimeFee", "violationFee"}) {
            order.addProperty(name, 0.0);
        }
        order.add("ve", carJson(car, parseDouble(p.get("startLat")), parseDouble(p.get("startLng"))));
        orders.put(id, order);
        return order;
    }

    /**
     * Places an order after checking what the rental company checks: a listed car of a known
     * shop, a member who has submitted the real-name documents, a return after the pick-up and
     * not in the past, the car free in that time, and a total that adds up its fee items.
     */
    private Reply createOrder(Request r) {
        JsonObject car = cars.get(r.getLong("vehicle", 0));
        if (car == null || car.get("isGrounding").getAsInt() != 1) {
            return fail(1, "车辆不存在或已下架");
        }
        JsonObject shop = shops.get(r.getLong("shopId", 0));
        if (shop == null) {
            return fail(1, "门店不存在");
        }
        if (r.getLong("passengerId", 0) <= 0 || !r.has("passengerPhone")) {
            return fail(1, "请先登录");
        }
        if (!realNames.containsKey(r.get("passengerPhone"))) {
            return fail(1, "请先完成实名认证");
        }
        long book = r.getLong("bookTime", 0);
        long back = r.getLong("rentTime", 0);
        if (back <= book) {
            return fail(1, "还车时间须晚于取车时间");
        }
        if (back <= System.currentTimeMillis() / 1000L) {
            return fail(1, "还车时间已过");
        }
        for (JsonObject other : orders.values()) {
            int status = other.get("status").getAsInt();
            if (other.get("vehicle").getAsLong() == car.get("id").getAsLong()
                    && (status == 0 || status == 10 || status == 20 || status == 35)
                    && book < other.get("rentTime").getAsLong() && other.get("bookTime").getAsLong() < back) {
                return fail(1, "该车辆在所选时间已被预订");
            }
        }
        double sum = 0;
        for (String name : new String[]{"rentFee", "insurance", "counterFee", "remoteBackFee", "takeCarFee",
                "backCarFee", "safetySeatFee", "driverFee", "gpsFee", "noDeductible", "gasFee"}) {
            sum += r.getDouble(name, 0);
        }
        if (Math.abs(sum - r.getDouble("totalFee", 0)) > 0.05 || sum <= 0) {
            return fail(1, "订单费用有误");
        }
        link(r.getLong("passengerId", 0), r.get("passengerPhone"), r.get("passengerName"));
        JsonObject order = newOrder(r.params, car, shop);
        JsonObject result = new JsonObject();
        result.add("id", order.get("id"));
        result.add("orderNo", order.get("orderNo"));
        return ok(result);
    }

    private Reply queryOrders(Request r) {
        long passengerId = r.getLong("passengerId", 0);
        String key = r.get("plateNoOrPassengerPhone");
        link(passengerId, key, null);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (order.get("passengerId").getAsLong() != passengerId) {
                continue;
            }
            if (key != null && !key.isEmpty() && !key.equals(order.get("passengerPhone").getAsString())
                    && !order.get("plateNo").getAsString().contains(key)) {
                continue;
            }
            list.add(0, order.deepCopy());
        }
        return ok(page(list, (int) r.getLong("page", 1), (int) r.getLong("rows", 10)));
    }

    private Reply queryOrder(Request r) {
        JsonObject order = orders.get(r.getLong("id", 0));
        return order == null ? fail(1, "订单不存在") : ok(order.deepCopy());
    }

    /** Rating is for a finished order (45), once, with a score of 1 to 5. */
    private Reply rateOrder(Request r) {
        JsonObject order = orders.get(r.getLong("id", 0));
        if (order == null) {
            return fail(1, "订单不存在");
        }
        if (order.get("status").getAsInt() != 45) {
            return fail(1, "订单未完成，不能评价");
        }
        if (order.get("score").getAsDouble() != 0 || !order.get("scoreMemo").isJsonNull()) {
            return fail(1, "订单已评价");
        }
        double score = r.getDouble("score", 0);
        if (score < 1 || score > 5) {
            return fail(1, "评分无效");
        }
        order.addProperty("score", score);
        order.addProperty("scoreMemo", r.has("scoreMemo") ? r.get("scoreMemo") : "");
        return ok(null);
    }

    /**
     * Cancelling is possible until the car is handed over (status 0 or 10); a balance payment goes
     * back to the member's balance.
     */
    private Reply cancelOrder(Request r) {
        JsonObject order = orders.get(r.getLong("id", 0));
        if (order == null) {
            return fail(1, "订单不存在");
        }
        int status = order.get("status").getAsInt();
        if (status == -5) {
            return fail(1, "订单已取消");
        }
        if (status != 0 && status != 10) {
            return fail(1, "订单当前状态不能取消");
        }
        order.addProperty("status", -5);
        if (order.get("isPay").getAsInt() == 1 && order.has("payChannel")
                && "balance".equals(order.get("payChannel").getAsString())) {
            JsonObject member = findMember(order.get("passengerId").getAsLong(),
                    order.get("passengerPhone").getAsString());
            if (order.has("balanceAt")) {
                mainBalance(order.get("passengerPhone").getAsString(), -order.get("payed").getAsDouble(), order);
            } else if (member != null) {
                member.addProperty("balance", round(member.get("balance").getAsDouble()
                        + order.get("payed").getAsDouble()));
            }
        }
        return ok(null);
    }

    private Reply queryPeccancies(Request r) {
        long passengerId = r.getLong("passengerId", 0);
        JsonArray list = new JsonArray();
        for (JsonObject record : peccancies) {
            if (record.get("passengerId").getAsLong() == passengerId) {
                JsonObject item = record.deepCopy();
                item.remove("passengerId");
                list.add(item);
            }
        }
        return ok(list);
    }

    private long recordPeccancy(JsonObject order, long time, String reason, String address, int deductMarks,
                                double amerce, int status) {
        JsonObject record = new JsonObject();
        long id = nextPeccancyId++;
        record.addProperty("id", id);
        record.add("orderId", order.get("id"));
        record.addProperty("status", status);
        record.addProperty("reason", reason);
        record.addProperty("time", time);
        record.addProperty("address", address);
        record.add("passengerName", order.get("passengerName"));
        record.add("plateNo", order.get("plateNo"));
        record.addProperty("deductMarks", deductMarks);
        record.addProperty("amerce", amerce);
        record.add("passengerId", order.get("passengerId"));
        peccancies.add(record);
        return id;
    }

    // ---- payment ----

    /**
     * What PayRentActivity asks for: the total for an online order (payType 1), else the car's
     * share (proportion %) of it. null when the order cannot be paid, with the reason in why.
     */
    private JsonObject payable(long orderId, double amount, String[] why) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            why[0] = "订单不存在";
            return null;
        }
        if (order.get("isPay").getAsInt() == 1) {
            why[0] = "订单已支付";
            return null;
        }
        if (order.get("status").getAsInt() != 0) {
            why[0] = "订单当前状态不能支付";
            return null;
        }
        double total = order.get("totalFee").getAsDouble();
        double due = total;
        if (order.get("payType").getAsInt() != 1 && order.has("ve") && order.get("ve").isJsonObject()) {
            due = order.getAsJsonObject("ve").get("proportion").getAsDouble() * total * 0.01;
        }
        if (amount <= 0 || Math.abs(amount - due) > 0.011) {
            why[0] = "支付金额有误";
            return null;
        }
        return order;
    }

    /**
     * The main backend's class when it runs in this JVM (the property it sets when it starts, the
     * same forwarding its hooks use): the app's members keep their one balance there.
     */
    private static Class<?> mainBackend() {
        Object owner = System.getProperties().get("backend.stand-in.class");
        return owner instanceof Class ? (Class<?>) owner : null;
    }

    /**
     * Takes (amount > 0) or gives back (amount < 0) money on the main backend's balance of the
     * member. Returns null when done, "no_vip" when the main backend does not run or does not know
     * the phone (the balance kept here counts then), else its refusal ("余额不足").
     */
    private static String mainBalance(String phone, double amount, JsonObject order) {
        if (mainBackend() == null) {
            return "no_vip";
        }
        try {
            forward(mainBackend(), "payFromBalance", new Class<?>[]{String.class, double.class, String.class,
                    String.class}, phone, amount, order.get("orderNo").getAsString(),
                    "租车 " + order.get("category").getAsString());
            return null;
        } catch (RuntimeException e) {
            return e.getMessage() == null ? "no_vip" : e.getMessage();
        }
    }

    /** Balance: taken from the member's balance at once; the order is paid. */
    private Reply balancePay(long orderId, double amount) {
        String[] why = new String[1];
        JsonObject order = payable(orderId, amount, why);
        if (order == null) {
            return fail(1, why[0]);
        }
        JsonObject member = findMember(order.get("passengerId").getAsLong(),
                order.get("passengerPhone").getAsString());
        String refused = mainBalance(order.get("passengerPhone").getAsString(), amount, order);
        if (refused == null) {
            order.addProperty("balanceAt", "main");
        } else if (!"no_vip".equals(refused)) {
            return fail(1, refused);
        } else {
            double balance = member == null ? 0 : member.get("balance").getAsDouble();
            if (balance + 1e-9 < amount) {
                return fail(1, "余额不足");
            }
            member.addProperty("balance", round(balance - amount));
        }
        order.addProperty("isPay", 1);
        order.addProperty("payed", amount);
        order.addProperty("prepayRentTime", System.currentTimeMillis() / 1000L);
        order.addProperty("payChannel", "balance");
        JsonObject result = new JsonObject();
        result.addProperty("balance", balanceOf(order.get("passengerId").getAsLong(),
                order.get("passengerPhone").getAsString()));
        return ok(result);
    }

    /**
     * WeChat: the prepay parameters for the WeChat app; the money would come through WeChat's
     * notice, which never comes here, so the order stays unpaid.
     */
    private Reply wxPay(long orderId, double amount) {
        String[] why = new String[1];
        JsonObject order = payable(orderId, amount, why);
        if (order == null) {
            return fail(1, why[0]);
        }
        TreeMap<String, String> fields = new TreeMap<>();
        // The prepay fields carry a fixed appid and partnerid, and the sign below is an MD5 of the
        // sorted fields alone. A real WeChat Pay prepay answer is signed with the merchant's API
        // key as well, so these parameters can only take the app through its payment step. No real
        // payment can follow from them.
        fields.put("appid", "YOUR_WECHAT_APP_ID");
        fields.put("partnerid", "rental");
        fields.put("prepayid", "wx" + order.get("orderNo").getAsString() + randomHex(8));
        fields.put("noncestr", randomHex(16));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        fields.put("package", "Sign=WXPay");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        fields.put("sign", md5(text.toString()).toUpperCase(Locale.ROOT));
        JsonObject result = new JsonObject();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            result.addProperty(e.getKey(), e.getValue());
        }
        return ok(result);
    }

    /**
     * Alipay: the order string for the Alipay app (as APay.url on the pay host, as a bare string
     * on the gateway); the order stays unpaid.
     */
    private Reply alipay(long orderId, double amount, boolean wrapped) {
        String[] why = new String[1];
        JsonObject order = payable(orderId, amount, why);
        if (order == null) {
            return fail(1, why[0]);
        }
        String text = "out_trade_no=" + order.get("orderNo").getAsString()
                + "&total_amount=" + String.format(Locale.ROOT, "%.2f", amount)
                + "&subject=" + order.get("category").getAsString()
                + "&timestamp=" + System.currentTimeMillis() / 1000L;
        // A real Alipay app order string carries the app id, the method and a biz_content, and is
        // signed with RSA. This one holds only its own few fields and a bare MD5 of them, so the
        // Alipay app cannot complete a real payment from it.
        text = text + "&sign=" + md5(text);
        if (!wrapped) {
            return ok(new com.google.gson.JsonPrimitive(text));
        }
        JsonObject result = new JsonObject();
        result.addProperty("url", text);
        return ok(result);
    }

    /**
     * The app knows its member by the id the main backend gave at login; here a member is known by
     * phone (seeded, or met in an earlier order). The first request that brings both joins them:
     * the member with that phone, its orders and violation records take the app's id.
     */
    private void link(long passengerId, String phone, String name) {
        if (passengerId <= 0 || phone == null || !phone.matches("\\d{5,}")) {
            return;
        }
        if (members.containsKey(passengerId)) {
            return;
        }
        JsonObject member = null;
        for (JsonObject m : members.values()) {
            if (phone.equals(m.get("phone").getAsString())) {
                member = m;
                break;
            }
        }
        if (member == null) {
            member = new JsonObject();
            member.addProperty("id", passengerId);
            member.addProperty("phone", phone);
            member.addProperty("name", name);
            member.addProperty("balance", 0.0);
            members.put(passengerId, member);
            return;
        }
        long old = member.get("id").getAsLong();
        members.remove(old);
        member.addProperty("id", passengerId);
        members.put(passengerId, member);
        for (JsonObject order : orders.values()) {
            if (order.get("passengerId").getAsLong() == old && phone.equals(order.get("passengerPhone").getAsString())) {
                order.addProperty("passengerId", passengerId);
            }
        }
        for (JsonObject record : peccancies) {
            JsonObject order = orders.get(record.get("orderId").getAsLong());
            if (order != null && order.get("passengerId").getAsLong() == passengerId) {
                record.addProperty("passengerId", passengerId);
            }
        }
    }

    private JsonObject findMember(long id, String phone) {
        JsonObject member = members.get(id);
        if (member == null && phone != null) {
            for (JsonObject m : members.values()) {
                if (phone.equals(m.get("phone").getAsString())) {
                    return m;
                }
            }
        }
        return member;
    }

    // ---- small helpers ----

    private String nearestCity(double lat, double lng) {
        String best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : cities) {
            JsonObject city = e.getAsJsonObject();
            double km = distance(lat, lng, city.get("lat").getAsDouble(), city.get("lng").getAsDouble());
            if (km < bestKm) {
                bestKm = km;
                best = city.get("name").getAsString();
            }
        }
        return best;
    }

    /** "深圳" and "深圳市" name the same city. */
    private static boolean sameCity(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return stripCity(a).equals(stripCity(b));
    }

    private static String stripCity(String name) {
        name = name.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private long seconds(String dateTime) {
        return LocalDateTime.parse(dateTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(zone)
                .toEpochSecond();
    }

    private static double parseDouble(String value) {
        try {
            return value == null || value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String value) {
        try {
            return value == null || value.trim().isEmpty() ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return (long) parseDouble(value);
        }
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
