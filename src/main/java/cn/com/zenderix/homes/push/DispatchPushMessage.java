/*
 * Parses decrypted gateway push frames of the form "##", two hex length characters, one type
 * character and a payload, then fills thermostat or schedule beans and broadcasts them inside the
 * app. dispatchMessage checks the frame and switches on the type character at index 4. Each branch
 * reads fixed-position substrings and ends in sendBroadcast, which is the shared exit. The
 * schedule branches build their day bean through convertHttpRequest. parsRtp6 decodes one
 * fixed-layout status frame the same way. Gateway list branches read
 * MyApplication.currentControDeId to drop lists that belong to other gateways.
 */
package cn.com.zenderix.homes.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.bean.ProgrammeBean;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostaHotRtp6Bean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DispatchPushMessage {
    /**
     * Puts the Bundle into an intent under "pushKey" and sends it through LocalBroadcastManager,
     * so the broadcast stays inside this process. Receivers must register for the same action
     * string with that manager.
     */
    public static void sendBroadcast(Context context, Bundle mBundle) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(context);
        Intent intent = new Intent(
                "cn.com.zenderix.home.tcp.updata");
        intent.putExtra("pushKey", mBundle);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Any exception from substring or number parsing is caught at the end and only printed. A
     * truncated field therefore ends handling of the frame at that point, and the failing branch
     * sends no broadcast.
     */
    public static void dispatchMessage(Context context, String msg) {
        try {
            // Null input, input without the "##" prefix, and frames of 12 characters or fewer are
            // all dropped silently.
            if (msg != null && msg.matches("^##.*")&& msg.length() > 12) {
                // Characters 2-3 hold the total frame length in hex, header included; for example
                // "1B" gives 27. A frame whose real length differs is ignored rather than partly
                // parsed.
                int len = Integer.parseInt(msg.substring(2, 4), 16);
                if (msg.length() == len) {
                    // The character at index 4 selects the layout. Several characters share one
                    // branch, and some branches replace message_type with a common value.
                    switch (msg.substring(4, 5)) {
                        // 根据网关列出下面所有的终端
                        case "1": {
                            // The gateway id is 10 characters. When the controlled device id has
                            // 12 characters, its first 10 name the gateway, and lists for any
                            // other gateway are dropped.
                            String gatewayId = msg.substring(5, 15);
                            if (MyApplication.currentControDeId.length() == 12
                                    && !gatewayId.equals(MyApplication.currentControDeId.substring(0, 10))) {
                                LogUtil.i("liangpush", "丢弃");
                                return;
                            }
                            // Each terminal record takes 7 characters after the 15-character
                            // header. For example, len 29 gives (29-15)/7 = 2 devices; any
                            // remainder shorter than a record is ignored.
                            int count = (len - 15) / 7;
                            ArrayList<ThermostatBean> list = new ArrayList<ThermostatBean>();
                            for (int i = 0; i < count; i++) {
                                ThermostatBean bean = new ThermostatBean();
                                int offset = 15 + i * 7;
                                // The device id is the gateway id plus "0" plus the one-character
                                // terminal index. This gives the same 12-character form held in
                                // currentControDeId.
                                bean.setDevice_id(gatewayId + "0" + msg.substring(offset, offset + 1));
                                boolean online = Integer.parseInt(msg.substring(offset + 1, offset + 2)) == 1;
                                bean.setOnline(online);
                                bean.setTh_work(msg.substring(offset + 2, offset + 3));
                                // Temperatures arrive as two hex digits and are stored multiplied
                                // by 5; for example "2A" = 42 becomes 210.
                                int temp = Integer.parseInt(msg.substring(offset + 3, offset + 5), 16) * 5;
                                bean.setInside_temparature(temp);
                                temp = Integer.parseInt(msg.substring(offset + 5, offset + 7), 16) * 5;
                                bean.setAutoTemp(temp);
                                list.add(bean);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("ListDevice", list);
                            bundle.putString("message_type", msg.substring(4, 5));
                            sendBroadcast(context, bundle);
                            break;
                        }
                        case "7": {
                            // Everything after the type character is taken as the gateway id, with
                            // no fixed length.
                            String gatewayId = msg.substring(5);
                            Bundle bundle = new Bundle();
                            bundle.putString("gatewayId", gatewayId);
                            bundle.putString("message_type", "7");
                            sendBroadcast(context, bundle);
                            break;
                        }
                        // 按网关列出终端，每个终端的数据长度随类型而变
                        case "H":
                        case "M":
                        case "N": {
                            String gatewayId = msg.substring(5, 15);
                            if (MyApplication.currentControDeId.length() == 12
                                    && !gatewayId.equals(MyApplication.currentControDeId.substring(0, 10))) {
                                LogUtil.i("liangpush", "丢弃");
                                return;
                            }
                            // Record width depends on the type: H is 10 characters, M is 12 and N
                            // is 18. For example, an N frame with len 51 gives (51-15)/18 = 2
                            // devices.
                            int bitLen = 10;
                            if ("M".equals(msg.substring(4, 5))) {
                                bitLen = 12;
                            } else if ("N".equals(msg.substring(4, 5))) {

                                bitLen = 18;
                            }
                            int count = (len - 15) / bitLen;
                            ArrayList<ThermostatBean> list = new ArrayList<ThermostatBean>();
                            for (int i = 0; i < count; i++) {
                                ThermostatBean bean = new ThermostatBean();
                                int offset = 15 + i * bitLen;
                                bean.setDevice_id(gatewayId + "0" + msg.substring(offset, offset + 1));
                                boolean online = Integer.parseInt(msg.substring(offset + 1, offset + 2)) == 1;
                                bean.setOnline(online);
                                bean.setTh_work(msg.substring(offset + 2, offset + 3));
                                // Here the inside temperature is three hex digits stored as they
                                // are, not multiplied by 5 as in case "1".
                                int temp = Integer.parseInt(msg.substring(offset + 3, offset + 6), 16);
                                bean.setInside_temparature(temp);
                                temp = Integer.parseInt(msg.substring(offset + 6, offset + 8), 16) * 5;
                                bean.setAutoTemp(temp);
                                String typeD = msg.substring(offset + 8, offset + 10);


                                // Only N records are read past offset+10; they add the on/off, fan
                                // and sign fields.
                                if (bitLen == 18) {
                                    bean.setDisOnOff(msg.substring(offset + 10, offset + 12));  //开关
                                    bean.setFan_sys_switch(msg.substring(offset + 12, offset + 14)); //风机信息
                                    bean.setSign(msg.substring(offset + 14, offset + 16));
                                }
                                bean.setDevice_type(typeD);

                                list.add(bean);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("ListDevice", list);
                            // All three list types are broadcast as "M", so receivers can tell
                            // them apart only through each bean's device type.
                            bundle.putString("message_type", "M");
                            sendBroadcast(context, bundle);
                            break;
                        }
                        case "K":
                        // Layout: a 12-character device id, one mode character, a two-hex-digit
                        // temperature times 5, a three-hex-digit boost duration, and a
                        // 10-character start time in yyMMddHHmm. K frames add two on/off
                        // characters at 33-34. Both types are broadcast as "2".
                        case "2": {    /////////开启事件//////
                            String deviceId = msg.substring(5, 17);
                            ThermostatBean bean = new ThermostatBean();
                            bean.setDevice_id(deviceId);
                            bean.setWork_mode(msg.substring(17, 18));
                            int temp = Integer.parseInt(msg.substring(18, 20), 16) * 5;
                            bean.setCurrent_temprature(temp);
                            int duration = Integer.parseInt(msg.substring(20, 23), 16);
                            bean.setBoost_duration(duration);
                            String boostStart = msg.substring(23, 33);
                            // If the start time fails to parse, the bean is sent without a boost
                            // start. A K frame then also loses its on/off value, because
                            // setDisOnOff sits inside the same try block.
                            SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmm");
                            try {
                                Date date = df.parse(boostStart);
                                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                bean.setBoost_start(format.format(date));
                                if (msg.substring(4, 5).equals("K")) {
                                    bean.setDisOnOff(msg.substring(33, 35));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("device", bean);
                            bundle.putString("message_type", "2");
                            sendBroadcast(context, bundle);
                            break;
                        }
                        case "3": {  /////////开关日程模式//////
                            String deviceId = msg.substring(5, 17);
                            ThermostatBean bean = new ThermostatBean();
                            bean.setDevice_id(deviceId);
                            bean.setProgram_mode(msg.substring(17, 18));
                            // The event count is one decimal digit read with Byte.parseByte. A hex
                            // letter in that position throws, and the frame is dropped.
                            byte event_conut = Byte.parseByte(msg.substring(18, 19));
                            bean.setEvent_count(event_conut);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("device", bean);
                            bundle.putString("message_type", "3");
                            sendBroadcast(context, bundle);
                            break;
                        }
                        case "P": {  /////////设置温控器日程表//////
                            String deviceId = msg.substring(5, 17);
                            // Day, next day, event count and program mode are one hex character
                            // each. They are followed by 24 temperature characters (12 entries of
                            // 2) and 48 start-time characters (12 entries of 4). The message id is
                            // read from index 94 onward and lowercased.
                            int day = Integer.parseInt(msg.substring(17, 18), 16);
                            int day2 = Integer.parseInt(msg.substring(18, 19), 16);
                            int count = Integer.parseInt(msg.substring(19, 20), 16);
                            int proMode = Integer.parseInt(msg.substring(20, 21), 16);
                            String event = msg.substring(21, 45);
                            String starTimes = msg.substring(45, 93);
                            // When no single day bean can be built, convertHttpRequest returns
                            // null and no broadcast is sent.
                            ScheduleDayBean scheduleBean = convertHttpRequest(event, starTimes, count, day);
                            if (scheduleBean != null) {
                                scheduleBean.setDevice_id(deviceId);
                                scheduleBean.setNextDay(day2);
                                scheduleBean.setDay(day);
                                scheduleBean.setCount(count);
                                scheduleBean.proMode = proMode;
                                Bundle bundle = new Bundle();
                                bundle.putString("tcp_message_id", msg.substring(94).toLowerCase());
                                bundle.putSerializable("ScheduleDayBean", scheduleBean);
                                bundle.putString("message_type", msg.substring(4, 5));
                                sendBroadcast(context, bundle);
                            }
                            break;
                        }
                        case "4":
                        case "9":
                        case "a":
                        case "A": {     /////////温控器日程表//////
                            String deviceId = msg.substring(5, 17);
                            int day = Integer.parseInt(msg.substring(17, 18), 16);
                            int count = 0;
                            String event = null;
                            String starTimes = null;
                            // 事件数由日期和消息长度决定
                            if (day == 10) {
                                if (len == 54) {
                                    event = msg.substring(18, 30);
                                    starTimes = msg.substring(30);
                                    count = 6;
                                } else if (len == 42) {
                                    event = msg.substring(18, 26);
                                    starTimes = msg.substring(26);
                                    count = 4;
                                }
                            } else if (day > 0 && day < 10) {
                                if (len == 66) {
                                    event = msg.substring(18, 34);
                                    starTimes = msg.substring(34);
                                    count = 6;
                                } else if (len == 54) {
                                    event = msg.substring(18, 30);
                                    starTimes = msg.substring(30);
                                    count = 4;
                                }
                            }
                            if (count > 0) {
                                ScheduleDayBean scheduleBean = convertHttpRequest(event, starTimes, count, day);
                                if (scheduleBean != null) {
                                    List<ScheduleBean> list = scheduleBean.getScheduleBeens();
                                    // When the day has 8 entries, the first six are sorted by
                                    // start time. The last of these six takes its end time from
                                    // the seventh entry's start, and entries seven and eight are
                                    // appended unchanged. The list is then refilled in this order.
                                    if (list != null && list.size() == 8) {
                                        List<ScheduleBean> addList = new ArrayList<ScheduleBean>();
                                        for (int j = 0; j < 6; j++) {
                                            addList.add(list.get(j));
                                        }
                                        Collections.sort(addList, new ScheduleBean.ComparatorScheduleBeanStartTime());
                                        addList.get(5).setEndTime(list.get(6).getStartTime());  //个别情况修复
                                        addList.add(list.get(6));
                                        addList.add(list.get(7));
                                        list.clear();
                                        list.addAll(addList);
                                    }
                                    scheduleBean.setDevice_id(deviceId);
                                    scheduleBean.setDay(day);
                                    scheduleBean.setCount(count);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("ScheduleDayBean", scheduleBean);
                                    bundle.putString("message_type", msg.substring(4, 5));
                                    sendBroadcast(context, bundle);
                                }
                            }
                            break;
                        }
                        case "5":
                        case "j":
                        case "J": {  /////////设置温控器温度//////
                            ThermostatBean bean = new ThermostatBean();
                            String deviceId = msg.substring(5, 17);
                            bean.setDevice_id(deviceId);
                            // The set temperature is two hex digits times 5. A 25-character frame
                            // also returns the work mode at index 24. All three types are
                            // broadcast as "5".
                            int temp = Integer.parseInt(msg.substring(17, 19), 16) * 5;  //当前温度
                            bean.setCurrent_temprature(temp);
                            if (msg.length() == 25) {
                                bean.setWork_mode(msg.substring(24, 25)); //返回当前模式
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("device", bean);
                            bundle.putString("message_type", "5");
                            sendBroadcast(context, bundle);
                            break;
                        }
                        case "6": {    /////////////查询在线状态//////
                            ThermostatBean bean = new ThermostatBean();
                            String deviceId = msg.substring(5, 17);
                            bean.setDevice_id(deviceId);
                            String temp = msg.substring(17, 18);
                            // The device is online only when the flag is "1"; any other character
                            // means offline.
                            bean.setOnline("1".equals(temp));
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("device", bean);
                            bundle.putString("message_type", "6");
                            sendBroadcast(context, bundle);
                            break;
                        }
                        case "L":
                        case "8": {   //综合状态
                            // Combined status layout: device id 5-16, work mode 17, heating state
                            // 18, temperature 19-20 times 5, boost start 21-30, remaining boost
                            // time 31-33 in hex, program mode 34, event count 35 as one decimal
                            // digit, and auto temperature 36-37 times 5. L frames add on/off at
                            // 38-39.
                            ThermostatBean bean = new ThermostatBean();
                            bean.setDevice_id(msg.substring(5, 17));
                            bean.setWork_mode(msg.substring(17, 18));
                            bean.setTh_work(msg.substring(18, 19));
                            int temp = Integer.parseInt(msg.substring(19, 21), 16) * 5;  //当前温度
                            bean.setCurrent_temprature(temp);

                            String boostStart = msg.substring(21, 31);
                            SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmm");
                            try {
                                Date date = df.parse(boostStart);
                                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                bean.setBoost_start(format.format(date));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int duration = Integer.parseInt(msg.substring(31, 34), 16);  //剩余时间

                            bean.setBoost_duration(duration);
                            bean.setProgram_mode(msg.substring(34, 35));
                            byte event_count = Byte.parseByte(msg.substring(35, 36));
                            bean.setEvent_count(event_count);
                            temp = Integer.parseInt(msg.substring(36, 38), 16) * 5;  //自动温度
                            bean.setAutoTemp(temp);
                            if (msg.substring(4, 5).equals("L")) {

                                bean.setDisOnOff(msg.substring(38, 40));
                            }
                            Bundle bundle = new Bundle();
                            // A 60-character frame adds the device type and three preset
                            // temperatures, each times 5 and joined with "|". For example, "28",
                            // "2C" and "30" give "200|220|240". It also carries the fan and sign
                            // fields, a panel lock flag at index 54 and a message id from index
                            // 56.
                            if (msg.length() == 60) {   //类型 预设温度 面板锁定
                                bean.setDevice_type(msg.substring(40, 42));  //类型
                                int p1 = Integer.parseInt(msg.substring(42, 44), 16) * 5;
                                int p2 = Integer.parseInt(msg.substring(44, 46), 16) * 5;
                                int p3 = Integer.parseInt(msg.substring(46, 48), 16) * 5;
                                bean.setFan_sys_switch(msg.substring(48, 50));
                                bean.setSign(msg.substring(50, 52));
                                bean.setPresetsTemp(p1 + "|" + p2 + "|" + p3);

                                bean.setLockScreen(msg.substring(54, 55).equals("1"));//设置面板锁定
                                bundle.putString("tcp_message_id", msg.substring(56).toLowerCase());
                            }
                            bundle.putParcelable("device", bean);
                            bundle.putString("message_type", "8");
                            sendBroadcast(context, bundle);
                            break;
                        }
                        case "d":
                        case "D": {
                            // There is no break, so after the "d" broadcast the same frame is
                            // parsed again with the F layout, and a second broadcast of type "F"
                            // follows.
                            String gatewayId = msg.substring(5);
                            Bundle bundle = new Bundle();
                            bundle.putString("gatewayId", gatewayId);
                            // The device screens read the announced device id under "d".
                            bundle.putString("d", gatewayId);
                            bundle.putString("message_type", "d");
                            sendBroadcast(context, bundle);
                            // 继续按 "F" 再处理一次
                        }
                        case "F": {
                            String gatewayId = msg.substring(5, 15);
                            Bundle bundle = new Bundle();
                            bundle.putString("gatewayId", gatewayId);
                            // A 17-character frame carries a two-character device type. A
                            // 29-character frame adds a 12-character MAC after it. Any other
                            // length sends only the gateway id.
                            if (msg.length() == 17) {
                                bundle.putString("device_type", msg.substring(15));
                            } else if (msg.length() == 29) {
                                bundle.putString("device_type", msg.substring(15, 17));
                                bundle.putString("TCP_Device_Mac", msg.substring(17));
                            }
                            bundle.putString("message_type", "F");
                            sendBroadcast(context, bundle);
                            break;
                        }
                        case "e":
                        case "E": {
                            String gatewayId = msg.substring(5, 15);
                            Bundle bundle = new Bundle();
                            bundle.putString("gatewayId", gatewayId);
                            // Everything after the 10-character gateway id is passed on as the
                            // MAC, without a length check.
                            if (msg.length() > 15) {
                                bundle.putString("TCP_Device_Mac", msg.substring(15));
                            }
                            bundle.putString("message_type", "E");
                            sendBroadcast(context, bundle);
                            break;
                        }
                        case "S": {
                            String deviceId = msg.substring(5, 17);
                            Bundle bundle = new Bundle();
                            ThermostatBean bean = new ThermostatBean();
                            bean.setDevice_id(deviceId);
                            bean.setDevice_type(msg.substring(17, 19)); //类型
                            // The device type is two characters at index 17. The standby value is
                            // sent as one string of two-character fields joined with "|".
                            String standBy = msg.substring(19, 21) + "|"
                                    + msg.substring(21, 23) + "|"
                                    + msg.substring(21, 23);
                            bean.setStandby(standBy);
                            bundle.putParcelable("device", bean);
                            bundle.putString("message_type", "S");
                            sendBroadcast(context, bundle);
                            break;
                        }
                        case "O": {
                            Bundle bundle = new Bundle();
                            // Layout: a 12-character device id, then a two-character command, then
                            // the rest as the message id in lowercase.
                            bundle.putString("deviceId", msg.substring(5, 17));
                            bundle.putString("command", msg.substring(17, 19));
                            bundle.putString("tcp_message_id", msg.substring(19).toLowerCase());
                            bundle.putString("message_type", "O");
                            sendBroadcast(context, bundle);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a fixed layout without checking the header or length. Only the date parse is guarded,
     * so a short message throws to the caller. The bundle has no message_type, unlike those from
     * dispatchMessage. The inside temperature is three hex digits stored as they are, and the
     * relay is on when index 39 is "1".
     */
    public static void parsRtp6(Context context, String msg) {
        ThermostaHotRtp6Bean bean = new ThermostaHotRtp6Bean();
        String deviceId = msg.substring(5, 17);
        bean.setDevice_id(deviceId);
        bean.setWork_mode(msg.substring(17, 18));
        String temp = msg.substring(18, 19);
        bean.setAvailable("1".equals(temp));
        int cTemp = Integer.parseInt(msg.substring(19, 21), 16) * 5;  //当前温度
        bean.setCurrent_temprature(cTemp);

        String boostStart = msg.substring(21, 31);
        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmm");
        try {
            Date date = df.parse(boostStart);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            bean.setBoost_start(format.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int duration = Integer.parseInt(msg.substring(31, 34), 16);  //剩余时间

        bean.setBoost_duration(duration);
        bean.setProgram_mode(msg.substring(34, 35));

        int siTemp = Integer.parseInt(msg.substring(36, 39), 16);  //室内温度
        bean.setInside_temparature(siTemp);
        String mSwitch = msg.substring(39, 40);
        bean.setRelay("1".equals(mSwitch));

        LogUtil.i("liangming", "--------" + msg);
        Bundle bundle = new Bundle();
        bundle.putParcelable("device", bean);
        sendBroadcast(context, bundle);
    }

    /**
     * For each two-hex-digit temperature at event index i, reads the four-character start time at
     * index 2*i in starT; hour and minute are two hex digits each. Each entry is stored as
     * [minutes since midnight, temperature times 5]. For example, "28" with "0C1E" gives [12*60+30
     * = 750, 200]. The number of entries comes from event.length()/2, not from count, and starT
     * must be at least twice as long as event or substring throws. The result is returned only if
     * ProgrammeBean yields exactly one day; otherwise it is null.
     */
    public static ScheduleDayBean convertHttpRequest(String event, String starT, int count, int day) {
        List<List<Integer>> list = new ArrayList<List<Integer>>();
        ProgrammeBean programme = new ProgrammeBean();
        List<List<List<Integer>>> bean = new ArrayList<List<List<Integer>>>();
        new ScheduleDayBean();
        for (int i = 0; i < event.length(); i = i + 2) {
            List<Integer> child = new ArrayList<Integer>();
            String time = starT.substring(i * 2, i * 2 + 4);
            int hour = Integer.parseInt(time.substring(0, 2), 16);
            int minute = Integer.parseInt(time.substring(2, 4), 16);
            String tempStr = event.substring(i, i + 2);
            child.add(hour * 60 + minute);
            int temp = Integer.parseInt(tempStr, 16) * 5;
            child.add(temp);
            list.add(child);
        }
        bean.add(list);
        programme.setProgrmme(bean);
        ArrayList<ScheduleDayBean> scheduleDayBeen = programme.fromProgrammeBean();
        if (scheduleDayBeen.size() == 1) {
            scheduleDayBeen.get(0).setCount(count);
            scheduleDayBeen.get(0).setDay(day);
            return (scheduleDayBeen.get(0));
        }
        return null;
    }

}
