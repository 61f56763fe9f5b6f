/*
 * Holds one shared MINA TCP connection for push messages. openPush must run first; it builds the
 * connector with a codec filter, a keep-alive filter and a reconnection filter. Connect then opens
 * a session to the configured host and writes a login string. sendMessage writes over that session
 * or, when none is live, starts PushService to restore it. The listener set here goes to the
 * handler and is also what the reconnection filter calls when a session closes; disConnect
 * releases the connector so that openPush can build a new one.
 */
package cn.com.zenderix.homes.push;

import android.content.Intent;
import android.os.Build;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.NetUtils;

import java.net.InetSocketAddress;

import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class PushManager {
    private ConnectFuture connectFuture;
    private IoSession session;
    private NioSocketConnector connector;
    /**
     * Lazily created by getInstance; PushService obtains it when its fields are initialised.
     */
    private static PushManager pushManager;

    public static PushManager getInstance() {
        if (pushManager == null) {
            pushManager = new PushManager();
        }
        return pushManager;
    }


    public void setPushEventListener(PushEventListener pushEventListener) {
        this.pushEventListener = pushEventListener;
        // Forwards the listener to the handler only when openPush has already built the connector;
        // the reconnection filter reads the field directly at close time.
        if (connector != null && connector.getHandler() != null && connector.getHandler() instanceof ClientSessionHandler) {
            ((ClientSessionHandler) connector.getHandler()).setPushEventListener(pushEventListener);
        }
    }

    public PushEventListener pushEventListener;

    /**
     * 返回长连接状态
     */
    public boolean isConnect() {

        // True only when the device has network and the connector, connect future and session all
        // report active or connected; any null link gives false.
        return  NetUtils.isNetworkConnected(MyApplication.getInstance()) && connector != null && connector.isActive() && connectFuture != null && connectFuture.isConnected() && session != null && session.isConnected();
    }


    public void openPush() {

        // A second call keeps the existing connector and filters; disConnect nulls the connector
        // so that a later call rebuilds them.
        if (connector != null) {
            return;
        }
        this.connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(20000);
        connector.setHandler(new ClientSessionHandler());
        connector.getFilterChain().addLast("codec",
                new ProtocolCodecFilter(new HCoderFactory()));
        // Keep-alive requests come from ClientKeepAliveMessageFactoryImp when the session is idle
        // both ways, with a 70-second interval, a 10-second timeout and the DEAF_SPEAKER policy.
        connector.getFilterChain().addLast("keepalive",
                new KeepAliveFilter(new ClientKeepAliveMessageFactoryImp(), IdleStatus.BOTH_IDLE, KeepAliveRequestTimeoutHandler.DEAF_SPEAKER,
                        70, 10));

        // addFirst places this filter ahead of codec and keepalive; any session close starts the
        // listener's onReconnect.
        connector.getFilterChain().addFirst("reconnection", new IoFilterAdapter() {
            @Override
            public void sessionClosed(NextFilter nextFilter, IoSession session) throws Exception {
                // The reconnect loop blocks, so it runs on a thread of its own, not on this I/O one.
                if (pushEventListener != null) {
                    new Thread(pushEventListener::onReconnect).start();
                }
            }
        });

    }

    /**
     * openPush must have run first, since connector is dereferenced here; if it has not, the
     * exception is caught and false is returned.
     */
    public boolean Connect(String msg) {
        try {
            LogUtil.i("pushlog", "要连接了");
            // Setting: the Java system property homes.push ("host:port") replaces the push address.
            String push = System.getProperty("homes.push", "push.example:8808");
            // Splitting at the last colon means "host:8808" gives host "host" and port 8808.
            int colon = push.lastIndexOf(':');
            connectFuture = connector.connect(new InetSocketAddress(push.substring(0, colon), Integer.parseInt(push.substring(colon + 1))));
            // Blocks the calling thread until the attempt succeeds, fails or reaches the 20-second
            // timeout; on failure getSession throws, and the catch turns that into false.
            connectFuture.awaitUninterruptibly();
            session = connectFuture.getSession();
            // True only means the login was queued on a connected session, not that the server
            // accepted it.
            session.write(msg);
            LogUtil.i("pushlog", "登录成功");
            return true;
        } catch (Exception e) {
            LogUtil.i("applog", e.getMessage());
            return false;
        }

    }

    public boolean sendMessage(String msg) {
        // Without a live session the message is dropped, PushService is started so that its loop
        // can connect, and the caller gets false.
        if (session != null && session.isConnected()) {
            session.write(msg);
            // The result reflects isConnect right after queuing, not the completion of the write
            // itself.
            boolean connect = isConnect();
            LogUtil.i("pushlog", "发送TCP 数据  send TCP  message :" + connect);
            return connect;
        } else {
            Intent task = new Intent(MyApplication.getInstance(), PushService.class);
            // From API 26 the service must be started with startForegroundService, and
            // PushService's onCreate then calls startForeground.
            if (Build.VERSION.SDK_INT >= 26) {
                MyApplication.getInstance().startForegroundService(task);
            } else {
                MyApplication.getInstance().startService(task);
            }
            return false;
        }
    }

    public void disConnect() {
        if (session != null && session.isConnected()) {
            session.getCloseFuture();
            session = null;
        }
        // Each field is nulled after release, so isConnect reports false and openPush can rebuild.
        if (connectFuture != null && connectFuture.isConnected()) {
            connectFuture.cancel();
            connectFuture = null;
        }
        if (connector != null && !connector.isDisposed()) {
            connector.dispose();
            connector = null;
        }
        LogUtil.i("pushlog", "disConnect");
    }


}
