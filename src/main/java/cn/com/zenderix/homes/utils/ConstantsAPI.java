/*
 * Holds the app-wide constants: device type ids, request and error codes, single-character TCP
 * message type codes, string keys, timeouts and server endpoint URLs built from one base string.
 * It also has three static methods: two that build sample six-entry schedules and one that makes
 * random message ids. Everything is static. Only DEVICE_TYPE and PASSWORD_ENCRYPTION are
 * non-final, so those two are shared state that any caller can overwrite. Several names appear
 * both in a nested class and on the outer class with different types or values, so references to
 * them must be qualified.
 */
package cn.com.zenderix.homes.utils;

import cn.com.zenderix.homes.bean.ScheduleBean;

import java.util.ArrayList;
import java.util.Random;

public class ConstantsAPI {
    /**
     * Mutable shared field that starts as DEVICE_TYPES.ESERTR (1); any class can reassign it, and
     * every later reader sees that assignment.
     */
    public static int DEVICE_TYPE = DEVICE_TYPES.ESERTR;
    /**
     * Start and end bounds come in pairs, each start below its end: 250 to 650 for the HOT pair
     * and 50 to 350 for the TH pair.
     */
    public static final int HOT_START_TEMPARATURE = 250;
    public static final int HOT_END_TEMPARATURE = 650;
    public static final int TH_START_TEMPARATURE = 50;
    public static final int TH_END_TEMPARATURE = 350;
    public static final boolean OPEN_HOST_CONF = true;
    public static final boolean AP_LINK_OPEN = true;
    public static final boolean HOT_WATER_OPEN = true;
    public static final int ALERT_TEXTSIZE_SP = 18;
    public static final int ALERT_TOP_DIP = 20;
    public static final int HOLIDAY_MAX_DAY = 99;
    public static final int HOLIDAYEDIT_ACTIVATE_VIEW = 1;
    public static final int HOLIDAYEDIT_CANCEL_SAVE_VIEW = 2;
    public static final int KEEP_ALIVE_TIME_INTERVAL = 70;
    public static final int KEEP_ALIVE_RESPONSE_TIMEOUT = 10;
    /**
     * These int values 0, 1 and 2 are the same digits held by RequestCode.SET_PROGRAMME_* and, as
     * strings, by ProgramMode.
     */
    public final static int SINGLE_DAY_MODE = 0;
    public final static int FIVE_ADD_TWO_DAYS_MODE = 1;
    public final static int ALL_DAYS_MODE = 2;
    
