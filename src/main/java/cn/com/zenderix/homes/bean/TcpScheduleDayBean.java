/*
 * Holds one day's time slots as nested integer lists together with an event count; nothing here
 * checks that the count matches the slot list size.
 */
package cn.com.zenderix.homes.bean;

import java.util.List;

public class TcpScheduleDayBean {
    private List<List<Integer>> timeSlots;
    private int eventCount;

    public List<List<Integer>> getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(List<List<Integer>> TimeSlots) {
        this.timeSlots = TimeSlots;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }
}
