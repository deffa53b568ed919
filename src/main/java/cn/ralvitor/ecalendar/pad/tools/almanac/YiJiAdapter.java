/*
 * Adapts a list of ShiChenAlmanacBean rows for a list view and highlights the row whose index was
 * given at construction. setItems copies the given beans into the adapter's own list, replacing
 * earlier ones, and callers must notify afterwards. getView obtains or reuses a row through the
 * shared ViewHolder helper, fills it from the bean's ganZhi, shiChenName, chongSha, jiXiong, yi
 * and ji fields, sets a ji or xiong icon, and colors the selected row with the theme color on a
 * pale background.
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

import cn.ralvitor.ecalendar.pad.bean.ShiChenAlmanacBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ViewHolder;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class YiJiAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ShiChenAlmanacBean> items = new ArrayList<ShiChenAlmanacBean>();
    /**
     * Fixed at construction with no setter, so moving the highlight needs a new adapter.
     */
    private int selectedIndex;

    public YiJiAdapter(Activity context, int selected) {
        activity = context;
        selectedIndex = selected;
    }

    public void setItems(ArrayList<ShiChenAlmanacBean> arr) {
        // Copies rather than keeps the caller's list, so later changes to arr do not reach the
        // adapter; a null arr throws at addAll after the list has been cleared.
        items.clear();
        items.addAll(arr);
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // Any exception while binding is printed and whatever convertView holds at that point is
        // returned, which is the incoming convertView if obtain itself failed.
        try {
            ViewHolder holder = ViewHolder.obtain(activity, convertView, R.layout.time_yiji_view);
            // convertView is replaced by the holder's root view, so the returned row is the one
            // just filled.
            convertView = holder.getRootView();
            LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.linearLayout);
            ETAlmanacTextView timeText1 = (ETAlmanacTextView) holder.findView(R.id.tv_time_nong);
            ImageView imageLuck = (ImageView) holder.findView(R.id.iv_ji_xiong);
            TextView timeText = (TextView) holder.findView(R.id.tv_time);
            TextView moonText = (TextView) holder.findView(R.id.tv_chong);
            TextView angelText = (TextView) holder.findView(R.id.tv_zhushen);
            TextView yiTextView = (TextView) holder.findView(R.id.tx_yi);
            TextView jiTextView = (TextView) holder.findView(R.id.tx_ji);
            ShiChenAlmanacBean bea = (ShiChenAlmanacBean) getItem(position);
            timeText1.setText(bea.ganZhi);
            // jiXiongFlag 1 shows the ji icon; any other value shows the xiong icon.
            if (bea.jiXiongFlag == 1) {
                imageLuck.setImageResource(R.drawable.ic_almanac_ji);
            } else {
                imageLuck.setImageResource(R.drawable.ic_almanac_xiong);
            }
            timeText1.setText(bea.ganZhi);
            timeText.setText(bea.shiChenName);
            moonText.setText(bea.chongSha);
            angelText.setText(bea.jiXiong);
            yiTextView.setText(bea.yi);
            jiTextView.setText(bea.ji);
            // Both branches set background and text colors, so a recycled row never keeps the
            // highlight of a previous position.
            if (selectedIndex == position) {
                linearLayout.setBackgroundColor(Color.parseColor("#f9f7f3"));
                timeText1.setTextColor(AppConfig.themeColor);
                timeText.setTextColor(AppConfig.themeColor);
                moonText.setTextColor(AppConfig.themeColor);
            } else {
                linearLayout.setBackgroundColor(Color.WHITE);
                timeText1.setTextColor(activity.getResources().getColor(R.color.gray5));
                timeText.setTextColor(activity.getResources().getColor(R.color.gray2));
                moonText.setTextColor(activity.getResources().getColor(R.color.gray2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
