package cn.com.zenderix.homes.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.AbstractProtocolEncoderOutput;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.des.DES;
import standin.Device;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The push codec's frame rules (endpoints.md section 3) through the app's HCoderFactory, HDecoder,
 * HEncoder and DispatchPushMessage: the cipher keyed by the signed-in user, the length field, the
 * type letter, and one frame per write on the live channel to the push stand-in.
 */
public class PushCodecTest extends AppTest {
    /**
     * Filled by the receiver with each broadcast's "pushKey" bundle, and read by both dispatch()
     * and the burst test; dispatch() clears it first so results from earlier calls do not leak in.
     */
    private final List<Bundle> pushed = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pushed.add(intent.getBundleExtra("pushKey"));
        }
    };
    /**
     * Set only by the burst test, so it stays null elsewhere and stopListening checks it before
     * destroying.
     */
    private ServiceController<PushService> service;

    @Before
    public void listen() {
        // Listens on the action that dispatched push messages are broadcast on; without this
        // registration every dispatch would appear to produce nothing.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter("cn.com.zenderix.home.tcp.updata"));
    }

    @After
    public void stopListening() {
        if (service != null) service.destroy();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
    }

    /** What the app's decoder delivers for each read, after the cumulative buffer's rules. */
    private static List<String> decode(int userId, String... reads) throws Exception {
        // Must come before the decoder is built and used, because deciphering takes this id as its
        // key; decode(key + 1, ...) relies on that to show a frame ciphered for another user is
        // not recovered.
        MyApplication.getUserBean().setId(String.valueOf(userId));
        DummySession session = new DummySession();
        // Fragmentation is declared true so a cumulative decoder keeps a partial frame buffered on
        // the session between reads, which the split-read case needs.
        session.setTransportMetadata(new DefaultTransportMetadata("test", "socket", false, true,
                InetSocketAddress.class, IoSessionConfig.class, Object.class));
        // One decoder and one session serve all reads, so bytes left over from one read are joined
        // with the next.
        ProtocolDecoder decoder = new HCoderFactory().getDecoder(session);
        List<String> out = new ArrayList<>();
        for (String read : reads) {
            // Each string stands for one network read; the decoder may emit zero, one or several
            // frames for it.
            decoder.decode(session, IoBuffer.wrap(read.getBytes(StandardCharsets.UTF_8)), new ProtocolDecoderOutput() {
                @Override
                public void write(Object message) {
                    out.add((String) message);
                }

                @Override
                public void flush(IoFilter.NextFilter nextFilter, IoSession s) {
                }
            });
        }
        return out;
    }

    /** Hands each delivered string to DispatchPushMessage and returns the broadcasts it made. */
    private List<Bundle> dispatch(List<String> frames) {
        pushed.clear();
        for (String f : frames) DispatchPushMessage.dispatchMessage(RuntimeEnvironment.getApplication(), f);
        // Local broadcasts are delivered through the main looper, so the clock is advanced before
        // the list is copied.
        advance(10);
        // A copy, so a later clear() does not empty a list the caller still holds.
        return new ArrayList<>(pushed);
    }

    @Test
    public void framesAreReadByTheirLengthAndType() throws Exception {
        Device d = Device.create("20", "Hall");
        String status = d.statusFrame();
        String online = d.onlineFrame();
        String mode = d.modeFrame();
        int key = 1001;
        // Both frames are ciphered with the same key that decode() is given below.
        String cStatus = DES.encryptSingleTableReplacement(status, key);
        String cOnline = DES.encryptSingleTableReplacement(online, key);

        // A whole frame: deciphered, its length field matches, its type picks the broadcast.
        assertEquals(List.of(status), decode(key, cStatus));
        // Example: a status frame becomes type "8", carrying the device bean with temperature 210
        // and message id "0000".
        Bundle b = dispatch(List.of(status)).get(0);
        assertEquals("8", b.getString("message_type"));
        assertEquals(d.id, ((ThermostatBean) b.getParcelable("device")).getDevice_id());
        assertEquals(210, ((ThermostatBean) b.getParcelable("device")).getCurrent_temprature());
        assertEquals("0000", b.getString("tcp_message_id"));
        assertEquals("2", dispatch(decode(key, DES.encryptSingleTableReplacement(mode, key))).get(0).getString("message_type"));
        assertEquals("6", dispatch(decode(key, cOnline)).get(0).getString("message_type"));

        // A frame cut in two reads: nothing until the rest arrives, then the whole frame.
        assertEquals(List.of(status), decode(key, cStatus.substring(0, 30), cStatus.substring(30)));
        // Two frames in one read are split by their length fields and both dispatched.
        List<String> merged = decode(key, cOnline + cStatus);
        // Frames come out in read order, online first and then status.
        assertEquals(List.of(online, status), merged);
        assertEquals(2, dispatch(merged).size());
        // A length field that does not match, or a frame ciphered for another user, is dropped too.
        assertTrue(dispatch(decode(key, DES.encryptSingleTableReplacement(online + "0", key))).isEmpty());
        // With the wrong key, the deciphered text is not the original frame, and the dispatch
        // below drops it.
        assertNotEquals(List.of(online), decode(key + 1, cOnline));
        assertTrue(dispatch(decode(key + 1, cOnline)).isEmpty());
    }

    @Test
    public void onlyCommandsAreCipheredOnTheWayOut() throws Exception {
        MyApplication.getUserBean().setId("1001");
        // The session argument is not needed to get this encoder.
        HEncoder encoder = (HEncoder) new HCoderFactory().getEncoder(null);
        String command = "&&111ABCDEF012301";
        // Three inputs: an "&&" command, a short plain string and a "##" frame; only the first is
        // expected to be ciphered.
        for (String plain : new String[]{command, "5501", "##3b10001001-1234567890ab02token"}) {
            List<Object> out = new ArrayList<>();
            encoder.encode(new DummySession(), plain, new AbstractProtocolEncoderOutput() {
                @Override
                public void write(Object message) {
                    out.add(message);
                }

                @Override
                public WriteFuture flush() {
                    return null;
                }
            });
            String sent = ((IoBuffer) out.get(0)).getString(StandardCharsets.UTF_8.newDecoder());
            // Reference comparison works here because plain is the very array element that command
            // points to.
            if (plain == command) {
                assertNotEquals(plain, sent);
                // Deciphering with the same user key 1001 returns the original command.
                assertEquals(plain, DES.decryptSingleTableReplacement(sent, 1001));
            } else {
                assertEquals(plain, sent);
            }
        }
    }

    @Test
    public void eachFrameOfABurstArrivesOnItsOwn() {
        Standins.cloud.addUser("bo@mail.example", "Bo", "secret1");
        Device d = Standins.seedDevices("bo@mail.example").get(0);
        signIn("bo@mail.example", "secret1");
        service = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        String tcpId = MyApplication.getTcpUserId(MyApplication.getUserBean().getId());
        waitUntil("the push sign-in", () -> Standins.push.isOnline(tcpId));
        // Drops broadcasts produced during sign-in so only the burst's answers are counted.
        pushed.clear();
        // The schedule poller's burst: ten requests written back to back, then the status request.
        for (int day = 1; day <= 10; day++) PushManager.getInstance().sendMessage("&&122" + d.id + Integer.toHexString(day));
        PushManager.getInstance().sendMessage("&&111" + d.id);
        waitUntil("eleven frames", () -> pushed.size() == 11);
        // A set removes duplicates, so ten entries prove that each of the ten requests got an
        // answer for a different day, whatever the arrival order.
        TreeSet<Integer> days = new TreeSet<>();
        for (Bundle b : pushed.subList(0, 10)) {
            assertEquals("P", b.getString("message_type"));
            ScheduleDayBean day = (ScheduleDayBean) b.getSerializable("ScheduleDayBean");
            assertEquals(d.id, day.getDevice_id());
            days.add(day.getDay());
        }
        assertEquals(10, days.size());
        // The status request was written last, and its answer is expected as the eleventh
        // broadcast.
        ThermostatBean status = pushed.get(10).getParcelable("device");
        assertEquals(d.getSetTemperature(), status.getCurrent_temprature());
        assertEquals(d.getWorkMode(), status.getWork_mode());
    }
}
