/*
 * Connects a WeatherMoonLayout to the views in its inflated layout: the constructor looks up each
 * required view by id, stores it in the target's fields, and sends clicks on the moon type text
 * and image to the target's onViewClicked. The two clickable views are also kept here so that
 * unbind can detach their listeners later. unbind may run only once, after construction.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class WeatherMoonLayout_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the bindings as already cleared.
   */
  private WeatherMoonLayout target;

  private View moonTypeImgView;

  private View moonTypeTxtView;

  public WeatherMoonLayout_ViewBinding(WeatherMoonLayout target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.moon_type_txt, "field 'mMoonTypeTxt' and method 'onViewClicked'");
    target.mMoonTypeTxt = Utils.castView(view, R.id.moon_type_txt, "field 'mMoonTypeTxt'", TextView.class);
    moonTypeTxtView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moon_type_img, "field 'mMoonTypeImg' and method 'onViewClicked'");
    target.mMoonTypeImg = Utils.castView(view, R.id.moon_type_img, "field 'mMoonTypeImg'", ImageView.class);
    moonTypeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views take no listener, so only the field is assigned; a missing id fails right away
    // with a message naming the field.
    target.mMoonStartTimeTxt = Utils.findRequiredViewAsType(source, R.id.moon_start_time_txt, "field 'mMoonStartTimeTxt'", TextView.class);
    target.mMoonEndTimeTxt = Utils.findRequiredViewAsType(source, R.id.moon_end_time_txt, "field 'mMoonEndTimeTxt'", TextView.class);
    target.mMoonFeatureLayout = Utils.findRequiredViewAsType(source, R.id.moon_feature_layout, "field 'mMoonFeatureLayout'", LinearLayout.class);
    target.mMoonStartDayTxt = Utils.findRequiredViewAsType(source, R.id.moon_start_day_txt, "field 'mMoonStartDayTxt'", TextView.class);
    target.mMoonEndDayTxt = Utils.findRequiredViewAsType(source, R.id.moon_end_day_txt, "field 'mMoonEndDayTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherMoonLayout target = this.target;
    // A second unbind fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoonTypeTxt = null;
    target.mMoonTypeImg = null;
    target.mMoonStartTimeTxt = null;
    target.mMoonEndTimeTxt = null;
    target.mMoonFeatureLayout = null;
    target.mMoonStartDayTxt = null;
    target.mMoonEndDayTxt = null;

    // The listeners are removed because each anonymous listener holds a reference to the target;
    // leaving them would keep the target reachable from the views.
    moonTypeTxtView.setOnClickListener(null);
    moonTypeTxtView = null;
    moonTypeImgView.setOnClickListener(null);
    moonTypeImgView = null;
  }
}
