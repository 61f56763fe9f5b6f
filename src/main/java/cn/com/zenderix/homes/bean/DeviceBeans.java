package cn.com.zenderix.homes.bean;

import java.util.List;

/**
 * A page of the user's devices: the devices, the total count for paging and the start index the
 * request asked for.
 */
public class DeviceBeans extends BaseMessage {
    private List<ThermostatBean> devices;
    private int devicesCount;
    private int startIndex;

    public List<ThermostatBean> getDevices() {
        return devices;
    }

    public int getDevicesCount() {
        return devicesCount;
    }

    public int getStartIndex() {
        return startIndex;
    }
}
