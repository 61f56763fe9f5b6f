/*
 * Answers the app's HTTP requests on a loopback port that start() picks. handle() merges the query
 * string and the url-encoded or multipart body into one map. Then, holding the Cloud lock, it
 * either answers an IP geolocation lookup from places or acts on the last segment of the path.
 * Login, register, reset codes, the type list and the head picture are answered first. Every other
 * request needs a matching user_id and token, and device commands also need a device that user
 * owns. Holiday steps and firmware progress run later on one timer thread, under the same lock.
 */
package standin;

import cn.com.zenderix.homes.bean.HolidayBean;
import cn.com.zenderix.homes.des.DES;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Stand-in for the cloud server (not rebuilt): an HTTP server on loopback answering the app's form
 * POSTs (/centro/*, /service/*, /mail/*) with JSON built from the accounts and devices it keeps in
 * memory. Device commands are applied to the {@link Device} and confirmed through {@link Push}.
 */
public class Cloud {
    static class User {
        String id;
        String email;
        String username;
        String password;
        String token;
        String code;
        long codeTime;
        boolean codeUsed;
        /** The avatar last uploaded (modifyHeadPic). */
        byte[] headPic;
    }

    private static final long CODE_LIFETIME = 30 * 60 * 1000L;

    /** The checkUpdate type of gateway firmware; devices are checked by their own device type. */
    static final String GATEWAY = "11";
    /** The newest firmware the cloud holds per type (checkUpdate, upgrade); a type not set has 121. */
    private final Map<String, Integer> firmware = new HashMap<>();
    /** The version code of the newest app build offered (checkUpdate type 1); 0: none. */
    public int latestApp = 1;
    /** Where the IP geolocation services place each address: latitude, longitude. */
    public final Map<String, double[]> places = new HashMap<>();
    Push push;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private int nextId = 1001;
    private HttpServer server;
    private ExecutorService threads;
    /** The address the request being answered came from. */
    private String caller;

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        threads = Executors.newCachedThreadPool();
        server.setExecutor(threads);
        server.start();
        return port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        threads.shutdownNow();
        timer.shutdownNow();
    }

    /** Creates an account (the plain password) and returns its numeric id. */
    public synchronized String addUser(String email, String username, String password) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.email = email;
        u.username = username;
        u.password = password;
        u.token = UUID.randomUUID().toString().replace("-", "");
        users.put(email, u);
        return u.id;
    }

    /** Adds a device that has checked in, bound to the account of ownerEmail (null: not bound). */
    public synchronized void addDevice(Device d, String ownerEmail) {
        User u = ownerEmail == null ? null : users.get(ownerEmail);
        d.cloud = this;
        d.checkedIn = true;
        d.owner = u == null ? null : u.id;
        devices.put(d.id, d);
    }

    /** A device that was handed Wi-Fi details reports to the cloud. */
    synchronized void checkIn(Device d) {
        d.cloud = this;
        d.checkedIn = true;
        devices.put(d.id, d);
    }

    /** The reset code last mailed to this account (the real service sends it by mail). */
    public synchronized String resetCode(String email) {
        User u = users.get(email);
        return u == null ? null : u.code;
    }

    /** The avatar the account last uploaded; null when none. */
    public synchronized byte[] headPic(String email) {
        User u = users.get(email);
        return u == null ? null : u.headPic;
    }

    /** Publishes newer firmware for a device type, or for gateways (type "11"). */
    public synchronized void setFirmware(String type, int version) {
        firmware.put(type, version);
    }

    synchronized int newest(String type) {
        Integer v = firmware.get(type);
        return v != null ? v : 121;
    }

    public synchronized Device device(String id) {
        return devices.get(id);
    }

    synchronized User userById(String id) {
        for (User u : users.values()) {
            if (u.id.equals(id)) return u;
        }
        return null;
    }

    synchronized Device deviceOf(String userId, String deviceId) {
        Device d = devices.get(deviceId);
        return d != null && userId.equals(d.owner) ? d : null;
    }

    synchronized void sendToOwner(Device d, String frame) {
        if (push != null && d.owner != null) push.send(d.owner, frame);
    }

    /** Sends the owner a gateway list frame "N" with every device of the device's gateway. */
    synchronized void sendGatewayList(Device d) {
        StringBuilder records = new StringBuilder();
        for (Device o : devices.values()) {
            if (o.gatewayId().equals(d.gatewayId()) && (o == d || d.owner != null && d.owner.equals(o.owner))) {
                records.append(o.gatewayRecord());
            }
        }
        sendToOwner(d, Device.frame("N", d.gatewayId() + records));
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body.toByteArray(), type, p);
        } else {
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        String path = ex.getRequestURI().getPath();
        String ip = lookupAddress(path, p);
        Object answer;
        synchronized (this) {
            caller = ex.getRemoteAddress().getAddress().getHostAddress();
            answer = ip != null ? locate(path, ip) : answer(path.substring(path.lastIndexOf('/') + 1), p);
        }
        byte[] out = answer == null ? new byte[0] : (answer instanceof String ? (String) answer
                : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof String
                ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Reads a multipart/form-data body; a file part's bytes are kept as an ISO-8859-1 string. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> into) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String value = part.substring(head + 4, part.length() - 2);
            into.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(0, head).contains("filename=")
                    ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /**
     * The address an IP geolocation lookup asks about (ipstack "/ip?access_key=..", ip-api
     * "/json/ip", ipapi.co "/ip/latlong/"); null for other paths.
     */
    private static String lookupAddress(String path, Map<String, String> p) {
        String[] parts = path.split("/");
        // Any access_key value is accepted here, whereas ipstack answers an invalid key with an
        // error body instead of a location.
        if (parts.length == 2 && p.containsKey("access_key")) return parts[1];
        if (parts.length == 3 && parts[1].equals("json")) return parts[2];
        return parts.length == 3 && parts[2].equals("latlong") && path.endsWith("/") ? parts[1] : null;
    }

    /** Answers a geolocation lookup in the asked service's form from places; unknown addresses get 404. */
    private Object locate(String path, String ip) {
        double[] at = places.get(ip);
        // An address missing from places gets an empty 404 here, whereas ip-api answers 200 with a
        // status of "fail" and a message.
        if (at == null) return null;
        if (path.endsWith("/latlong/")) return at[0] + "," + at[1];
        boolean ipApi = path.startsWith("/json/");
        Map<String, Object> m = new LinkedHashMap<>();
        // Only the address and the coordinates are filled in, whereas ip-api and ipstack also
        // return country, region, city and more, and ip-api adds a status of "success".
        m.put(ipApi ? "query" : "ip", ip);
        m.put(ipApi ? "lat" : "latitude", at[0]);
        m.put(ipApi ? "lon" : "longitude", at[1]);
        return m;
    }

    private static Map<String, Object> status(boolean ok) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", ok);
        return m;
    }

    private static Map<String, Object> error(int code) {
        Map<String, Object> m = status(false);
        m.put("error_code", code);
        return m;
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static String plain(String cipher) {
        try {
            return DES.decryptDES(cipher, DES.APP_ENCRYPTKEY);
        } catch (Exception e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
    }

    private Object answer(String name, Map<String, String> p) {
        switch (name) {
            case "login": {
                User u = users.get(p.get("email"));
                String pwd = plain(p.get("password"));
                if (u == null || pwd == null || !pwd.equals(u.password)) return error(2);
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("id", u.id);
                user.put("token", u.token);
                user.put("username", u.username);
                user.put("email", u.email);
                user.put("remoteAddr", caller);
                user.put("loginTime", now());
                user.put("homeTemp", 210);
                user.put("sleepTemp", 180);
                user.put("awayTemp", 150);
                Map<String, Object> m = status(true);
                m.put("user", user);
                return m;
            }
            case "register": {
                String email = p.get("email");
                String pwd = plain(p.get("password"));
                if (email == null || pwd == null) return status(false);
                if (users.containsKey(email)) return error(1);
                addUser(email, p.get("username"), pwd);
                return status(true);
            }
            case "resetPwdGetIdentifyingCode": {
                User u = users.get(p.get("email"));
                if (u == null) return error(27);
                u.code = String.format("%06d", new Random().nextInt(1000000));
                u.codeTime = System.currentTimeMillis();
                u.codeUsed = false;
                return status(true);
            }
            case "checkIdentifying":
            case "resetpwd": {
                User u = users.get(p.get("email"));
                if (u == null) return error(27);
                String code = p.get("identifying");
                if (u.code == null || !u.code.equals(code)) return status(false);
                if (u.codeUsed) return error(3000);
                if (System.currentTimeMillis() - u.codeTime > CODE_LIFETIME) return error(30);
                if (name.equals("checkIdentifying")) return status(true);
                String pwd = plain(p.get("password"));
                if (pwd == null) return status(false);
                u.password = pwd;
                u.codeUsed = true;
                return status(true);
            }
            case "queryClientTcpOnline":
                return status(push != null && push.isOnline(p.get("tcp_id")));
            case "getDeviceTypeList": {
                List<Map<String, Object>> types = new ArrayList<>();
                for (int i = 0; i < Device.TYPES.length; i++) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("e_id", i + 1);
                    t.put("deviceType", Device.TYPES[i]);
                    t.put("gatewayType", 0xFF);
                    t.put("superDeviceType", Device.superType(Device.TYPES[i]));
                    t.put("deviceModeType", Device.isHeating(Device.TYPES[i]) ? 1 : 2);
                    t.put("showButton", 1);
                    types.add(t);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("deviceTypes", types);
                return m;
            }
            case "modifyHeadPic": {
                User u = userById(p.get("userId"));
                if (u == null || !u.token.equals(p.get("token")) || p.get("myFile") == null) return status(false);
                u.headPic = p.get("myFile").getBytes(StandardCharsets.ISO_8859_1);
                Map<String, Object> m = status(true);
                m.put("message", "headPic/" + u.id + ".jpg");
                return m;
            }
        }
        User u = userById(p.get("user_id"));
        if (u == null || !u.token.equals(p.get("token"))) {
            return name.equals("getDeviceStatus") ? "" : status(false);
        }
        switch (name) {
            case "modifyPassword": {
                String old = plain(p.get("current_password"));
                String pwd = plain(p.get("new_password"));
                if (old == null || pwd == null || !old.equals(u.password)) return status(false);
                u.password = pwd;
                return status(true);
            }
            case "modifyusername":
                u.username = p.get("new_username");
                return status(true);
            case "deleteUser":
                users.remove(u.email);
                for (Device d : devices.values()) {
                    if (u.id.equals(d.owner)) d.owner = null;
                }
                return status(true);
            case "getDeviceListNew":
            case "getSpecifyDeviceListNew":
            case "getHolidayDeviceList":
                return list(u, name, p);
            case "getholiday":
                return holiday(u);
            case "setholiday":
                return setHoliday(u, p);
            case "bindingDevice":
                return bind(u, p);
            case "checkUpdate":
                return checkUpdate(u, p);
            case "upgrade":
                return upgrade(u, p.get("device_id"));
            case "unbindingDevice": {
                String id = p.get("device_id");
                boolean found = false;
                for (Device d : devices.values()) {
                    boolean match = id != null && (id.endsWith("00") ? d.gatewayId().equals(id.substring(0, 10)) : d.id.equals(id));
                    if (match && u.id.equals(d.owner)) {
                        d.owner = null;
                        found = true;
                    }
                }
                if (found && id.length() == 12 && push != null && !ownsGateway(u, id.substring(0, 10))) {
                    push.send(u.id, Device.frame("7", id.substring(0, 10)));
                }
                return status(found);
            }
        }
        Device d = deviceOf(u.id, p.get("device_id"));
        if (d == null) return name.equals("getDeviceStatus") ? "" : status(false);
        return command(u, d, name, p);
    }

    private boolean ownsGateway(User u, String gatewayId) {
        for (Device d : devices.values()) {
            if (d.gatewayId().equals(gatewayId) && u.id.equals(d.owner)) return true;
        }
        return false;
    }

    private List<Device> sorted(List<Device> list) {
        Collections.sort(list, (a, b) -> a.online != b.online ? (a.online ? -1 : 1) : a.id.compareTo(b.id));
        return list;
    }

    /**
     * getDeviceListNew (pageNum, pageSize; device_type 1 heating, 2 hot water, 0 gateways),
     * getSpecifyDeviceListNew and getHolidayDeviceList (every device, by page).
     */
    private Object list(User u, String name, Map<String, String> p) {
        String kind = p.get("device_type");
        List<Map<String, Object>> rows = new ArrayList<>();
        if ("0".equals(kind)) {
            Set<String> gateways = new LinkedHashSet<>();
            for (Device d : sorted(new ArrayList<>(devices.values()))) {
                if (u.id.equals(d.owner) && gateways.add(d.gatewayId())) {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("device_id", d.gatewayId() + "00");
                    g.put("device_type", d.gatewayType);
                    g.put("device_name", "Gateway");
                    g.put("online", d.online);
                    rows.add(g);
                }
            }
        } else {
            for (Device d : sorted(new ArrayList<>(devices.values()))) {
                if (u.id.equals(d.owner) && (name.equals("getHolidayDeviceList") || d.isHeating() == "1".equals(kind))) {
                    rows.add(d.toJson());
                }
            }
        }
        int from;
        int size;
        if (name.equals("getSpecifyDeviceListNew")) {
            from = num(p, "startIndex", 0);
            size = num(p, "totalSize", 12);
        } else {
            size = num(p, "pageSize", 12);
            from = (num(p, "pageNum", 1) - 1) * size;
        }
        from = Math.max(0, Math.min(from, rows.size()));
        Map<String, Object> m = status(true);
        m.put("devices", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + Math.max(0, size)))));
        m.put("devicesCount", rows.size());
        if (name.equals("getSpecifyDeviceListNew")) m.put("startIndex", from);
        return m;
    }

    /** Binds a checked-in device by barcode (gateway code + "00"), by MAC, or ap=ap + MAC. */
    private Object bind(User u, Map<String, String> p) {
        String barcode = p.get("barcode");
        String mac = p.get("mac");
        List<Device> found = new ArrayList<>();
        for (Device d : devices.values()) {
            boolean match = barcode != null && barcode.length() == 12
                    ? d.gatewayId().equalsIgnoreCase(barcode.substring(0, 10))
                    : mac != null && !mac.isEmpty() && d.mac.equalsIgnoreCase(mac);
            if (match && d.checkedIn) found.add(d);
        }
        if (found.isEmpty()) return status(false);
        String message = (found.get(0).isHeating() ? "02" : "03") + found.get(0).id;
        boolean mine = true;
        for (Device d : found) {
            if (d.owner != null && !d.owner.equals(u.id)) return error(23);
            mine &= u.id.equals(d.owner);
        }
        Map<String, Object> m = mine ? error(24) : status(true);
        m.put("message", message);
        for (Device d : found) d.owner = u.id;
        return m;
    }

    /**
     * Type 1: the app; a device type or "11" (gateways): the newest firmware of that type; type 3
     * asks about all the user's devices: the newest of their types, their oldest version, the counts.
     */
    private Object checkUpdate(User u, Map<String, String> p) {
        String type = p.get("type");
        Set<String> gateways = new LinkedHashSet<>();
        int upgraded = 0;
        int upgradeable = 0;
        int waiting = 0;
        int newestOfMine = 0;
        int oldest = 0;
        for (Device d : devices.values()) {
            if (!u.id.equals(d.owner)) continue;
            oldest = gateways.isEmpty() ? d.version : Math.min(oldest, d.version);
            gateways.add(d.gatewayId());
            newestOfMine = Math.max(newestOfMine, newest(d.type));
            if (d.downloadRatio != null) waiting++;
            else if (d.version < newest(d.type) || d.gatewayVersion < newest(GATEWAY)) upgradeable++;
            else upgraded++;
        }
        boolean all = "3".equals(type);
        Map<String, Object> m = status(true);
        m.put("appVersion", "1".equals(type) ? latestApp : all ? newestOfMine : newest(type));
        if ("1".equals(type)) m.put("status", latestApp > 0);
        m.put("appType", num(p, "type", 0));
        m.put("projectName", p.get("project_name"));
        m.put("leastVersion", all ? oldest : newest(type));
        m.put("gatewayCount", gateways.size());
        m.put("upgraded", upgraded);
        m.put("upgradeable", upgradeable);
        m.put("WaitingUpgrades", waiting);
        return m;
    }

    /** getholiday: the holiday set on the user's devices (one departure and return for all). */
    private Object holiday(User u) {
        List<Map<String, Object>> set = new ArrayList<>();
        Map<String, Object> m = status(true);
        m.put("user_id", u.id);
        m.put("departure_time", 0L);
        m.put("return_time", 0L);
        for (Device d : sorted(new ArrayList<>(devices.values()))) {
            Map<String, Object> e = u.id.equals(d.owner) ? d.holidayJson() : null;
            if (e == null) continue;
            set.add(e);
            m.put("departure_time", d.holidayDeparture);
            m.put("return_time", d.holidayReturn);
        }
        m.put("device", set);
        return m;
    }

    /**
     * setholiday: each listed device with enable 1 enters holiday at departure_time and leaves it at
     * return_time (ms) with its temperature (tenths); enable 0 cancels the device's holiday.
     */
    private Object setHoliday(User u, Map<String, String> p) {
        HolidayBean.DeviceBean[] list;
        long departure;
        long ret;
        try {
            list = gson.fromJson(p.get("device"), HolidayBean.DeviceBean[].class);
            departure = Long.parseLong(p.get("departure_time"));
            ret = Long.parseLong(p.get("return_time"));
        } catch (Exception e) {
            return status(false);
        }
        boolean found = false;
        long now = System.currentTimeMillis();
        for (HolidayBean.DeviceBean e : list == null ? new HolidayBean.DeviceBean[0] : list) {
            Device d = deviceOf(u.id, e.getDevice_id());
            if (d == null) continue;
            found = true;
            if (e.isEnable()) {
                d.setHoliday(departure, ret, e.getTemperature());
                for (long at : new long[]{departure, ret}) {
                    timer.schedule(() -> holidayStep(d), Math.max(0, at - now), TimeUnit.MILLISECONDS);
                }
            } else {
                d.setHoliday(0, 0, 0);
            }
            holidayStep(d);
        }
        return status(found);
    }

    /** The device enters or leaves its holiday when the time has come; the owner hears "5"/"j" and "L". */
    private synchronized void holidayStep(Device d) {
        Boolean entered = d.holidayStep(System.currentTimeMillis());
        if (entered == null) return;
        if (entered) sendToOwner(d, d.holidayFrame());
        sendToOwner(d, d.statusFrame());
    }

    /**
     * Starts firmware downloads: a device id, that device's own firmware; a gateway id ("...00"), the
     * gateway firmware of its devices (a device other than type 61 runs on its gateway's firmware,
     * so its own too); "-1", both on every device of the user.
     */
    private Object upgrade(User u, String id) {
        boolean found = false;
        for (Device d : devices.values()) {
            if (id == null || !u.id.equals(d.owner) || !d.online) continue;
            boolean gateway = "-1".equals(id) || id.endsWith("00") && d.gatewayId().equals(id.substring(0, 10));
            boolean own = d.id.equals(id) || gateway && !"61".equals(d.type) || "-1".equals(id);
            if (!gateway && !own) continue;
            found = true;
            int version = own ? Math.max(d.version, newest(d.type)) : d.version;
            int gatewayVersion = gateway ? Math.max(d.gatewayVersion, newest(GATEWAY)) : d.gatewayVersion;
            if (d.downloadRatio == null && (version > d.version || gatewayVersion > d.gatewayVersion)) {
                progress(d, 0, version, gatewayVersion);
            }
        }
        return status(found);
    }

    /** One download step a second: "O" command 81 carries the percent (2 hex whole + 2 hex fraction). */
    private void progress(Device d, int percent, int version, int gatewayVersion) {
        if (percent >= 100) {
            d.downloadRatio = null;
            d.version = version;
            d.gatewayVersion = gatewayVersion;
            return;
        }
        d.downloadRatio = String.format(Locale.US, "%d.00%%", percent);
        sendToOwner(d, d.replyFrame("81", String.format("%02x00", percent)));
        timer.schedule(() -> {
            synchronized (Cloud.this) {
                progress(d, percent + 25, version, gatewayVersion);
            }
        }, 1, TimeUnit.SECONDS);
    }

    /** Device settings and control commands; a messageId is confirmed by the frame the app waits for. */
    private Object command(User u, Device d, String name, Map<String, String> p) {
        String id = p.get("messageId");
        switch (name) {
            case "getDeviceStatus":
                return d.statusFrame();
            case "getDeviceDetails": {
                Map<String, Object> m = status(true);
                m.put("devices", Collections.singletonList(d.toJson()));
                m.put("devicesCount", 1);
                return m;
            }
            case "modifyDeviceName": {
                if (!d.online) return error(0);
                synchronized (d) {
                    d.name = p.get("new_device_name");
                }
                return status(true);
            }
            case "moDevicePreTemp":
                d.applyPresets(num(p, "homeTemp", 210), num(p, "sleepTemp", 180), num(p, "awayTemp", 150));
                sendToOwner(d, d.statusFrame());
                return status(true);
            case "resetDevice":
                // An offline device hears no command: no reset, no reply.
                if (!d.online) return status(false);
                d.reset();
                d.confirm(id);
                sendToOwner(d, d.replyFrame("33", d.lastMessageId));
                return status(true);
            case "setThermostatWorkModeNew":
            case "setThermostatWorkMode": {
                String mode = p.get("work_mode");
                // An offline device takes no command (the old endpoint's answer says so).
                if (mode == null || mode.isEmpty() || !d.online) return status(false);
                d.applyMode(mode, num(p, "current_temprature", 0), num(p, "duration", 0));
                d.confirm(id);
                sendToOwner(d, d.statusFrame());
                sendToOwner(d, d.modeFrame());
                return status(true);
            }
            case "setThermostatBoostModeNew":
                d.applyBoost(num(p, "current_temprature", 0), num(p, "duration", 0));
                d.confirm(id);
                sendToOwner(d, d.statusFrame());
                sendToOwner(d, d.modeFrame());
                return status(true);
            case "setProgrammeModeNew": {
                int mode = num(p, "mode", -1);
                if (mode < 0 || mode > 2) return status(false);
                d.applyProgrammeMode(mode);
                d.confirm(id);
                sendToOwner(d, d.programmeModeFrame());
                sendToOwner(d, d.scheduleFrame(mode == 0 ? 1 : mode == 1 ? 8 : 10));
                return status(true);
            }
            case "setProgrammeItemCount": {
                int count = num(p, "item_count", 0);
                if (count != 4 && count != 6) return status(false);
                d.applyItemCount(count);
                d.confirm(id);
                sendToOwner(d, d.programmeModeFrame());
                sendToOwner(d, d.statusFrame());
                return status(true);
            }
            case "setProgrammeByDay":
            case "setProgrammeByMode": {
                int day = num(p, "day", 0);
                int[][] slots;
                try {
                    slots = gson.fromJson(p.get("programme"), int[][].class);
                } catch (Exception e) {
                    slots = null;
                }
                if (day < 1 || day > 10 || slots == null) return status(false);
                d.applyDay(day, slots);
                d.confirm(id);
                sendToOwner(d, d.scheduleFrame(day));
                return status(true);
            }
            case "getSchedule": {
                List<int[][]> week = new ArrayList<>();
                String mode = d.getProgrammeMode();
                for (int day = 1; day <= 7; day++) {
                    week.add(d.getDay("1".equals(mode) ? (day <= 5 ? 8 : 9) : "2".equals(mode) ? 10 : day));
                }
                Map<String, Object> m = status(true);
                m.put("progrmme", week);
                m.put("messageId", d.lastMessageId);
                return m;
            }
        }
        return null;
    }
}
