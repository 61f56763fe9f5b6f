/*
 * RecyclerView adapter for the home screen entries. Each string becomes a row with its text and,
 * for the first three positions, a fixed icon. Taps and long presses call back into the
 * HomeActivity passed to the constructor, through OnItemClick and OnItemMore with the row's
 * adapter position.
 */
package cn.com.zenderix.homes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.HomeActivity;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> items;

    /**
     * The same activity is handed to every holder, which calls it directly on clicks.
     */
    private final HomeActivity context;

    public HomeAdapter(List<String> items, HomeActivity context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home, viewGroup, false);
        return new ChildHolder(view, context);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        String item = items.get(position);
        ChildHolder holder = (ChildHolder) viewHolder;
        holder.tvName.setText(item);
        // Icons follow position: 0 heating, 1 hot water, 2 plug. Rows from position 3 on keep the
        // layout's icon, or the icon left by a recycled view.
        if(position==0) {
            holder.ivIcon.setImageResource(R.drawable.heating_icon);
            holder.tvName.setText(item);
        }else if(position==1){
            holder.ivIcon.setImageResource(R.drawable.hot_water);
        }else if(position==2){
            holder.ivIcon.setImageResource(R.drawable.plug_icon);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    static class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView tvName;

        ImageView ivIcon;

        HomeActivity context;

        public ChildHolder(View view, HomeActivity context) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.home_item_name_tv);
            ivIcon = (ImageView) view.findViewById(R.id.home_item_icon_iv);

            this.context = context;
            view.setOnClickListener(this);
            // Returning true consumes the long press, so no click callback follows it.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position can be RecyclerView.NO_POSITION (-1) during layout changes, and
                    // it is passed to the activity as is.
                    int position = getAdapterPosition();
                    context.OnItemMore(position);
                    return true;
                }
            });
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            context.OnItemClick(position);
        }
    }

}
