package cn.com.zenderix.homes.activity.add_devices.aplink;

/**
 * Steps of configuring a device through its access point.
 */
public enum LinkingState {
    AP_FOUND,
    AP_CONNECTED,
    AP_SEND_WIFI_DEVICE,
    AP_NOT_SEND_WIFI_DEVICE
}
