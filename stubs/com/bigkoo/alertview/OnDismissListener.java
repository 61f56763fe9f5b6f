package com.bigkoo.alertview;

/**
 * Stand-in for the AlertView library (not served): only the members this app calls.
 * The app implements it on its screens; no caller registers one with an AlertView.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
