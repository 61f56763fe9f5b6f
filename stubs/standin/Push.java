package standin;

import cn.com.zenderix.homes.des.DES;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderAdapter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * Stand-in for the push server (not rebuilt): a MINA TCP server on loopback speaking the app's
 * wire format. It mirrors the app's codec (push/HEncoder, HDecoder) with the app's own cipher
 * methods (DES.encrypt/decryptSingleTableReplacement); it cannot use those two classes, which are
 * the phone's half: HEncoder ciphers only "&&" strings while the app deciphers every frame it
 * reads, so a server frame HEncoder wrote would reach the app plain and be garbled; HDecoder
 * deciphers everything while the app sends its login and keepalive plain, so it would garble the
 * login; and both key the cipher on MyApplication.getUserBean(), the phone's signed-in user, where
 * a server keys each session on the user id of its login. One frame per write.
 */
public class Push {
    private static final String USER = "user";
    private static final String TCP_ID = "tcpId";
    private static final Charset CHARSET = StandardCharsets.UTF_8;
    private static final String LOGIN = "##3b1";
    private static final int LOGIN_LENGTH = 59;

    private final Cloud cloud;
    private final Map<String, List<IoSession>> sessions = new HashMap<>();
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private NioSocketAcceptor acceptor;

    public Push(Cloud cloud) {
        this.cloud = cloud;
    }

    public int start() throws IOException {
        acceptor = new NioSocketAcceptor();
        acceptor.getSessionConfig().setTcpNoDelay(true);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new Codec()));
        acceptor.setHandler(new Handler());
        acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        return port();
    }

    public int port() {
        return ((InetSocketAddress) acceptor.getLocalAddress()).getPort();
    }

    public void stop() {
        writer.shutdownNow();
        acceptor.unbind();
        for (IoSession s : acceptor.getManagedSessions().values()) s.closeNow();
        acceptor.dispose();
    }

    /** True while a session logged in with this tcp id (7-digit user id + 13-char phone id) is open. */
    public synchronized boolean isOnline(String tcpId) {
        for (List<IoSession> list : sessions.values()) {
            for (IoSession s : list) {
                if (s.isConnected() && s.getAttribute(TCP_ID).equals(tcpId)) return true;
            }
        }
        return false;
    }

    /** Sends a frame to every session of the user, one write at a time with a gap, so none merge. */
    public synchronized void send(String userId, String frame) {
        List<IoSession> list = sessions.get(userId);
        if (list == null) return;
        for (IoSession s : list) write(s, frame);
    }

    private void write(IoSession s, String frame) {
        writer.execute(() -> {
            if (!s.isConnected()) return;
            s.write(frame).awaitUninterruptibly(2000);
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    /** "##3b1" + 7-digit user id + 13-char phone id + "02" + token: the session joins the user's. */
    private void login(IoSession s, String msg) {
        String userId = String.valueOf(Integer.parseInt(msg.substring(5, 12)));
        Cloud.User u = cloud.userById(userId);
        if (u == null || !u.token.equals(msg.substring(27))) {
            s.closeNow();
            return;
        }
        s.setAttribute(TCP_ID, msg.substring(5, 25));
        synchronized (this) {
            List<IoSession> list = sessions.get(userId);
            if (list == null) sessions.put(userId, list = new ArrayList<>());
            if (!list.contains(s)) list.add(s);
        }
    }

    private synchronized void closed(IoSession s) {
        for (List<IoSession> list : sessions.values()) list.remove(s);
    }

    /** "&&111" + device id: full status; "&&122" + device id + day hex: that day's schedule. */
    private void command(IoSession s, String msg) {
        Object uid = s.getAttribute(USER);
        if (uid == null || msg.length() < 17) return;
        Device d = cloud.deviceOf(uid.toString(), msg.substring(5, 17));
        if (d == null) return;
        if (msg.startsWith("&&111")) {
            write(s, d.statusFrame());
        } else if (msg.startsWith("&&122") && msg.length() >= 18) {
            int day = Integer.parseInt(msg.substring(17, 18), 16);
            if (day >= 1 && day <= 10) write(s, d.scheduleFrame(day));
        }
    }

    private class Handler extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession session, Object message) {
            String msg = (String) message;
            if (msg.startsWith(LOGIN)) {
                login(session, msg);
            } else if (msg.startsWith("&&")) {
                command(session, msg);
            } else if (msg.equals("5501")) {
                write(session, "5502");
            }
        }

        @Override
        public void sessionClosed(IoSession session) {
            closed(session);
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            System.out.println("standin push: " + cause);
        }
    }

    /** Server side of the app's codec, keyed by the user id of the session's login. */
    private static class Codec implements ProtocolCodecFactory {
        private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
            @Override
            public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
                Object uid = session.getAttribute(USER);
                String s = (String) message;
                if (uid != null) s = DES.encryptSingleTableReplacement(s, Integer.parseInt(uid.toString()));
                out.write(IoBuffer.wrap(s.getBytes(CHARSET)));
            }
        };

        private final ProtocolDecoder decoder = new ProtocolDecoderAdapter() {
            @Override
            public void decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
                byte[] bytes = new byte[in.remaining()];
                in.get(bytes);
                String s = new String(bytes, CHARSET).trim();
                while (!s.isEmpty()) {
                    if (s.startsWith(LOGIN) && s.length() >= LOGIN_LENGTH) {
                        session.setAttribute(USER, String.valueOf(Integer.parseInt(s.substring(5, 12))));
                        out.write(s.substring(0, LOGIN_LENGTH));
                        s = s.substring(LOGIN_LENGTH);
                        continue;
                    }
                    if (s.startsWith("5501")) {
                        out.write("5501");
                        s = s.substring(4);
                        continue;
                    }
                    Object uid = session.getAttribute(USER);
                    String t = uid == null ? s : DES.decryptSingleTableReplacement(s, Integer.parseInt(uid.toString()));
                    if (t.startsWith("&&") && t.length() > 4) {
                        int n;
                        try {
                            n = Integer.parseInt(t.substring(2, 4), 16);
                        } catch (NumberFormatException e) {
                            n = t.length();
                        }
                        n = n < 5 || n > t.length() ? t.length() : n;
                        out.write(t.substring(0, n));
                        s = s.substring(n);
                    } else {
                        out.write(s);
                        s = "";
                    }
                }
            }
        };

        @Override
        public ProtocolEncoder getEncoder(IoSession session) {
            return encoder;
        }

        @Override
        public ProtocolDecoder getDecoder(IoSession session) {
            return decoder;
        }
    }
}
