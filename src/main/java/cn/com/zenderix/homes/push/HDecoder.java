/*
 * A MINA cumulative decoder that turns received bytes into decrypted "##" frames. It reads the
 * buffered text and decrypts it with a key taken from the logged-in user's id. It then uses the
 * hex length at characters 2-3 to pass on a whole frame, wait for more bytes, or split several
 * frames that arrived together.
 */
package cn.com.zenderix.homes.push;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.des.DES;
import cn.com.zenderix.homes.utils.LogUtil;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class HDecoder extends CumulativeProtocolDecoder {
    private final Charset charset;

    public HDecoder(Charset charset) {
        this.charset = charset;
    }

    @Override
    public boolean doDecode(IoSession session, IoBuffer in,
                               ProtocolDecoderOutput out) throws Exception {
        // The mark lets reset() rewind when a frame is incomplete, so the next read decrypts the
        // accumulated bytes together.
        in.mark();
        String mes = in.getString(charset.newDecoder());

        if (mes != null) {
            mes = mes.trim();
        }
        LogUtil.d("liangming", "未解密的:" + mes);
        String msg = DES.decryptSingleTableReplacement(
                mes, Integer.parseInt(MyApplication.getUserBean().getId()));
        // Text that is not a frame is passed on as it is.
        if (!msg.matches("##.*") || msg.length() <= 4) {
            out.write(msg);
            return false;
        }

        String lengths = msg.substring(2, 4);
        try {
            int len = Integer.parseInt(lengths, 16);
            if (msg.length() == len) {
                out.write(msg);
                return false;
            } else if (msg.length() < len) {   ///如果长度不够。就继续等待
                LogUtil.i("liangpush", "少包len:" + len + "length:" + lengths + "mes:" + msg);
                in.reset();
                // 本次没有读完
                return false;
            }
            // For example, with len 27 and 40 characters where "##" appears at index 27, the first
            // 27 characters are emitted and the remaining 13 are examined next. If a later length
            // fails to parse, the catch keeps what is left, and it is written below.
            while (len > 0 && msg.length() > len && msg.startsWith("##", len)) {   // 多个包粘在一起，逐个拆分
                out.write(msg.substring(0, len));
                msg = msg.substring(len);
                len = Integer.parseInt(msg.substring(2, 4), 16);
            }
        } catch (Exception e) {

        }
        out.write(msg);
        return false;
    }

}
