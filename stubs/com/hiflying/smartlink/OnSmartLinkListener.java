package com.hiflying.smartlink;

/**
 * Stand-in for the HiFlying SmartLink SDK (not served): only the members this app calls.
 * Hears the devices that took the Wi-Fi settings and how the run ended. Called on the main thread.
 */
public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    /** The run ended after at least one device linked. */
    void onCompleted();

    /** The run timed out with no device linked. */
    void onTimeOut();
}
