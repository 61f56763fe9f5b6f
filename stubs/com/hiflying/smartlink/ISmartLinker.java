package com.hiflying.smartlink;

import android.content.Context;

/**
 * Stand-in for the HiFlying SmartLink SDK (not served): only the members this app calls.
 * Hands the home Wi-Fi name and password to devices waiting to be configured.
 */
public interface ISmartLinker {
    void setOnSmartLinkListener(OnSmartLinkListener listener);

    /** Extra text sent to the device along with the Wi-Fi settings ("" for none). */
    void setOthers(String others);

    /** Timeout of a run in milliseconds (default 60 s). */
    void setTimeoutPeriod(int timeoutPeriod);

    void start(Context context, String password, String... ssid);

    /** Ends the current run; no further callbacks are made for it. */
    void stop();

    boolean isSmartLinking();
}
