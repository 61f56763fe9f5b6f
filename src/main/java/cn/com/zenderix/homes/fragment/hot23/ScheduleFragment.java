/*
 * Shows and edits a thermostat's time-slot schedule for the selected day tab, in one of three
 * layouts: seven single days (mode 0), weekdays and weekends (mode 1), or one 24-hour set (mode
 * 2). Selecting a tab turns it into a day key (1–7, 8–9 or 10), and that key is pushed as a
 * schedule request through PushManager. Results come back through freshenScheduleCurrentPage,
 * which fills the list adapter. Adding or tapping a slot clones the list and opens
 * Edit23ScheduleActivity. Deleting marks a slot free by adding 2880 to its start time and hands
 * the new programme to the host activity; in the add and delete paths, start times of 2880 and
 * above stand for unused slots.
 */
package cn.com.zenderix.homes.fragment.hot23;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat.Edit23ScheduleActivity;
import cn.com.zenderix.homes.activity.heat.Heat23FragmentActivity;
import cn.com.zenderix.homes.adapter.HotWaterAndCommonAdapter;
import cn.com.zenderix.homes.adapter.ViewHolder;
import cn.com.zenderix.homes.base.BaseFragment;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ProgrammeBean;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.push.PushManager;
import cn.com.zenderix.homes.utils.DateUtil;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be hosted by a Heat23FragmentActivity, since onAttach casts the host to that type. It also
 * serves as the AlertView listener for the delete confirmation.
 */
