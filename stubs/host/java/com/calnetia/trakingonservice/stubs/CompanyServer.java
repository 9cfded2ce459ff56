// Stand-in for the company's server: a small HTTP server on 127.0.0.1 that keeps its state as
// JSON and computes each reply from that state and the request (plus a SocketServer for tracking).
package com.calnetia.trakingonservice.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CompanyServer {

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final SocketServer socket = SocketServer.start();
    private final JsonObject state;
    private final Set<String> unavailable = ConcurrentHashMap.newKeySet();

    private CompanyServer(HttpServer http, JsonObject state) {
        this.http = http;
        this.state = state;
        if (!state.has("companies")) state.add("companies", new JsonObject());
    }

    public static CompanyServer start(String seedJson) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            CompanyServer s = new CompanyServer(http, JsonParser.parseString(seedJson).getAsJsonObject());
            http.createContext("/", s::handle);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public SocketServer socket() {
        return socket;
    }

    /** The live state; synchronize on this server while reading or changing it. */
    public JsonObject state() {
        return state;
    }

    /** From now on requests whose path ends with one of these answer HTTP 503 with no body. */
    public void unavailable(String... pathEndings) {
        unavailable.addAll(List.of(pathEndings));
    }

    public synchronized List<String> offlineLines() {
        List<String> out = new ArrayList<>();
        list(state, "offline").forEach(e -> out.add(e.getAsString()));
        return out;
    }

    public void stop() {
        http.stop(0);
        socket.stop();
    }

    private record Request(String path, String company, Map<String, String> query, Headers headers, String body) {
        String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v;
        }

        JsonObject json() {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String[] seg = path.split("/");
        String prefix = seg.length > 3 && seg[1].equals("c") ? seg[2] : null;
        Request r = new Request(path, prefix, query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(),
                new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int status = 200;
        JsonObject reply = null;
        try {
            synchronized (this) {
                if (unavailable.stream().anyMatch(path::endsWith)) {
                    status = 503;
                } else if (path.endsWith("/tracking/offline")) {
                    status = offline(r.body()) ? 200 : 400;
                } else if ((reply = route(r)) == null) {
                    status = 404;
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = fail("500", e.toString());
        }
        byte[] bytes = reply == null ? new byte[0] : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private JsonObject route(Request r) {
        String p = r.path();
        int i = p.indexOf("/Systems/ServiceUrl2/");
        if (i >= 0) return serviceUrl(r, p.substring(i + "/Systems/ServiceUrl2/".length()));
        if (p.endsWith("/TruckRegister/ValidateCompany")) return validateCompany(r.query().get("CompanyID"));
        if (p.endsWith("/TruckRegister/ValidateHandheld")) return validateHandheld(r.query());
        if (p.endsWith("/TruckRegister/UpdateHandheld")) return updateHandheld(r.json());
        if (p.endsWith("/Handheld/Create")) return create(r.json());
        if (p.endsWith("/TruckRegister/ActivateTruck")) return activateTruck(r.json());
        if (p.endsWith("/Tracking/Activation")) return activation(r, r.json());
        JsonObject c = company(companyCode(r, r.header("HHID")));
        if (p.endsWith("/Tracking/Config")) return config(r, c);
        if (p.endsWith("/Tracking/DeviceStatus")) return deviceStatus(r, c);
        if (p.endsWith("/Tracking/UpdateVersion")) return updateVersion(r, c);
        return null;
    }

    private JsonObject serviceUrl(Request r, String code) {
        JsonObject c = company(code);
        if (c == null) return fail("404", "Company not found");
        if (compareVersions(r.header("AppVersion"), str(c, "minVersion")) < 0) return fail("428", "Please update");
        String base = url() + "/c/" + code;
        return ok("OK", obj("soap", base, "base", base, "mobile", base, "interface", base,
                "nodeApi", base, "node", base, "socket", "127.0.0.1:" + socket.port()));
    }

    private JsonObject validateCompany(String code) {
        JsonObject c = company(code);
        if (c == null) return fail("404", "Company not found");
        boolean register = bool(c, "registerTrucks");
        return reply(register, "200", register ? "Truck registration required" : "No truck registration", null);
    }

    private JsonObject validateHandheld(Map<String, String> q) {
        JsonObject c = company(q.get("company"));
        if (c == null) return fail("404", "Company not found");
        JsonObject h = handheld(c, q.get("hhid"));
        if (h == null) {
            return reply(false, "404", "Handheld not found",
                    obj("group", list(c, "groups"), "vehicletype", list(c, "vehicletypes")));
        }
        JsonObject d = obj("company", q.get("company"),
                "groupname", str(find(list(c, "groups"), "group_id", str(h, "groupid")), "group_name"),
                "speedlimitname", str(find(list(c, "vehicletypes"), "code", str(h, "speedlimitid")), "description"));
        for (String k : new String[] {"hhid", "groupid", "tag", "speedlimitid", "btname", "shortname", "license"}) {
            d.addProperty(k, str(h, k));
        }
        return ok("OK", d);
    }

    private JsonObject updateHandheld(JsonObject b) {
        JsonObject h = handheld(company(str(b, "companyid")), str(b, "hhid"));
        if (h == null) return fail("404", "Handheld not found");
        for (String k : new String[] {"tag", "btname", "shortname"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) h.addProperty(k, str(b, k));
        }
        if (!str(b, "groupid").isEmpty()) h.addProperty("groupid", str(b, "groupid"));
        if (!str(b, "speedlimit").isEmpty()) h.addProperty("speedlimitid", str(b, "speedlimit"));
        return ok("Updated", null);
    }

    private JsonObject create(JsonObject b) {
        JsonObject c = company(str(b, "companyid"));
        String hhid = str(b, "hhid");
        String shortname = str(b, "shortname");
        JsonArray errors = new JsonArray();
        check(errors, c == null, "companyid", "Company not found");
        check(errors, hhid.isEmpty(), "hhid", "HHID required");
        check(errors, handheld(c, hhid) != null, "hhid", "HHID already exists");
        check(errors, c != null && find(list(c, "groups"), "group_id", str(b, "groupid")) == null,
                "groupid", "Unknown HUB");
        check(errors, c != null && find(list(c, "vehicletypes"), "code", str(b, "speedlimit")) == null,
                "speedlimit", "Unknown vehicle type");
        check(errors, str(b, "tag").isEmpty(), "tag", "Vehicle no. required");
        check(errors, !shortname.isEmpty() && find(list(c, "handhelds"), "shortname", shortname) != null,
                "shortname", "Short name already used");
        if (errors.size() > 0) return reply(false, "400", "Create failed", errors);
        list(c, "handhelds").add(obj("hhid", hhid, "shortname", shortname, "tag", str(b, "tag"),
                "btname", str(b, "btname"), "groupid", str(b, "groupid"), "speedlimitid", str(b, "speedlimit"),
                "license", "", "master", false, "log", false, "status", true));
        return ok("Created", null);
    }

    private JsonObject activateTruck(JsonObject b) {
        JsonObject h = handheld(company(str(b, "CompanyID")), str(b, "HHID"));
        if (h == null) return fail("404", "HHID not found");
        h.add("truck", obj("udid", str(b, "UDID"), "lat", b.get("lat"), "lng", b.get("lng")));
        return ok("Truck registered", null);
    }

    private JsonObject activation(Request r, JsonObject b) {
        String hhid = str(b, "HHID");
        String udid = str(b, "UDID");
        String code = companyCode(r, hhid);
        JsonObject c = company(code);
        JsonObject h = handheld(c, hhid);
        JsonObject act = h == null ? null : h.getAsJsonObject("activation");
        boolean active = act != null && bool(act, "active");
        boolean here = active && str(act, "udid").equals(udid);
        if (!bool(b, "Activate")) {
            if (!here) return fail("00003", "Device is not activated");
            act.addProperty("active", false);
            return ok("Unactivation success", null);
        }
        if (h == null) return fail("00001", "HHID not registered");
        if (!bool(h, "status")) return fail("00007", "Device is inactive");
        if (expired(c)) return fail("00004", "License expired");
        if (active && !here) return fail("00002", "HHID is in use on another device");
        h.add("activation", obj("udid", udid, "uuid", str(b, "UUID"), "active", true));
        return ok("Activation success", obj("HHID", hhid, "UUID", str(b, "UUID"),
                "ShortName", str(h, "shortname"), "CompanyName", str(c, "name"), "CompanyID", code,
                "LicenseExpireDate", str(c, "licenseExpire"), "IsMaster", bool(h, "master"), "Status", true));
    }

    private JsonObject config(Request r, JsonObject c) {
        if (activeHandheld(c, r) == null) return fail("00007", "Device is not activated");
        JsonObject cfg = c.has("config") ? c.getAsJsonObject("config") : new JsonObject();
        boolean same = str(cfg, "refCode").equals(r.query().getOrDefault("refCode", ""));
        return ok(same ? "Config unchanged" : "OK", same ? null : cfg);
    }

    private JsonObject deviceStatus(Request r, JsonObject c) {
        JsonObject h = activeHandheld(c, r);
        if (h == null) return fail("00007", "Device is not activated");
        if (expired(c)) return fail("00004", "License expired");
        return ok("OK", obj("status", bool(h, "status"), "shortName", str(h, "shortname"),
                "isMaster", bool(h, "master"), "log", bool(h, "log")));
    }

    private JsonObject updateVersion(Request r, JsonObject c) {
        JsonObject h = handheld(c, r.header("HHID"));
        if (h == null) return fail("00001", "HHID not registered");
        h.addProperty("version", str(r.json(), "versionName"));
        return ok("Version updated", null);
    }

    /** Stores the lines when the body is a JSON array of "SM,...##" strings; false means HTTP 400. */
    private boolean offline(String body) {
        JsonArray lines;
        try {
            lines = JsonParser.parseString(body).getAsJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
        for (JsonElement e : lines) {
            boolean text = e.isJsonPrimitive() && e.getAsJsonPrimitive().isString();
            if (!text || !e.getAsString().startsWith("SM,") || !e.getAsString().endsWith("##")) return false;
        }
        list(state, "offline").addAll(lines);
        return true;
    }

    private static JsonObject ok(String message, JsonElement datas) {
        return reply(true, "200", message, datas);
    }

    private static JsonObject fail(String refcode, String message) {
        return reply(false, refcode, message, null);
    }

    private static JsonObject reply(boolean success, String refcode, String message, JsonElement datas) {
        int total = datas == null ? 0 : datas.isJsonArray() ? datas.getAsJsonArray().size() : 1;
        JsonObject o = obj("success", success, "message", message, "refcode", refcode, "total", total);
        if (datas != null) o.add("datas", datas);
        return o;
    }

    /** A JSON object from key/value pairs (values are copied). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static void check(JsonArray errors, boolean failed, String topic, String message) {
        if (failed) errors.add(obj("topic", topic, "message", message));
    }

    private JsonObject company(String code) {
        JsonObject all = state.getAsJsonObject("companies");
        return code != null && all.has(code) ? all.getAsJsonObject(code) : null;
    }

    /** Company from the /c/CODE prefix when present, else the one whose handhelds include hhid. */
    private String companyCode(Request r, String hhid) {
        if (r.company() != null) return r.company();
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("companies").entrySet()) {
            if (handheld(e.getValue().getAsJsonObject(), hhid) != null) return e.getKey();
        }
        return null;
    }

    private static JsonObject handheld(JsonObject company, String hhid) {
        return hhid == null || hhid.isEmpty() ? null : find(list(company, "handhelds"), "hhid", hhid);
    }

    /** The HHID header's handheld when it is active on the UDID header's device, else null. */
    private static JsonObject activeHandheld(JsonObject company, Request r) {
        JsonObject h = handheld(company, r.header("HHID"));
        JsonObject act = h == null ? null : h.getAsJsonObject("activation");
        return act != null && bool(act, "active") && str(act, "udid").equals(r.header("UDID")) ? h : null;
    }

    private static boolean expired(JsonObject company) {
        String d = str(company, "licenseExpire");
        return !d.isEmpty() && LocalDate.parse(d).isBefore(LocalDate.now());
    }

    private static JsonArray list(JsonObject o, String key) {
        if (o == null) return new JsonArray();
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (e.isJsonObject() && str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String key) {
        return str(o, key).equalsIgnoreCase("true") || str(o, key).equals("1");
    }

    /** Dotted numeric compare ("1.9" < "1.11.1"); missing or empty parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
