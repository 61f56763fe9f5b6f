/*
 * Models one schedule slot: start and end times and a target temperature, plus an item index, a
 * real end time and a lastSchedule flag. Equality, hashing and toString cover only start, end and
 * temperature. A slot can be copied with clone, and a whole list can be deep-copied through Java
 * serialization. A comparator sorts slots by start time.
 */
package cn.com.zenderix.homes.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class ScheduleBean implements Serializable, Cloneable {

    private int itemIndex;
    private int realEndTime;

    /**
     * Public, and outside equals and hashCode, so two slots differing only here compare equal.
     */
    public boolean lastSchedule=false;

    public ScheduleBean(int startTime, int endTime, int targetTemperature) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.targetTemperature = targetTemperature;
    }

    public ScheduleBean() {
    }

    private int startTime;

    private int endTime;

    /**
     * The targetTemperature
     */
    private int targetTemperature;

    public int getItemIndex() {
        return itemIndex;
    }
    public int getRealEndTime(){
        return realEndTime;
    }

    public void setRealEndTime(int realEndTime){
        this.realEndTime = realEndTime;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int start_time) {
        this.startTime = start_time;
    }
    public int getEndTime() {
        return endTime;
    }
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Clamps the stored target temperature to 50..350 and returns it.
     *
     * @return The target temperature
     */
    public int getTargetTemperature() {
        // The clamp writes back to the field, so after the first read a stored 400 becomes 350 and
        // later equals or toString calls see 350.
        if (targetTemperature>350){
            targetTemperature=350;
        }else if (targetTemperature<50){
            targetTemperature=50;
        }
        return targetTemperature;
    }

    public void setTargetTemperature(int targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    @Override
    public String toString() {
        return "ScheduleBean{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", targetTemperature=" + targetTemperature +
                '}';
    }

    /**
     * Compares fields directly rather than through the clamping getter, so an unread 400 and a
     * stored 350 differ until the getter has run.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ScheduleBean that = (ScheduleBean) o;

        if (startTime != that.startTime) {
            return false;
        }
        if (endTime != that.endTime) {
            return false;
        }
        return targetTemperature == that.targetTemperature;

    }

    /**
     * Combines the same three fields as equals with the multiply-by-31 step, so slots that are
     * equal always hash alike.
     */
    @Override
    public int hashCode() {
        int result = startTime;
        result = 31 * result + endTime;
        result = 31 * result + targetTemperature;
        return result;
    }

    /**
     * Because the class implements Cloneable, super.clone copies every field. All fields are
     * primitives, so the copy shares no state with the original; the catch only prints and would
     * leave null.
     */
    @Override
    public Object clone() {
        ScheduleBean o = null;
        try {
            o = (ScheduleBean) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return o;
    }

    //深度复制
    public static <T> List<T> depCopy(List<T> list) {
        // Writes the whole list to a byte buffer and reads it back, so the list and every element
        // must be Serializable. Otherwise the error is printed and null is returned.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ObjectOutputStream os = new ObjectOutputStream(bo);
            os.writeObject(list);
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            return (List<T>) oi.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Sorts ascending by start time by subtracting the two start values.
     */
    public static class ComparatorScheduleBeanStartTime implements Comparator<ScheduleBean> {
        @Override
        public int compare(ScheduleBean lhs, ScheduleBean rhs) {
            return lhs.getStartTime() - rhs.getStartTime();
        }
    }

}
