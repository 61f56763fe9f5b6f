/*
 * Lets the user add or edit one time-and-temperature slot in a thermostat day schedule and sends
 * the whole rewritten day to the server. onCreate reads the slot list and mode from the intent
 * extras, and the time picker keeps the start and end text views in sync. On save, addSchedule or
 * editSchedule rebuilds a copy of the list, and submit normalises it, posts it and records its
 * message id in modifyDeviceMsgIdMap. Completion is confirmed when that id comes back through a
 * TCP push broadcast or through a follow-up getSchedule reply; an 8-second handler message reports
 * failure if neither arrives first.
 */
package cn.com.zenderix.homes.activity.heat20;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.ProgrammeBean;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.view.TempPicker;
import cn.com.zenderix.homes.view.TimePickerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EditHotAddScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener{
	
	TextView currentWeekDayTv;
	RadioButton startScheduleBtn;
	RadioButton endScheduleBtn;
	TextView mStartTimeTv,mEndTimeTv;
	TimePickerView mTimePickerView;
	Button mTitleLeft,mTitleright;
	TempPicker mTempPicker;
	ImageView mTimeHotView;
	List<Integer> mTempList;
	
	String device_id;
	int position ;
	int progra_mode;//日程的程式（一天，工作日/周末，一周）0，1，2
	ArrayList<ScheduleBean> allScheduleBeans;
	
	NetworkHelp networkHelp;
	/**
	 * Message ids of saves still awaiting confirmation. submit always stores the value 1, which is
	 * also its request code, so onNotData and onError can find these entries by value.
	 */
	Map<String,Integer> modifyDeviceMsgIdMap = new HashMap<>();
	private final int what_requestCode = 1113;
	/**
	 * Runs the 8-second timeout posted by submit: if the id is still pending, no confirmation
	 * arrived in time, so the save is reported as failed.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(what_requestCode == msg.what){
					String messageId = msg.obj.toString();
					if(modifyDeviceMsgIdMap.containsKey(messageId)){
						int day =  modifyDeviceMsgIdMap.get(messageId);
						modifyDeviceMsgIdMap.remove(messageId);
						hanldRequestResult(false, day);
					}
			}
		};
	};
	
	@Override
	public void hanldDeviceReply(String getiMessageId) {
		String messageId = getiMessageId;
		if(modifyDeviceMsgIdMap.containsKey(messageId)){
			int day =  modifyDeviceMsgIdMap.get(messageId);
			modifyDeviceMsgIdMap.remove(messageId);
			hanldRequestResult(true, day);
		}
	}

	@Override
	public void hanldRequestResult(boolean isSuccess, int dayIndex) {
		if(isSuccess){ //成功
			super.dismissAVLoading();
			Toast.makeText(getApplicationContext(), getString(R.string.modify_schedule_success), Toast.LENGTH_SHORT).show();
			Intent intent =  getIntent();
			Bundle sbundle = intent.getExtras();
			intent.putExtra("day", EditHotAddScheduleActivity.this.dayIndex);
			setResult(1,intent);
			
			finish();
		}else{
			super.dismissAVLoading();
			Toast.makeText(EditHotAddScheduleActivity.this, getString(R.string.modify_schedule_fail), Toast.LENGTH_SHORT).show();
			finish();
		}
	};
	int tag = 0  ;
	int mPosition = 0;
	
	boolean isAdd = false;
	boolean isLast = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		networkHelp = new NetworkHelp();
		if(intent != null){
		try {
			Bundle arg = intent.getExtras();
			if(arg == null){
				finish();
			}
			isAdd = arg.getBoolean("isAdd");
			if(isAdd){
				mTitleright.setText("Save");
			}else {
				mTitleright.setText("Save");
			}
			tag = arg.getInt("tag", 0);
			allScheduleBeans = (ArrayList<ScheduleBean>) arg
					.getSerializable("ScheduleBean_list");
			hot_type  = getIntent().getExtras().getBoolean("HOT_TYPE");
			ThermostatBean mThermostatBean = (ThermostatBean) arg.getParcelable("ThermostatBean");
			mTempPicker.setVisibility(View.INVISIBLE);
			mTimeHotView.setVisibility(View.VISIBLE);
			position = arg.getInt("position", 0); // 编辑第几个位置
			progra_mode = arg.getInt("PROGRAMME_MODE", 0);
			dayIndex = arg.getInt("Day_index", 0);
			device_id = arg.getString("device_id");
			String week_day = DateUtil.getWeekDayStr(6);
			String str ="";
			
			// Mode 0 shows the weekday name for dayIndex, mode 1 shows weekdays for index 0 and
			// weekends otherwise, and any other mode shows the 24-hour label.
			if (progra_mode == 0) {
				str = DateUtil.getWeekDayStr(dayIndex);
			} else if (progra_mode == 1) {
				if (dayIndex == 0) {
					str = getString(R.string.schedule_weeddays);
				} else {
					str = getString(R.string.schedule_weekEnds);
				}
			} else {
				str = getString(R.string.hr_24);
			}
			currentWeekDayTv.setText(str);
			ScheduleBean mScheduleBean = allScheduleBeans.get(position);
			setStartTime(mScheduleBean.getStartTime(),mScheduleBean.getEndTime());
			// Stored temperatures are tenths of a degree, so 215 is shown as "21.5".
			mTempPicker.setData(mScheduleBean.getTargetTemperature()
					/ 10.0 + "");
			// The end button stays disabled when adding and when editing the final slot, so the
			// end time can then be changed only through updateEndTime or not at all.
			if (isAdd) {
				endScheduleBtn.setEnabled(false);
				endScheduleBtn.setClickable(false);
			} else {
				if (position == (allScheduleBeans.size() - 1)) {
					
					endScheduleBtn.setEnabled(false);
					endScheduleBtn.setClickable(false);
				}
			}

		} catch (Exception e) {
			// invalid extras are ignored
		}
		}
		
		
		mTimePickerView.onSelectTime(new TimePickerView.OnSelectTimeListener() {

			@Override
			public void setHourTime(String timeValue) {
				if(startScheduleBtn.isChecked()){
					mStartTimeTv.setText(timeValue+":"+mTimePickerView.getSelectedMinuteStr());
				}else{
					mEndTimeTv.setText(timeValue+":"+mTimePickerView.getSelectedMinuteStr());
				}
				if(!isAdd){
					return ;
				}
				if(startScheduleBtn.isChecked()){
        			try {
        				int hour = Integer.parseInt(timeValue),minute = Integer.parseInt(mTimePickerView.getSelectedMinuteStr());
        				int startMinute = hour*60+minute;
	        			updateEndTime(startMinute);
					} catch (Exception e) {
						// unparsable time is ignored
					}
        		}
			}

			@Override
			public void setMinutesTime(String timeValue) {
				if(startScheduleBtn.isChecked()){
					mStartTimeTv.setText(mTimePickerView.getSelectedHourStr()+":"+timeValue);
				}else{
					mEndTimeTv.setText(mTimePickerView.getSelectedHourStr()+":"+timeValue);
				}
				if(!isAdd){
					return ;
				}
				if(startScheduleBtn.isChecked()){
        			try {
        				int hour = Integer.parseInt(mTimePickerView.getSelectedHourStr()),minute = Integer.parseInt(timeValue);
        				int startMinute = hour*60+minute;
	        			updateEndTime(startMinute);
					} catch (Exception e) {
						// unparsable time is ignored
					}
        		}
			}
		});
		
	}
	
	/**
	 * Proposes an end time for a new slot starting at startMinute, using slots that start below
	 * 2880. The first slot starting later supplies the end. A slot starting exactly at startMinute
	 * (below 1430) gives that start plus 10 minutes. Example: slots at 360 and 480 with
	 * startMinute 420 give "08:00"; startMinute 480 gives "08:10". For a slot at or above 2880
	 * past index 1, the previous slot's real end is used, and because the loop does not stop
	 * there, later such slots overwrite it.
	 */
	public void updateEndTime(int startMinute){
		for (int i = 0; i < allScheduleBeans.size(); i++) {
			ScheduleBean sbey = allScheduleBeans.get(i);
			if(sbey.getStartTime() < 24*60*2){
				if(startMinute < sbey.getStartTime()){
					String hourstr = String.format("%02d", sbey.getStartTime()/60);
        			String minutestr = String.format("%02d", sbey.getStartTime()%60);
        			mEndTimeTv.setText(hourstr+":"+minutestr);
					break;
				}
				if(startMinute == sbey.getStartTime() && sbey.getStartTime() < 24*60 - 10){
					int endMinuter = sbey.getStartTime()+ 10;
					String hourstr = String.format("%02d", endMinuter/60);
        			String minutestr = String.format("%02d", endMinuter%60);
        			mEndTimeTv.setText(hourstr+":"+minutestr);
					break;
				}

			}else{
				if(i > 1){
					int endMinuter =allScheduleBeans.get(i-1).getRealEndTime();
					String hourstr = String.format("%02d", endMinuter/60);
        			String minutestr = String.format("%02d", endMinuter%60);
        			mEndTimeTv.setText(hourstr+":"+minutestr);
				}
			}
		
		}
	}

	@Override
	protected void initData() {
		mLocalBroadcastReceiver = new LocalBroadcastReceiver();
		mTempPicker.OnSelectCurrentListener(new TempPicker.OnSelectCurrentListener() {
			
			@Override
			public void wheelPlusOrMinus(String currentValue, int isPlusOrMinus) {
				
			}
			
			@Override
			public void selectValue(String string) {
				
			}
		});
	}
	
	@Override
	protected void setTitleText() {
		if(isAdd){
			zjTitle.setText(R.string.add_schedule);
		}else{
			zjTitle.setText(R.string.edit_schedule);
		}
	}
	
	@Override
	protected void onResume() {
		zjToolbar.setVisibility(View.INVISIBLE);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		zjToolbar.setVisibility(View.VISIBLE);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void clickNavigation(View view) {
		finish();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_edit_schedule;
	}
	
	/**
	 * Switching between start and end re-parses that field's text and moves the picker to it. Save
	 * routes to addSchedule or, after a start-before-end check, to editSchedule.
	 */
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.start_schedule_btn:
				startScheduleBtn.setChecked(true);
				endScheduleBtn.setChecked(false);
				setStartTime(analyzeArrToMinutes(mStartTimeTv.getText().toString().split(":")));
				break;
			case R.id.end_schedule_btn:
				startScheduleBtn.setChecked(false);
				endScheduleBtn.setChecked(true);
				setEndTime(analyzeArrToMinutes(mEndTimeTv.getText().toString().split(":")));
				break;
			case R.id.zj_title_left:
				finish();
				break;
			case R.id.zj_title_right:
				if(isAdd){
					addSchedule();
				}else{
					if(!isLast){
						int dw1 = getMinuteByTextView(mStartTimeTv),dw2 = getMinuteByTextView(mEndTimeTv);
						if(dw1 >= dw2){
							showToast(R.string.endtime_must_greater_starttime);
							return ;
						}
					
					}
					editSchedule();
				}
				break;
		}
	}
	
	/**
	 * Converts ["07","30"] to 450. Any parse failure or short array yields 0, which then takes
	 * part in the start/end comparisons as midnight.
	 */
	public int analyzeArrToMinutes(String[] dateTimeArr){
		try {
			return Integer.parseInt(dateTimeArr[0])*60 + Integer.parseInt(dateTimeArr[1]);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	public int getMinuteByTextView(TextView tv){
		return analyzeArrToMinutes(tv.getText().toString().split(":"));
	}
	
	/**
	 * Shows the time as HH:MM and moves the picker. The minute wheel index is minutes divided by
	 * 10, so 30 minutes selects item 3. An optional single extra value also fills the end field.
	 */
	public void setStartTime(int startTime,int...edis){
		try {
			String hourstr = String.format("%02d", startTime/60);
			String minutestr = String.format("%02d", startTime%60);
			mStartTimeTv.setText(hourstr+":"+minutestr);
			mTimePickerView.setHourCurrentItem(Integer.parseInt(hourstr));
			mTimePickerView.setMinutesCurrentItem(Integer.parseInt(minutestr)/10);
			if(edis != null && edis.length == 1){
				hourstr = String.format("%02d", edis[0]/60);
				minutestr = String.format("%02d", edis[0]%60);
				mEndTimeTv.setText(hourstr+":"+minutestr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same formatting as setStartTime but for the end field; the varargs are not read.
	 */
	public void setEndTime(int endTime,int...stimes){
		try {
			String hourstr = String.format("%02d", endTime/60);
			String minutestr = String.format("%02d", endTime%60);
			mEndTimeTv.setText(hourstr+":"+minutestr);
			mTimePickerView.setHourCurrentItem(Integer.parseInt(hourstr));
			mTimePickerView.setMinutesCurrentItem(Integer.parseInt(minutestr)/10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * <p>方法描述：重新获取日程表</p>
	 */
	public void getSchedule() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("user_id", user_id);
		params.put("device_id", device_id);
		new NetworkHelp().requestNet("https://thermostat-api.example/centro/getSchedule", params, this, ProgrammeBean.class, 666, false, null);
	}
	
	@Override
	public void onSuccessful(Object object, int requestCode, boolean isShowLoadingDialog, Object showMessage) {
		if(requestCode == 666){	//getSchedule
			ProgrammeBean programmeBean;
			if (object instanceof ProgrammeBean) {
				programmeBean = ((ProgrammeBean) object);
				if (programmeBean!=null) {
					hanldDeviceReply(programmeBean.getMessageId());
				}
			}
		}else{	//add or modify schedule
			if(modifyDeviceMsgIdMap.containsKey(showMessage)){
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(modifyDeviceMsgIdMap.containsKey(showMessage)){
							getSchedule();
						}
					}
				}, 2500);
			}
		}
	}
	@Override
	public void onNotData(int requestCode, boolean isShowLoadingDialog, Object extra) {
		Iterator<Map.Entry<String, Integer>> iterator = modifyDeviceMsgIdMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> next = iterator.next();
			if(next.getValue() == requestCode){
				iterator.remove();
			}
		}
		if(isShowLoadingDialog){
			super.dismissAVLoading();
			Toast.makeText(this, R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onError(int errorCode, String message, int requestCode, boolean isShowLoadingDialog, Object showMessage) {
		Iterator<Map.Entry<String, Integer>> iterator = modifyDeviceMsgIdMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> next = iterator.next();
			if(next.getValue() == requestCode){
				iterator.remove();
			}
		}
		if(isShowLoadingDialog){
			super.dismissAVLoading();
		}
		Toast.makeText(this,getString(R.string.retCode_)+"---"+retDetail(errorCode), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Handles pushed device updates while the activity is running. Only message type "P" for this
	 * device_id is acted on, and its tcp_message_id is passed to hanldDeviceReply.
	 */
	class LocalBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(!isRuning){
				return;
			}
			if("cn.com.zenderix.home.tcp.updata".equals(intent.getAction())){
				Bundle bundle = intent.getBundleExtra("pushKey");
				if(bundle == null){
					return;
				}
				String message_type = bundle.getString("message_type");
				if(message_type != null){
					// The string switch maps "P" to 0 and leaves anything else as 'P', which
					// matches no case in the second switch.
					char ch = 'P';
					switch (message_type) {
						case "P":
							ch = 0;
							break;
					}
					switch (ch){
						case 0:
							ScheduleDayBean mScheduleDay = (ScheduleDayBean)bundle.getSerializable("ScheduleDayBean");
							if(mScheduleDay == null){
								return;
							}
							if(!mScheduleDay.getDevice_id().equals(device_id)){
								return;
							}
							String getiMessageId = bundle.getString("tcp_message_id");
							if(getiMessageId != null){
								hanldDeviceReply(getiMessageId);
							}
							break;
					}
				}
			}
		}
	}
	
	/**
	 * Builds the day with a new slot added, working on clone() copies of each slot so a rejected
	 * save does not alter allScheduleBeans.
	 */
	public void addSchedule(){
		int dw1 = getMinuteByTextView(mStartTimeTv),dw2 = getMinuteByTextView(mEndTimeTv);
		ArrayList<ScheduleBean> wssbays =  new ArrayList<>();
		for (int i = 0; i < allScheduleBeans.size(); i++) {
			ScheduleBean usb = allScheduleBeans.get(i);
			ScheduleBean sb = (ScheduleBean) usb.clone();
			wssbays.add(sb);
		}
		int wz = -1;
		// wz picks the slot to reuse: the first one starting at or above 2880, unless one starts
		// exactly at dw1 + 2880, which is preferred. An active slot already starting at dw1 just
		// receives the picked temperature.
		for (int i = 0; i < wssbays.size(); i++) {
			int startH = wssbays.get(i).getStartTime();
			if(startH >= 24*60*2){
				if(wz == -1){
					wz = i;
				}
				if(dw1+24*60*2 == startH){
					wz = i;
				}
			}else{
				if(startH == dw1){
					// Picked text "21.5" becomes 215, in tenths of a degree.
					wssbays.get(i).setTargetTemperature((int)(Double.parseDouble(mTempPicker.getSelectedText())*10));
				}
			}
		}
		// Only indexes 0 to 5 are reused; otherwise no slot is placed at dw1.
		if(wz>=0 && wz < 6){
			wssbays.get(wz).setStartTime(dw1);
			wssbays.get(wz).setTargetTemperature((int)(Double.parseDouble(mTempPicker.getSelectedText())*10));
		}
		Collections.sort(wssbays,new ScheduleBean.ComparatorScheduleBeanStartTime());
		boolean isJsxfs = true;
		// After sorting, the active slot after the new one is moved to start at dw2, so the new
		// slot ends where the user chose. The start-before-end check applies only when such a
		// following slot exists.
		for (int i = 0; i < wssbays.size()-1; i++) {
			if(wssbays.get(i).getStartTime() == dw1 && wssbays.get(i+1).getStartTime() < 24*60*2){
				wssbays.get(i+1).setStartTime(dw2);
				isJsxfs = false;
			}
		}
		
		System.out.println(""+allScheduleBeans);
		if(!isJsxfs && dw1 >= dw2){
			showToast(R.string.endtime_must_greater_starttime);
			return ;
		}
		submit(wssbays);
	}
	
	/**
	 * Rewrites the copied day around the edited slot at index position, using the new start and
	 * end from the text fields. Earlier active slots starting at or after the new start get 2880
	 * added. Later slots covered by the new range also get 2880 added, and the first slot starting
	 * at or after the new end, or the slot before it, is moved to begin at the new end.
	 */
	public void editSchedule() {
		int startTime = getMinuteByTextView(mStartTimeTv),endTime =  getMinuteByTextView(mEndTimeTv);
		ArrayList<ScheduleBean> wssbays =  new ArrayList<>();
		for (int i = 0; i < allScheduleBeans.size(); i++) {
			ScheduleBean usb = allScheduleBeans.get(i);
			ScheduleBean sb = (ScheduleBean) usb.clone();
			wssbays.add(sb);
		}
		long wz = position;
		boolean isJsxfs = false;
		for (int i = 0; i < wssbays.size(); i++) {
			int startH = wssbays.get(i).getStartTime();
			if(startH < 24*60*2){
				
				if(wz > i){
					if(startH >= startTime){
						wssbays.get(i).setStartTime(24*60*2+startH);
					}
				}else if(wz == i){
					wssbays.get(i).setStartTime(startTime);
					wssbays.get(i).setTargetTemperature((int)(Double.parseDouble(mTempPicker.getSelectedText())*10));
				}else{
					if(startH >= endTime){
						// Directly after the edited slot, that slot itself is moved to endTime.
						// Further on, the slot before it is moved, which has just been pushed
						// because it fell inside the new range.
						if(wz+1 == i){
							wssbays.get(i).setStartTime(endTime);
							isJsxfs = true;
						}else if(!isJsxfs){
							wssbays.get(i-1).setStartTime(endTime);
							isJsxfs = true;
						}
					}else{
						wssbays.get(i).setStartTime(24*60*2+startH);
					}
				}
				
			}else{
				// The first slot at or above 2880 ends the scan. If no slot was moved to the new
				// end yet and at least one slot lay between, the slot before this one takes
				// endTime.
				if(!isJsxfs && i > wz+1){
					wssbays.get(i-1).setStartTime(endTime);
					isJsxfs = true;
					break;
				}
				break;
			}
		}
		Collections.sort(wssbays,new ScheduleBean.ComparatorScheduleBeanStartTime());
		// If nothing took the end time, the last slot after sorting is given it.
		if(!isJsxfs){
			wssbays.get(wssbays.size()-1).setStartTime(endTime);
		}
		
		System.out.println(""+allScheduleBeans);
		submit(wssbays);
		
	}
		
	/**
	 * Adds 2880 to an active slot that repeats the previous start, so each active start appears
	 * once, then sorts by start time. Example: starts 360, 360, 480 become 360, 3240, 480 and sort
	 * to 360, 480, 3240.
	 */
	public void submit(ArrayList<ScheduleBean> list){
		
		int dw = -1;
		for (int i = 0; i < list.size(); i++) {
			boolean ddw = true;
			int sszhi = list.get(i).getStartTime();
			if(sszhi == dw && sszhi < 24*60*2){
				list.get(i).setStartTime(sszhi+24*60*2);
				ddw = false;
			}
			if(ddw){
				dw = sszhi;
			}
		}
		Collections.sort(list, new ScheduleBean.ComparatorScheduleBeanStartTime());
		
		Gson gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("user_id", user_id);
		// The day sent is mode + 1: mode 0 sends dayIndex + 1, mode 1 sends 8 for index 0 and 9
		// for index 1, and mode 2 always sends 10.
		int mode = dayIndex;
		if(progra_mode == 1){
			mode = 7+dayIndex;
		}else if(progra_mode == 2){
			mode = 9;
		}
		params.put("day", (mode+1)+"");
		params.put("device_id", device_id);
		int dw1 = getMinuteByTextView(mStartTimeTv),dw2 = getMinuteByTextView(mEndTimeTv);
		// The edit-mode check runs before any timeout is scheduled or id recorded, so a rejected
		// save leaves nothing pending.
		if(!isAdd){
		
			if(!isLast){
				if(dw1 >= dw2){
					showToast(R.string.endtime_must_greater_starttime);
					return ;
				}
			
			}
		}
		
		
		params.put("programme", gson.toJson( ProgrammeBean.toProgramme(list)));
		String messageId = ConstantsAPI.createMessageId();
		params.put("messageId", messageId);
		
		// The timeout is scheduled and the id recorded before the request goes out, so a fast
		// reply or push can already find the id in the map.
		Message msg = Message.obtain();
		msg.obj = messageId;
		msg.what = what_requestCode;
		handler.sendMessageDelayed(msg, 8000);
		modifyDeviceMsgIdMap.put(messageId, 1);
		showAVLoading();
		// The message id is passed as the extra so onSuccessful can tell whether this save is
		// still pending.
		networkHelp.requestNet("https://thermostat-api.example/centro/setProgrammeByDay", params, this, BaseMessage.class, 1, true, messageId);
	}

	public void setTimeDefaultCurrent(String hourseCurrent,String minuteCurrent) {
	}
	boolean hot_type = false;
	int dayIndex =0;
}