    /**
     * RTP6 jumps to 20 instead of continuing 1 to 3, so these ids cannot be used as contiguous
     * array indices.
     */
    public static class DEVICE_TYPES {
        public final static int ESERTR = 1;
        public final static int PLUG = 2;
        public final static int SENSON = 3;
        public final static int RTP6= 20;
    }
    /**
     * Inside ConstantsAPI, an unqualified WORK_MODE_SCHEDULE, BINDINGDEVICE, RESETPWD or similar
     * name resolves to the outer member, not this one. For example, the outer BINDINGDEVICE is a
     * URL String while RequestCode.BINDINGDEVICE is the int 501.
     */
    public static class RequestCode {
        public final static int GET_DEVICESDATA_DEVICESID = 100;
        public final static int GET_ALL_DEVICES_DATA_ONLOADMORE = 301;
        public final static int GET_ALL_DEVICES_DATA_ONREFRESH = 302;
        public final static int GET_ALL_DEVICES_DATA_RECYCLER = 303;
        public final static int GET_ALL_DEVICES_DATA_THIS = 304;
        public final static int GET_ALL_DEVICES_DATA_SPECIFY = 305;
        /**
         * These request codes step by two (200, 202, 204), with 205 for the off-and-cancel-boost
         * variant. They never equal the outer WORK_MODE_* values 0, 5, 4 and 7.
         */
        public final static int WORK_MODE_SCHEDULE = 200;
        public final static int WORK_MODE_MANUAL = 202;
        public final static int WORK_MODE_OFF = 204;
        public final static int WORK_MODE_OFF_CANCEL_BOOST = 205;
        public final static int MODIFY_SCHEDULE_TEMP = 401;
        public final static int MODIFY_MALUAL_TEMP = 402;
        public final static int MODIFY_SCHEDULE_BOOST_ENABLE = 406;
        public final static int MODIFY_SCHEDULE_BOOST_UNENABLE = 407;
        public final static int MODIFY_DEVICE_PRE_TEMP = 1401;
        public final static int MODIFY_PRE_TEMP = 1301;
        public final static int SWICTH_WORK_MODE = 1501;
        public final static int GETHOLIDAY = 601;
        public final static int SET_HOLIDAY_MODE_CANCEL = 602;
        public final static int SET_HOLIDAY_MODE_SAVE = 603;
        public final static int SET_HOLIDAY_MODE_ACTION = 604;
        public final static int GETHOLIDAY_BY_CANCEL = 611;
        public final static int GETHOLIDAY_BY_SAVE = 612;
        public final static int GETHOLIDAY_BY_ACTION = 613;
        public final static int SETPROGRAMMEBYMODE = 1601;
        /**
         * PROGRAMME_* (8, 11, 12) and SET_PROGRAMME_* (0, 1, 2) are separate code sets. The two
         * item-count constants carry their count in both name and value.
         */
        public final static int PROGRAMME_SINGLE_ALL = 8;
        public final static int PROGRAMME_FIVE_AND_TWO = 11;
        public final static int PROGRAMME_ALL_DAY = 12;
        public final static int SET_PROGRAMME_SINGLE_DAY = 0;
        public final static int SET_PROGRAMME_FIVE_AND_TWO = 1;
        public final static int SET_PROGRAMME_ALL_DAY = 2;
        public final static int SET_PROGRAMME_ITEM_COUNT_4 = 4;
        public final static int SET_PROGRAMME_ITEM_COUNT_6 = 6;
        public final static int BINDINGDEVICE = 501;
        public final static int UNBINDINGDEVICE = 502;
        public final static int RESETPWDGETIDENTIFYINGCODE = 1001;
        public final static int RESETPWD = 801;
        public final static int MODIFYPASSWORD = 901;
        public final static int MODIFYUSERNAME = 701;
        public final static int MODIFYDEVICENAME = 1101;
        public final static int GETDEVICESETTINGINFO = 1102;
        public final static int QUERYCLIENTTCPONLINE = 1202;
    }
    /**
     * The binding-related codes occupy 21 to 24 contiguously; binding_time_expired is the only
     * lower-case name in the group.
     */
    public static class ErrorCode {
        public final static int REGIST_ACCOUNT_EXIST = 1;
        public final static int LOGIN_USERNAME_PWD_ERROR = 2;
        public final static int binding_time_expired = 21;
        public final static int BINDING_NOT_ALLOWED = 22;
        public final static int BINDING_OTHER_HAVE = 23;
        public final static int BINDING_CURRENT_BINDING = 24;
        public final static int FORGIETPAASWORD_EMAIL_NOT_EXIST = 27;
        public final static int VERIFICATION_CODE_EXPIRED = 30;
    }
    /**
     * String forms of the digits 0, 1 and 2; compare them with equals rather than ==, and convert
     * explicitly when matching against the int mode constants.
     */
    public static class ProgramMode {
        public final static String DAY_7 = "0";
        public final static String DAY_5_2 = "1";
        public final static String DAY_24HR= "2";
    }
    
