/*
 * Lists YiJiBean time slots. Each row shows the slot's name, a good-or-bad icon, its time, chong,
 * zhushen, and yi and ji text. The row whose index equals selectedPos, fixed in the constructor,
 * is drawn highlighted.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.YiJiBean;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ViewHolder;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class AlmanacYiJiAdapter extends BaseAdapter {
    private ArrayList<YiJiBean> items = new ArrayList<>();
    private Activity activity;
    /**
     * Index of the highlighted row. No row matches when it is negative or past the end.
     */
    private int selectedPos;

    public AlmanacYiJiAdapter(Activity activity, int selectedPos) {
        this.activity = activity;
        this.selectedPos = selectedPos;
    }

    /**
     * Copies the given entries without notifying, so the list redraws only after
     * notifyDataSetChanged.
     */
    public void setItems(ArrayList<YiJiBean> list) {
        items.clear();
        items.addAll(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = ViewHolder.obtain(activity, convertView, R.layout.time_yiji_view);
            convertView = holder.getRootView();
            LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.linearLayout);
            // The view is cast to ETAlmanacTextView, so the layout must declare that type for this
            // id. A mismatch throws and ends in the catch below.
            TextView tv_time_nong = (ETAlmanacTextView) holder.findView(R.id.tv_time_nong);
            ImageView iv_ji_xiong = (ImageView) holder.findView(R.id.iv_ji_xiong);
            TextView tv_time = (TextView) holder.findView(R.id.tv_time);
            TextView tv_chong = (TextView) holder.findView(R.id.tv_chong);
            TextView tv_zhushen = (TextView) holder.findView(R.id.tv_zhushen);
            TextView tx_yi = (TextView) holder.findView(R.id.tx_yi);
            TextView tx_ji = (TextView) holder.findView(R.id.tx_ji);

            YiJiBean bean = (YiJiBean) getItem(position);

            tv_time_nong.setText(bean.timeNong);
            // Only a jiXiong of 1 picks the ji icon; every other value shows xiong.
            if (bean.jiXiong == 1)
                iv_ji_xiong.setImageResource(R.drawable.ic_almanac_ji);
            else
                iv_ji_xiong.setImageResource(R.drawable.ic_almanac_xiong);
            tv_time_nong.setText(bean.timeNong);
            tv_time.setText(bean.time);
            tv_chong.setText(bean.chong);
            tv_zhushen.setText(bean.zhuShen);
            tx_yi.setText(bean.yi);
            tx_ji.setText(bean.ji);

            // Both branches set the background and three text colors because holder views are
            // recycled. A row once drawn as selected would otherwise keep its highlight when
            // reused. tx_yi and tx_ji keep their layout colors either way.
            if (selectedPos == position) {
                linearLayout.setBackgroundColor(Color.parseColor("#f9f7f3"));
                tv_time_nong.setTextColor(AppConstants.themeColor);
                tv_time.setTextColor(AppConstants.themeColor);
                tv_chong.setTextColor(AppConstants.themeColor);
            } else {
                linearLayout.setBackgroundColor(Color.WHITE);
                tv_time_nong.setTextColor(activity.getResources().getColor(R.color.gray5));
                tv_time.setTextColor(activity.getResources().getColor(R.color.gray2));
                tv_chong.setTextColor(activity.getResources().getColor(R.color.gray2));
            }

        } catch (Exception e) {
            // Errors are printed, and the row is returned as far as it was bound.
            e.printStackTrace();
        }

        return convertView;
    }

}
