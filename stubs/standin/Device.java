package standin;

import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.HolidayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for one Wi-Fi thermostat or hot-water controller (a device, not rebuilt): it keeps its
 * state in memory, applies the cloud's commands and builds the push frames the app parses in
 * push/DispatchPushMessage (layouts in inventory/endpoints.md section 3.2).
 */
public class Device {
    /** Device types the stand-in knows; the first nine are listed as heating, the rest as hot water. */
    public static final String[] TYPES = {"02", "06", "07", "10", "20", "23", "25", "37", "61",
            "03", "04", "24", "28", "31", "32", "34", "35", "36", "38", "80", "81"};
    private static final int HEATING_TYPES = 9;
    static final int UNUSED_START = 2880;

    public final String id;
    public final String mac;
    public final String type;
    String gatewayType = "FF";
    String name;
    String owner;
    Cloud cloud;
    boolean checkedIn;
    String ssid;
    boolean online = true;
    boolean power = true;
    /** Hot water: sterilising (disOnOff bit 6), high-temperature protection (bit 3), sensor fault (bit 2). */
    boolean disinfect;
    boolean highTempProtection;
    boolean sensorFault;
    boolean lockScreen;
    String workMode = "0";
    String programMode = "0";
    int eventCount = 6;
    int setTemp;
    int insideTemp;
    long boostStart;
    int boostDuration;
    int home;
    int sleep;
    int away;
    int version = 120;
    int gatewayVersion = 120;
    String downloadRatio;
    String lastMessageId = "0000";
    /** The holiday set (while holidayReturn > 0): entered at departure, left at return (ms), at holidayTemp. */
    long holidayDeparture;
    long holidayReturn;
    int holidayTemp;
    /** The set temperature before the holiday, restored on return; -1 while not in holiday. */
    private int tempBeforeHoliday = -1;
    /** Days 1-7 (Mon-Sun), 8 weekdays, 9 weekend, 10 every day: six [start minute, temperature] slots each. */
    final int[][][] days = new int[10][][];

    public Device(String id, String mac, String type, String name) {
        this.id = id;
        this.mac = mac.toUpperCase(Locale.US);
        this.type = type;
        this.name = name;
        reset();
    }

    /** A device of the given type with a random 10-hex gateway id (sub id "01") and MAC. */
    public static synchronized Device create(String type, String name) {
        long n = next++;
        return new Device(String.format("%010X", n) + "01", String.format("ACCF%08X", n & 0xFFFFFFFFL), type, name);
    }

    /** Ids and MACs are handed out in order, so devices list in the order they were made. */
    private static long next = 0x1A2B000001L;

    public String gatewayId() {
        return id.substring(0, 10);
    }

    /** True for the types the heating list holds (device_type "1" in getDeviceListNew). */
    static boolean isHeating(String type) {
        for (int i = 0; i < HEATING_TYPES; i++) {
            if (TYPES[i].equals(type)) return true;
        }
        return false;
    }

    boolean isHeating() {
        return isHeating(type);
    }

    private boolean hotCodes() {
        return DeviceType.isHotDeviceModelType(bean(workMode));
    }

    /**
     * The super type the cloud lists with a type: 24 (RF hot water) and 28 (RTP6 hot water) run on
     * the hot-water mode codes and 25-65 C, which DeviceType keys on the super type 03.
     */
    static String superType(String type) {
        return "24".equals(type) || "28".equals(type) ? "03" : type;
    }

    private ThermostatBean bean(String mode) {
        ThermostatBean b = new ThermostatBean();
        b.setDevice_type(type);
        b.setSuperDeviceType(superType(type));
        b.setWork_mode(mode);
        return b;
    }

    /** Back to factory state: auto mode, default schedule and presets, in the app's range for the type. */
    final synchronized void reset() {
        boolean hot = DeviceType.isHotDeviceTemp(bean(workMode));
        workMode = "0";
        programMode = "0";
        eventCount = 6;
        boostDuration = 0;
        holidayReturn = 0;
        tempBeforeHoliday = -1;
        setTemp = hot ? 600 : 210;
        if (insideTemp == 0) insideTemp = isHeating() ? 195 : 450;
        home = hot ? 600 : 210;
        sleep = hot ? 500 : 180;
        away = hot ? 450 : 150;
        int hi = hot ? 600 : 210;
        int lo = hot ? 450 : 160;
        int[] starts = {360, 480, 720, 840, 1020, 1320};
        for (int d = 0; d < 10; d++) {
            days[d] = new int[6][];
            for (int i = 0; i < 6; i++) days[d][i] = new int[]{starts[i], i % 2 == 0 ? hi : lo};
        }
    }

