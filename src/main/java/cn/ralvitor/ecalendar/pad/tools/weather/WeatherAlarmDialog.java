/*
 * Dialog that shows one weather alarm. The constructor inflates and looks up the views and lets
 * outside touches cancel the dialog. bindData fills the icon, title, publish time, detail and
 * description from a WeatherAlarmBean, and a null bean leaves the views as inflated.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.WeatherAlarmBean;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherAlarmDialog extends Dialog{
	
	private Context context;
	private LayoutInflater inflater;
	
	private ETNetworkImageView imageView;
	private TextView nameView;
	private TextView timeView;
	private TextView detailView;
	private TextView descView;

	private View contentView;
	/**
	 * Views are looked up right after setContentView, so bindData can be called any time after
	 * construction, before or after show.
	 */
	public WeatherAlarmDialog(Context context, int theme) {
        super(context,theme);
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.weather_alarm, null);
        setContentView(contentView);
        initViews(contentView);
        setCanceledOnTouchOutside(true);
	}
	
	private  void initViews(View contentView) {
		imageView = (ETNetworkImageView) contentView.findViewById(R.id.imageView1);
		nameView = (TextView) contentView.findViewById(R.id.textView1);
		timeView = (TextView) contentView.findViewById(R.id.textView_date);
		detailView = (TextView) contentView.findViewById(R.id.textView3);
		descView = (TextView) contentView.findViewById(R.id.textView6);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	public void bindData(WeatherAlarmBean bean){
		if(bean != null){
			imageView.loadImage(bean.imgUrl, R.drawable.weather_ic_alert);
			// Title is alarm type, then degree, then the warning suffix string, with no
			// separators.
			nameView.setText(bean.alarmType + bean.alarmDegree + context.getString(R.string.weather_alarm_yujing));
            // Same formatting as the alarm page: a yyyy-MM-dd HH:mm:ss input becomes month/day
            // hour:minute plus the publish suffix. A null or unparsable time throws and hides the
            // label.
            try {
                SimpleDateFormat sfFm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
                Date date = sfFm.parse(bean.time);
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(formatter.format(date) + context.getString(R.string.publish));
            } catch (Exception e) {
                e.printStackTrace();
                timeView.setVisibility(View.GONE);
            }
            detailView.setText(bean.detail);
            if (!TextUtils.isEmpty(bean.desc)) {
                // Turns each literal backslash-r sequence into a real line break.
                String desc = bean.desc.replace("\\r", "\n");
                descView.setText(desc);
            }else{
            	descView.setText("");
            }
		}
	}

}
