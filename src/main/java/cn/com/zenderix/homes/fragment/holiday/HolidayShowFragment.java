/*
 * Shows the departure and return day, month-year and time of the host HolidayActivity's
 * thermostatBeen, and lists the activity's thermostatBeens in a RecyclerView with pull-to-refresh
 * and load-more. Views are bound in onCreateView and cleared in onDestroyView, and the host
 * activity is captured in onAttach. The data and paging counters live in the activity: this
 * fragment reads and changes them, and asks the activity to fetch pages or update devices.
 * refreshView copies the activity's current state into the views; it runs from setVisibility and
 * whenever the fragment is unhidden.
 */
package cn.com.zenderix.homes.fragment.holiday;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.app_setting.HolidayActivity;
import cn.com.zenderix.homes.adapter.HolidayAdapter;
import cn.com.zenderix.homes.adapter.RecycleViewDivider;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.utils.DateUtil;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.Collections;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HolidayShowFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HolidayShowFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * These fields without modifiers are filled by HolidayShowFragment_ViewBinding in onCreateView
     * and set to null again in onDestroyView.
     */
    RecyclerView recyclerView;
    Button cancelHoliday;
    public Button editHoliday;
    TextView departDay;
    TextView departMonYear;
    TextView departureTime;
    TextView returnDay;
    TextView returnMonYear;
    TextView returnTime;
    LinearLayout holidayDisplay;

    public SwipeToLoadLayout swipeToLoadLayout;

    HolidayAdapter holidayAdapter;
    /**
     * The host activity, set in onAttach; it holds the holiday entry, the list and the paging
     * counters this fragment works on.
     */
    HolidayActivity holidayActivity;

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what=msg.what;
        }
    };
    private Unbinder unbinder;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    public HolidayShowFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HolidayShowFragment.
     */
    public static HolidayShowFragment newInstance(String param1, String param2) {
        HolidayShowFragment fragment = new HolidayShowFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_holiday_show, container, false);
        // Binding has to happen here, before onViewCreated uses recyclerView and
        // swipeToLoadLayout; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts with no list; refreshView hands it the activity's list later.
        holidayAdapter = new HolidayAdapter(null, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(holidayAdapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 0, 1, getResources().getColor(R.color.zj_grey)));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Once scrolling stops and the list cannot move further down (direction 1), the layout is
        // switched to loading more, which leads to the onLoadMore listener registered above.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so refreshView's departMonYear check skips any writes after
        // this point.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any activity other than
        // HolidayActivity.
        holidayActivity = (HolidayActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onClick(View view) {
        // Both buttons are routed here by HolidayShowFragment_ViewBinding, so the handler tells
        // them apart by id.
        switch (view.getId()) {
            case R.id.cancel_holiday:
                // Cancel asks the activity to update the devices' holiday; edit asks the activity
                // to switch the shown content away from this fragment.
                holidayActivity.updateDevicesHoliday(602, false, true);
                break;
            case R.id.edit_holiday:
                holidayActivity.switchContent(this, 1, 2);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setVisibility() {
        //设置可见
        if (holidayActivity != null) {
            holidayDisplay.setVisibility(View.VISIBLE);
        }
        refreshView();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A fragment that is shown and hidden through transactions does not pass through
            // onResume again, so the data is refreshed here each time it becomes visible.
            refreshView();
        }
    }

    public void refreshView() {
        // Nothing is done before onAttach. A null departMonYear means the views are not bound,
        // either before onCreateView or after onDestroyView, so no text is written.
        if (holidayActivity == null) return;
        if (departMonYear != null) {
            if (holidayActivity.thermostatBeen != null) {
                // The date helper gets the raw time value, while the time and day helpers get it
                // as a string built with + "".
                departMonYear.setText(DateUtil.getHolidayShowDateByTimeStamp(holidayActivity.thermostatBeen.getDepartureTime()));
                returnMonYear.setText(DateUtil.getHolidayShowDateByTimeStamp(holidayActivity.thermostatBeen.getReturnTime()));
                departureTime.setText(DateUtil.getTimeByTimeStamp(holidayActivity.thermostatBeen.getDepartureTime() + ""));
                returnTime.setText(DateUtil.getTimeByTimeStamp(holidayActivity.thermostatBeen.getReturnTime() + ""));
                departDay.setText(DateUtil.getDayByTimeStamp(holidayActivity.thermostatBeen.getDepartureTime() + ""));
                returnDay.setText(DateUtil.getDayByTimeStamp(holidayActivity.thermostatBeen.getReturnTime() + ""));
            }
            if(holidayActivity.thermostatBeens!=null) {
                // Sorts the activity's own list in place, so the activity sees the new order too;
                // a null list is passed to the adapter unsorted.
                Collections.sort(holidayActivity.thermostatBeens, new ThermostatBean.ComparatorThermostatBean());
            }
            holidayAdapter.setList(holidayActivity.thermostatBeens);
        }
    }

    @Override
    public void onRefresh() {
        //刷新
        if (holidayActivity != null) {
            // Resets paging to page 1. A totalPage of 0 marks the totals as unknown, which
            // onLoadMore treats as data not yet loaded.
            holidayActivity.pageNum = 1;
            holidayActivity.totalPage = 0;
            holidayActivity.tatalSize = 0;
            holidayActivity.requestAllDeviceData(302, false, holidayActivity.pageNum);
        }
    }

    @Override
    public void onLoadMore() {
        if (holidayActivity != null) {
            // Clamps pageNum to a known totalPage, e.g. 4 with totalPage 3 becomes 3. Right after
            // a refresh (pageNum 1, totalPage 0) it stays 1, as pages start at 1.
            if (holidayActivity.totalPage > 0 && holidayActivity.pageNum > holidayActivity.totalPage) {
                holidayActivity.pageNum = holidayActivity.totalPage;
            }
            // wantPageNum is a local copy; this method never advances pageNum itself.
            int wantPageNum = holidayActivity.pageNum;
            // Totals are unknown, so the current page is requested again with the same code that
            // refresh uses.
            if (holidayActivity.totalPage == 0) {//数据未加载
                holidayActivity.requestAllDeviceData(302, false, wantPageNum);
            } else {
                // For example, pageNum 2 with totalPage 3 requests page 3.
                if (holidayActivity.pageNum < holidayActivity.totalPage) {
                    wantPageNum++;
                    holidayActivity.requestAllDeviceData(301, false, wantPageNum);
                } else if (holidayActivity.pageNum == holidayActivity.totalPage) {
                    // On the last page, pageSize 10, pageNum 3 and tatalSize 30 mean the page was
                    // full, so page 4 is requested. With tatalSize 25 the page was partial, and
                    // page 3 is requested again with a different code.
                    if (holidayActivity.pageSize * holidayActivity.pageNum == holidayActivity.tatalSize) {
                        wantPageNum++;
                        holidayActivity.requestAllDeviceData(301, false, wantPageNum);
                    } else {
                        holidayActivity.requestAllDeviceData(304, false, holidayActivity.pageNum);
                    }
                }
            }
        }

    }

}
