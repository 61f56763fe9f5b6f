/*
 * Callback for two dialog buttons, each reporting which dialog and item position.
 */
package cn.com.zenderix.homes.listener;

public interface BoostListener {


    public void onPositiveButton(int dialogIndex,int position);
    public void onNeutralButton(int dialogIndex,int position);
}
