package cn.com.zenderix.homes.activity.add_devices.aplink;

import android.util.Base64;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP talk with the device's own access-point web pages (basic auth admin:admin, success =
 * HTTP 200).
 * <p>
 * Setting: when the Java system property homes.device.ap is set (e.g. "http://127.0.0.1:8124/"),
 * it replaces the device address "http://10.10.100.254/" in every URL given here.
 */
public class MyApLinkConfigLinkResponse {
    private static final String DEVICE_BASE = "http://10.10.100.254/";
    private static final String AUTH = "Basic " + Base64.encodeToString("admin:admin".getBytes(), Base64.NO_WRAP);
    private static final int TIMEOUT = 8000;

    /**
     * Reads a status page of the device; true when the device answers it with HTTP 200.
     */
    public static boolean getApConfig(String pageUrl, String baseUrl) {
        return request(pageUrl, baseUrl, null);
    }

    /**
     * Posts a form body to a command page of the device; true when it answers with HTTP 200.
     */
    public static boolean sendWifiToDevice(String cmdUrl, String refererUrl, StringBuffer body) {
        return request(cmdUrl, refererUrl, body.toString());
    }

    private static String address(String url) {
        String ap = System.getProperty("homes.device.ap");
        return ap != null && url.startsWith(DEVICE_BASE) ? ap + url.substring(DEVICE_BASE.length()) : url;
    }

    private static boolean request(String url, String referer, String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestProperty("Authorization", AUTH);
            connection.setRequestProperty("Referer", address(referer));
            if (form != null) {
                byte[] bytes = form.getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
