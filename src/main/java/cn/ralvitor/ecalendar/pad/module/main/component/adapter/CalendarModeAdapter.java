/*
 * Turns a list of CalendarModeBean items into a RecyclerView grid of image tiles.
 * onCreateViewHolder inflates item_calendar_mode and gives each holder the shared click listener.
 * onBindViewHolder sizes the tile from the screen width and sets the bean's picRes as its image.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.main.CalendarModeBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.padcalendar.R;

public class CalendarModeAdapter extends BaseRecyclerAdapter<CalendarModeBean> {

    private Context mContext;

    public CalendarModeAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    class CalendarModeViewHolder extends ItemViewHolder {

        ImageView mModeImg;

        public CalendarModeViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
            ButterKnife.bind(this, view);
        }
    }

    private void bindModeItem(CalendarModeViewHolder holder, int position) {
        try {
            // Three tiles per row with four 30px gaps: three left margins plus the trailing edge.
            // With screenWidth 1200 and the dimen at 30px, w = (1200 - 120) / 3 = 360 and h =
            // (int) (360 * 1.6) = 576.
            int w = (AppConfig.screenWidth - 4 * mContext.getResources().getDimensionPixelSize(R.dimen.common_len_30px)) / 3;
            int h = (int) (w * 1.6);
            // The cast relies on the item having been inflated against the RecyclerView parent,
            // which gives it RecyclerView params.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.width = w;
            lp.height = h;
            lp.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
            lp.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
            holder.itemView.setLayoutParams(lp);
            holder.mModeImg.setImageResource(getItems().get(position).picRes);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindModeItem((CalendarModeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CalendarModeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_calendar_mode, parent, false), onItemClickListener);
    }
}
