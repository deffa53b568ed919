/*
 * Fills the view fields of a MainWeatherView from views inside a given layout, and later clears
 * them. The constructor looks up each view by resource id and assigns it to the matching field.
 * unbind then drops every field and may run only once for each binding.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.widget;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class MainWeatherView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private MainWeatherView target;

  public MainWeatherView_ViewBinding(MainWeatherView target, View source) {
    this.target = target;

    // Each lookup searches the source view tree for the id and casts the view to the given class.
    // A missing view fails at once with the quoted field name in the error, so every one of these
    // ids must exist in the inflated layout.
    target.mLayoutWeather = Utils.findRequiredViewAsType(source, R.id.layout_weather, "field 'mLayoutWeather'", ETADLayout.class);
    target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
    target.mTvDu = Utils.findRequiredViewAsType(source, R.id.tv_du, "field 'mTvDu'", TextView.class);
    target.mWeatherFutureTempTxt = Utils.findRequiredViewAsType(source, R.id.weather_future_temp_txt, "field 'mWeatherFutureTempTxt'", TextView.class);
    target.mTvHighLowTemp = Utils.findRequiredViewAsType(source, R.id.tv_high_low_temp, "field 'mTvHighLowTemp'", TextView.class);
    target.mTvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'mTvWeather'", TextView.class);
    target.mIvWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'mIvWeather'", ImageView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mWeatherFutureNoTempImg = Utils.findRequiredViewAsType(source, R.id.weather_future_no_temp_img, "field 'mWeatherFutureNoTempImg'", ImageView.class);
    target.mWeatherFutureNoTempTxt = Utils.findRequiredViewAsType(source, R.id.weather_future_no_temp_txt, "field 'mWeatherFutureNoTempTxt'", TextView.class);
    target.mTvAqi = Utils.findRequiredViewAsType(source, R.id.tv_aqi, "field 'mTvAqi'", TextView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MainWeatherView target = this.target;
    // A second unbind call ends here, because the first call set target to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the target no longer refers to these views after unbinding.
    target.mLayoutWeather = null;
    target.mTvTemp = null;
    target.mTvDu = null;
    target.mWeatherFutureTempTxt = null;
    target.mTvHighLowTemp = null;
    target.mTvWeather = null;
    target.mIvWeather = null;
    target.mTvLocation = null;
    target.mWeatherFutureNoTempImg = null;
    target.mWeatherFutureNoTempTxt = null;
    target.mTvAqi = null;
    target.mIvEmpty = null;
    target.mRootView = null;
  }
}
