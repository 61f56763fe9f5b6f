/*
 * Carries a user's holiday setting: departure and return times as longs, plus a list of per-device
 * entries. Each entry has an enable flag, string times and a temperature that reads back clamped
 * to 50..350. converHex and convertLong convert between a millisecond time and a ten-character hex
 * string in which each pair holds one field of the time. They are meant to be used as a pair.
 */
package cn.com.zenderix.homes.bean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HolidayBean extends BaseMessage {


    private String user_id;
    private long departure_time;
    private long return_time;

    private List<DeviceBean> device;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<DeviceBean> getDevice() {
        return device;
    }

    public void setDevice(List<DeviceBean> device) {
        this.device = device;
    }

    public long getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(long departure_time) {
        this.departure_time = departure_time;
    }

    public long getReturn_time() {
        return return_time;
    }

    public void setReturn_time(long return_time) {
        this.return_time = return_time;
    }

    public static class DeviceBean {
        private int enable;
        private String device_id;
        private String departure_time;
        private String return_time;

        private int temperature;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        /**
         * Only the value 1 counts as enabled; 0, 2 or any other value reads as false.
         */
        public boolean isEnable() {
            return enable == 1;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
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

        public int getTemperature() {
            // Clamps on read without changing the stored value, so 400 reads as 350 and 20 reads
            // as 50.
            if (temperature > 350) {
                return 350;
            }
            if (temperature < 50) {
                return 50;
            }
            return temperature;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        /**
         * Orders devices by device_id string; a null id on either side throws
         * NullPointerException.
         */
        public static class ComparatorThermostatBeanByServeceId implements Comparator<DeviceBean> {
            @Override
            public int compare(DeviceBean lhs, DeviceBean rhs) {
                return lhs.getDevice_id().compareTo(rhs.getDevice_id());
            }
        }

    }

    /**
     * Formats the time as yyMMddHHmm in the default time zone, then turns each two-digit decimal
     * pair into a two-digit lowercase hex pair. For example, the pair 30 becomes 1e and 05 stays
     * 05. Any failure, such as a null time, is printed and yields an empty string.
     */
    public static String converHex(Long  time) {

        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm");
        StringBuilder sb = new StringBuilder();
        try {
            String date = format.format(time);
            DecimalFormat df = new DecimalFormat("00");
            for (int i = 0; i < 10; ) {
                int j = i + 2;
                String dd = date.substring(i, j);
                int i1 = new Integer(dd);
                String hexString = Integer.toHexString(i1);
                if (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
                i = j;
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the first ten characters as five hex pairs: year, month, day, hour and minute, so 0c
     * gives month 12 and 1e gives minute 30. Seconds and milliseconds keep the current time's
     * values. Input shorter than ten characters or with non-hex digits is printed and yields the
     * current time.
     */
    public long convertLong(String longHexStr) {
        try {
            String ad_data[] = new String[10];
            for (int i = 0; i < ad_data.length; i++) {
                char c = longHexStr.charAt(i);
                ad_data[i] = "" + c;
            }
            DecimalFormat df = new DecimalFormat("00");
            Calendar calendar = Calendar.getInstance();

            // The year pair's value is written in decimal after "20", and the month is reduced by
            // one because Calendar months start at zero.
            calendar.set(Integer.parseInt("20" + Integer.parseInt(ad_data[0] + ad_data[1], 16)),
                    Integer.parseInt(ad_data[2] + ad_data[3], 16) - 1,
                    Integer.parseInt(ad_data[4] + ad_data[5], 16),
                    Integer.parseInt(ad_data[6] + ad_data[7], 16),
                    Integer.parseInt(ad_data[8] + ad_data[9], 16));
            return calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return new Date().getTime();
        }
    }


}
