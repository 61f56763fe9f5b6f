/*
 * RecyclerView adapter listing device types. Each row shows a type name and an icon taken from its
 * list entry. Click handling lives in ChildHolder: every holder is built with the adapter's
 * OnItemClickListener and reports the adapter position of the tapped row.
 */
package cn.com.zenderix.homes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.bean.DeviceTypyList;

import com.bigkoo.alertview.OnItemClickListener;

import java.util.List;

public class DeviceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static int POSITION_KEY = 100;
    OnItemClickListener mClickListener;
    private List<DeviceTypyList> items;
    private final Context context;

    /**
     * The list is kept by reference, so edits to it show only after the adapter is notified.
     */
    public DeviceTypeAdapter(List<DeviceTypyList> items, Context context, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.mClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_type, viewGroup, false);
        return new ChildHolder(view, mClickListener);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        DeviceTypyList item = items.get(position);
        ChildHolder holder = (ChildHolder) viewHolder;
        holder.tvName.setText(item.getTypeName());
        // getDrawableRes is used directly as a drawable resource id.
        holder.ivIcon.setImageResource(item.getDrawableRes());



    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    static class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView tvName;

        ImageView ivIcon;

        OnItemClickListener onClickListener;

        public ChildHolder(View view, OnItemClickListener onItemClick) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.device_type_txt);
            ivIcon = (ImageView) view.findViewById(R.id.device_type_iv);

            onClickListener = onItemClick;
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is removed
            // or a layout is pending, and that value is passed on unchanged.
            int position = getAdapterPosition();
            if (onClickListener != null) {
                onClickListener.onItemClick(v, position);
            }
        }
    }

}
