/*
 * RecyclerView adapter for the holiday view of thermostat devices. Each row shows the device name,
 * a mode label, a set temperature and the room temperature. When the list is empty, a single
 * empty-state row with a placeholder message is shown instead. onBindViewHolder builds the mode
 * label in stages, and later stages overwrite earlier ones. Temperatures arrive in tenths of a
 * degree.
 */
package cn.com.zenderix.homes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ThermostatBean;

import java.util.ArrayList;
import java.util.List;

public class HolidayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ThermostatBean> items = new ArrayList<ThermostatBean>();
    /**
     * Marks the empty-state row: getItemViewType returns it for an empty list, and
     * onCreateViewHolder then inflates item_empty.
     */
    private static final int VIEW_TYPE = -1;
    private final Context context;

    String[] mTempColorArray;


    public HolidayAdapter(List<ThermostatBean> item, Context context) {
        items.clear();
        if (item != null) {
            items.addAll(item);
        }
        this.context = context;
        // The color array is loaded once here, and parsValue reads its length to clamp indexes.
        mTempColorArray = context.getResources().getStringArray(R.array.temperature_color);
    }

    /**
     * Copies the entries. A null or empty list clears the items and leaves only the empty-state
     * row.
     */
    public void setList(List<ThermostatBean> arrayList) {
        items.clear();
        if (arrayList != null) {
            items.addAll(arrayList);
        }
        notifyDataSetChanged();

    }

    public List<ThermostatBean> getList() {
        return items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (VIEW_TYPE == type) {
            View viewEmpty = inflater.inflate(R.layout.item_empty, viewGroup, false);
            return new MyEmptyHolder(viewEmpty);
        }

        View view = inflater.inflate(R.layout.item_holiday, viewGroup, false);
        return new ChildHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof ChildHolder) {
            ThermostatBean itemBean = items.get(position);
            // 215 tenths gives 21.5. This value may later be replaced by the auto temperature
            // (schedule mode) or by the holiday temperature.
            double currentTemp = (double) itemBean.getCurrent_temprature() / 10;
            double currentTempBoost = (double) itemBean.getAutoTemp() / 10;

            int inside = itemBean.getInside_temparature();
            ChildHolder holder = (ChildHolder) viewHolder;
            holder.right_tv.setText(R.string.schedule_mode);
            final int colorIndex = itemBean.getInside_temparature();

            holder.right_tv.setText("Room Temperature");

            // Holiday mode sets the base holiday label, and hot devices with work mode 8, A, 9 or
            // B get a specific holiday label. The next block can overwrite it: for other devices
            // on modes 0, 1, 2, boost, 4 or 5, and for hot devices on modes 0 to 5, C or F.
            if (itemBean.isHolidayMode()) {
                holder.modeTv.setText(R.string.holiday_mode);
                if (DeviceType.isHotDeviceModelType(itemBean)) {
                    if ("8".equals(itemBean.getWork_mode())) {
                        holder.modeTv.setText(R.string.control_auto_holiday_mode);
                    } else if ("A".equals(itemBean.getWork_mode())) {
                        holder.modeTv.setText(R.string.control_on_holiday_mode);
                    } else if ("9".equals(itemBean.getWork_mode())) {
                        holder.modeTv.setText(R.string.control_off_holiday_mode);
                    } else if ("B".equals(itemBean.getWork_mode())) {
                        holder.modeTv.setText(R.string.control_once_holiday_mode);
                    }
                }
            }

            // For non-hot devices in schedule mode "0", the shown set temperature switches to the
            // auto temperature, so 180 shows as 18.0.
            if (!DeviceType.isHotDeviceModelType(itemBean)) {
                if ("0".equals(itemBean.getWork_mode())) {
                    holder.modeTv.setText(R.string.schedule_mode);
                    currentTemp = (double) itemBean.getAutoTemp() / 10;
                } else if ("1".equals(itemBean.getWork_mode())) {
                    holder.modeTv.setText(R.string.temporary_mode);
                } else if ("2".equals(itemBean.getWork_mode())) {
                    holder.modeTv.setText(R.string.allDay_mode);
                } else if (DeviceType.DeviceThermostat.isBoost(itemBean.getWork_mode())) {
                    holder.modeTv.setText(R.string.boost_mode);
                } else if ("4".equals(itemBean.getWork_mode())) {
                    holder.modeTv.setText(R.string.off_mode);
                } else if ("5".equals(itemBean.getWork_mode())) {
                    holder.modeTv.setText(R.string.manual_mode);
                }
            } else {
                // Unlike the equals checks above, a switch on a null work mode throws
                // NullPointerException. Modes with no matching case keep the label set earlier.
                switch (itemBean.getWork_mode()) {
                    case "0":
                        holder.modeTv.setText("Auto");
                        break;
                    case "1":
                        holder.modeTv.setText("Off");
                        break;
                    case "2":
                        holder.modeTv.setText("On");
                        break;
                    case "3":
                        holder.modeTv.setText("Once");
                        break;
                    case "4":
                        holder.modeTv.setText("Boost auto");
                        break;
                    case "5":
                        holder.modeTv.setText("Boost off");
                        break;
                    case "C":
                        holder.modeTv.setText("Auto adv");
                        break;
                    case "F":
                        holder.modeTv.setText("Once adv");
                        break;

                }
            }


            // A holiday record without active holiday mode forces the holiday label and the
            // holiday temperature, overriding both the earlier mode label and the set temperature.
            if (itemBean.isHolidayRecord()&&!itemBean.isHolidayMode()) {
                holder.currentTv.setText((double) itemBean.getHolidayTemparature() / 10 + "°");
                currentTemp = (double) itemBean.getHolidayTemparature() / 10;
                holder.modeTv.setText(R.string.holiday_mode);
                if (DeviceType.isHotDeviceModelType(itemBean)) {
                    if ("8".equals(itemBean.getWork_mode())) {
                        holder.modeTv.setText(R.string.control_auto_holiday_mode);
                    } else if ("A".equals(itemBean.getWork_mode())) {
                        holder.modeTv.setText(R.string.control_on_holiday_mode);
                    } else if ("9".equals(itemBean.getWork_mode())) {
                        holder.modeTv.setText(R.string.control_off_holiday_mode);
                    } else if ("B".equals(itemBean.getWork_mode())) {
                        holder.modeTv.setText(R.string.control_once_holiday_mode);
                    }
                }
            }


            // The double is printed with Java's default formatting, so 21.5 becomes "21.5°" and
            // 20.0 becomes "20.0°".
            holder.currentTv.setText(currentTemp + "°");
            holder.insideTv.setText(((double) inside / 10) + "°");
            holder.gatewayNameTv.setText(itemBean.getDevice_name());

        }
    }

    @Override
    public int getItemCount() {
        // Starts at 1 so that a null or empty list still yields the empty-state row. Otherwise it
        // equals the list size.
        int counts = 1;
        if (items == null) {
            return counts;
        }
        if (items.size() > 0) {
            counts = items.size();
        }

        return counts;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() <= 0) {
            return -1;
        }
        // The default type is 0 for every position, so all data rows share ChildHolder.
        return super.getItemViewType(position);
    }

    static class MyEmptyHolder extends RecyclerView.ViewHolder {

        TextView tv_empty;

        public MyEmptyHolder(View view) {
            super(view);
            tv_empty = (TextView) view.findViewById(R.id.tv_empty);
            tv_empty.setText(R.string.temporatry_device);
        }

    }

    /**
     * Maps a temperature to a color index, one step per half degree above 5. For example, 21.5
     * gives (16.5*2)=33. The int cast truncates toward zero, so 5.3 gives 0, and results are
     * clamped to 0 and the array's last index, so 4.0 gives 0.
     */
    public int parsValue(double temp) {
        int counts = (int) ((temp - 5) * 2);
        if (counts < 0) {
            counts = 0;
        } else if (counts >= mTempColorArray.length) {
            counts = mTempColorArray.length - 1;
        }

        return counts;

    }


    static class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView insideTv, modeTv, gatewayNameTv;
        TextView right_tv;
        RelativeLayout insideRl;

        TextView currentTv;
        RelativeLayout currentRl;


        Context context;

        /**
         * Looks up the row's views once per inflated item_holiday row.
         */
        public ChildHolder(View view) {
            super(view);
            insideTv = (TextView) view.findViewById(R.id.inside_temperature_tv);
            modeTv = (TextView) view.findViewById(R.id.tv_mode);
            gatewayNameTv = (TextView) view.findViewById(R.id.gateway_name);

            insideRl = (RelativeLayout) view.findViewById(R.id.inside_temperature_rl);

            currentTv = (TextView) view.findViewById(R.id.current_temperature_tv);
            currentRl = (RelativeLayout) view.findViewById(R.id.current_temperature_rl);
            right_tv = (TextView) view.findViewById(R.id.right_tv);

        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();

        }
    }
}
