package com.bigkoo.pickerview;

/**
 * Stand-in for the Android-PickerView library 3.x (not served): only the members this app calls.
 * The app only declares fields of this type and never creates or uses one.
 */
public class OptionsPickerView<T> {
}