    /** Ends a boost whose time is over. */
    private void refresh() {
        if (boostDuration > 0 && System.currentTimeMillis() >= boostStart + boostDuration * 60000L) {
            if (DeviceType.isBoost(bean(workMode), workMode)) {
                workMode = DeviceType.getMatchedModelByBoostModel(bean(workMode), workMode);
            }
            boostDuration = 0;
        }
    }

    synchronized void applyMode(String mode, int temp, int duration) {
        refresh();
        // "-1" ends a boost: back to the mode under it.
        if (mode.startsWith("-")) {
            mode = DeviceType.isBoost(bean(workMode), workMode)
                    ? DeviceType.getMatchedModelByBoostModel(bean(workMode), workMode) : workMode;
        }
        workMode = mode.substring(0, 1);
        if (temp > 0) setTemp = range(temp);
        if (DeviceType.isBoost(bean(workMode), workMode)) {
            if (duration > 0) {
                boostStart = System.currentTimeMillis();
                boostDuration = duration;
            }
        } else {
            boostDuration = 0;
        }
    }

    synchronized void applyBoost(int temp, int duration) {
        refresh();
        if (temp > 0) setTemp = range(temp);
        String base = DeviceType.isBoost(bean(workMode), workMode)
                ? DeviceType.getMatchedModelByBoostModel(bean(workMode), workMode) : workMode;
        if (duration > 0) {
            workMode = DeviceType.getMatchedBoostModelByModel(bean(base), base);
            boostStart = System.currentTimeMillis();
            boostDuration = duration;
        } else {
            workMode = base;
            boostDuration = 0;
        }
    }

    /** Hot-water temperatures stay within 25-65 C. */
    private int range(int temp) {
        return DeviceType.isHotDeviceTemp(bean(workMode)) ? ThermostatBean.validationHotTemp(temp) : temp;
    }

    synchronized void applyProgrammeMode(int mode) {
        programMode = String.valueOf(mode);
    }

    synchronized void applyItemCount(int count) {
        eventCount = count;
    }

    /** Stores a day's slots (8 also sets Mon-Fri, 9 Sat-Sun, 10 every day), padded to six. */
    synchronized void applyDay(int day, int[][] slots) {
        int[][] six = new int[6][];
        for (int i = 0; i < 6; i++) {
            if (i < slots.length) {
                six[i] = new int[]{slots[i][0], slots[i][1]};
            } else {
                six[i] = new int[]{UNUSED_START, i > 0 ? six[i - 1][1] : setTemp};
            }
        }
        days[day - 1] = six;
        int from = day == 8 ? 1 : day == 9 ? 6 : day == 10 ? 1 : 0;
        int to = day == 8 ? 5 : day == 9 ? 7 : day == 10 ? 7 : -1;
        for (int d = from; d <= to; d++) days[d - 1] = six;
    }

    synchronized void setHoliday(long departure, long ret, int temp) {
        holidayDeparture = departure;
        holidayReturn = ret;
        holidayTemp = temp;
    }

    /**
     * Between departure and return the device runs the holiday mode matching its work mode at the
     * holiday temperature; at return (or when cancelled) it goes back to the matching plain mode and
     * its earlier temperature, and the holiday is over. True: entered (or new temperature), false:
     * left, null: no change.
     */
    synchronized Boolean holidayStep(long now) {
        boolean due = holidayReturn > 0 && now >= holidayDeparture && now < holidayReturn;
        if (holidayReturn > 0 && now >= holidayReturn) holidayReturn = 0;
        if (!due && tempBeforeHoliday >= 0) {
            workMode = DeviceType.getMatchedModelByHolidayModel(bean(workMode), workMode);
            setTemp = tempBeforeHoliday;
            tempBeforeHoliday = -1;
            return false;
        }
        if (!due || tempBeforeHoliday >= 0 && setTemp == holidayTemp) return null;
        if (tempBeforeHoliday < 0) {
            tempBeforeHoliday = setTemp;
            workMode = DeviceType.getMatchedHolidayModelByModel(bean(workMode), workMode);
            boostDuration = 0;
        }
        setTemp = holidayTemp;
        return true;
    }

