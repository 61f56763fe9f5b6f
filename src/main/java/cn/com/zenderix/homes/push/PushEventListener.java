/*
 * Callbacks raised by the push connection; PushManager calls onReconnect on a new thread whenever
 * a session closes, and PushService implements all of them.
 */
package cn.com.zenderix.homes.push;

import org.apache.mina.core.session.IoSession;

public interface PushEventListener {
	public void onPushConnected();

	public void onPushDisConnected();

	public void onPushMessageReceived(IoSession session, Object message);

	public void onPushExceptionCaught(IoSession session, Throwable cause);

	public void onPushMessageSent(IoSession session, Object message);

	public void onReconnect();
}
