package com.bigkoo.pickerview.listener;

/**
 * Stand-in for the Android-PickerView library 3.x (not served): only the members this app calls.
 * Told the index a WheelView settled on after the user scrolled it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