    /**
     * HTTP_TCP_TIMEOUT evaluates to 8 * 1000 = 8000, the same value as REQUEST_TIMEOUT.
     * SOCKET_CONNECT_TIMEOUT is a long and evaluates to 1000 * 20 = 20000.
     */
    public final static int HTTP_TCP_TIMEOUT = 8 * 1000;
    public final static int REQUEST_TIMEOUT = 8000;
    /**
     * The ping and pong payloads differ only in their last digit, 5501 versus 5502, so a check for
     * one must compare the whole string.
     */
    public final static String PING_MESSAGE ="5501";
    public final static String PONG_MESSAGE ="5502";
    public final static long SOCKET_CONNECT_TIMEOUT = 1000 * 20;
    /**
     * Message type codes are single case-sensitive strings, mostly a digit or an upper-case
     * letter; TCP_MSG_TYPE_HOLIDAYS_HOT is the lower-case "j".
     */
    public final static String TCP_MSG_TYPE_GATEWAY="1";
    public final static String TCP_MSG_TYPE_GATEWAY_HOT_WATER="H";
    public final static String TCP_MSG_TYPE_GATEWAY_M="M";
    public final static String TCP_MSG_TYPE_GATEWAY_UNDING="7";
    public final static String TCP_MSG_TYPE_GATEWAY_BIND_SUCCESS="E";
    public final static String TCP_MSG_TYPE_STATUS="6";
    public final static String TCP_UPDATA_DEVICE_MESSAGE= "cn.com.zenderix.home.tcp.updata";
    public final static String TCP_MSG_TYPE_WORK_MODE="2";
    public final static String TCP_MSG_TYPE_PROGRAM_MODE="3";
    public final static String TCP_MSG_TYPE_WORK_MODE_HOT="K";
    public final static String TCP_MSG_TYPE_HOLIDAYS="5";
    public final static String TCP_MSG_TYPE_HOLIDAYS_HOT="j";
    public final static String TCP_MSG_TYPE_SHEDULE_DAY="4";
    public final static String TCP_MSG_TYPE_SHEDULE_DAY_REQUEST="9";
    
    public final static String TCP_MSG_TYPE_SHEDULE_DOUBLE_DAY="P";
    public final static String TCP_MSG_DEVICE_BASE="8";
    public final static String TCP_MSG_DEVICE_BINDINGING="F";
    public final static String TCP_MSG_DEVICE_BASE_HOT="L";
    public final static String TCP_MSG_SPARE="S";
    public final static String TCP_DEVICE= "device";
    /**
     * Values here overlap the message type codes above. "6" is both TCP_MSG_TYPE_STATUS and
     * TH__10_HOLIDAY, and "2" is TCP_MSG_TYPE_WORK_MODE, TH_10_MANUAL and TH_ALLDAY, so a value
     * alone does not show which constant produced it.
     */
    public final static String TH__10_HOLIDAY= "6";
    public final static String TH_10_MANUAL= "2";
    public final static String TH_10_ALLDAY= "5";
    public final static String TH_10_OFF= "4";
    public final static String TH_ALLDAY= "2";
    /**
     * String keys follow down to DEVICE_ID. BIND_DEVICE_TYPE and TCP_DEVICE_TYPE both hold
     * "device_type", so they read and write the same key.
     */
    public final static String IS_LAST= "isLast";
    public final static String IS_ADD= "isAdd";
    public final static String CURRENT_TAG= "tag";
    public final static String SECURITY= "security";
    public final static String SCHEDULE= "schedule";
    public final static String TCP_DEVICE_MAC= "TCP_Device_Mac";
    public final static String TCP_MESSAGE_ID="tcp_message_id";
    public final static String TCP_MESSAGE_TYPE="message_type";
    public final static String TCP_GATEWAYID="gatewayId";
    public final static String TCP_PUSH_KEY = "pushKey";
    public final static String TCP_SCHEDULEDAYBEAN="ScheduleDayBean";
    public final static String TCP_LIST_DEVICE="ListDevice";
    public final static String TCP_DEVICE_TYPE = "device_type";
    public final static String THERMOSTATBEAN="ThermostatBean";
    public final static String PROGRAMME_MODE="PROGRAMME_MODE";
    public final static String DAY_INDEX="Day_index";
    public final static String KEY_SCHEDULEBEAN = "ScheduleBean";
    public final static String KEY_SCHEDULEBEAN_LIST = "ScheduleBean_list";
    public final static String KEY_SCHEDULEBEAN_LIST_ALL = "ALLScheduleBean";
    public final static String KEY_SCHEDULEBEAN_SHOW_LIST = "show_ScheduleBean";
    public final static String POSITION="position";
    public final static String SHOW_POSITION="show_position";
    public final static String BIND_DEVICE_TYPE="device_type";
    public final static String QR_CODE="QR_Code";
    public final static String AP_SSID = "AP_SSID";
    public final static String WIFI_PWD = "wifi_pwd";
    public final static String SSID = "SSId";
    public final static String IS_AP_CONFIG = "ap_config";
    public final static String DEVICE_ID = "device_id";
    /**
     * The outer work mode values are 0 for schedule, 5 for manual, 4 for off and 7 for off-boost.
     * They are not in order, and they differ from the RequestCode constants that share these
     * names.
     */
    public static final int WORK_MODE_SCHEDULE = 0;
    public static final int WORK_MODE_MANUAL = 5;
    public static final int WORK_MODE_OFF = 4;
    