    /** This device's entry in getholiday (HolidayBean.DeviceBean), or null while no holiday is set. */
    synchronized Map<String, Object> holidayJson() {
        if (holidayReturn == 0) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("enable", 1);
        m.put("device_id", id);
        m.put("departure_time", HolidayBean.converHex(holidayDeparture));
        m.put("return_time", HolidayBean.converHex(holidayReturn));
        m.put("temperature", holidayTemp);
        return m;
    }

    synchronized void applyPresets(int h, int s, int a) {
        home = h;
        sleep = s;
        away = a;
    }

    synchronized void confirm(String messageId) {
        if (messageId != null && messageId.length() == 4) lastMessageId = messageId.toLowerCase(Locale.US);
    }

    synchronized void joinWifi(String ssid) {
        this.ssid = ssid;
        checkedIn = true;
        online = true;
    }

    /** The room (or water) temperature changed: the owner's app hears it through a gateway list frame. */
    public void setInsideTemperature(int tenths) {
        synchronized (this) {
            insideTemp = tenths;
        }
        if (cloud != null) cloud.sendGatewayList(this);
    }

    /** The device went on- or offline: the owner's app hears it through a "6" frame. */
    public void setOnline(boolean online) {
        synchronized (this) {
            this.online = online;
        }
        if (cloud != null) cloud.sendToOwner(this, onlineFrame());
    }

    /** The device was switched to this work mode at the device itself. */
    public void setWorkMode(String mode) {
        applyMode(mode, 0, 0);
    }

    /** The hot-water device began or ended sterilising, protection or a sensor fault: the owner's app hears it through a full status frame. */
    public void setHotWaterState(boolean disinfect, boolean highTempProtection, boolean sensorFault) {
        synchronized (this) {
            this.disinfect = disinfect;
            this.highTempProtection = highTempProtection;
            this.sensorFault = sensorFault;
        }
        if (cloud != null) cloud.sendToOwner(this, statusFrame());
    }

    public synchronized String getWorkMode() {
        refresh();
        return workMode;
    }

    /** Minutes of the running boost; 0 while none runs. */
    public synchronized int getBoostDuration() {
        refresh();
        return boostDuration;
    }

    public synchronized int getSetTemperature() {
        return setTemp;
    }

    public synchronized String getName() {
        return name;
    }

    /** The id of the account the device is bound to; null while unbound. */
    public synchronized String getOwner() {
        return owner;
    }

    /** The firmware version the device runs (a download in progress changes it when done). */
    public synchronized int getVersion() {
        return version;
    }

    public synchronized String getProgrammeMode() {
        return programMode;
    }

    public synchronized int[][] getDay(int day) {
        return days[day - 1];
    }

    /** A day's slots set on the device's own panel: the owner's app hears it through a "P" frame. */
    public void setDay(int day, int[][] slots) {
        applyDay(day, slots);
        if (cloud != null) cloud.sendToOwner(this, scheduleFrame(day));
    }

    /** The day whose slots run today in the current programme mode. */
    private int today() {
        int dow = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        if ("1".equals(programMode)) return dow <= 5 ? 8 : 9;
        if ("2".equals(programMode)) return 10;
        return dow;
    }

    /** The temperature the schedule asks for now. */
    private int autoTemp() {
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        int[] found = null;
        int[] last = null;
        for (int[] slot : days[today() - 1]) {
            if (slot[0] >= 1440) continue;
            if (last == null || slot[0] > last[0]) last = slot;
            if (slot[0] <= now && (found == null || slot[0] > found[0])) found = slot;
        }
        found = found != null ? found : last;
        return found != null ? found[1] : setTemp;
    }

    private boolean isOff() {
        return hotCodes() ? "1".equals(workMode) || "5".equals(workMode) || "9".equals(workMode)
                : "4".equals(workMode) || "7".equals(workMode);
    }

    private String thWork() {
        int target = "0".equals(workMode) ? autoTemp() : setTemp;
        return power && !isOff() && target > insideTemp ? "1" : "0";
    }

    private String disOnOff() {
        return hex(0xa0 | (power ? 1 : 0) | (sensorFault ? 4 : 0) | (highTempProtection ? 8 : 0) | (disinfect ? 0x40 : 0), 2);
    }

    private static String hex(int value, int digits) {
        String s = Integer.toHexString(Math.max(0, value));
        while (s.length() < digits) s = "0" + s;
        return s.substring(s.length() - digits);
    }

