/*
 * Turns a programme held as nested integer lists into ScheduleDayBean objects, and turns a list of
 * ScheduleBean back into start/temperature pairs. messageId defaults to "0000" until set.
 */
package cn.com.zenderix.homes.bean;

import cn.com.zenderix.homes.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgrammeBean  extends BaseMessage {

	/**
	 * Outer list is days, middle list is slots within a day, and the inner list is start time then
	 * target temperature; any further inner values are ignored.
	 */
	private List<List<List<Integer>>> progrmme;
	private String messageId="0000";

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setProgrmme(List<List<List<Integer>>> progrmme) {
		this.progrmme = progrmme;
	}

	public List<List<List<Integer>>> getProgrmme() {
		return progrmme;
	}

	/**
	 * Each slot's end time is the next slot's start. A day's first slot closes the previous day's
	 * last slot, and the very last slot wraps round to the first day's first start. For
	 * [[[360,200],[1320,160]],[[420,210]]] the end times come out as 1320, 420 and 360. Every day
	 * before a later day needs at least one slot, since its last slot is fetched by index.
	 */
	public ArrayList<ScheduleDayBean> fromProgrammeBean() {
		ArrayList<ScheduleDayBean> list = new ArrayList<>();

		int endTime = 0;
		for (int i = 0; i < getProgrmme().size(); i++) {
			ScheduleDayBean dayBean = new ScheduleDayBean();
			List<List<Integer>> lists = getProgrmme().get(i);
			ArrayList<ScheduleBean> scheduleBeens = new ArrayList<>();
			for (int j = 0; j < lists.size(); j++) {
				List<Integer> integers = lists.get(j);
				ScheduleBean bean = new ScheduleBean();
				for (int k = 0; k < integers.size(); k++) {
					if (k == 0) {
						if (j > 0) {
							scheduleBeens.get(j - 1).setEndTime(integers.get(k));
						}else if(j == 0){
							if (i > 0) {
								List<ScheduleBean> scheduleBeens1 = list.get(i - 1).getScheduleBeens();
								ScheduleBean bean1 = scheduleBeens1.get(scheduleBeens1.size() - 1);
								bean1.setEndTime(integers.get(k));
							}else {
								//把第一天第一个的起始时间赋值
								endTime=integers.get(k);
							}
						}
						if(i==getProgrmme().size()-1&&j==lists.size()-1){
							//最后一个赋值为第一天的开始
							bean.setEndTime(endTime);
						}

						bean.setStartTime(integers.get(k));
					} else if (k == 1) {
						bean.setTargetTemperature(integers.get(k));
					}
				}
				scheduleBeens.add(bean);
			}
			dayBean.setScheduleBeens(scheduleBeens);
			list.add(dayBean);
		}
		LogUtil.i("devlog", getProgrmme().toString());
		return list;
	}

	/**
	 * End times are dropped, and temperatures pass through the clamping getter, so every pair
	 * holds a value within 50..350.
	 */
	public static ArrayList<ArrayList<Integer>> toProgramme(List<ScheduleBean> scheduleBeens) {
		ArrayList<ArrayList<Integer>> programme = new ArrayList<ArrayList<Integer>>();
		for (int i = 0; i < scheduleBeens.size(); i++) {
			ScheduleBean scheduleBean = scheduleBeens.get(i);
			ArrayList<Integer> programme_o = new ArrayList<>();
			programme_o.add(scheduleBean.getStartTime());
			programme_o.add(scheduleBean.getTargetTemperature());
			programme.add(programme_o);
		}
		return programme;
	}

}
