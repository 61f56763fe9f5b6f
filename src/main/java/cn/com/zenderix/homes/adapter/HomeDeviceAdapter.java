/*
 * Shows ThermostatBean devices two per row in a RecyclerView, followed by one footer row that
 * shows the load-more state. getItemCount gives ceil(n/2) rows plus the footer, and
 * getItemViewType marks the last position as the footer. onBindViewHolder maps row p to items 2p
 * and 2p+1 and sizes the row and its buttons from the height and width passed to the constructor.
 * Taps and long presses on the name labels and temperature buttons go to OnItemActionListener with
 * the item index. setList replaces the items and changeMoreStatus changes the footer text, and
 * both call notifyDataSetChanged so every row is bound again.
 */
package cn.com.zenderix.homes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.bean.AppInfoBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.listener.OnItemActionListener;
import cn.com.zenderix.homes.utils.DensityUtil;
import cn.com.zenderix.homes.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer states read by the switch in onBindViewHolder. PULLUP_LOAD_MORE (0) is also the
     * starting value of mLoadMoreStatus.
     */
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;
    public static final int PULLUP_LOAD_MORE = 0;
    /**
     * View types returned by getItemViewType. The footer type is only ever given to the last
     * position.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 0;
    /**
     * Items are laid out two per row, so row p shows indices 2p and 2p+1. The constructor replaces
     * this list with the caller's list.
     */
    private ArrayList<ThermostatBean> items = new ArrayList<>();
    private int mLoadMoreStatus = 0;
    AdapterView.OnItemClickListener onItemClickListener;
    HashMap<String, AppInfoBean> hashMap = new HashMap<>();

    OnItemActionListener onItemActionListener;

    private LinearLayoutManager mLinearLayoutManager;
    Context context;
    LayoutInflater mInflater;

    int type;

    /**
     * onCreateViewHolder applies height/2 only when height is above 0, while onBindViewHolder sets
     * row heights from it without that check.
     */
    private float height;
    /**
     * Side length of each square temperature button and width of both name labels. The
     * home_item_line view gets a height of width/2.
     */
    private float width;


    /**
     * Keeps a reference to data rather than a copy, so a later setList clears and refills the
     * caller's own list. With null data the list stays null until setList creates one.
     */
    public HomeDeviceAdapter(Context context, ArrayList<ThermostatBean> data, int type, float height, float width) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        items = data;
        this.type = type;
        this.height = height;
        this.width = width;


    }


    /**
     * 设置上拉加载状态
     *
     * @param loadMoreStatus 0.上拉加载更多 1.正在加载中 2.没有更多数据
     */
    public void changeMoreStatus(int loadMoreStatus) {
        mLoadMoreStatus = loadMoreStatus;
        // Rebinds every row, not only the footer.
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {

        // The last position is always the footer. For example, 5 items give getItemCount 4, so
        // position 3 is the footer.
        if (position + 1 == getItemCount()) {

            return TYPE_FOOTER;

        } else {

            return TYPE_ITEM;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {

            View view = mInflater.inflate(R.layout.item_home_device, parent, false);
            // A zero or negative height leaves the inflated height, which onBindViewHolder may
            // then overwrite.
            if (height > 0) {
                view.getLayoutParams().height = (int) (height / 2);
            }
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            return new FooterViewHolder(view);
        }
        // Not reached for the two types getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {


            // Row p shows index 2p on the left, so row 2 shows indices 4 and 5. The right half and
            // divider are made visible again on every bind because a recycled holder may have had
            // them hidden.
            ThermostatBean one = items.get(position * 2);
            ((ItemViewHolder) holder).ll_home_1_2.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).home_item_line.setVisibility(View.VISIBLE);
            // The item count modulo 4 decides how the last row is drawn. For example, 3 items give
            // 3 and 6 items give 2.
            int otherSize = items.size() % 4;
            // Matches only the last item row, ceil(n/2)-1. For example, 5 items give 2+1-1 = 2.
            if (position == (items.size() / 2 + items.size() % 2 - 1)) {
                // Remainders 1 and 2 give the last row the full height. This only takes effect for
                // 1 or 2 items in total, because larger counts are reset below.
                if (otherSize == 1 || otherSize == 2) {
                    holder.itemView.getLayoutParams().height = (int) (height);
                }
                // Remainders 1 and 3 are exactly the odd counts, where the last row has no
                // right-hand item, so its right half and divider are hidden.
                if (otherSize == 1||otherSize==3) {
                    ((ItemViewHolder) holder).ll_home_1_2.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).home_item_line.setVisibility(View.GONE);
                }
            } else {
                // Every row other than the last is half the given height.
                holder.itemView.getLayoutParams().height = (int) (height / 2);
            }

            // With more than four items every row, including the last, goes back to half height,
            // overriding the full height chosen above.
            if (items.size() > 4) {
                holder.itemView.getLayoutParams().height = (int) (height / 2);
            }


            ((ItemViewHolder) holder).home_item_line.getLayoutParams().height = (int) (width/2f);

            // The left temperature button is made a width-by-width square.
            ViewGroup.LayoutParams params = ((ItemViewHolder) holder).item_temp_btn1.getLayoutParams();
                params.width = (int) width;
                params.height = (int) width;
            ((ItemViewHolder) holder).item_temp_btn1.setLayoutParams(params);


            ((ItemViewHolder) holder).tvName.getLayoutParams().width = (int) width;
            ((ItemViewHolder) holder).tvName2.getLayoutParams().width = (int) width;
            ((ItemViewHolder) holder).tvName.setText(one.getDevice_name());

            ((ItemViewHolder) holder).item_temp_btn1.setText(Utils.subZeroAndDot("" + one.getInside_temparature() / 10.0) + "°");
            // The text set just above is inside_temparature divided by 10.0 plus a degree sign, so
            // 215 becomes "21.5" before Utils.subZeroAndDot. An offline device replaces that text
            // with N/A and gets the offline background instead of the online one.
            if (!one.isOnline()) {
                ((ItemViewHolder) holder).item_temp_btn1.setBackgroundResource(R.drawable.device_unonline_select);
                ((ItemViewHolder) holder).item_temp_btn1.setText("N/A");
            } else {
                ((ItemViewHolder) holder).item_temp_btn1.setBackgroundResource(R.drawable.device_online_select);
            }

            // The right half is filled only when index 2p+1 exists. For an odd count, the last
            // row's right half was hidden above.
            if (position * 2 + 1 < items.size()) {
                ThermostatBean two = items.get(position * 2 + 1);


                ViewGroup.LayoutParams params2 = ((ItemViewHolder) holder).item_temp_btn2.getLayoutParams();
                params2.width = (int) width;
                params2.height = (int) width;
                ((ItemViewHolder) holder).item_temp_btn2.setLayoutParams(params2);


                ((ItemViewHolder) holder).tvName2.setText(two.getDevice_name());

                ((ItemViewHolder) holder).item_temp_btn2.setText(Utils.subZeroAndDot("" + two.getInside_temparature() / 10.0) + "°");
                if (!two.isOnline()) {
                    ((ItemViewHolder) holder).item_temp_btn2.setText("N/A");
                    ((ItemViewHolder) holder).item_temp_btn2.setBackgroundResource(R.drawable.device_unonline_select);
                } else {
                    ((ItemViewHolder) holder).item_temp_btn2.setBackgroundResource(R.drawable.device_online_select);
                }


            }


            ((ItemViewHolder) holder).tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemActionListener != null) {
                        // Each listener captures the bound row position, so the left views report
                        // item 2p and the right views report 2p+1.
                        onItemActionListener.OnItemClick(position * 2);
                    }


                }
            });

            ((ItemViewHolder) holder).tvName2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemActionListener != null) {
                        onItemActionListener.OnItemClick(position * 2 + 1);
                    }
                }
            });


            ((ItemViewHolder) holder).tvName.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemActionListener != null) {
                        onItemActionListener.OnItemMore(position * 2);
                    }

                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

            ((ItemViewHolder) holder).tvName2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemActionListener != null) {
                        onItemActionListener.OnItemMore(position * 2 + 1);
                    }
                    return true;
                }
            });


            ((ItemViewHolder) holder).item_temp_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemActionListener != null) {
                        onItemActionListener.OnItemClick(position * 2);
                    }
                }
            });

            ((ItemViewHolder) holder).item_temp_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemActionListener != null) {
                        onItemActionListener.OnItemClick(position * 2 + 1);
                    }
                }
            });


            ((ItemViewHolder) holder).item_temp_btn1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemActionListener != null) {
                        onItemActionListener.OnItemMore(position * 2);
                    }

                    return true;
                }
            });

            ((ItemViewHolder) holder).item_temp_btn2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemActionListener != null) {
                        onItemActionListener.OnItemMore(position * 2 + 1);
                    }
                    return true;
                }
            });


        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewholder = (FooterViewHolder) holder;
            // Made visible on every bind first, because NO_LOAD_MORE hides it and a recycled
            // footer would otherwise stay hidden.
            viewholder.mLoadLayout.setVisibility(View.VISIBLE);
            // Any status other than 0, 1 or 2 leaves the previous text in place with the layout
            // visible.
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    viewholder.mTvLoadText.setText(context.getString(
                            R.string.swipe_down_to_refresh));
                    break;
                case LOADING_MORE:
                    viewholder.mTvLoadText.setText(context.getString(R.string
                            .loading));
                    break;
                case NO_LOAD_MORE:
                    //隐藏加载更多
                    viewholder.mLoadLayout.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list still reports one position, which is the footer.
        if (items == null)
            return 1;
        // ceil(n/2) item rows plus one footer. For example, 0 items give 1 and 3 items give 1+1+1
        // = 3.
        return items.size() / 2 + items.size() % 2 + 1;
    }

    /**
     * Holds one row's two halves: a name label and a temperature button each for the left item
     * (2p) and the right item (2p+1), plus the home_item_line view between them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvName2;
        LinearLayout ll_home_1_1;
        LinearLayout ll_home_1_2;
        Button item_temp_btn1;
        Button item_temp_btn2;
        TextView home_item_line;
        public View ItemView;
        public View llLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ItemView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.home_item_name_tv);
            tvName2 = (TextView) itemView.findViewById(R.id.home_item_name_tv_2);
            home_item_line=(TextView)itemView.findViewById(R.id.home_item_line);
            llLayout = itemView.findViewById(R.id.content);

            ll_home_1_1 = (LinearLayout) itemView.findViewById(R.id.ll_home_1_1);
            ll_home_1_2 = (LinearLayout) itemView.findViewById(R.id.ll_home_1_2);

            item_temp_btn1 = (Button) itemView.findViewById(R.id.item_temp_btn1);
            item_temp_btn2 = (Button) itemView.findViewById(R.id.item_temp_btn2);
        }

        /**
         * Reports a tap on the whole row through onItemClickListener with a null AdapterView,
         * passing the row's adapter position, not an item index, as both position and id.
         */
        private void initListener(View itemView) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {


                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(null, v, ItemViewHolder.this.getAdapterPosition(), ItemViewHolder.this.getAdapterPosition());
                        }
                    }
                }
            });
        }
    }

    /**
     * Footer row whose three views are filled by ButterKnife.bind through
     * HomeDeviceAdapter$FooterViewHolder_ViewBinding.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * 上拉加载的ProgressBar
         */
        ProgressBar mPbLoad;
        /**
         * 显示加载状态的TextView
         */
        TextView mTvLoadText;
        /**
         * 显示加载状态的Layout
         */
        LinearLayout mLoadLayout;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Indexes the item list directly, not by row. Returns null for a null list or an index at or
     * past the end; the index must not be negative.
     */
    public ThermostatBean getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public int getNum() {

        // Gives the item count, not the row count: 5 items give 5 here while getItemCount gives 4.
        return items == null ? 0 : items.size();
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * The handlers in onBindViewHolder check this for null, so no listener may be set.
     */
    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }


    /**
     * Copies data into the existing list, creating one first if it is null; null data empties the
     * adapter. data must not be this adapter's own list, because clear runs before addAll and
     * would empty it.
     */
    public void setList(List<ThermostatBean> data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // The lock only excludes other code that also synchronizes on this same list.
        synchronized (items) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public HashMap<String, AppInfoBean> getHashMap() {
        return hashMap;
    }

    /**
     * Replaces the map and redraws every row.
     */
    public void setHashMap(HashMap<String, AppInfoBean> hashMap) {
        this.hashMap = hashMap;
        notifyDataSetChanged();
    }


    /**
     * Gives view a background with a rounded fill of colors and a 20dp stroke in strokeColorId
     * while pressed, and a plain stroke-colored fill otherwise.
     */
    public void setBackground(RelativeLayout view, int strokeColorId, String colors) {
        int strokeColor = context.getResources().getColor(strokeColorId);
        StateListDrawable stateListDrawable = new StateListDrawable();
        int strokeWidth = DensityUtil.dip2px(context, 20);

        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        int SolidColor = Color.parseColor(colors);
        GradientDrawable gradientDrawable = new GradientDrawable();
        float radius = DensityUtil.dip2px(context, 14);
        // Radii are four x/y pairs clockwise from top-left. The 0, 0 pair leaves the top-right
        // corner square, and the other corners use 14dp.
        gradientDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, radius, radius, radius, radius});
        gradientDrawable.setColor(SolidColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        // The pressed entry is added before the empty state set, because StateListDrawable uses
        // the first matching entry and an empty set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        stateListDrawable.addState(new int[]{}, new ColorDrawable(strokeColor));
        view.setBackgroundDrawable(stateListDrawable);


        StateListDrawable stateListDrawable2 = new StateListDrawable();
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadii(new float[]{radius, radius, 0, 0, radius, radius, radius, radius});
        gradientDrawable2.setColor(SolidColor);
        gradientDrawable2.setStroke(strokeWidth, strokeColor);
        stateListDrawable2.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable2);

        stateListDrawable2.addState(new int[]{}, context.getResources().getDrawable(R.drawable.button_bg));


    }


}
