/*
 * Shows each NovelBangsBean from getItems as a plain TextView holding its title, built in code
 * without a layout file. A tap reports the bound position through the base class's
 * onItemClickListener.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardNovelBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;

/** The novel card's charts in a row, each by its title; a tap goes to the item click listener. */
public class CalendarCardNovelAdapter extends BaseRecyclerAdapter<CalendarCardNovelBean.NovelBangsBean> {

    public CalendarCardNovelAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // Converts 8 dp to pixels: at density 2.0 this gives 16 px on each side, and any fraction
        // is dropped by the int cast.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        // ViewHolder is abstract, so an empty anonymous subclass is enough to wrap the TextView.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TextView) holder.itemView).setText(getItems().get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position captured when the row was bound is passed on.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
