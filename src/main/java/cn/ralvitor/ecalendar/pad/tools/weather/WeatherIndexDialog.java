/*
 * Borderless dialog with a title and body text, filled from a weather index (name and content) or
 * from moon data (name and notice). The content is inflated once in the constructor; the setters
 * only swap the text and re-apply the theme colour. dispatchTouchEvent cancels a showing dialog on
 * a down press that the window consumed and that isTouchOutside accepts.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.WeatherIndexBean;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMoonBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class WeatherIndexDialog extends Dialog {

    private Context context;
    private TextView titleView;
    private TextView contentView;


    public WeatherIndexDialog(Context context) {
        // Uses the no_background_dialog style.
        this(context, R.style.no_background_dialog);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        titleView.setTextColor(AppConfig.themeColor);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The window sees the event first. The bounds check runs only on a consumed down press,
        // and a showing dialog is then canceled and the event reported as handled.
        if (getWindow().superDispatchTouchEvent(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (isTouchOutside(ev)) {
                    if (isShowing()) {
                        cancel();
                        return true;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public WeatherIndexDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_weather_index, null);
        setContentView(view);
        bindViews(view);
        // Framework outside-touch cancelling is also on, apart from the check above.
        setCanceledOnTouchOutside(true);
    }

    public void setIndexInfo(WeatherIndexBean info) {
        // Null info leaves the current text in place.
        if (info == null) {
            return;
        }
        // Re-applied on each call so the current AppConfig.themeColor is used.
        titleView.setTextColor(AppConfig.themeColor);
        titleView.setText(info.name);
        contentView.setText(info.content);
    }

    public void setMoonInfo(WeatherMoonBean data) {
        if (data == null) {
            return;
        }
        titleView.setTextColor(AppConfig.themeColor);
        titleView.setText(data.name);
        contentView.setText(data.notice);
    }

    private boolean isTouchOutside(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // True for a point inside the decor view widened by the window touch slop on each side,
        // e.g. with slop 16 and width 600, x from -16 to 616 passes.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        ViewUtils.log("x:" + x + " y:" + y);
        return (x >= -slop) && (y >= -slop) && (x <= decorView.getWidth() + slop)
                && (y <= decorView.getHeight() + slop);
    }

}
