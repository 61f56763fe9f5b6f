/*
 * Base ListView adapter for ScheduleBean entries that keeps a full list and a shown subset.
 * setData stores the full list, and getShowList numbers every entry by position and keeps only the
 * even-indexed ones whose start time is below 2880. getCount, getItem and getView all read the
 * shown subset, and getView hands each row to a subclass's convert with a ViewHolder built for
 * layoutId.
 */
package cn.com.zenderix.homes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.zenderix.homes.bean.ScheduleBean;

import java.util.ArrayList;
import java.util.List;

public abstract class HotWaterAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<ScheduleBean> mDatas;
    protected List<ScheduleBean> mAllDatas;

    protected LayoutInflater mInflater;
    public int layoutId;

    /**
     * Leaves every field unset, so setData must run before the adapter is asked for its count.
     */
    public HotWaterAdapter() {

    }

    public HotWaterAdapter(Context context, List<ScheduleBean> mDatas, int layoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = new ArrayList<>();
        this.layoutId = layoutId;
        setData(mDatas);
    }

    /**
     * Changes each entry through setItemIndex and rebuilds mDatas in place. A null list throws on
     * size().
     */
    public void getShowList(List<ScheduleBean> ptrScheduleList) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }
        // Every entry gets its index, shown or not, so the index matches its position in the full
        // list. For example, four entries all starting below 2880 show indices 0 and 2.
        for (int i = 0; i < ptrScheduleList.size(); i++) {
            ScheduleBean scheduleBean = ptrScheduleList.get(i);
            scheduleBean.setItemIndex(i);
            /*设置未显示出来的时间段*/
            if (scheduleBean.getStartTime() < 2880) {
                if (i % 2 == 0)
                    mDatas.add(scheduleBean);
            }

        }
    }


    public List<ScheduleBean> getData() {
        return mDatas;
    }

    public void setData(List<ScheduleBean> data) {
        if (data == null) {
            mDatas = new ArrayList<>();
            mAllDatas = new ArrayList<>();
        } else {
            // Keeps the caller's list itself, not a copy, so getAllData returns that same list.
            mAllDatas = data;
            getShowList(mAllDatas);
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

}
