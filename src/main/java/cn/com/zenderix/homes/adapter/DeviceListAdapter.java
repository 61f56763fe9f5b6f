/*
 * ListView adapter for thermostat devices. It copies the given list into its own items and shows,
 * for each row, the device name, a checked or unchecked icon, and either the inside temperature or
 * a status text, colored by online state. Inflated rows are reused through a ViewHolder kept in
 * the view's tag. Row clicks go to an outside OnItemClickListener.
 */
package cn.com.zenderix.homes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ThermostatBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    /**
     * Only setList fills this list, by copying. Changes to the caller's list don't appear until
     * setList is called again.
     */
    private ArrayList<ThermostatBean> items = new ArrayList<ThermostatBean>();
    private Context context;
    private int layout_id;

    AdapterView.OnItemClickListener onItemClickListener;

    public DeviceListAdapter(Context context, ArrayList<ThermostatBean> arrayList, int layout_id) {
        this.context = context;
        this.layout_id = layout_id;
        setList(arrayList);
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list keeps the current items but still triggers a refresh. The clear and addAll run
     * under a lock on items, so code that also locks items never sees it half-filled.
     */
    public void setList(List<ThermostatBean> list) {
        if (list != null) {
            synchronized (items) {
                this.items.clear();
                this.items.addAll(list);
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ThermostatBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ThermostatBean item = items.get(position);
        if (convertView == null) {
            // With a null parent, the row root's own layout params from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(layout_id, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(item.getDevice_name());
        // Offline row: the icon is unchecked, the text reads "N/A", and both texts use the offline
        // color.
        if (!item.isOnline()) {
            holder.ivIcon.setChecked(false);
            holder.tvTemperature.setText("N/A");
            holder.tvTemperature.setTextColor(context.getResources().getColor(R.color.device_unonline));
            holder.tvName.setTextColor(context.getResources().getColor(R.color.device_unonline));

        } else {
            // Inside temperature is stored in tenths of a degree, so 215 shows as "21.5" and 200
            // as "20.0".
            double dTem = (double) item.getInside_temparature() / 10;
            holder.tvTemperature.setText(dTem + "");

            holder.ivIcon.setChecked(true);
            holder.tvTemperature.setTextColor(context.getResources().getColor(R.color.device_online));
            holder.tvName.setTextColor(context.getResources().getColor(R.color.device_online_name));
        }
        // For hot device model types, an online device that is switched off overrides the online
        // styling with an unchecked icon, "OFF" and the offline colors. An offline one keeps "N/A"
        // because the check also requires online.
        if (DeviceType.isHotDeviceModelType(item)) {
            boolean b = item.isON();
            if(!b&&item.isOnline()){
                holder.ivIcon.setChecked(false);
                holder.tvTemperature.setText("OFF");
                holder.tvTemperature.setTextColor(context.getResources().getColor(R.color.device_unonline));
                holder.tvName.setTextColor(context.getResources().getColor(R.color.device_unonline));
            }
        }

        // The listener is set again on every bind, so a recycled row reports its current position.
        // The listener gets a null AdapterView and the position as both position and id.
        holder.llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(null, view, position, position);
            }
        });


        return convertView;
    }


    /**
     * Looks up the row's views once per inflated row, and makes the temperature text visible as
     * soon as the holder is created.
     */
    class ViewHolder {
        public View ItemView;
        public LinearLayout llLayout;
        TextView tvName;
        CheckBox ivIcon;
        TextView tvTemperature;

        public ViewHolder(View view) {
            ItemView = view;
            tvName = (TextView) view.findViewById(R.id.home_item_name_tv);
            ivIcon = (CheckBox) view.findViewById(R.id.home_item_icon_iv);
            tvTemperature = (TextView) view.findViewById(R.id.home_item_temperature);
            tvTemperature.setVisibility(View.VISIBLE);
            llLayout = (LinearLayout) view.findViewById(R.id.llLayout);
        }
    }


}
