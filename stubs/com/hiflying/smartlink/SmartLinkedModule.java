package com.hiflying.smartlink;

/**
 * Stand-in for the HiFlying SmartLink SDK (not served): only the members this app calls.
 * A device that answered a SmartLink run: its MAC (12 hex digits) and, when it gave one, its IP.
 */
public class SmartLinkedModule {
    private final String mac;
    private final String ip;

    public SmartLinkedModule(String mac, String ip) {
        this.mac = mac;
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    /** null when the device did not send its address. */
    public String getIp() {
        return ip;
    }
}
