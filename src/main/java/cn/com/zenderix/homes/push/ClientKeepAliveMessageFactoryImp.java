/*
 * Tells MINA's keepalive filter how to recognise and build the push channel's heartbeat messages.
 * Both checks compare the message with a constant by equals, and both builders return those same
 * constants without looking at the session.
 */
package cn.com.zenderix.homes.push;

import cn.com.zenderix.homes.utils.ConstantsAPI;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**
 * Keepalive of the push channel: the idle side sends PING_MESSAGE, the other answers PONG_MESSAGE.
 */
public class ClientKeepAliveMessageFactoryImp implements KeepAliveMessageFactory {

    @Override
    public boolean isRequest(IoSession session, Object message) {
        return ConstantsAPI.PING_MESSAGE.equals(message);
    }

    @Override
    public boolean isResponse(IoSession session, Object message) {
        return ConstantsAPI.PONG_MESSAGE.equals(message);
    }

    @Override
    public Object getRequest(IoSession session) {
        return ConstantsAPI.PING_MESSAGE;
    }

    @Override
    public Object getResponse(IoSession session, Object request) {
        // The same answer for every request; the request object is ignored.
        return ConstantsAPI.PONG_MESSAGE;
    }
}
