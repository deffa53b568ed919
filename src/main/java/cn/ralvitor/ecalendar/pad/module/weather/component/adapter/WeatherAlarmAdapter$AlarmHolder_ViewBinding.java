/*
 * Binds the three AlarmHolder views from an inflated alarm item and releases them again. The
 * constructor looks up each view by id and fails if one is missing or of the wrong type. unbind
 * clears the fields and may run only once; a second call throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

public class WeatherAlarmAdapter$AlarmHolder_ViewBinding implements Unbinder {
  private WeatherAlarmAdapter.AlarmHolder target;

  public WeatherAlarmAdapter$AlarmHolder_ViewBinding(WeatherAlarmAdapter.AlarmHolder target,
      View source) {
    this.target = target;

    target.mAlarmImg = Utils.findRequiredViewAsType(source, R.id.alarm_img, "field 'mAlarmImg'", ETNetworkImageView.class);
    target.mAlarmTxt = Utils.findRequiredViewAsType(source, R.id.alarm_txt, "field 'mAlarmTxt'", TextView.class);
    target.mAlarmLayout = Utils.findRequiredViewAsType(source, R.id.alarm_layout, "field 'mAlarmLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WeatherAlarmAdapter.AlarmHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind hits the guard above.
    this.target = null;

    target.mAlarmImg = null;
    target.mAlarmTxt = null;
    target.mAlarmLayout = null;
  }
}
