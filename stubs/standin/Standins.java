package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Starts the stand-ins for the cloud server, the push server and the devices' SmartLink setup on
 * loopback (ephemeral ports) and points the app at them through the system properties
 * homes.cloud, homes.push and homes.smartlink.
 */
public final class Standins {
    /** The demo account LoginActivity signs in with, and the password literal it sends. */
    public static final String DEMO_EMAIL = "guest@service.example";
    public static final String DEMO_PASSWORD = "<DEMO_PASSWORD>";

    public static Cloud cloud;
    public static Push push;
    private static DatagramSocket smartLink;
    private static DeviceAp accessPoint;
    /** Devices in SmartLink setup, with the owner each had when it was put there. */
    private static final Map<Device, String> setup = new LinkedHashMap<>();

    private Standins() {
    }

    public static synchronized void start() throws IOException {
        if (cloud != null) return;
        cloud = new Cloud();
        push = new Push(cloud);
        cloud.push = push;
        System.setProperty("homes.cloud", "http://127.0.0.1:" + cloud.start());
        System.setProperty("homes.push", "127.0.0.1:" + push.start());
        cloud.addUser(DEMO_EMAIL, "Guest", DEMO_PASSWORD);
    }

    public static synchronized void stop() {
        if (cloud == null) return;
        push.stop();
        cloud.stop();
        if (smartLink != null) smartLink.close();
        smartLink = null;
        System.clearProperty("homes.smartlink");
        if (accessPoint != null) accessPoint.stop();
        accessPoint = null;
        System.clearProperty("homes.device.ap");
        setup.clear();
        cloud = null;
        push = null;
    }

    /** Binds one device of each screen the device list routes to (RTP6, hot RTP6, 23/24, hot RF, heating, hot water) to the account. */
    public static synchronized List<Device> seedDevices(String email) {
        String[][] seeds = {{"20", "RTP6 Living room"}, {"02", "Heating Hall"}, {"23", "RF Bedroom"},
                {"28", "RTP6WHW Tank"}, {"03", "Hot water RF"}, {"04", "Hot water"}};
        List<Device> list = new ArrayList<>();
        for (String[] seed : seeds) {
            Device d = Device.create(seed[0], seed[1]);
            cloud.addDevice(d, email);
            list.add(d);
        }
        return list;
    }

    /**
     * Puts the device in access-point setup: its AP pages (the phone reaches one device's at a time)
     * answer on homes.device.ap, which stands for http://10.10.100.254/.
     */
    public static synchronized DeviceAp accessPoint(Device d, boolean enFirmware) throws IOException {
        if (accessPoint != null) accessPoint.stop();
        accessPoint = new DeviceAp(cloud, d, enFirmware);
        System.setProperty("homes.device.ap", "http://127.0.0.1:" + accessPoint.start() + "/");
        return accessPoint;
    }

    /**
     * Puts the device in SmartLink setup: it answers each "SMARTLINK\n&lt;ssid&gt;\n&lt;password&gt;"
     * datagram on homes.smartlink with its MAC and checks in with the cloud, until it is bound
     * (a device bound to someone already stays in setup until its binding changes).
     */
    public static synchronized void listen(Device d) throws IOException {
        if (smartLink == null) {
            smartLink = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            System.setProperty("homes.smartlink", "127.0.0.1:" + smartLink.getLocalPort());
            final DatagramSocket socket = smartLink;
            Thread t = new Thread(() -> answer(socket), "standin-smartlink");
            t.setDaemon(true);
            t.start();
        }
        setup.put(d, d.owner);
    }

    private static void answer(DatagramSocket socket) {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                String[] parts = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8).split("\n", -1);
                if (parts.length < 3 || !parts[0].equals("SMARTLINK")) continue;
                Map<Device, String> waiting;
                synchronized (Standins.class) {
                    waiting = new LinkedHashMap<>(setup);
                }
                for (Device d : waiting.keySet()) {
                    if (!Objects.equals(d.owner, waiting.get(d))) {
                        synchronized (Standins.class) {
                            setup.remove(d);
                        }
                        continue;
                    }
                    byte[] mac = d.mac.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(mac, mac.length, in.getSocketAddress()));
                    d.joinWifi(parts[1]);
                    Cloud c = cloud;
                    if (c != null) c.checkIn(d);
                }
            } catch (IOException e) {
                if (!socket.isClosed()) System.out.println("standin smartlink: " + e);
            }
        }
    }
}
