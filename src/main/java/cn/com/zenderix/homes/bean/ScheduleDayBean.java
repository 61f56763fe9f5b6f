/*
 * Holds one day of schedule slots for a device, with day and nextDay numbers clamped to 1..10 on
 * read, an event count and a mode. Equality and hashing use only count and the slot list.
 */
package cn.com.zenderix.homes.bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleDayBean implements Serializable {
    private String device_id;
    /**
     * These fields are public, so direct writes skip the clamp until the matching getter runs.
     */
    public int day;
    public int nextDay;
    public int count;
    public int proMode;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private List<ScheduleBean> scheduleBeens;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getDay() {
        // Writes the clamped value back, so 0 becomes 1 and 12 becomes 10 in the field itself.
        if (day < 1) {
            day = 1;
        } else if (day > 10) {
            day = 10;
        }
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getNextDay() {
        if (nextDay < 1) {
            nextDay = 1;
        } else if (nextDay > 10) {
            nextDay = 10;
        }
        return nextDay;
    }

    public void setNextDay(int nextDay) {
        this.nextDay = nextDay;
    }

    public int getProMode() {
        return proMode;
    }

    public void setProMode(int proMode) {
        this.proMode = proMode;
    }

    public List<ScheduleBean> getScheduleBeens() {
        return scheduleBeens;
    }

    public void setScheduleBeens(List<ScheduleBean> scheduleBeens) {
        this.scheduleBeens = scheduleBeens;
    }

    /**
     * scheduleBeens must be non-null on this object, or equals and hashCode throw
     * NullPointerException. List equality then compares slots pairwise in order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScheduleDayBean that = (ScheduleDayBean) o;

        if (count != that.count) return false;
        return scheduleBeens.equals(that.scheduleBeens);

    }

    @Override
    public int hashCode() {
        int result = count;
        result = 31 * result + scheduleBeens.hashCode();
        return result;
    }

}
