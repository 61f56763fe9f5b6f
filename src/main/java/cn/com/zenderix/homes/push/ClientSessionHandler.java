/*
 * Forwards MINA's I/O events for the push session to one listener, which can be set or replaced
 * from another thread. Each method reads the volatile field once into a local, so the null check
 * and the call see the same listener. Events that arrive while no listener is set are dropped.
 */
package cn.com.zenderix.homes.push;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * Hands the push session's events to the PushEventListener that PushManager sets; the listener
 * (PushService) passes received frames on to DispatchPushMessage. Reconnecting is done by the
 * "reconnection" filter in PushManager and keepalive by its KeepAliveFilter.
 */
public class ClientSessionHandler extends IoHandlerAdapter {
    /**
     * Volatile so that MINA's I/O threads see a listener set from another thread.
     */
    private volatile PushEventListener pushEventListener;

    public void setPushEventListener(PushEventListener pushEventListener) {
        this.pushEventListener = pushEventListener;
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        PushEventListener listener = pushEventListener;
        if (listener != null) {
            listener.onPushConnected();
        }
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        PushEventListener listener = pushEventListener;
        if (listener != null) {
            listener.onPushDisConnected();
        }
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        PushEventListener listener = pushEventListener;
        if (listener != null) {
            listener.onPushMessageReceived(session, message);
        }
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        PushEventListener listener = pushEventListener;
        if (listener != null) {
            listener.onPushMessageSent(session, message);
        }
    }

    /**
     * Nothing here closes the session; an exception is only reported to the listener.
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        PushEventListener listener = pushEventListener;
        if (listener != null) {
            listener.onPushExceptionCaught(session, cause);
        }
    }
}
