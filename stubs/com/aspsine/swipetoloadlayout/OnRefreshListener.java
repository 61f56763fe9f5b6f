// Stand-in for the SwipeToLoadLayout library (not served): only the members this app calls.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
