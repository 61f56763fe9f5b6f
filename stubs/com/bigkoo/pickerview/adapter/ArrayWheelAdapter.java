package com.bigkoo.pickerview.adapter;

import java.util.List;

/**
 * Stand-in for the Android-PickerView library 3.x (not served): only the members this app calls.
 * Supplies a WheelView with the items of a list.
 */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    /** length: the item width hint of the original API; this wheel sizes itself from its text. */
    public ArrayWheelAdapter(List<T> items, int length) {
        this(items);
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }
}
