/*
 * Builds a boost picker dialog with two wheels, one for a duration and one for a temperature, and
 * passes the chosen pair to a BoostListener. newInstance stores a difference, a temperature string
 * and a ThermostatBean in the arguments. onCreateDialog inflates the layout and calls
 * initWheelView, which reads those arguments to fill both wheels and preselect items. The confirm
 * and cancel buttons read the current selections through getSelectedHour and getSelectedTemp, so
 * these return usable values only after initWheelView has run.
 */
package cn.com.zenderix.homes.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.listener.BoostListener;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HotDialogFragment extends DialogFragment {
    ArrayList<String> mOptions1Items;
    List<String> tempList;
    WheelView edit_hour, edit_temp;
    BoostListener boostListener;

    public HotDialogFragment() {
    }

    public void setBoostListener(BoostListener boostListener) {
        this.boostListener = boostListener;
    }

    /**
     * Arguments must be set here because initWheelView reads all three keys back from
     * getArguments().
     */
    public static HotDialogFragment newInstance(long differ, String temp, ThermostatBean homCache) {
        HotDialogFragment frag = new HotDialogFragment();
        Bundle args = new Bundle();
        args.putLong("differ", differ);
        args.putString("temp", temp);
        args.putParcelable("ThermostatBean", homCache);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog == null)
            return;

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 85% of the screen, for example 918 px on a 1080 px display, while height wraps
        // the content.
        dialog.getWindow().setLayout((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Dialog getDialog() {
        return super.getDialog();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.sysDialogStyle);
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_hot_pickerview_options, null);
        initWheelView(view);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog
        // layout
        builder.setView(view).setPositiveButton(R.string.boost_comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, both buttons just close the dialog; the exit
                        // button closes it with no callback.
                        if (boostListener != null) {
                            boostListener.onPositiveButton(getSelectedHour(), getSelectedTemp());
                        }
                    }
                }).setNeutralButton(R.string.boost_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (boostListener != null) {
                            boostListener.onNeutralButton(getSelectedHour(), getSelectedTemp());
                        }
                    }
                }).setNegativeButton(R.string.boost_exit, null);
        return builder.create();
    }

    /**
     * Falls back to 1 if the wheels are not built yet or the item does not parse as an integer.
     */
    public int getSelectedHour() {
        int hour = 1;
        try {
            hour = Integer.parseInt(mOptions1Items.get(edit_hour.getCurrentItem()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hour;
    }

    public int getSelectedTemp() {
        int temp = 1;
        try {
            // Scales the chosen value by ten and truncates, so an item "21.5" gives 215.
            temp = (int) (Double.parseDouble(tempList.get(edit_temp.getCurrentItem())) * 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public void initWheelView(View view) {
        edit_hour = (WheelView) view.findViewById(R.id.edit_time_hour);
        mOptions1Items = new ArrayList<>();
        ThermostatBean homCache = (ThermostatBean) getArguments().getParcelable("ThermostatBean");
        // Duration entries go up in steps of 30: six entries (30 to 180) for that device type,
        // otherwise three (30 to 90).
        int hours = DeviceType.isDevice28(homCache) ? 6 : 3;
        for (int i = 1; i <= hours; i++) {
            mOptions1Items.add(30 * i + "");
        }
        edit_hour.setAdapter(new ArrayWheelAdapter(mOptions1Items, 4));
        int timePosition = 0;
        int temperatureCurrent = 30;
        try {
            long differ = getArguments().getLong("differ");
            // Maps the difference to a wheel index, rounding up to the next step: 90 gives 3, then
            // 2 (item "90"); 100 gives 3 (item "120" when it exists).
            timePosition = (int) (differ / 30L);
            if (differ % 30L == 0) {
                timePosition = timePosition - 1;
            }

            // The temperature index counts half-degree steps from 25 on hot-water devices or from
            // 5 otherwise; for example "21.5" gives (21.5 - 5) / 0.5 = 33. A missing or unparsable
            // value leaves the defaults in place.
            if (DeviceType.isHotDeviceTemp(homCache)) {
                temperatureCurrent = (int) ((Double.parseDouble(getArguments().getString("temp")) - 25) / 0.5);
            } else {
                temperatureCurrent = (int) ((Double.parseDouble(getArguments().getString("temp")) - 5) / 0.5);
            }
        } catch (Exception e) {

        }
        // Clamps the duration index into the list, so with three entries a computed 5 becomes 2
        // and -1 becomes 0.
        if (timePosition < 0) timePosition = 0;
        else if (timePosition >= mOptions1Items.size()) timePosition = mOptions1Items.size() - 1;
        edit_hour.setCurrentItem(timePosition);

        // The temperature list source follows the same device check used for the index base above.
        if (DeviceType.isHotDeviceTemp(homCache)) {
            String[] temps = getContext().getResources().getStringArray(R.array.hot_water_temperature);
            tempList = Arrays.asList(temps);
        } else {
            String[] temps = getContext().getResources().getStringArray(R.array.temperature);
            tempList = Arrays.asList(temps);
        }
        edit_temp = (WheelView) view.findViewById(R.id.edit_temp);
        edit_temp.setAdapter(new ArrayWheelAdapter(tempList, 4));
        // Index 30 is the default selection, kept when the computed index fails the check below.
        edit_temp.setCurrentItem(30);

        // Only an index from 0 up to size - 2 is applied.
        if (temperatureCurrent > -1 && temperatureCurrent < tempList.size() - 1) {
            edit_temp.setSelectedItem(temperatureCurrent);
            edit_temp.setCurrentItem(temperatureCurrent);
        }
    }

}
