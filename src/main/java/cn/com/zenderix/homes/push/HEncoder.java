/*
 * Turns outgoing string messages into bytes for a MINA filter chain. Text starting with "&&" is
 * first passed through DES.encryptSingleTableReplacement, keyed by the logged-in user's numeric
 * id. The result is written in the configured charset into a growing buffer, which is then handed
 * on.
 */
package cn.com.zenderix.homes.push;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.des.DES;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class HEncoder implements ProtocolEncoder {
	private final Charset charset;

	public HEncoder(Charset charset) {
		this.charset = charset;

	}

	public void dispose(IoSession session) throws Exception {
	}

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		CharsetEncoder ce = charset.newEncoder();
		// The cast means every message written through this encoder must be a String; any other
		// object fails here.
		String temp=(String)message;
		if (temp.matches("^&&.*")) {// messages starting with "&&" are encrypted with the user id
			// Integer.parseInt requires the user id to be numeric; a non-numeric id throws and the
			// message is not written.
			temp=DES.encryptSingleTableReplacement(temp, Integer.parseInt(MyApplication.getUserBean().getId()));
		}
		// Auto-expand lets strings longer than the initial 100 bytes fit.
		IoBuffer buf = IoBuffer.allocate(100).setAutoExpand(true);

		buf.putString(temp, ce);

		// Reset the limit to the current position and reset the position to 0.
		buf.flip();
		System.out.println("发出:"+System.currentTimeMillis()/1000+"--"+session.getRemoteAddress()+"--"+temp);
		out.write(buf);

	}

}
