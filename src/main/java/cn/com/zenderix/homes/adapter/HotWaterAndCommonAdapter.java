/*
 * Base ListView adapter for one thermostat's schedule entries, keeping a full list and a shown
 * subset. setData records the ThermostatBean and passes the list to getShowList. getShowList sorts
 * the list with ScheduleBean.ComparatorScheduleBeanStartTime, numbers each entry by its new
 * position and keeps the entries starting below 2880. It keeps every such entry for other devices,
 * but only the even-indexed ones when DeviceType.isHotDeviceModelType holds. getCount, getItem and
 * getView read the shown subset and hand each row to a subclass's convert.
 */
package cn.com.zenderix.homes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ThermostatBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class HotWaterAndCommonAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<ScheduleBean> mDatas;
    protected List<ScheduleBean> mAllDatas;
    ThermostatBean thermostatBean;

    protected LayoutInflater mInflater;
    public int layoutId;

    /**
     * Leaves every field unset, so setData must run before the adapter is asked for its count.
     */
    public HotWaterAndCommonAdapter() {

    }

    public HotWaterAndCommonAdapter(Context context, List<ScheduleBean> data, int layoutId, ThermostatBean thermostatBean) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.layoutId = layoutId;
        this.thermostatBean = thermostatBean;
        setData(data, thermostatBean);
    }

    public void getShowList(List<ScheduleBean> data) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }

        if (data != null && data.size() > 0) {
            // The end time of whichever entry is last before sorting is copied onto whichever
            // entry is last after it.
            int lastEndtime = data.get(data.size() - 1).getEndTime();
            // Sorts the caller's list in place, so the new order and the changed end time are
            // visible to the caller too.
            Collections.sort(data, new ScheduleBean.ComparatorScheduleBeanStartTime());
            data.get(data.size() - 1).setEndTime(lastEndtime);
        }
        // The full list is the caller's sorted list itself, and getAllData returns it.
        this.mAllDatas = data;

        for (int i = 0; i < mAllDatas.size(); i++) {
            ScheduleBean scheduleBean = mAllDatas.get(i);
            // Indices are assigned after sorting, so they follow start-time order rather than the
            // caller's original order.
            scheduleBean.setItemIndex(i);
            /*设置未显示出来的时间段*/
            if (scheduleBean.getStartTime() < 2880) {
                /**热水器的1 ，3 不显示*/
                if (DeviceType.isHotDeviceModelType(thermostatBean)) {
                    // For a hot-water model, eligible entries at indices 0, 1, 2 and 3 show only 0
                    // and 2.
                    if (i % 2 == 0) {
                        mDatas.add(scheduleBean);
                    }
                } else {
                    mDatas.add(scheduleBean);
                }

            }

        }

    }


    public List<ScheduleBean> getData() {
        return mDatas;
    }

    /**
     * The device is stored before filtering, because getShowList reads it to decide between the
     * even-only and keep-all rules.
     */
    public void setData(List<ScheduleBean> data, ThermostatBean thermostatBean) {
        this.thermostatBean = thermostatBean;
        if (data == null) {
            mDatas = new ArrayList<>();
            mAllDatas = new ArrayList<>();
        } else {
            getShowList(data);
        }
        notifyDataSetChanged();
    }

    public List<ScheduleBean> getAllData() {
        return mAllDatas;
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    public ThermostatBean getThermostatBean() {
        return thermostatBean;
    }

    @Override
    public ScheduleBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder viewHolder, ScheduleBean item);


    public class ItemViewHolder {


    }

}
