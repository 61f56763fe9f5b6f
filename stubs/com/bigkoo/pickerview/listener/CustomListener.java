package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for the Android-PickerView library 3.x (not served): only the members this app calls.
 * Lets a caller wire up the views of a custom layout once it is inflated.
 */
public interface CustomListener {
    void customLayout(View v);
}
