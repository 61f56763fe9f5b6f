/*
 * Gives every session the same encoder and the same decoder, both built once with UTF-8 in the
 * constructor. Any per-session state they need must therefore live in the session, not in their
 * fields.
 */
package cn.com.zenderix.homes.push;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * Codec of the push channel: UTF-8 strings through the app's HEncoder and HDecoder.
 */
public class HCoderFactory implements ProtocolCodecFactory {
    private final HEncoder encoder;
    private final HDecoder decoder;

    public HCoderFactory() {
        Charset charset = Charset.forName("UTF-8");
        encoder = new HEncoder(charset);
        decoder = new HDecoder(charset);
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        // The same object for every session; the session argument is ignored.
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return decoder;
    }
}
