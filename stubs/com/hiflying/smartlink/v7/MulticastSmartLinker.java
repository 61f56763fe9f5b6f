package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the HiFlying SmartLink SDK (not served): only the members this app calls. The
 * vendor SDK encodes the Wi-Fi settings into multicast traffic a device sniffs; this replacement
 * talks to a device stand-in on this machine over UDP instead:
 * - target: the Java system property "homes.smartlink", "host:port" (e.g. "127.0.0.1:48899").
 *   Unset: nothing is sent and the run simply times out.
 * - start() runs a thread that, every 500 ms until the timeout or stop(), sends one datagram from
 *   its own socket: UTF-8 "SMARTLINK\n" + ssid + "\n" + password (plus "\n" + others when
 *   setOthers gave non-empty text).
 * - replies to that socket: UTF-8 "<MAC>" or "<MAC>\n<ip>", MAC = 12 hex digits. Each MAC is
 *   reported once through onLinked; other replies are ignored.
 * - once a device has linked, the run listens SETTLE ms more for other devices, then calls
 *   onCompleted(); with none linked at the timeout (setTimeoutPeriod, default 60 s) it calls
 *   onTimeOut(). stop() ends the run without callbacks. Callbacks come on the main thread.
 */
public class MulticastSmartLinker implements ISmartLinker {
    public static final String PROPERTY_TARGET = "homes.smartlink";
    private static final long SEND_INTERVAL = 500L;
    private static final long SETTLE = 1000L;
    private static MulticastSmartLinker instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnSmartLinkListener listener;
    private int timeoutPeriod = 60000;
    private String others = "";
    private int mixType;
    private Run current;

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    /** The vendor's on-air encoding choice (1 or 2). The loopback datagram has one form only. */
    public void setMixType(int mixType) {
        this.mixType = mixType;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOthers(String others) {
        this.others = others == null ? "" : others;
    }

    @Override
    public void setTimeoutPeriod(int timeoutPeriod) {
        this.timeoutPeriod = timeoutPeriod;
    }

    @Override
    public synchronized void start(Context context, String password, String... ssid) {
        stop();
        String text = "SMARTLINK\n" + (ssid.length > 0 && ssid[0] != null ? ssid[0] : "") + "\n"
                + (password == null ? "" : password) + (others.isEmpty() ? "" : "\n" + others);
        current = new Run(text.getBytes(StandardCharsets.UTF_8), timeoutPeriod);
        current.start();
    }

    @Override
    public synchronized void stop() {
        if (current != null) {
            current.stopped = true;
            // Closing the socket wakes a receive that waits for a reply.
            DatagramSocket socket = current.socket;
            if (socket != null) {
                socket.close();
            }
            current.interrupt();
            current = null;
        }
    }

    @Override
    public synchronized boolean isSmartLinking() {
        return current != null;
    }

    private synchronized void finished(Run run) {
        if (current == run) {
            current = null;
        }
    }

    private static InetSocketAddress target() {
        String value = System.getProperty(PROPERTY_TARGET);
        if (value == null || value.lastIndexOf(':') < 0) {
            return null;
        }
        int colon = value.lastIndexOf(':');
        return new InetSocketAddress(value.substring(0, colon), Integer.parseInt(value.substring(colon + 1).trim()));
    }

    private class Run extends Thread {
        private final byte[] payload;
        private final long timeout;
        volatile boolean stopped;
        volatile DatagramSocket socket;

        Run(byte[] payload, long timeout) {
            super("SmartLink");
            this.payload = payload;
            this.timeout = timeout;
        }

        @Override
        public void run() {
            Set<String> linked = new HashSet<>();
            long deadline = System.currentTimeMillis() + timeout;
            long end = deadline;
            InetSocketAddress target = target();
            try (DatagramSocket socket = new DatagramSocket()) {
                this.socket = socket;
                if (stopped) {
                    return;
                }
                byte[] buffer = new byte[512];
                long nextSend = 0;
                long now;
                while (!stopped && (now = System.currentTimeMillis()) < end) {
                    if (target != null && now >= nextSend) {
                        socket.send(new DatagramPacket(payload, payload.length, target));
                        nextSend = now + SEND_INTERVAL;
                    }
                    long wait = Math.min(end, target != null ? nextSend : end) - now;
                    socket.setSoTimeout((int) Math.max(1, wait));
                    DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(reply);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    String[] lines = new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8).trim().split("\n");
                    String mac = lines[0].trim();
                    if (mac.matches("[0-9A-Fa-f]{12}") && linked.add(mac)) {
                        end = Math.min(deadline, System.currentTimeMillis() + SETTLE);
                        final SmartLinkedModule module = new SmartLinkedModule(mac, lines.length > 1 ? lines[1].trim() : null);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLinked(module);
                            }
                        });
                    }
                }
            } catch (IOException e) {
                if (stopped) {
                    return;
                }
                e.printStackTrace();
                // Without a socket the run can only wait out its time.
                long rest = deadline - System.currentTimeMillis();
                if (rest > 0) {
                    try {
                        Thread.sleep(rest);
                    } catch (InterruptedException ignored) {
                        return;
                    }
                }
            }
            finished(this);
            final boolean any = !linked.isEmpty();
            post(new Runnable() {
                @Override
                public void run() {
                    if (any) {
                        listener.onCompleted();
                    } else {
                        listener.onTimeOut();
                    }
                }
            });
        }

        /** Delivers on the main thread unless this run was stopped or nobody listens. */
        private void post(final Runnable callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!stopped && listener != null) {
                        callback.run();
                    }
                }
            });
        }
    }
}