    private static String t5(int tenths) {
        return hex(tenths / 5, 2);
    }

    private String boostTime() {
        return new SimpleDateFormat("yyMMddHHmm", Locale.US)
                .format(new Date(boostDuration > 0 ? boostStart : System.currentTimeMillis()));
    }

    /** "##" + hex length of the whole frame + type + body. */
    static String frame(String type, String body) {
        return "##" + hex(5 + body.length(), 2) + type + body;
    }

    /** Full status "L", length 60, ending with the last applied messageId. */
    public synchronized String statusFrame() {
        refresh();
        return frame("L", id + workMode + thWork() + t5(setTemp) + boostTime() + hex(boostDuration, 3)
                + programMode + eventCount + t5(autoTemp()) + disOnOff() + type
                + t5(home) + t5(sleep) + t5(away) + "00" + "00" + "00" + (lockScreen ? "1" : "0") + "0"
                + lastMessageId);
    }

    /** Work mode and boost "K", length 35. */
    public synchronized String modeFrame() {
        refresh();
        return frame("K", id + workMode + t5(setTemp) + hex(boostDuration, 3) + boostTime() + disOnOff());
    }

    /** Programme mode "3", length 19. */
    public synchronized String programmeModeFrame() {
        return frame("3", id + programMode + eventCount);
    }

    /** Two-day schedule "P", length 98: the day and the next (10 wraps to 1), six slots each. */
    public synchronized String scheduleFrame(int day) {
        int next = day % 10 + 1;
        StringBuilder temps = new StringBuilder();
        StringBuilder times = new StringBuilder();
        for (int d : new int[]{day, next}) {
            for (int[] slot : days[d - 1]) {
                temps.append(t5(slot[1]));
                times.append(hex(Math.max(0, slot[0]) / 60, 2)).append(hex(Math.max(0, slot[0]) % 60, 2));
            }
        }
        return frame("P", id + hex(day, 1) + hex(next, 1) + hex(eventCount, 1) + programMode
                + temps + times + "0" + lastMessageId);
    }

    /** Holiday temperature "5" (hot water "j"), length 19: sent on entering the holiday. */
    public synchronized String holidayFrame() {
        return frame(hotCodes() ? "j" : "5", id + t5(setTemp));
    }

    /** Online "6", length 18. */
    public synchronized String onlineFrame() {
        return frame("6", id + (online ? "1" : "0"));
    }

    /** Command reply "O", length 23 (33 = reset done, 81 = download progress). */
    public String replyFrame(String command, String messageId) {
        return frame("O", id + command + messageId);
    }

    /** This device's 18-char record in a gateway list frame "N". */
    synchronized String gatewayRecord() {
        refresh();
        return id.substring(11) + (online ? "1" : "0") + thWork() + hex(insideTemp, 3) + t5(autoTemp())
                + type + disOnOff() + "00" + "00" + "00";
    }

    /** The device as the cloud lists it (ThermostatBean fields). */
    synchronized Map<String, Object> toJson() {
        refresh();
        String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("device_id", id);
        m.put("device_name", name);
        m.put("device_type", type);
        m.put("superDeviceType", superType(type));
        m.put("online", online);
        m.put("work_mode", workMode);
        m.put("program_mode", programMode);
        m.put("th_work", thWork());
        m.put("current_temprature", setTemp);
        m.put("inside_temparature", insideTemp);
        m.put("autoTemp", autoTemp());
        m.put("boost_duration", boostDuration);
        m.put("boost_start", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US)
                .format(new Date(boostDuration > 0 ? boostStart : System.currentTimeMillis())));
        m.put("event_count", eventCount);
        m.put("presetsTemp", home + "|" + sleep + "|" + away);
        m.put("disOnOff", disOnOff());
        m.put("fan_sys_switch", "00");
        m.put("sign", "00");
        m.put("lockScreen", lockScreen);
        m.put("device_mac", mac);
        m.put("device_sn", id);
        m.put("device_ipAddress", "127.0.0.1");
        m.put("device_version", String.format("%06d", version));
        m.put("new_version", String.valueOf(cloud != null ? cloud.newest(type) : version));
        m.put("downloadRatio", downloadRatio);
        m.put("command_type1", type + String.format("%06d%06d", version, gatewayVersion));
        m.put("deviceTime", now);
        return m;
    }
}
