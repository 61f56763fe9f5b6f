/*
 * Holds the state of one thermostat or hot-water device and turns its raw string and integer
 * fields into values the app can use. Temperatures are ints in tenths of a degree. Getters clamp
 * them to 50..350, or to 250..650 for devices that DeviceType.isHotDeviceTemp marks, and the home,
 * sleep and away presets come from the |-separated presetsTemp through cutApart. The device clock
 * is rebuilt from a server time and an elapsedRealtime mark kept in preferences, and the
 * boost-remaining and schedule checks that take a ScheduleBean list read that clock. The Parcel
 * constructor and writeToParcel must keep the same field order, and the static comparators sort
 * lists by online state, holiday state or device id.
 */
package cn.com.zenderix.homes.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.utils.PreferencesUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ThermostatBean extends BaseMessage implements Parcelable {

    // 0为永久，1为时间表
    private String program_mode;
    /**
     * Mode code read through getWork_mode, which stores "0" in place of null; the schedule and
     * boost logic below compares it with single characters such as "0", "3", "4", "7", "C" and
     * "F".
     */
    private String work_mode;
    // 1: 继电器开启
    private String th_work;
    private int remaining;
    private String departure_time;
    private String return_time;
    private boolean online;

    // 当前温度
    private int current_temprature;
    private int inside_temparature;
    // 持续时间
    private int duration;
    private String device_name;
    private int autoTemp;
    /**
     * Boost length in minutes: getBoostRemainingTime splits it into hours with /60 and minutes
     * with %60.
     */
    private long boost_duration;
    /**
     * Boost start as text; DateUtil.getDeviceTime parses it in both boost-remaining methods.
     */
    private String boost_start;
    private long departureTime;
    private long schUpLaTi;
    private long returnTime;

    /**
     * Three values joined by |, segments 0, 1 and 2 feeding the home, sleep and away getters
     * through cutApart, for example "210|180|160".
     */
    private String presetsTemp;

    /**
     * 设备时间
     */
    private String deviceTime;

    /**
     * 当前天的schedule
     */
    private String scheduleDay;

    // 系统开关
    private String fan_sys_switch;

    public String getStandby() {
        return standby;
    }

    public void setStandby(String standby) {
        this.standby = standby;
    }

    /**
     * standby 字段
     */
    public String standby = "";

    /**
     * A null or empty version is reported as "0", so callers always get a string that Integer
     * parsing can accept.
     */
    public String getNew_version() {
        if (new_version == null || new_version.length() == 0) {
            /* 避免 null没有获取不到版本 */
            return "0";
        }
        return new_version;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;

    }

    private String downloadRatio;

    public String getDownloadRatio() {
        return downloadRatio;
    }

    public void setDownloadRatio(String downloadRatio) {
        this.downloadRatio = downloadRatio;

    }

    /**
     * Falls back in a chain: command_type1 if it has at least 14 characters, else command_type2
     * under the same rule, else the zero-filled default from getCommand_type2.
     */
    public String getCommand_type1() {
        if (command_type1 != null && command_type1.length() >= 14) {
            return command_type1;
        }
        return getCommand_type2();

    }

    public void setCommand_type1(String command_type1) {
        this.command_type1 = command_type1;

    }

    /**
     * The zero-filled default is longer than 14 characters, so anything reading a fixed prefix of
     * the result gets enough characters.
     */
    public String getCommand_type2() {
        if (command_type2 != null && command_type2.length() >= 14) {
            return command_type2;
        }
        return "00000000000000000";
    }

    public void setCommand_type2(String command_type2) {
        this.command_type2 = command_type2;

    }

    private String command_type1;
    private String command_type2;
    private String new_version;

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public long getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(long returnTime) {
        this.returnTime = returnTime;
    }

    public long getSchUpLaTi() {
        return schUpLaTi;
    }

    public void setSchUpLaTi(long schUpLaTi) {
        this.schUpLaTi = schUpLaTi;
    }

    private boolean lockScreen; // 锁屏

    public boolean isLockScreen() {
        return lockScreen;
    }

    public void setLockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }

    public ThermostatBean() {
        // do nothing
    }

    /**
     * Android uses this creator to rebuild beans passed between components through the Parcel
     * constructor below.
     */
    public static final Parcelable.Creator<ThermostatBean> CREATOR = new Creator<ThermostatBean>() {

        @Override
        public ThermostatBean createFromParcel(Parcel source) {
            return new ThermostatBean(source);
        }

        @Override
        public ThermostatBean[] newArray(int size) {
            return new ThermostatBean[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one method without the other shifts every later value.
     */
    protected ThermostatBean(Parcel in) {
        this.device_id = in.readString();
        this.online = in.readByte() != 0;
        this.lockScreen = in.readByte() != 0;
        this.device_name = in.readString();
        this.current_temprature = in.readInt();
        this.inside_temparature = in.readInt();
        this.program_mode = in.readString();
        this.work_mode = in.readString();
        this.duration = in.readInt();
        this.departure_time = in.readString();
        this.return_time = in.readString();
        this.departureTime = in.readLong();
        this.schUpLaTi = in.readLong();
        this.returnTime = in.readLong();
        this.boost_duration = in.readLong();
        this.boost_start = in.readString();
        this.remaining = in.readInt();
        this.th_work = in.readString();
        this.autoTemp = in.readInt();
        this.deviceTime = in.readString();
        this.scheduleDay = in.readString();

        // Written with writeByte and read back as a byte, so the event count only holds values
        // that fit in a signed byte.
        event_count = in.readByte();
        this.device_mac = in.readString();
        this.device_version = in.readString();
        this.holidayTemparature = in.readInt();
        this.device_sn = in.readString();
        this.device_sak = in.readString();
        this.device_ipAddress = in.readString();
        this.holidayRecord = in.readByte() != 0;

        this.presetsTemp = in.readString();
        this.fan_sys_switch = in.readString();
        this.sign = in.readString();
        this.gatewayStandby = in.readString();
        this.password = in.readString();
        this.device_type = in.readString();
        this.superDeviceType = in.readString();
        this.disOnOff = in.readString();
        this.standby = in.readString();
        this.new_version = in.readString();
        this.downloadRatio = in.readString();
        this.command_type1 = in.readString();
        this.command_type2 = in.readString();
    }

    private String device_type;
    private String superDeviceType;

    /**
     * A null type is reported as "02", so DeviceType checks always get a value.
     */
    public String getDevice_type() {
        if (device_type == null) {
            return "02";
        }
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getSuperDeviceType() {
        return superDeviceType;
    }

    public void setSuperDeviceType(String superDeviceType) {
        this.superDeviceType = superDeviceType;
    }

    public String getPresetsTemp() {
        return presetsTemp;
    }

    public void setPresetsTemp(String presetsTemp) {
        this.presetsTemp = presetsTemp;
    }

    /**
     * Home温度
     */
    public int getHomeTemp() {

        // Devices DeviceType.isDevice61 matches always report a home temperature of 200, whatever
        // presetsTemp holds.
        if (DeviceType.isDevice61(this)) {
            return 200;
        }
        if (DeviceType.isHotDeviceTemp(this)) {
            return getHotHomeTemp();
        }
        // cutApart returns "" instead of null when presetsTemp is missing, equal to "0|0|0" or not
        // split into three parts, which sends it to the application default below.
        String cutApart = cutApart(0);
        // A stored "0" counts as unset, so a preset of zero is replaced by
        // MyApplication.getHomeTemp() instead of being shown.
        if (cutApart == null || cutApart.equals("0") || cutApart.length() == 0) {
            // 未设置时使用默认值
            return MyApplication.getHomeTemp();
        }
        int homeTemp;
        try {
            homeTemp = Integer.parseInt(cutApart);
        } catch (Exception e) {
            homeTemp = MyApplication.getHomeTemp();
        }
        return homeTemp;
    }

    /**
     * Starts from 270 so that an empty or unparseable segment keeps it; the two-argument
     * validationHotTemp then swaps any value outside 250..650 for 270, so "700" and "" both give
     * 270.
     */
    public int getHotHomeTemp() {
        int homeTemp = 270;
        try {
            homeTemp = Integer.parseInt(cutApart(0));
        } catch (Exception e) {

        }
        return validationHotTemp(homeTemp, 270);
    }

    /**
     * Same pattern as getHotHomeTemp with segment 1 and fallback 300.
     */
    public int getHotSleepTemp() {
        String temp = cutApart(1);

        int temp_temp = 300;
        try {
            temp_temp = Integer.parseInt(temp);
        } catch (Exception e) {

        }
        return validationHotTemp(temp_temp, 300);
    }

    /**
     * Same pattern with segment 2 and fallback 500.
     */
    public int getHotAwayTemp() {
        String temp = cutApart(2);

        int temp_temp = 500;
        try {
            temp_temp = Integer.parseInt(temp);
        } catch (Exception e) {

        }
        return validationHotTemp(temp_temp, 500);
    }

    /**
     * 睡眠温度
     */
    public int getSleepTemp() {
        if (DeviceType.isHotDeviceTemp(this)) {
            return getHotSleepTemp();
        }
        String cutApart = cutApart(1);
        if (cutApart == null || cutApart.equals("0") || cutApart.length() == 0) {
            // 未设置时使用默认值
            return MyApplication.getSleepTemp();
        }

        int sleepTemp;
        try {
            sleepTemp = Integer.parseInt(cutApart);
        } catch (Exception e) {
            sleepTemp = MyApplication.getSleepTemp();
        }
        return sleepTemp;
    }

    /**
     * 离家温度
     */
    public int getAwayTemp() {
        if (DeviceType.isHotDeviceTemp(this)) {
            return getHotAwayTemp();
        }
        String cutApart = cutApart(2);
        if (cutApart == null || cutApart.equals("0") || cutApart.length() == 0) {
            // 未设置时使用默认值
            return MyApplication.getAwayTemp();
        }

        int awayTemp;
        try {
            awayTemp = Integer.parseInt(cutApart);
        } catch (Exception e) {
            awayTemp = MyApplication.getAwayTemp();
        }
        return awayTemp;
    }

    public String getFan_sys_switch() {
        return fan_sys_switch;
    }

    public void setFan_sys_switch(String fan_sys_switch) {
        this.fan_sys_switch = fan_sys_switch;
    }

    /**
     * 默认为gatewayStandby字段后两位
     */
    private String sign;

    private String gatewayStandby;
    /**
     * 局域网连接密码字段
     */
    private String password;

    /**
     * Derives sign lazily from the last two characters of a four-character gatewayStandby, "0A1B"
     * giving "1B", and caches it; once set, later changes to gatewayStandby no longer affect it.
     */
    public String getSign() {
        if (sign == null && gatewayStandby != null && gatewayStandby.length() == 4) {
            sign = gatewayStandby.substring(2);
        }
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getGatewayStandby() {
        return gatewayStandby;
    }

    public void setGatewayStandby(String gatewayStandby) {
        this.gatewayStandby = gatewayStandby;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 计算与设备同步的服务时间
     */
    public static long getServiceTime() {
        try {
            // If no elapsedRealtime mark was stored, the current elapsed time is the default, so
            // the elapsed offset below is zero.
            String realtime = PreferencesUtil.getPreferences(MyApplication.getInstance(), "elapsedRealtime",
                    String.valueOf(SystemClock.elapsedRealtime())).toString();
            // 上次保存的服务器时间
            String timeString = PreferencesUtil.getPreferences(MyApplication.getInstance(), "server_time", "")
                    .toString();
            long server_time = DateUtil.getDeviceTime(timeString).getTime();
            // Device clock = elapsed time since the mark + stored server time; a mark at 1,000,000
            // ms read at 1,060,000 ms adds 60,000 ms to the server time. If any step throws, the
            // phone's wall clock is returned instead.
            return SystemClock.elapsedRealtime() - Long.parseLong(realtime) + server_time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /**
     * 获得与设备同步的时间
     */
    public String getDeviceTime() {
        try {
            // Uses the same preference-based calculation as getServiceTime, but formats the result
            // and stores it in deviceTime as a side effect.
            String realtime = PreferencesUtil.getPreferences(MyApplication.getInstance(), "elapsedRealtime",
                    String.valueOf(SystemClock.elapsedRealtime())).toString();
            // 上次保存的服务器时间
            String timeString = PreferencesUtil.getPreferences(MyApplication.getInstance(), "server_time", "")
                    .toString();

            long server_time = DateUtil.getDeviceTime(timeString).getTime();
            server_time = SystemClock.elapsedRealtime() - Long.parseLong(realtime) + server_time;
            // The yyyy/MM/dd HH:mm:ss text is what the schedule and boost methods feed back into
            // DateUtil.getDeviceTime.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            deviceTime = format.format(new Date(server_time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the calculation throws, the previously stored deviceTime (from the setter or a
        // Parcel) is returned unchanged, possibly null.
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getScheduleDay() {
        return scheduleDay;
    }

    public void setScheduleDay(String scheduleDay) {
        this.scheduleDay = scheduleDay;
    }

    /**
     * Device event count 事件表记数
     */
    private byte event_count;

    public byte getEvent_count() {
        return event_count;
    }

    public void setEvent_count(byte event_count) {
        this.event_count = event_count;
    }

    /**
     * mac 地址
     */
    private String device_mac;

    /**
     * Never returns null, so callers can compare or display the MAC without a check.
     */
    public String getDevice_mac() {
        return device_mac == null ? "" : device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    /**
     * deviceversion
     */
    private String device_version;

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    /**
     * 局域网连接的SN
     */
    private String device_sn;

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    /**
     * 局域网连接sak
     */
    private String device_sak;

    public String getDevice_sak() {
        return device_sak;
    }

    public void setDevice_sak(String device_sak) {
        this.device_sak = device_sak;
    }

    /**
     * 局域网Ip Address
     */
    private String device_ipAddress;

    public String getDevice_ipAddress() {
        return device_ipAddress;
    }

    public void setDevice_ipAddress(String device_ipAddress) {
        this.device_ipAddress = device_ipAddress;
    }

    /**
     * 十六进制状态字节：
     * bit0 是否开机 1：开 0：关；bit2 传感器故障；bit3 高温保护；
     * bit5 是否允许修改温度；bit6 是否消毒中 1：消毒；bit7 是否可用
     */
    private String disOnOff = "01";

    /**
     * A null flag byte reads as "01", bit 0 set, which the bit getters below treat as powered on
     * with all other flags clear.
     */
    public String getDisOnOff() {
        return disOnOff == null ? "01" : disOnOff;
    }

    public void setDisOnOff(String disOnOff) {
        this.disOnOff = disOnOff;
    }

    /**
     * 是否开机
     */
    public boolean isON() {
        // All the flag getters parse disOnOff as hex and index the bit array. For "A1" (161) bits
        // 0, 5 and 7 are set, so isON, isAllowTemperatureChange and isAvailable are true and the
        // rest are false. A non-hex string makes Integer.parseInt throw.
        byte[] booleanArray = getBooleanArray(Integer.parseInt(getDisOnOff(), 16));
        return booleanArray[0] == 1;
    }

    /**
     * 是否消毒状态
     */
    public boolean isDisinfect() {
        byte[] booleanArray = getBooleanArray(Integer.parseInt(getDisOnOff(), 16));
        return booleanArray[6] == 1;
    }

    /**
     * 传感器故障检测
     */
    public boolean isSensorFault() {
        byte[] booleanArray = getBooleanArray(Integer.parseInt(getDisOnOff(), 16));
        return booleanArray[2] == 1;
    }

    /**
     * 高温保护
     */
    public boolean isHighTemperatureProtection() {
        byte[] booleanArray = getBooleanArray(Integer.parseInt(getDisOnOff(), 16));
        return booleanArray[3] == 1;
    }

    /**
     * 热水器是否可用
     */
    public boolean isAvailable() {
        byte[] booleanArray = getBooleanArray(Integer.parseInt(getDisOnOff(), 16));
        return booleanArray[7] == 1;
    }

    /**
     * 继电器是否开启
     */
    public boolean isRelay() {
        return th_work != null && th_work.equals("1");
    }

    /**
     * 是否允许修改温度
     */
    public boolean isAllowTemperatureChange() {
        int parseInt = Integer.parseInt(getDisOnOff(), 16);
        byte[] booleanArray = getBooleanArray(parseInt);
        return booleanArray[5] == 1;
    }

    /**
     * 0：off 1：on
     *
     * @param value
     * @return
     */
    public static byte[] getBooleanArray(int value) {
        // Index i of the result holds bit i of value, lowest bit first, and only the lowest eight
        // bits are examined.
        byte[] booleanList = {0, 0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < 8; i++) {
            byte i1 = (byte) (value & 1);
            // Each pass keeps the lowest bit and shifts right; for 161 the bits come out
            // 1,0,0,0,0,1,0,1 across indexes 0..7.
            value = (byte) (value >> 1);
            booleanList[i] = i1;
        }
        return booleanList;
    }

    /**
     * 是否在节假日中
     */
    private boolean holidayRecord;

    /**
     * 是否在节假日模式中
     */
    public boolean isHolidayRecord() {
        // True whenever DeviceType.isHoliday reports holiday for the current work_mode, otherwise
        // the stored holidayRecord flag decides; isHolidayMode below uses only the first test.
        if (DeviceType.isHoliday(this, work_mode)) {
            return true;
        }
        return holidayRecord;
    }

    /**
     * 是否在节假日模式
     */
    public boolean isHolidayMode() {
        return DeviceType.isHoliday(this, work_mode);
    }

    public void setHolidayRecord(boolean holidayRecord) {
        this.holidayRecord = holidayRecord;
    }

    /**
     * 获得摄氏度，乘10的温度。易于解析
     */
    private int holidayTemparature;

    /**
     * 获得假期温度 返回摄氏度，乘10处理。最小为5度
     */
    public int getHolidayTemparature() {
        // Clamps rather than replaces: hot devices stay within 250..650 and others within 50..350,
        // so 700 gives 650 and 30 gives 50.
        if (DeviceType.isHotDeviceTemp(this)) {
            if (holidayTemparature > 650) {
                return 650;
            }
            if (holidayTemparature < 250) {
                return 250;
            }
            return holidayTemparature;
        } else {
            if (holidayTemparature > 350) {
                return 350;
            }
            if (holidayTemparature < 50) {
                return 50;
            }
            return holidayTemparature;
        }


    }

    public void setHolidayTemparature(int holidayTemparature) {
        this.holidayTemparature = holidayTemparature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTh_work() {
        return th_work;
    }

    public void setTh_work(String th_work) {
        this.th_work = th_work;
    }

    public void setBoost_duration(long boost_duration) {
        this.boost_duration = boost_duration;
    }

    public void setBoost_start(String boost_start) {
        this.boost_start = boost_start;
    }

    public long getBoost_duration() {
        return boost_duration;
    }

    public String getBoost_start() {
        return boost_start;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getDevice_name() {
        // A null name falls back to the device id, which may itself be null.
        if (device_name == null) {
            return device_id;
        }
        if (DeviceType.isDevice28(this)) {
            // 28 设备名以 ESRTP6WHW 或 RTP6WHW 开头
            if (device_name.startsWith("ESRTP6WHW") || device_name.startsWith("RTP6WHW")) {
                // For these name prefixes the preference key is the first ten characters of
                // device_id plus "RTP4Touch", so device_id must have at least ten characters here
                // or substring throws.
                Object preferences = PreferencesUtil.getPreferences(
                        MyApplication.getInstance().getApplicationContext(), device_id.substring(0, 10) + "RTP4Touch",
                        "");
                if ("RTP4 Touch".equals(preferences)) {
                    // The rest of the id from character 10 is parsed as hex and shown in decimal,
                    // so a suffix "0A" gives "RTP4 Touch 10".
                    return "RTP4 Touch " + Integer.parseInt(device_id.substring(10), 16);
                }
            }
            return device_name;
        }
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public int getAutoTemp() {
        // Hot devices report the clamped current temperature in place of autoTemp; others clamp
        // autoTemp to 50..350.
        if (DeviceType.isHotDeviceTemp(this)) {
            return getCurrent_temprature();
        } else {
            if (autoTemp > 350) {
                return 350;
            }
            if (autoTemp < 50) {
                return 50;
            }
            return autoTemp;
        }
    }

    public void setAutoTemp(int autoTemp) {
        this.autoTemp = autoTemp;
    }

    /**
     * 温控的当前温度
     */
    public int getCurrent_temprature() {
        // Clamps the stored reading to 250..650 for hot devices and 50..350 otherwise, so an unset
        // 0 reads as 250 or 50.
        if (DeviceType.isHotDeviceTemp(this)) {

            if (current_temprature > 650) {
                return 650;
            }
            if (current_temprature < 250) {
                return 250;
            }
            return current_temprature;
        } else {
            if (current_temprature > 350) {
                return 350;
            }
            if (current_temprature < 50) {
                return 50;
            }
            return current_temprature;
        }


    }

    /**
     * 从standby字段（以|分隔的三段）中取第index段
     */
    private String getDeviceType20HASTemp(int index) {
        // Unlike cutApart it returns null, not an empty string, when standby is null or does not
        // split into exactly three parts.
        if (standby != null) {
            String[] splitStr = standby.split("\\|");
            if (splitStr.length == 3) {
                return splitStr[index];
            }
        }
        return null;
    }

    public void setCurrent_temprature(int current_temprature) {
        this.current_temprature = current_temprature;
    }

    public int getInside_temparature() {
        return inside_temparature;
    }

    public void setInside_temparature(int inside_temparature) {
        this.inside_temparature = inside_temparature;
    }

    public String getProgram_mode() {
        // A null mode is reported as "0" without being stored.
        if (program_mode == null) {
            return "0";
        }
        try {
            // The mode is parsed as hex; anything outside 0..2 or unparseable is overwritten with
            // "0" in the field itself, so "3" and "x" both become "0" from then on.
            int programmode = Integer.parseInt(program_mode, 16);
            if (programmode < 0 || programmode > 2) {
                // 异常数据
                program_mode = "0";
            }
        } catch (Exception e) {
            program_mode = "0";
        }

        return program_mode;
    }

    public void setProgram_mode(String program_mode) {
        this.program_mode = program_mode;
    }

    public String getWork_mode() {
        // Stores "0" in place of null, so checkDeviceIsAllowTemp and the raw-field switch in
        // getHotBoostRemaTime see a non-null value once this has been called.
        if (work_mode == null) {
            work_mode = "0";
        }
        return work_mode;

    }

    public void setWork_mode(String work_mode) {
        this.work_mode = work_mode;

    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public String getDeparture_time() {

        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getReturn_time() {
        return return_time;
    }

    public void setReturn_time(String return_time) {
        this.return_time = return_time;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only part of the state: presetsTemp, lockScreen, autoTemp, standby, disOnOff,
        // the command and version strings and the LAN password are not compared, so beans
        // differing only there are equal.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ThermostatBean that = (ThermostatBean) o;

        if (online != that.online) {
            return false;
        }
        if (holidayRecord != that.holidayRecord) {
            return false;
        }
        if (current_temprature != that.current_temprature) {
            return false;
        }
        if (inside_temparature != that.inside_temparature) {
            return false;
        }
        if (duration != that.duration) {
            return false;
        }
        if (departure_time != null ? !departure_time.equals(that.departure_time) : that.departure_time != null) {
            return false;
        }
        if (return_time != null ? !return_time.equals(that.return_time) : that.return_time != null) {
            return false;
        }
        if (boost_duration != that.boost_duration) {
            return false;
        }
        if (boost_start != null ? !boost_start.equals(that.boost_start) : that.boost_start != null) {
            return false;
        }
        if (remaining != that.remaining) {
            return false;
        }
        if (event_count != that.event_count) {
            return false;
        }
        if (schUpLaTi != that.schUpLaTi) {
            return false;
        }
        // Error code, status and device id come from BaseMessage and are compared through its
        // getters.
        if (super.getError_code() != that.getError_code()) {
            return false;
        }
        if (super.isStatus() != that.isStatus()) {
            return false;
        }
        if (super.getDevice_id() != null ? !super.getDevice_id().equals(that.getDevice_id())
                : that.getDevice_id() != null) {
            return false;
        }
        if (holidayTemparature != that.holidayTemparature) {
            return false;
        }
        if (device_name != null ? !device_name.equals(that.device_name) : that.device_name != null) {
            return false;
        }
        if (program_mode != null ? !program_mode.equals(that.program_mode) : that.program_mode != null) {
            return false;
        }
        if (work_mode != null ? !work_mode.equals(that.work_mode) : that.work_mode != null) {
            return false;
        }
        if (th_work != null ? !th_work.equals(that.th_work) : that.th_work != null) {
            return false;
        }
        if (scheduleDay != null ? !scheduleDay.equals(that.scheduleDay) : that.scheduleDay != null) {
            return false;
        }
        if (device_mac != null ? !device_mac.equals(that.device_mac) : that.device_mac != null) {
            return false;
        }
        if (device_sn != null ? !device_sn.equals(that.device_sn) : that.device_sn != null) {
            return false;
        }
        if (device_sak != null ? !device_sak.equals(that.device_sak) : that.device_sak != null) {
            return false;
        }
        if (device_ipAddress != null ? !device_ipAddress.equals(that.device_ipAddress)
                : that.device_ipAddress != null) {
            return false;
        }
        return device_version != null ? device_version.equals(that.device_version) : that.device_version == null;

    }

    public static String converHex(Long timestamp) {
        // Formats the time as yyMMddHHmm and turns each two-digit pair into two hex digits, so a
        // month of 12 becomes "0c" and a minute of 30 becomes "1e", giving ten hex characters in
        // all.
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmm");
        StringBuilder builder = new StringBuilder();
        try {
            String newString = formatter.format(timestamp);
            DecimalFormat decimalFormat = new DecimalFormat("00");
            for (int i = 0; i < 10; i = i + 2) {
                String fromFormat = newString.substring(i, i + 2);
                int change = new Integer(fromFormat);
                String hexig = Integer.toHexString(change);
                // Pads single hex digits so every field takes exactly two characters, which
                // convertLong relies on when it reads fixed pairs.
                if (hexig.length() < 2) {
                    hexig = "0" + hexig;
                }

                builder.append(hexig);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static long convertLong(String string) {
        try {
            // Expects at least ten hex characters laid out as converHex writes them; a shorter
            // string makes charAt throw and the current time is returned.
            String[] strings = new String[10];
            for (int i = 0; i < 10; i++) {
                strings[i] = "" + string.charAt(i);
            }
            Calendar calendar = Calendar.getInstance();
            // Year is the text "20" followed by the decimal value of the first pair, and the month
            // pair is reduced by one because Calendar months count from 0.
            calendar.set(Integer.parseInt("20" + Integer.parseInt(strings[0] + strings[1], 16)),
                    Integer.parseInt(strings[2] + strings[3], 16) - 1, Integer.parseInt(strings[4] + strings[5], 16),
                    Integer.parseInt(strings[6] + strings[7], 16), Integer.parseInt(strings[8] + strings[9], 16));

            // Only year to minute are set, so seconds and milliseconds keep the values
            // Calendar.getInstance() took from the current moment.
            return calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return new Date().getTime();

        }

    }

    /**
     * 比较器 在线优先，其次按服务id升序
     */
    public static class ComparatorThermostatBean implements Comparator<ThermostatBean> {

        @Override
        public int compare(ThermostatBean bean1, ThermostatBean bean2) {
            // Online beans sort first because state2.compareTo(state1) puts true before false;
            // ties fall back to ascending device id string order, and a null device id throws.
            Boolean state1 = bean1.online;
            Boolean state2 = bean2.online;
            if (state2.compareTo(state1) == 0) {
                return bean1.getDevice_id().compareTo(bean2.getDevice_id());
            }
            return state2.compareTo(state1);

        }

    }

    /**
     * 比较器 节假日中的优先
     */
    public static class ComparatorThermostatBeanByHoliday implements Comparator<ThermostatBean> {

        @Override
        public int compare(ThermostatBean bean1, ThermostatBean bean2) {
            // Beans in holiday, as isHolidayRecord reports it, sort before the others; beans with
            // the same state compare equal.
            Boolean state1 = bean1.isHolidayRecord();
            Boolean state2 = bean2.isHolidayRecord();
            return state2.compareTo(state1);

        }

    }

    /**
     * 比较器 按服务id升序
     */
    public static class ComparatorThermostatBeanByServeceId implements Comparator<ThermostatBean> {

        @Override
        public int compare(ThermostatBean bean1, ThermostatBean bean2) {
            // Plain string order of device ids, so "10" sorts before "9".
            return bean1.getDevice_id().compareTo(bean2.getDevice_id());

        }

    }

    /**
     * 比较器 在线优先
     */
    public static class ComparatorThermostatBeanByOnLine implements Comparator<ThermostatBean> {

        @Override
        public int compare(ThermostatBean bean1, ThermostatBean bean2) {
            Boolean state1 = bean1.online;
            Boolean state2 = bean2.online;
            // Online first with no tie-breaker.
            return state2.compareTo(state1);

        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field, booleans written as one byte
        // each.
        dest.writeString(this.device_id);
        dest.writeByte(this.online ? (byte) 1 : 0);
        dest.writeByte(this.lockScreen ? (byte) 1 : 0);

        dest.writeString(this.device_name);
        dest.writeInt(this.current_temprature);
        dest.writeInt(this.inside_temparature);
        dest.writeString(this.program_mode);
        dest.writeString(this.work_mode);
        dest.writeInt(this.duration);
        dest.writeString(this.departure_time);
        dest.writeString(this.return_time);
        dest.writeLong(this.departureTime);
        dest.writeLong(this.schUpLaTi);
        dest.writeLong(this.returnTime);
        dest.writeLong(this.boost_duration);
        dest.writeString(this.boost_start);
        dest.writeInt(this.remaining);
        dest.writeString(this.th_work);
        dest.writeInt(this.autoTemp);
        dest.writeString(this.deviceTime);
        dest.writeString(this.scheduleDay);

        dest.writeByte(this.event_count);
        dest.writeString(this.device_mac);
        dest.writeString(this.device_version);
        dest.writeInt(this.holidayTemparature);
        dest.writeString(this.device_sn);
        dest.writeString(this.device_sak);
        dest.writeString(this.device_ipAddress);
        dest.writeByte(this.holidayRecord ? (byte) 1 : 0);

        dest.writeString(this.presetsTemp);
        dest.writeString(this.fan_sys_switch);
        dest.writeString(this.sign);
        dest.writeString(this.gatewayStandby);
        dest.writeString(this.password);
        dest.writeString(this.device_type);
        dest.writeString(this.superDeviceType);
        dest.writeString(this.disOnOff);
        dest.writeString(this.standby);
        dest.writeString(this.new_version);
        dest.writeString(this.downloadRatio);
        dest.writeString(this.command_type1);
        dest.writeString(this.command_type2);
    }

    /**
     * 截取规则：presetsTemp 以|分隔的第index段
     */
    public String cutApart(int index) {

        // Returns "" for every unusable input; index must be 0..2 whenever three parts are
        // present.
        if (presetsTemp == null || presetsTemp.length() == 0 || presetsTemp.equals("0|0|0")) {
            return "";
        }
        // String.split drops trailing empty parts, so "210||" yields one part and gives "", while
        // "|180|160" yields three parts with an empty segment 0.
        String[] split = presetsTemp.split("\\|");
        if (split.length == 3) {
            return split[index];
        }
        return "";
    }

    /**
     * 计算温控加速模式剩余的时间,以分钟计
     */
    public long getBoostRemainingTime() {
        // Boost end is boost_start plus boost_duration minutes; with start 10:00, duration 90 and
        // device time 11:00 the end is 11:30, thirty minutes after device time, so 30 is returned.
        long servicetime = getBoost_duration();
        String boost_start = getBoost_start();
        Date statTime = DateUtil.getDeviceTime(boost_start);
        String deviceTime = getDeviceTime();
        Date nowTime = DateUtil.getDeviceTime(deviceTime);

        // 加速结束时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(statTime);
        // Hours go to Calendar.HOUR and minutes to MINUTE; a lenient Calendar rolls a minute total
        // such as 70 into the next hour.
        calendar.set(Calendar.HOUR, (int) (calendar.get(Calendar.HOUR) + (servicetime / 60))); // 小时
        calendar.set(Calendar.MINUTE, (int) (calendar.get(Calendar.MINUTE) + servicetime % 60)); // 分
        // Copying the current seconds into the end time keeps sub-minute differences from changing
        // the minute count.
        calendar.set(Calendar.SECOND, nowTime.getSeconds()); // 秒

        Date receiverEndTimeTemp = new Date(calendar.getTimeInMillis());
        long remaining = DateUtil.getDifferWeenMinute(receiverEndTimeTemp, nowTime);

        // Results below zero or above the full duration are treated as invalid data and reported
        // as 0.
        if (remaining > servicetime || remaining < 0) {
            // 异常数据
            remaining = 0;
        }
        return remaining;
    }

    /**
     * 获取热水设备 boost 的剩余时间（分钟）
     */
    public long getHotBoostRemaTime(List<ScheduleBean> list) {
        // Needs exactly six schedule entries; any other list, or null, gives 0 minutes.
        if (list == null || list.size() != 6) {
            return 0;
        }
        String boost_start = getBoost_start();
        Date statTime = DateUtil.getDeviceTime(boost_start);
        String deviceTime = getDeviceTime();
        Date nowTime = DateUtil.getDeviceTime(deviceTime);

        // 加速结束时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(statTime);
        calendar.set(Calendar.HOUR, (int) (calendar.get(Calendar.HOUR) + (boost_duration / 60))); // 小时
        calendar.set(Calendar.MINUTE, (int) (calendar.get(Calendar.MINUTE) + boost_duration % 60)); // 分
        calendar.set(Calendar.SECOND, nowTime.getSeconds()); // 秒

        Date receiverEndTimeTemp = new Date(calendar.getTimeInMillis());
        long remaining = DateUtil.getDifferWeenMinute(receiverEndTimeTemp, nowTime);

        long servicetime = getBoost_duration();
        List<ScheduleBean> validScheduleList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ScheduleBean scheduleBean = list.get(i);
            // Entries starting at 2880 minutes (two days) or later are dropped as unset slots
            // before any interval is examined.
            if (scheduleBean.getStartTime() < (60 * 24 * 2)) {
                validScheduleList.add(scheduleBean);
            }
        }

        /* 当前设备时间 */
        Calendar boostCalendar = Calendar.getInstance();
        boostCalendar.setTimeInMillis(DateUtil.getDeviceTime(getDeviceTime()).getTime());
        // The device time is read before the hour and minute are cleared, so todayDate is the
        // current device time; each interval below overwrites hour and minute on the same calendar
        // day.
        long todayTime = boostCalendar.getTimeInMillis();
        boostCalendar.set(Calendar.HOUR_OF_DAY, 0);
        boostCalendar.set(Calendar.MINUTE, 0);
        boostCalendar.getTimeInMillis();
        Date todayDate = new Date(todayTime);

        // Switches on the raw field, so work_mode must be non-null here; calling getWork_mode
        // first stores "0" for null.
        switch (work_mode) {
            // Mode "4": walks the intervals in order and subtracts from the boost duration the
            // minutes spent in odd-index intervals between boost start and now.
            case "4":
                // 多个区间

                for (int i = 0; i < validScheduleList.size(); i++) {
                    ScheduleBean bean = validScheduleList.get(i);
                    // 结束时间
                    boostCalendar.set(Calendar.HOUR_OF_DAY, bean.getEndTime() / 60);
                    boostCalendar.set(Calendar.MINUTE, bean.getEndTime() % 60);
                    Date endDate = new Date(boostCalendar.getTimeInMillis());

                    bean = validScheduleList.get(i);
                    // 开始时间
                    boostCalendar.set(Calendar.HOUR_OF_DAY, bean.getStartTime() / 60);
                    boostCalendar.set(Calendar.MINUTE, bean.getStartTime() % 60);
                    Date startDate = new Date(boostCalendar.getTimeInMillis());

                    // An interval that has not started yet ends the walk and returns the value
                    // computed so far.
                    long dValue = DateUtil.getDifferWeenMinute(startDate, todayDate);
                    if (dValue > 0) {
                        return remaining;
                    }
                    // Intervals ending at or before the boost start are skipped.
                    dValue = DateUtil.getDifferWeenMinute(endDate, statTime);
                    if (dValue <= 0) {
                        continue;
                    }
                    // Example: duration 120, boost 08:00, now 09:00, entry 1 = 08:30–10:00; the
                    // end is clipped to 09:00, 30 minutes are subtracted and 90 is returned.
                    if (i % 2 != 0) {
                        /* 奇数索引的区间从加速时长中扣除 */
                        if (DateUtil.getDifferWeenMinute(startDate, statTime) <= 0) {
                            startDate = statTime;
                        }
                        if (DateUtil.getDifferWeenMinute(endDate, todayDate) > 0) {
                            endDate = todayDate;
                        }
                        long barrier = DateUtil.getDifferWeenMinute(endDate, startDate);
                        long remainTime = barrier;
                        servicetime = servicetime - remainTime;
                    }
                    // Both odd and even intervals that pass the checks copy the running duration
                    // into remaining.
                    remaining = servicetime;
                }
                return remaining;
            // Mode "7": subtracts the time between boost start and the first period start, clipped
            // to now, and the time from the later of the last period start and boost start up to
            // now. The result is returned without the 0..duration check.
            case "7":
                if (validScheduleList.isEmpty()) {
                    return remaining;
                }

                // 获取第一时段startDate
                ScheduleBean bean = validScheduleList.get(0);
                boostCalendar.set(Calendar.HOUR_OF_DAY, bean.getStartTime() / 60);
                boostCalendar.set(Calendar.MINUTE, bean.getStartTime() % 60);
                Date startDate = new Date(boostCalendar.getTimeInMillis());
                // If now is before the first period start, now is used as that start.
                if (DateUtil.getDifferWeenMinute(todayDate, startDate) < 0) {
                    startDate = todayDate;
                }

                // Example: duration 180, boost 05:00, first start 06:00, now 07:00 subtracts 60;
                // with the last start at 20:00 nothing more is subtracted and 120 is returned.
                long differWeenMinute = DateUtil.getDifferWeenMinute(startDate, statTime);
                if (differWeenMinute > 0) {
                    servicetime = servicetime - differWeenMinute;
                }

                // 获取最后一时段的开始时间
                bean = validScheduleList.get(validScheduleList.size() - 1);
                boostCalendar.set(Calendar.HOUR_OF_DAY, bean.getStartTime() / 60);
                boostCalendar.set(Calendar.MINUTE, bean.getStartTime() % 60);
                Date endDate = new Date(boostCalendar.getTimeInMillis());

                Date newStartTime = endDate;
                differWeenMinute = DateUtil.getDifferWeenMinute(endDate, statTime);
                if (differWeenMinute <= 0) {
                    newStartTime = statTime;
                }
                // 计算最后时段的可用时间
                long remainedTime = DateUtil.getDifferWeenMinute(todayDate, newStartTime);
                if (remainedTime <= 0) {
                    // 默认不需要处理
                } else {
                    servicetime = servicetime - remainedTime;
                }
                return servicetime;
            default:
                return remaining;
        }

    }

    /**
     * 当前星期的索引（周1-周日） 0 1 2 3 4 5 6
     */
    public int getCurrentWeekIndex() {
        // Maps a week value of 1 to 6 and any other value w to w - 2, so 2 gives 0 and 7 gives 5.
        Date serviceTime = DateUtil.getDeviceTime(getDeviceTime());
        int week = DateUtil.getWeek(serviceTime);
        return week == 1 ? 6 : (week - 1 - 1);
    }

    /**
     * 当前时段选择的索引
     */
    public int getCurrentDaySchedulesIndex() {
        int index = getCurrentWeekIndex();
        // Mode "1" maps weekday indexes 0..4 to slot 7 and the other days to 8, so index 2 gives
        // 7; mode "2" uses slot 9, and other modes keep the weekday index 0..6.
        if ("1".equals(getProgram_mode())) {
            // 周一－周五
            index = index < 5 ? 7 : 8;
        }
        if ("2".equals(getProgram_mode())) {
            index = 9;
        }

        return index;

    }

    public boolean deviceTimeIsScheduleOn(List<ScheduleBean> list) {
        // A list that is not exactly six entries, or one with no start before 2880 minutes, counts
        // as on.
        if (list == null || list.size() != 6) {
            return true;
        }

        List<ScheduleBean> validScheduleList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ScheduleBean scheduleBean = list.get(i);
            if (scheduleBean.getStartTime() < (60 * 24 * 2)) {
                validScheduleList.add(scheduleBean);
            }
        }

        // 设备未设置，默认认为是开地热
        if (validScheduleList.size() < 1) {
            return true;
        }
        // 计算开关机

        Calendar boostCalendar = Calendar.getInstance();
        String deviceTime = getDeviceTime();
        boostCalendar.setTimeInMillis(DateUtil.getDeviceTime(deviceTime).getTime());
        long time = boostCalendar.getTimeInMillis();
        Date date = new Date(time);
        int ii = 0;
        // ii becomes the index of the first interval whose start is still after the device time on
        // today's date.
        for (ii = 0; ii < validScheduleList.size(); ii++) {
            ScheduleBean bean = validScheduleList.get(ii);
            boostCalendar.set(Calendar.HOUR_OF_DAY, bean.getStartTime() / 60);
            boostCalendar.set(Calendar.MINUTE, bean.getStartTime() % 60);

            Date startDate = new Date(boostCalendar.getTimeInMillis());

            long dValue = DateUtil.getDifferWeenMinute(startDate, date);
            if (dValue > 0) {
                // 应该处理的起始索引
                break;
            }
        }
        // 没有找到时按索引0处理
        if (ii >= validScheduleList.size()) {
            // If every start has passed, ii is reset to 0, the same as when the first start is
            // still ahead.
            ii = 0;
        }

        // Modes "F" and "3": off before the first start or after the last start, on otherwise.
        // With starts 06:00, 08:00, 17:00 and 22:00 and device time 12:00, ii is 2 and the result
        // is on.
        if ("F".equals(getWork_mode()) || "3".equals(getWork_mode())) {
            if (ii == 0) {
                return false;
            } else {
                if (ii < validScheduleList.size()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        // Modes "0" and "C": on only when ii is odd, so in the same example 12:00 (ii 2) is off
        // while 07:00 (ii 1) is on; any other mode counts as on.
        if ("0".equals(getWork_mode()) || "C".equals(getWork_mode())) {

            boolean b = ii % 2 != 0;
            return b;
        }

        return true;

    }

    /**
     * 检查设备是否允许更改温度
     */
    public boolean checkDeviceIsAllowTemp(List<ScheduleBean> list) {
        // Modes 1, 8, 9, A and B never allow changes, 0 and 3 follow the schedule state, C and F
        // take its opposite, and any other mode allows changes.
        switch (getWork_mode()) {
            case "1":
            case "8":
            case "9":
            case "A":
            case "B":
                return false;
            case "0":
                return deviceTimeIsScheduleOn(list);
            case "C":
                // 与时间表开关相反
                return !deviceTimeIsScheduleOn(list);
            case "3":
                return deviceTimeIsScheduleOn(list);
            case "F":
                // 必须不开
                return !deviceTimeIsScheduleOn(list);
            default:
                return true;
        }
    }


    //温度范围25-65℃
    public static int validationHotTemp(int temp) {

        // Clamps into 250..650, so 700 becomes 650 and 100 becomes 250.
        if (temp > 650) {
            return 650;
        }
        if (temp < 250) {
            return 250;
        }
        return temp;

    }

    public static int validationHotTemp(int temp, int data) {

        // Unlike the one-argument form, an out-of-range temperature is replaced by the given
        // fallback instead of the nearest bound, so 700 with fallback 270 gives 270.
        if (temp > 650) {
            return data;
        }
        if (temp < 250) {
            return data;
        }
        return temp;

    }

    public String getReceiverStatus() {
        return "";
    }
}