public class ScheduleFragment extends BaseFragment implements OnItemClickListener {
    /**
     * Bundle key for the ThermostatBean, used both in the fragment arguments and in the extras
     * sent to the edit screen.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";
    View lineView;
    private AlertView deleteAlert;
    /**
     * Row position, and below it the device type, kept between showDeleteDeviceAlert and the
     * alert's onItemClick callback, which only receives the pressed button.
     */
    int deleteIndex;
    String deleteDeviceType;
    @Bind(R.id.schedule_rules_lv)
    ListView mRulesListView;
    String[] mTempColorArray;
    Heat23FragmentActivity heatFragmentActivity;
    @Bind(R.id.mon_rb)
    RadioButton tabRb1;
    @Bind(R.id.tue_rb)
    RadioButton tabRb2;
    @Bind(R.id.wed_rb)
    RadioButton tabRb3;
    @Bind(R.id.thur_rb)
    RadioButton tabRb4;
    @Bind(R.id.fri_rb)
    RadioButton tabRb5;
    @Bind(R.id.sat_rb)
    RadioButton tabRb6;
    @Bind(R.id.sun_rb)
    RadioButton tabRb7;
    /**
     * Tab buttons indexed 0–6 in Monday-to-Sunday order, so a tab index plus a per-mode offset
     * gives the day key. The array is filled in onViewCreated, after ButterKnife has bound the
     * fields.
     */
    RadioButton rbs[]=new RadioButton[7];
    @Bind(R.id.mon_rl)
    RelativeLayout tabRl1;
    @Bind(R.id.tue_rl)
    RelativeLayout tabRl2;
    @Bind(R.id.wed_rl)
    RelativeLayout tabRl3;
    @Bind(R.id.thur_rl)
    RelativeLayout tabRl4;
    @Bind(R.id.fri_rl)
    RelativeLayout tabRl5;
    @Bind(R.id.sat_rl)
    RelativeLayout tabRl6;
    @Bind(R.id.sun_rl)
    RelativeLayout tabRl7;
    @Bind(R.id.week_rl)
    LinearLayout weekRl;
    HotWaterAndCommonAdapter adapter;
    /**
     * Layout mode 0, 1 or 2. It stays -1 until resetFragments runs with bound views, and results
     * for any other mode are ignored.
     */
    public int current_mode=-1;
    ThermostatBean thermostatBean;
    @Bind(R.id.schedule_name_tv)
    TextView scheduleNameTv;
    @Bind(R.id.fliand_view)
    View scheduleLineView;
    /**
     * True between onResume and onPause; the handler drops its messages while this is false.
     */
    private boolean isResume;
    /**
     * Set when the last result for the current tab began with a start time of -100 and was
     * therefore requested again.
     */
    public boolean isResetDate;
    /**
     * Message 0, posted from onResume after 3 s, re-requests the checked tab's day. Message
     * what_pull_to_refresh stops the refresh spinner, giving it a 2 s ceiling when no result
     * clears it earlier.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (isResume) {
                if (msg.what == 0) {
                    int week = getDay();
                    sendSchedule(week);
                } else if(msg.what==what_pull_to_refresh){
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }
    };
    public static final String DEVICE_TYPE="device_type";
    public static final String PROGRAMME_MODE="PROGRAMME_MODE";
    public static final String POSITION = "position";
    public static final String IS_ADD = "isAdd";
    public static final String CURRENT_TAG = "tag";
    public static final String DEVICE_ID = "device_id";
    public static final String DAY_INDEX="Day_index";
    public static final String LAST_TIME = "LastTime";
    public static final String SCHEDULE="schedule";
    /**
     * Passed unchanged to the edit screen under CURRENT_TAG; it stays 0 here.
     */
    int tag=0;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    public int what_pull_to_refresh=1;
    public String SAVEKEY="savekey";
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing list handed to the adapter when it is first built. A list whose first entry starts
     * at -100 is replaced by an empty one.
     */
    ArrayList<ScheduleBean> scheduleBeens;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ScheduleFragment.
     */
    public static ScheduleFragment newInstance(ThermostatBean param1) {
        // Parcels the thermostat into the arguments so that onViewCreated can read its program
        // mode.
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    public ScheduleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_schedule_23, container, false);
        // Binds the @Bind fields. resetFragments and resetCurrrentFragments return early until
        // this has run.
        ButterKnife.bind(this, view);
        return  view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every index-to-key mapping in this class assumes this Monday-to-Sunday order.
        rbs[0]=tabRb1;
        rbs[1]=tabRb2;
        rbs[2]=tabRb3;
        rbs[3]=tabRb4;
        rbs[4]=tabRb5;
        rbs[5]=tabRb6;
        rbs[6]=tabRb7;
        // A missing bean or an unparsable program_mode leaves mode 0, the seven-day layout.
        int mode=0;
        try {
            thermostatBean= (ThermostatBean) getArguments().getParcelable(ARG_PARAM1);
            if(null!=thermostatBean){
                String str=thermostatBean.getProgram_mode();
                mode= Integer.parseInt(str);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The layout must be set before the current tab is chosen, because resetCurrrentFragments
        // branches on current_mode.
        resetFragments(mode);

        resetCurrrentFragments();
        initAdapter();
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add button does nothing but warn while no data has been loaded.
                if(adapter==null||adapter.getAllData()==null){
                    Toast.makeText(getContext(),"Failed to get data, please swipe down to refresh data",Toast.LENGTH_SHORT).show();
                    return;
                }
                List<ScheduleBean> scheduleBeans=adapter.getAllData();
                int size;
                // Hot-water devices keep slots in pairs (size 1) and allow adding only below 3
                // rows. Other devices keep single slots (size 0) and allow adding below 6 rows.
                boolean isHot=  DeviceType.isHotDeviceModelType(adapter.getThermostatBean());
                if(isHot){
                    if(adapter.getCount()>=3){
                        Toast.makeText(getContext(),"You can swipe left to delete and then add.",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    size=1;
                }else {
                    if(adapter.getCount()>=6){
                        Toast.makeText(getContext(),"You can swipe left to delete and then add.",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    size=0;
                }
                // Works on cloned beans rather than on the adapter's own instances.
                ArrayList<ScheduleBean> beens=new ArrayList<>();
                for (ScheduleBean scheduleBean:scheduleBeans){
                    beens.add((ScheduleBean) scheduleBean.clone());
                }
                Collections.sort(beens,new ScheduleBean.ComparatorScheduleBeanStartTime());
                ScheduleBean scheduleBean=null;
                int i;
                // After sorting by start time, finds the earliest free slot (start ≥ 2880). For
                // paired devices that slot must sit at an even index, so that it begins a pair.
                uwhile:for (i = 0; i < beens.size(); i++) {
                    scheduleBean=beens.get(i);
                    // start times of 2880 and above mark free slots
                    if( scheduleBean.getStartTime()>=2880){
                        if(i%2!=0&&size==1){
                            Toast.makeText(getContext(),"Invalid data, the device needs to be unbound first before adding back",Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Folds the stored times back into range with getLegalTime; for example, a
                        // free start of 3000 becomes 120.
                        int startTime=scheduleBean.getStartTime();
                        startTime=getLegalTime(startTime);
                        int endTime=  scheduleBean.getEndTime();
                         endTime=getLegalTime(endTime);
                        scheduleBean.setStartTime(startTime);
                        scheduleBean.setEndTime(endTime);
                        if(size==1){
                            // For paired devices the next entry is the second half of the pair and
                            // is normalised the same way.
                            ScheduleBean scheduleBean1=beens.get(i+1);
                            int startTime1=scheduleBean1.getStartTime();
                            startTime1=getLegalTime(startTime1);
                            int endTime1=  scheduleBean1.getEndTime();
                            endTime1=getLegalTime(endTime1);
                            scheduleBean1.setStartTime(startTime1);
                            scheduleBean1.setEndTime(endTime1);
                        }
                        break uwhile;
                    }

                }
                // The loop ran past the end, meaning no free slot exists, so no editor is opened.
                if( i>=beens.size()){
                    Toast.makeText(getContext(),"Invalid data, the device needs to be unbound first before adding back",Toast.LENGTH_SHORT).show();
                }else {
                    // Sorts again because normalisation moved the chosen slot below 2880.
                    // checkProgres then renumbers the item indexes, so the editor's position
                    // refers to the sorted list.
                    Collections.sort(beens,new ScheduleBean.ComparatorScheduleBeanStartTime());
                    checkProgres(beens);
                    // Opens the editor in add mode on the chosen slot's new item index.
                    modifyTimePeriod(beens,scheduleBean.getItemIndex(),true,true);
                }

            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept for its thermostatBean, its isSchedule flag and its
        // recordRequestSussSchs array, all used below.
        heatFragmentActivity= (Heat23FragmentActivity) getActivity();
    }

    @OnCheckedChanged({R.id.mon_rb, R.id.tue_rb, R.id.wed_rb, R.id.thur_rb, R.id.fri_rb, R.id.sat_rb, R.id.sun_rb})
    public void onCheckedChanged(CompoundButton button,boolean isCheck) {
        // Bound to all seven tab buttons. It also fires when code calls setChecked and the checked
        // state actually changes.
        checkTabRb(button, isCheck);
    }
    public void checkTabRb(CompoundButton button,boolean isCheck){
        Log.i("page", "checkTabRb:"+isCheck +",tag:"+button.getTag());
        // Only a newly checked button is handled. Unchecking the other tabs makes each of them
        // call back here with isCheck false, and those calls are ignored.
        if(isCheck) {
            for (int i=0;i<rbs.length;i++) {

                    if(rbs[i].getId()!=button.getId()){
                        rbs[i].setChecked(false);
                    }else {
                        closeSwipe();
                        int k=0;
                        // Day key: mode 0 gives 1–7, mode 1 gives 8 or 9, and mode 2 gives 10. For
                        // example, the second tab in mode 1 gives 1+7+1 = 9.
                        k=i+1;
                        if(current_mode==1){
                            k=i+7+1;
                        }else if(current_mode==2){
                            k=i+9+1;
                        }
                        // Shows the spinner and restarts its 2 s stop timer, so repeated taps
                        // don't stop it early.
                        if(!mSwipeRefreshLayout.isRefreshing()){
                            mSwipeRefreshLayout.setRefreshing(true);
                        }
                        handler.removeMessages(what_pull_to_refresh);
                        handler.sendEmptyMessageDelayed(what_pull_to_refresh,2000);
                        sendSchedule(k);
                    }
             }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    public synchronized void resetCurrrentFragments( ) {
        if(tabRb1==null){
            //还没有初始化
            return;
        }
        // The weekday comes from the device's own clock when the host has a thermostat, and from
        // the phone's clock otherwise.
        int w=0;
        if(null!=heatFragmentActivity&&null!= heatFragmentActivity.thermostatBean){
            w=DateUtil.getWeek(DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDeviceTime()));
        }else {
            w=DateUtil.getWeek(new Date());
        }
        //因为周一的返回值是2，实际周一对应的是0
        //如果是周日就等于周日，否则就是前一位
        if(w==1){
            w=6;
        }else {
            // For example, Wednesday, returned as 4, becomes index 2 and key 3.
            w=w-2;
        }
        if(current_mode==0){
                // Checking a tab here also runs checkTabRb, which sends its own request when the
                // checked state changes.
                rbs[w].setChecked(true);
                sendSchedule(w+1);

        }else if(current_mode==1){
                // Indexes 0–4 are Monday to Friday, which picks the weekday tab and key 8.
                // Saturday and Sunday pick the weekend tab and key 9.
                if(w<5){
                    rbs[0].setChecked(true);
                    sendSchedule(8);
                }else{
                    rbs[1].setChecked(true);
                    sendSchedule(9);
                }
        }else {
            //24小时
            sendSchedule(10);
            rbs[0].setChecked(true);
        }
    }
    public void resetFragments(int mode) {
        // Returns before binding, leaving current_mode unchanged.
        if(tabRl2==null||tabRl1==null){
            return;
        }

        current_mode=mode;
        // Mode 0 restores the first two tabs' text, colours and backgrounds, which modes 1 and 2
        // overwrite, and shows all seven tabs.
        if(current_mode==0){
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.VISIBLE);
            tabRl4.setVisibility(View.VISIBLE);
            tabRl5.setVisibility(View.VISIBLE);
            tabRl6.setVisibility(View.VISIBLE);
            tabRl7.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            tabRb1.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            tabRb2.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            //背景
            tabRb1.setBackgroundResource(R.drawable.selector_week_rb);
            tabRb2.setBackgroundResource(R.drawable.selector_week_rb);
            //文字
            tabRb1.setText(R.string.Mon);
            tabRb2.setText(R.string.Tue);
        }else if(current_mode==1){
            //5+2
            tabRb1.setText(R.string.schedule_weeddays);
            tabRb2.setText(R.string.schedule_weekEnds);
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.GONE);
            tabRl4.setVisibility(View.GONE);
            tabRl5.setVisibility(View.GONE);
            tabRl6.setVisibility(View.GONE);
            tabRl7.setVisibility(View.GONE);
            tabRb1.setTextColor(getResources().getColorStateList(R.color.grey_green_selector));
            tabRb2.setTextColor(getResources().getColorStateList(R.color.grey_green_selector));
            lineView.setVisibility(View.VISIBLE);
            //背景
            tabRb1.setBackgroundColor(Color.parseColor("#ffffff"));
            tabRb2.setBackgroundColor(Color.parseColor("#ffffff"));

        }else if(current_mode==2){
            tabRb1.setChecked(true);
            tabRb1.setBackgroundColor(Color.parseColor("#ffffff"));
            tabRb1.setTextColor(getResources().getColorStateList(R.color.grey_green_selector));
            lineView.setVisibility(View.GONE);
            tabRb1.setText(R.string.hr_24);
            tabRl2.setVisibility(View.GONE);
            tabRl3.setVisibility(View.GONE);
            tabRl4.setVisibility(View.GONE);
            tabRl5.setVisibility(View.GONE);
            tabRl6.setVisibility(View.GONE);
            tabRl7.setVisibility(View.GONE);
        }
    }
    /**
     * The title reflects the host's isSchedule flag; it is skipped when either the host or the
     * view is missing.
     */
    public void freshenscheduleTitle(){
        if(null!=heatFragmentActivity&&null!=scheduleNameTv) {
            if (heatFragmentActivity.isSchedule) {
                scheduleNameTv.setText(R.string.heanting_schedule_active);
            } else {
                scheduleNameTv.setText(R.string.heanting_schedule_inactive);
            }
        }
    }
    /**
     * Entry point for schedule results. The list holds one ScheduleDayBean per tab of the given
     * mode, and the checked tab's index picks the entry.
     */
    public synchronized  void freshenScheduleCurrentPage(final int mode, final ArrayList<ScheduleDayBean> ScheduleDayBeans,ThermostatBean thermostatBean){
        freshenscheduleTitle();
        // The bean replaces the field even when the mode does not match.
        if(null==thermostatBean)return;
        this.thermostatBean=thermostatBean;
        if(mode!=current_mode){return;}
        final  int index = getCurrentIndex();
        if(index==-1){
           return;
       }
        if(ScheduleDayBeans.size()>index){
                 // A first start time of -100 marks data that is not usable yet, so the day is
                 // requested again instead of being shown.
                 if(ScheduleDayBeans.get(index).getScheduleBeens()!=null&&ScheduleDayBeans.get(index).getScheduleBeens().size()>0  &&ScheduleDayBeans.get(index).getScheduleBeens().get(0).getStartTime()==-100){
                     isResetDate=true;
                     sendSchedule(getDay());
                 }
                else {
                     // Real data has arrived, so the pending spinner timeout is cancelled and the
                     // spinner stops now.
                     if (mSwipeRefreshLayout.isRefreshing()) {
                         handler.removeMessages(what_pull_to_refresh);
                         mSwipeRefreshLayout.setRefreshing(false);
                     }
                     isResetDate=false;
                     adapter.setData(ScheduleDayBeans.get(index).getScheduleBeens(),thermostatBean);

            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the host's success flag for this key (array slot key-1) before sending. A key beyond
     * the array's length is skipped and reported as true; with no host, false is returned.
     */
    public boolean sendSchedule(int key){
        if(null==heatFragmentActivity){return false;}
        if(heatFragmentActivity.recordRequestSussSchs.length>=key){
            heatFragmentActivity.recordRequestSussSchs[key-1]=false;
        }else {return true;}


        // The key is sent in hex, so 10 goes out as "a".
        String matter= Integer.toHexString(key);
        String command = "&&122" + heatFragmentActivity.thermostatBean.getDevice_id() + matter;
        return PushManager.getInstance().sendMessage(command);
    }
    public void refurbishCurPageDate(){
        // rbs[6] is null until onViewCreated fills the array.
        if(rbs[6]==null){return;}
        for (int i=0;i<7;i++){
            if(rbs[i].isChecked()){
                int p=i+1;
                if(current_mode==1){
                    p=i+7+1;
                }else if(current_mode==2){
                    p=i+9+1;
                }
                // Uses the same mapping as checkTabRb, and only keys 1–10 are sent.
                if(p>0&&p<11){
                    sendSchedule(p);
                }

                return;
            }
        }
    }
    /**
     * Returns the checked tab's 0-based index, or -1 if no tab is checked.
     */
    public int getCurrentIndex(){
        if(rbs==null){
            return  -1;
        }
        for (int i=0;i<rbs.length;i++) {
            if(rbs[i].isChecked()){
              return i;
            }
        }
        return  -1;
    }
    /**
     * Gives the same key as checkTabRb: tab index + 1, plus 7 in mode 1 or 9 in mode 2. A null
     * button counts as checked. With no tab checked the base stays 0, so mode 0 then yields 0.
     */
    public int getDay(){
        if(rbs==null){
            return  1;
        }
        int index=0;
        for (int i=0;i<rbs.length;i++) {
            if(rbs[i]==null||rbs[i].isChecked()){
                index= i+1;
                break;
            }
        }
        if(current_mode==1){
            index=index+7;
        }else if(current_mode==2){
            index=index+9;
        }
        return  index;
    }


    public void onResult(Intent data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        isResume=true;
        // Refetches the current day 3 s after resuming; the handler discards the message if the
        // fragment pauses first.
        handler.sendEmptyMessageDelayed(0,3*1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume=false;
    }

    private void initAdapter(){
        // Colour table indexed by parsValue for heating rows; its last entry colours hot-water
        // rows.
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        if(null==scheduleBeens){
            scheduleBeens=new ArrayList<ScheduleBean>();
        }else {
            if(scheduleBeens.size()>0&&scheduleBeens.get(0).getStartTime()==-100){
                scheduleBeens=new ArrayList<ScheduleBean>();
            }
        }
         // convert is left empty because getView is overridden and builds every row itself.
         adapter=new HotWaterAndCommonAdapter(getActivity(),scheduleBeens,R.layout.item_schedule_device24,thermostatBean){
             @Override
             public void convert(ViewHolder holder, ScheduleBean s) {

             }

             @Override
             public View getView(int position, View convertView, ViewGroup parent) {
                 ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
                 ScheduleBean scheduleBean = getItem(position);
                 // The row's swipe menu holds the delete button, which asks before deleting.
                 holder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         showDeleteDeviceAlert(position, getThermostatBean().getDevice_type());
                     }
                 });
                 // Target temperature is stored in tenths, so 215 shows as 21.5°.
                 double dtemp = scheduleBean.getTargetTemperature() / 10.0;
                 int eventTime = scheduleBean.getEndTime();
                 boolean isHot=DeviceType.isHotDeviceModelType(getThermostatBean());
                 String eventDays="";
                 // Hot-water rows show their own start and end times, the text ON, and the table's
                 // last colour.
                 if(isHot){
                     holder.setText(R.id.schedule_time_tv,DateUtil.intToTime(scheduleBean.getStartTime()) + " - " + DateUtil.intToTime(eventTime)+" ")
                             .setText(R.id.schedule_icon_tv,"ON") .setBackgroundColor(R.id.schedule_temp_rl,Color.RED).setBackgroundColor(R.id.schedule_temp_rl, Color.parseColor(mTempColorArray[mTempColorArray.length-1]));
                     return holder.getConvertView();

                 }else {
                     // dayWeek uses the numbering described in resetCurrrentFragments, where
                     // Monday is 2 and Sunday is 1. It is read from the device clock when one is
                     // available.
                     int dayWeek=2;//周2
                     if(getActivity()!=null&&(Heat23FragmentActivity) getActivity()!=null&&((Heat23FragmentActivity) getActivity()).thermostatBean!=null){
                         ThermostatBean t=((Heat23FragmentActivity) getActivity()).thermostatBean;
                         dayWeek=DateUtil.getWeek(DateUtil.getDeviceTime(t.getDeviceTime()));
                     }else {
                         dayWeek=DateUtil.getWeek(new Date());
                     }

                     // For heating rows a slot ends where the next one starts. Only the last row
                     // uses the list's final end time and may carry a next-day label.
                     if(position<getCount()-1){
                         eventTime=getItem(position+1).getStartTime();
                     }else {
                         if(getAllData()!=null){
                             eventTime=getAllData().get(getAllData().size()-1).getEndTime();
                         }

                         if(current_mode==1){
                             // Weekday tab: for dayWeek 2–5 the last slot runs until the first
                             // slot's start and is labelled getNextWeekStr(dayWeek-1); otherwise
                             // it is labelled getNextWeekStr(5). Weekend tab: for dayWeek 7 it
                             // wraps and is labelled getNextWeekStr(6); otherwise it is labelled
                             // getNextWeekStr(0).
                             if( getCurrentIndex()==0){
                                 if(dayWeek>1&&dayWeek<6){
                                     eventTime=getItem(0).getStartTime();
                                     eventDays =DateUtil.getNextWeekStr(dayWeek-1);
                                 }else {
                                     eventDays =DateUtil.getNextWeekStr(5);
                                 }
                             }else {
                                 if(dayWeek==7){
                                     eventDays =DateUtil.getNextWeekStr(6);
                                     eventTime=getItem(0).getStartTime();
                                 }else {
                                     eventDays =DateUtil.getNextWeekStr(0);
                                 }
                             }

                         }else if(current_mode==0){
                             // Seven-day mode labels the last row with the next tab's index,
                             // wrapping the Sunday tab (index 6) to 0.
                             eventDays =DateUtil.getNextWeekStr(getCurrentIndex()+1);
                             if( getCurrentIndex()==6){
                                 eventDays =DateUtil.getNextWeekStr(0);
                             }
                         }else if(current_mode==2){
                             // In 24-hour mode, dayWeek 1 maps to 0 and any other day maps to
                             // dayWeek-1.
                             if(dayWeek==1){
                                 eventDays =DateUtil.getNextWeekStr(0);
                             }else {
                                 eventDays =DateUtil.getNextWeekStr(dayWeek-1);
                             }

                         }
                     }
                     // The colour index comes from parsValue, so 21.5° selects entry 33.
                     holder.setText(R.id.schedule_time_tv,DateUtil.intToTime(scheduleBean.getStartTime()) + " - " + DateUtil.intToTime(eventTime)+" "+eventDays)
                             .setText(R.id.schedule_icon_tv,dtemp + "°") .setBackgroundColor(R.id.schedule_temp_rl, Color.parseColor(mTempColorArray[parsValue(dtemp)]));
                 }

                 return holder.getConvertView();

             }
         };
        // tvEmpty is shown while the adapter has no rows.
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);
        mRulesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Tapping a row opens the editor in edit mode on that row's item index with a
                // cloned list. isNext is true only for the last row.
                int itemIndex= adapter.getItem(pos).getItemIndex();
                ArrayList<ScheduleBean> scheduleBeans=new ArrayList<>();
                for (ScheduleBean scheduleBean:adapter.getAllData()){
                    scheduleBeans.add((ScheduleBean) scheduleBean.clone());
                }

                modifyTimePeriod(scheduleBeans,itemIndex,false,pos==adapter.getCount()-1);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped after 2 s regardless; the reload itself is left to the
                // host.
                handler.sendEmptyMessageDelayed(what_pull_to_refresh,2000);
                FragmentActivity activity = getActivity();
                if(activity!=null&&activity instanceof Heat23FragmentActivity){
                    ((Heat23FragmentActivity)activity).onRefreshScheduleMiddleFragment();
                }
            }
        });
    }
    /**
     * Packs the editing context into extras and starts Edit23ScheduleActivity with request code 1;
     * onActivityResult here only forwards to super.
     */
    public void modifyTimePeriod(ArrayList<ScheduleBean> list, int beanIndex,boolean isAdd,boolean isNext) {
        Intent toModifyIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_TAG, tag);
        bundle.putBoolean(IS_ADD, isAdd);
        bundle.putParcelable(ARG_PARAM1, thermostatBean);
        bundle.putInt(POSITION, beanIndex);
        // DAY_INDEX carries the raw tab index, not the day key used by sendSchedule.
        bundle.putInt(DAY_INDEX,getCurrentIndex());
        bundle.putInt(PROGRAMME_MODE,current_mode);
        if(thermostatBean!=null){
            bundle.putString(DEVICE_ID,thermostatBean.getDevice_id());
        }
        bundle.putSerializable("ScheduleBean_list", list);
        toModifyIntent.putExtras(bundle);
        toModifyIntent.setClass(getActivity(), Edit23ScheduleActivity.class);
        startActivityForResult(toModifyIntent,1);
    }

    /**
     * Builds the upload for deleting one row: user id and token from MyApplication, the day key,
     * the device id and the whole programme as JSON. It hands these params, plus an intent with
     * the list and day, to the host's setProgrammeByMode. Any exception is swallowed, so a failed
     * delete shows nothing.
     */
    public void deleteItem( final  int position,final  String deviceModeType){

        try {
            Gson gson = new Gson();
            Map<String, String> params = new HashMap<String, String>();
            String userId = MyApplication.getUserBean().getId();
            String deviceId = ((Heat23FragmentActivity) getActivity()).thermostatBean.getDevice_id();
            params.put("user_id", userId);
            params.put("token", MyApplication.getUserBean().getToken());
            // Day key: index+1 in mode 0, index+8 in mode 1, and always 10 in mode 2.
            int day = getCurrentIndex();
            if (current_mode == 1) {
                day=day+7;
            }else if(current_mode==2){
                day=9;
            }
            day=day+1;
            params.put("day",day+"");
            params.put("device_id", deviceId);
            // The row's item index is used as a position in getAllData, so item indexes must match
            // list positions, as checkProgres sets them.
            int itemIndex= adapter.getItem(position).getItemIndex();
            final List<ScheduleBean> list = adapter.getAllData();

            // moving a start time past 2880 marks the slot as deleted
            if ("24".equals(deviceModeType)){
                // Type "24" devices keep slots in pairs, so the second entry of the pair is freed
                // too. For example, a start of 360 becomes 3240.
                list.get(itemIndex).setStartTime(list.get(itemIndex).getStartTime()+2880);
                list.get(itemIndex+1).setStartTime(list.get(itemIndex+1).getStartTime()+2880);
            }else {
                list.get(itemIndex).setStartTime(list.get(itemIndex).getStartTime()+2880);
            }
            // Renumbers and adjusts the start times before the list is serialised through
            // ProgrammeBean.toProgramme.
            checkProgres(list);
            String programme = gson.toJson(ProgrammeBean.toProgramme(list));
            params.put("programme", programme);
            Intent intent=new Intent();
            intent.getExtras();
            intent.putExtra("ScheduleBean_list", (ArrayList<ScheduleBean>) list);
            intent.putExtra("day", day);
            ((Heat23FragmentActivity) getActivity()).setProgrammeByMode(params,intent);
        }catch (Exception e){
        }


    }

    /**
     * Sets each bean's item index to its list position and gathers the used slots (start below
     * 2880). Start times above 4320 are lowered by 1440, so 4400 becomes 2960, which still marks a
     * free slot.
     */
    public void checkProgres(List<ScheduleBean> list){
        List<ScheduleBean> loantList=new ArrayList<>();
        for (int i=0;i<list.size();i++){
            ScheduleBean scheduleBean=list.get(i);
            scheduleBean.setItemIndex(i);
            if(scheduleBean.getStartTime()<2880){
                loantList.add(scheduleBean);
            }else if(scheduleBean.getStartTime()>4320){
                scheduleBean.setStartTime(scheduleBean.getStartTime()-1440);
            }
        }
        // keep the used start times strictly increasing
        for (int i = loantList.size() - 1; i >0 ; i--) {
            int startTime=loantList.get(i).getStartTime();
            if(startTime<=loantList.get(i-1).getStartTime()){
                loantList.get(i-1).setStartTime(startTime-10);
            }
       }

    }
    /**
     * Maps degrees to a colour slot in half-degree steps from 5, so 5.0 gives 0 and 21.5 gives 33.
     */
    public int parsValue(double dtemp){
        return (int) ((dtemp-5.0)*2);
    }
    /**
     * Static because SwipeMenuLayout tracks the one open menu itself; that menu is closed with
     * animation if there is one.
     */
    public static void closeSwipe(){
        SwipeMenuLayout mViewCache = SwipeMenuLayout.getViewCache();
        if (mViewCache != null) {
            mViewCache.smoothClose();
        }
    }
    public void showDeleteDeviceAlert(int position,String deviceModeType) {
        String name = thermostatBean.getDevice_name();
        // The alert's only extra button is the confirmation. The row and device type wait in
        // fields until it is pressed.
        deleteAlert = new AlertView(null, getString(R.string.shedule_delete), getString(R.string.zj_cancel), null, new String[]{getString(R.string.forget_yes)}, getContext(), AlertView.Style.Alert, this);
        deleteIndex=position;
        deleteDeviceType=deviceModeType;
        closeSwipe();
        deleteAlert.show();
    }
    @Override
    public void onItemClick(Object o, int position) {
        // Only the confirmation button, at position 0, deletes.
        if(position==0){
            closeSwipe();
            deleteItem(deleteIndex,deleteDeviceType);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the current day is requested again.
        if(!hidden){
            int week=getDay();
            sendSchedule(week);
            closeSwipe();
        }
    }

    /**
     * Folds any stored time into the range 0–1440. It takes the absolute value, drops one 2880
     * offset if the value is above 2880, then subtracts 1440 while the value is above 1440. For
     * example, 3000 becomes 120, 4400 becomes 1520 and then 80, and exactly 2880 becomes 1440.
     */
    public int getLegalTime(int time){
        time=Math.abs(time);
        if(time>2880){
            time=Math.abs(time-2880);
        }
        while (time> 1440){
            time=Math.abs(time-1440);
        }
        return time;
    }
}
