/*
 * Callbacks for two per-item actions, each given only the item's position.
 */
package cn.com.zenderix.homes.listener;

public interface OnItemActionListener {


    public void OnItemMore(int position);
    public void OnItemClick(int position);
}
