/*
 * Generic ListView adapter base that holds a list of items and one row layout id, and leaves
 * filling each row to subclasses through convert. getView asks ViewHolder.get for a holder for the
 * position, hands it and the item at that position to convert, then returns the holder's view.
 * setData swaps the list and refreshes the list view.
 */
package cn.com.zenderix.homes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    public static final int NO_DATA = -100;
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    public int layoutId;

    /**
     * Leaves context, inflater, list and layout id unset, so getCount reports 0 until setData is
     * called, and getView would pass a null context to ViewHolder.get.
     */
    public CommonAdapter() {

    }

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.layoutId = layoutId;
    }


    /**
     * A null argument becomes an empty list so getCount and getItem never meet null. A non-null
     * list is kept by reference, not copied, so later edits to it show after the next notify.
     */
    public void setData(List<T> data) {
        if (data == null) {
            mDatas = new ArrayList<T>();
        } else {
            mDatas = data;
        }
        notifyDataSetChanged();
    }


    public List<T> getData() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // No bounds check: a position outside the list throws from List.get.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();

    }

    public abstract void convert(ViewHolder viewHolder, T item);

}