    public static final int WORK_MODE_OFF_BOOST = 7;
    public static final String RELAY_OFF = "0";
    public static final String LOGIN_TYPE = "login_type";
    /**
     * Unlike the other string keys, this one is not final and can be reassigned at runtime.
     */
    public  static String PASSWORD_ENCRYPTION = "password_encryption";
    public final static String DEFAULT_GATEWAY ="FF";
    public final static String INDEPENDENT_GATEWAY ="11";
    /**
     * The URLs below are built from IP and do not use HOSTNAME or PORT, so a host change needs
     * both HOSTNAME and IP edited.
     */
    public static final String HOSTNAME = "heating-server.example";
    public static final int PORT = 8808;
    /**
     * Every URL below except RESETPWDGETIDENTIFYINGCODE is formed as IP plus a path. Because IP
     * and each IP+"..." are compile-time constants, javac inlines them into the classes that use
     * them, so a change here also requires those classes to be recompiled.
     */
    public static final String IP = "https://heating-server.example/centro/";
    public static final String REGISTER = IP+"register";
    public static final String GETDEVICELIST = IP+"getDeviceList";
    public static final String GETDEVICELIST_new = IP+"getDeviceListNew";
    public static final String GETSPECIFYDEVICELIST = IP+"getSpecifyDeviceList";
    public static final String GETSPECIFYDEVICELIST_new = IP+"getSpecifyDeviceListNew";
    public static final String getDeviceStatus = IP+"getDeviceStatus";
    /**
     * An int that sits among the URL strings; it is not part of any URL.
     */
    public static final int getDeviceStatus_code = 666;
    public static final String SETTHERMOSTATWORKMODENEW = IP+"setThermostatWorkModeNew";
    public static final String getSchedule = IP+"getSchedule";
    public static final String MODEVICEPRETEMP = IP+"moDevicePreTemp";
    public static final String SETTHERMOSTATWORKMODE = IP+"setThermostatWorkMode";
    public static final String CHECKIDENTIFYING = IP+"checkIdentifying";
    public static final String BINDINGDEVICE = IP+"bindingDevice";
    public static final String UNBINDINGDEVICE = IP+"unbindingDevice";
    public static final String CHECKUPDATE = IP+"checkUpdate";
    public static final String RESETDEVICE = IP+"resetDevice";
    public static final String MOUSERPRETEMP = IP+"moUserPreTemp";
    public static final String SETPROGRAMMEITEMCOUNT = IP+"setProgrammeItemCount";
    /**
     * A full literal under a different path rather than IP plus a suffix, so it does not follow
     * edits to IP.
     */
    public static final String RESETPWDGETIDENTIFYINGCODE = "https://heating-server.example/mail/resetPwdGetIdentifyingCode";
    public static final String RESETPWD = IP+"resetpwd";
    public static final String MODIFYPASSWORD = IP+"modifyPassword";
    public static final String MODIFYUSERNAME = IP+"modifyusername";
    public static final String GETDEVICESETTINGINFO = IP+"getDeviceSettingInfo";
    public static final String MODIFYDEVICENAME = IP+"modifyDeviceName";
    public static final String GETHOLIDAY = IP+"getholiday";
    public static final String SETHOLIDAY =  IP+"setholiday";
    public static final String LOGIN = IP+"login";
    public static final String GETHOLIDAYDEVICELIST = IP+"getHolidayDeviceList";
    public static final String SETPROGRAMMMODE = IP+"setProgrammeMode";
    public static final String SETPROGRAMMMODE_NEW = IP+"setProgrammeModeNew";
    public static final String setProgrammeItemCountMode = IP+"setProgrammeItemCountMode";
    public static final String SETPROGRAMMEBYDAY = IP+"setProgrammeByDay";
    public static final String SETPROGRAMMEBYMODE = IP+"setProgrammeByMode";
    public static final String SETTHERMOSTATBOOSTMODENEW = IP+"setThermostatBoostModeNew";
    public static final String getDeviceDetails = IP+"getDeviceDetails";
    public static final String GETDEVICETYPELIST = IP+"getDeviceTypeList";
    public static final String QUERYCLIENTTCPONLINE= IP+"queryClientTcpOnline";
    public static final String UPGRADE= IP+"upgrade";
    public static final String UPLOADERROR= IP+"uploadError";
    public static final String DELETEUSER= IP+"deleteUser";
    public static final String MODIFYHEADPIC= IP+"modifyHeadPic";
    
    
    /**
     * Builds a new list of six new ScheduleBean objects on each call, so callers may change the
     * entries without affecting later calls. The first four entries chain end to start (580, 690,
     * 810). The fifth starts at 3870, and the sixth ends at 450, below its own start of 4230. The
     * values match getScheduleDefaulData except the first start time, which is -100 here and 480
     * there.
     */
    public static ArrayList<ScheduleBean> getScheduleData(){
        ArrayList<ScheduleBean> list = new ArrayList<ScheduleBean>();
        ScheduleBean scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(-100);
        scheduleBean.setEndTime(580);
        scheduleBean.setTargetTemperature(200);
        list.add(scheduleBean);
        
        // A fresh bean must be created before each group of setters. Reusing one instance would
        // fill the list with six references to a single bean holding the last values set.
        scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(580);
        scheduleBean.setEndTime(690);
        scheduleBean.setTargetTemperature(300);
        list.add(scheduleBean);
        
        scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(690);
        scheduleBean.setEndTime(810);
        scheduleBean.setTargetTemperature(195);
        list.add(scheduleBean);
        
        scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(810);
        scheduleBean.setEndTime(990);
        scheduleBean.setTargetTemperature(215);
        list.add(scheduleBean);
        
        scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(3870);
        scheduleBean.setEndTime(4230);
        scheduleBean.setTargetTemperature(305);
        list.add(scheduleBean);
        
        scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(4230);
        scheduleBean.setEndTime(450);
        scheduleBean.setTargetTemperature(285);
        list.add(scheduleBean);
        return list;
    }
    /**
     * Returns a new six-entry list on each call. It is identical to getScheduleData except that
     * the first entry starts at 480 instead of -100; the following entries and all end times and
     * targets are the same.
     */
    public static ArrayList<ScheduleBean> getScheduleDefaulData(){
        ArrayList<ScheduleBean> list = new ArrayList<ScheduleBean>();
        ScheduleBean scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(480);
        scheduleBean.setEndTime(580);
        scheduleBean.setTargetTemperature(200);
        list.add(scheduleBean);
        
        scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(580);
        scheduleBean.setEndTime(690);
        scheduleBean.setTargetTemperature(300);
        list.add(scheduleBean);
        
        scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(690);
        scheduleBean.setEndTime(810);
        scheduleBean.setTargetTemperature(195);
        list.add(scheduleBean);
        
        scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(810);
        scheduleBean.setEndTime(990);
        scheduleBean.setTargetTemperature(215);
        list.add(scheduleBean);
        
        scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(3870);
        scheduleBean.setEndTime(4230);
        scheduleBean.setTargetTemperature(305);
        list.add(scheduleBean);
        
        scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(4230);
        scheduleBean.setEndTime(450);
        scheduleBean.setTargetTemperature(285);
        list.add(scheduleBean);
        return list;
    }
    /**
     * Each call draws independently from a new Random, so two calls can return the same id;
     * nothing records the ids already handed out.
     */
    public static String createMessageId() {
        // random id in 0x1004..0x7ffe, as lowercase hex
        int msgId = 4100 + new Random().nextInt(28667);
        // Every value in the range has exactly four hex digits. For example, nextInt returning 0
        // gives 4100, "1004", and 28666 gives 32766, "7ffe", so ids are always four characters
        // long.
        String messageid=Integer.toHexString(msgId);
        
        return messageid.toLowerCase();
    }
}
