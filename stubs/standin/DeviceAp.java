package standin;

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
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for one device's access-point web pages (the device's own HTTP server at 10.10.100.254
 * while it broadcasts its network; not rebuilt), on loopback. Basic auth admin:admin; GET reads a
 * status page, POST sends a form to a command page. The plain firmware takes the Wi-Fi details and
 * wifi_mode=STA on do_cmd.html and restarts; the "_en" firmware takes wifi_mode, then the details on
 * do_cmd_en.html, and restarts on HF_PROCESS_CMD=RESTART to success_en.html. After the restart in
 * station mode it joins the given network and checks in with the cloud, as in SmartLink setup.
 */
public class DeviceAp {
    private static final String AUTH = "Basic "
            + Base64.getEncoder().encodeToString("admin:admin".getBytes(StandardCharsets.UTF_8));

    public final Device device;
    private final Cloud cloud;
    private final String suffix;
    private String mode = "AP";
    private String ssid;
    private HttpServer server;
    private ExecutorService threads;

    /** en: the "_en" firmware, whose pages are status_en.html, do_cmd_en.html and success_en.html. */
    public DeviceAp(Cloud cloud, Device device, boolean en) {
        this.cloud = cloud;
        this.device = device;
        this.suffix = en ? "_en.html" : ".html";
    }

    /** The name of the network the device broadcasts: "thermostat_" and its MAC. */
    public String ssid() {
        return "thermostat_" + device.mac;
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        threads = Executors.newCachedThreadPool();
        server.setExecutor(threads);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        threads.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        String path = ex.getRequestURI().getPath();
        int code = 401;
        if (AUTH.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            code = answer(path.substring(path.lastIndexOf('/') + 1), ex.getRequestMethod().equals("POST"),
                    form(new String(body.toByteArray(), StandardCharsets.UTF_8)));
        } else {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"thermostat\"");
        }
        byte[] out = ("<html><body>" + (code == 200 ? status() : "Error " + code) + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (text.isEmpty()) return p;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private synchronized String status() {
        return "MAC " + device.mac + " mode " + mode + " ssid " + (ssid == null ? "" : ssid);
    }

    /** 200 when the page exists and takes the form; 400 for Wi-Fi details a station can't use. */
    private synchronized int answer(String page, boolean post, Map<String, String> p) {
        if (!post) return page.equals("status" + suffix) ? 200 : 404;
        if (page.equals("do_cmd" + suffix)) {
            if (p.containsKey("sta_setting_ssid")) {
                String s = p.get("sta_setting_ssid");
                String k = p.containsKey("sta_setting_wpakey") ? p.get("sta_setting_wpakey") : "";
                // SSID 1-32 bytes; WPA passphrase 8-63 characters or 64 hex digits (empty: open network).
                if (s.isEmpty() || s.getBytes(StandardCharsets.UTF_8).length > 32
                        || !k.isEmpty() && (k.length() < 8 || k.length() > 64
                        || k.length() == 64 && !k.matches("[0-9a-fA-F]+"))) return 400;
                ssid = s;
            }
            if (p.containsKey("wifi_mode")) mode = p.get("wifi_mode");
            if (p.containsKey("restart_time")) restart();
            return 200;
        }
        if (page.equals("success" + suffix) && "RESTART".equals(p.get("HF_PROCESS_CMD"))) {
            restart();
            return 200;
        }
        return 404;
    }

    /** Restarts: in station mode with a network set, the device joins it and checks in. */
    private void restart() {
        if (!"STA".equals(mode) || ssid == null) return;
        device.joinWifi(ssid);
        cloud.checkIn(device);
    }
}
