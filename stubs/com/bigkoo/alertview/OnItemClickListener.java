package com.bigkoo.alertview;

/**
 * Stand-in for the AlertView library (not served): only the members this app calls.
 * Called with the AlertView and the clicked button's position (AlertView.CANCELPOSITION for cancel).
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
