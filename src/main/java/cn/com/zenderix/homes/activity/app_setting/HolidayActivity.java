package cn.com.zenderix.homes.activity.app_setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.DeviceBeans;
import cn.com.zenderix.homes.bean.HolidayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.fragment.holiday.HolidayEditFragment;
import cn.com.zenderix.homes.fragment.holiday.HolidayShowFragment;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.ConstantsAPI.RequestCode;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holiday mode for all of the user's devices. The show page lists the devices with the holiday now
 * set; the edit page sets the departure, return and temperature and starts, saves or cancels it.
 * The cloud keeps one holiday per user (getholiday / setholiday); the device list comes page by
 * page from getHolidayDeviceList.
 */
public class HolidayActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    /**
     * Request code of a device-list request made when starting found no device.
     */
    private static final int GET_DEVICES_FOR_ACTION = 1112;
    public int pageNum = 1;
    public int pageSize = 12;
    public int totalPage = 0;
    /**
     * Number of devices the cloud reports in all pages.
     */
    public int tatalSize = 0;
    /**
     * The devices loaded so far, each marked with the holiday it takes part in.
     */
    public List<ThermostatBean> thermostatBeens = new ArrayList<ThermostatBean>();
    /**
     * The holiday now set (departure, return, temperature), or null while none is set.
     */
    public ThermostatBean thermostatBeen;
    HolidayBean holidayBean;
    HolidayShowFragment showFragment;
    HolidayEditFragment editFragment;
    NetworkHelp networkHelp = new NetworkHelp();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_holiday;
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("Holiday");
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    protected void initData() {
        showFragment = HolidayShowFragment.newInstance("", "");
        editFragment = HolidayEditFragment.newInstance("", "");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.holiday_content_fl, showFragment)
                .add(R.id.holiday_content_fl, editFragment)
                .hide(editFragment)
                .commit();
        requestAllDeviceData(RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH, true, pageNum);
        requestHoliday(RequestCode.GETHOLIDAY);
    }

    /**
     * Shows page index (0 show, 1 edit) in place of from. type sets the edit page's buttons
     * (ConstantsAPI.HOLIDAYEDIT_*); -1 leaves them.
     */
    public void switchContent(Fragment from, int index, int type) {
        Fragment to = index == 0 ? showFragment : editFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from != to) {
            transaction.hide(from);
        }
        transaction.show(to).commit();
        if (to == editFragment) {
            if (type != -1) {
                editFragment.switchView(type);
            }
            editFragment.refreshView(thermostatBeen);
        } else {
            showFragment.setVisibility();
        }
    }

    /**
     * POST getHolidayDeviceList for one page. 302 and 1112 start the list again, 301 and 304 add
     * to it.
     */
    public void requestAllDeviceData(int requestCode, boolean showLoading, int pageNum) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        if (showLoading) {
            showAVLoading();
        }
        networkHelp.requestNet(ConstantsAPI.GETHOLIDAYDEVICELIST, map, this, DeviceBeans.class, requestCode,
                showLoading, pageNum);
    }

    /**
     * POST getholiday: the holiday the cloud keeps for this user.
     */
    public void requestHoliday(int requestCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("user_id", user_id);
        networkHelp.requestNet(ConstantsAPI.GETHOLIDAY, map, this, HolidayBean.class, requestCode, false, null);
    }

    /**
     * Sets (enable) or cancels the holiday with the times and temperature now set.
     */
    public void updateDevicesHoliday(int requestCode, boolean enable, boolean showLoading) {
        long departureTime = thermostatBeen != null ? thermostatBeen.getDepartureTime() : 0;
        long returnTime = thermostatBeen != null ? thermostatBeen.getReturnTime() : 0;
        int temperature = thermostatBeen != null ? thermostatBeen.getHolidayTemparature() : 70;
        updateDevicesHoliday(requestCode, enable, showLoading, departureTime, returnTime, temperature);
    }

    /**
     * POST setholiday for every listed device: times in ms, temperature in tenths of a degree. Each
     * device entry carries the times in the device's hex form (HolidayBean.converHex).
     */
    public void updateDevicesHoliday(int requestCode, boolean enable, boolean showLoading,
                                     long departureTime, long returnTime, long temperature) {
        List<HolidayBean.DeviceBean> devices = new ArrayList<HolidayBean.DeviceBean>();
        for (ThermostatBean thermostat : thermostatBeens) {
            HolidayBean.DeviceBean device = new HolidayBean.DeviceBean();
            device.setEnable(enable ? 1 : 0);
            device.setDevice_id(thermostat.getDevice_id());
            device.setDeparture_time(HolidayBean.converHex(departureTime));
            device.setReturn_time(HolidayBean.converHex(returnTime));
            device.setTemperature((int) temperature);
            devices.add(device);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("departure_time", "" + departureTime);
        map.put("return_time", "" + returnTime);
        map.put("device", new Gson().toJson(devices));
        if (showLoading) {
            showAVLoading();
        }
        networkHelp.requestNet(ConstantsAPI.SETHOLIDAY, map, this, BaseMessage.class, requestCode, showLoading, null);
    }

    @Override
    public void onSuccessful(Object bean, int reqCode, boolean showLoading, Object tag) {
        if (showLoading) {
            dismissAVLoading();
        }
        switch (reqCode) {
            case RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE:
            case RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH:
            case RequestCode.GET_ALL_DEVICES_DATA_THIS:
            case GET_DEVICES_FOR_ACTION:
                onDevices((DeviceBeans) bean, reqCode, (Integer) tag);
                break;
            case RequestCode.GETHOLIDAY:
            case RequestCode.GETHOLIDAY_BY_CANCEL:
            case RequestCode.GETHOLIDAY_BY_SAVE:
            case RequestCode.GETHOLIDAY_BY_ACTION:
                onHoliday((HolidayBean) bean);
                break;
            default:
                // 602, 603 and 604 read the holiday again with 611, 612 and 613.
                if (((BaseMessage) bean).isStatus()) {
                    requestHoliday(reqCode + 9);
                } else {
                    showToast("Holiday mode was not changed.");
                }
                break;
        }
    }

    @Override
    public void onError(int code, String errorDetail, int reqCode, boolean showLoading, Object tag) {
        onNotData(reqCode, showLoading, tag);
    }

    @Override
    public void onNotData(int reqCode, boolean showLoading, Object tag) {
        if (showLoading) {
            dismissAVLoading();
        }
        if (reqCode == RequestCode.SET_HOLIDAY_MODE_CANCEL || reqCode == RequestCode.SET_HOLIDAY_MODE_SAVE
                || reqCode == RequestCode.SET_HOLIDAY_MODE_ACTION) {
            showToast("Holiday mode was not changed.");
        }
    }

    private void onDevices(DeviceBeans deviceBeans, int reqCode, int page) {
        if (!deviceBeans.isStatus()) {
            return;
        }
        if (reqCode == RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH || reqCode == GET_DEVICES_FOR_ACTION) {
            thermostatBeens.clear();
        }
        if (deviceBeans.getDevices() != null) {
            // A device already listed is replaced, so reloading a page adds no duplicates.
            for (ThermostatBean device : deviceBeans.getDevices()) {
                int index = thermostatBeens.size() - 1;
                while (index >= 0 && !thermostatBeens.get(index).getDevice_id().equals(device.getDevice_id())) {
                    index--;
                }
                if (index >= 0) {
                    thermostatBeens.set(index, device);
                } else {
                    thermostatBeens.add(device);
                }
            }
        }
        pageNum = page;
        tatalSize = deviceBeans.getDevicesCount();
        totalPage = (tatalSize + pageSize - 1) / pageSize;
        markHoliday();
        showFragment.refreshView();
    }

    private void onHoliday(HolidayBean bean) {
        if (!bean.isStatus()) {
            return;
        }
        holidayBean = bean;
        thermostatBeen = null;
        if (bean.getDevice() != null) {
            for (HolidayBean.DeviceBean device : bean.getDevice()) {
                if (device.isEnable()) {
                    thermostatBeen = new ThermostatBean();
                    thermostatBeen.setHolidayRecord(true);
                    thermostatBeen.setDepartureTime(bean.getDeparture_time());
                    thermostatBeen.setReturnTime(bean.getReturn_time());
                    thermostatBeen.setHolidayTemparature(device.getTemperature());
                    break;
                }
            }
        }
        markHoliday();
        // With a holiday set the show page presents it; otherwise the edit page offers to start one.
        if (thermostatBeen != null) {
            switchContent(editFragment, 0, -1);
        } else {
            switchContent(showFragment, 1, ConstantsAPI.HOLIDAYEDIT_ACTIVATE_VIEW);
        }
    }

    /**
     * Marks each listed device that takes part in the holiday, with its times and temperature.
     */
    private void markHoliday() {
        if (holidayBean == null || holidayBean.getDevice() == null) {
            return;
        }
        for (ThermostatBean thermostat : thermostatBeens) {
            thermostat.setHolidayRecord(false);
            for (HolidayBean.DeviceBean device : holidayBean.getDevice()) {
                if (device.isEnable() && thermostat.getDevice_id().equals(device.getDevice_id())) {
                    thermostat.setHolidayRecord(true);
                    thermostat.setDepartureTime(holidayBean.getDeparture_time());
                    thermostat.setReturnTime(holidayBean.getReturn_time());
                    thermostat.setHolidayTemparature(device.getTemperature());
                }
            }
        }
    }
}
