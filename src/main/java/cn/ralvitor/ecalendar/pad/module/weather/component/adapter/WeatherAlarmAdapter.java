/*
 * Feeds a list of weather alarm entries to an AdapterView, one row per entry, each showing an
 * optional icon and a title. Rows are inflated once and reused through a holder stored as the view
 * tag. Each bound row gets a click listener that holds its entry and hands it to the adapter's
 * OnAlarmClickListener when tapped.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.WeatherAlarmBean;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class WeatherAlarmAdapter extends BaseAdapter {
    private Context context;
    private List<WeatherAlarmBean> items = new ArrayList<>();
    private OnAlarmClickListener listener;

    public WeatherAlarmAdapter(Context context, List<WeatherAlarmBean> items) {
        this.context = context;
        // The given list is kept as is and replaces the empty default; null is allowed and counts
        // as zero rows.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        AlarmHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_weather_alarm, parent, false);
            holder = new AlarmHolder(convertView);
            // The holder is stored as the tag so that a recycled convertView skips the ButterKnife
            // lookups in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (AlarmHolder) convertView.getTag();
        }
        // With no entries or a null entry, the view is returned without rebinding, as inflated or
        // as last bound.
        if (null == items || items.isEmpty()) {
            return convertView;
        }
        WeatherAlarmBean item = items.get(position);
        if (null == item) {
            return convertView;
        }

        if (StringUtils.isBlank(item.imgUrl)) {
            holder.mAlarmImg.setVisibility(View.GONE);
        } else {
            holder.mAlarmImg.setVisibility(View.VISIBLE);
            holder.mAlarmImg.loadImage(item.imgUrl, R.drawable.blank);
        }
        // The title is the type, then the degree, then the localized suffix string, joined with no
        // separator.
        String alarmTitle = item.alarmType + item.alarmDegree + context.getString(R.string.weather_alarm_yujing);
        holder.mAlarmTxt.setText(alarmTitle);
        // A new listener is attached on each bind, so a click always carries the entry this row
        // currently shows.
        holder.mAlarmLayout.setOnClickListener(new AlarmClickListener(item));

        return convertView;
    }

    public void setListener(OnAlarmClickListener listener) {
        this.listener = listener;
    }

    public interface OnAlarmClickListener {
        void onAlarmClick(WeatherAlarmBean alarm);
    }

    static class AlarmHolder {
        ETNetworkImageView mAlarmImg;
        TextView mAlarmTxt;
        LinearLayout mAlarmLayout;

        public AlarmHolder(View rootview) {
            ButterKnife.bind(this, rootview);
        }
    }

    public class AlarmClickListener implements View.OnClickListener {
        private WeatherAlarmBean alarm;

        public AlarmClickListener(WeatherAlarmBean alarm) {
            this.alarm = alarm;
        }

        @Override
        public void onClick(View v) {
            // The adapter's listener is read at click time, so setListener also takes effect for
            // rows that are already bound.
            if (listener != null) {
                listener.onAlarmClick(alarm);
            }
        }
    }
}
