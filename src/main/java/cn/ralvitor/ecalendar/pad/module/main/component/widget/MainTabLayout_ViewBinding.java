/*
 * Binds a MainTabLayout to the views of a given view hierarchy by resource id, and reverses that
 * binding later. The constructor fills each view field of the target and puts a click listener on
 * each of the five tab container layouts (calendar, huang li, weather, tools, mine). It also keeps
 * its own references to those five containers. unbind then nulls the target's fields and uses
 * those saved references to remove the listeners. The constructor must run first, and unbind may
 * succeed only once.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

/**
 * Implements ButterKnife's Unbinder. It holds the bound target plus the five clickable container
 * views, so their listeners can still be removed after the target's fields are cleared.
 */
public class MainTabLayout_ViewBinding implements Unbinder {
  /**
   * Set to a non-null target by the constructor and reset to null by unbind. A null value is the
   * marker that bindings were already cleared.
   */
  private MainTabLayout target;

  /**
   * Saved copy of the calendar container. unbind nulls target.mCalendarLayout before removing
   * listeners, so this field is what still reaches the view then; the four fields below serve the
   * same role for their tabs.
   */
  private View calendarLayoutView;

  private View huangLiLayoutView;

  private View weatherLayoutView;

  private View toolsLayoutView;

  private View mineLayoutView;

  /**
   * Every id used here must exist in source with a compatible type. Otherwise ButterKnife's Utils
   * throws IllegalStateException built from the quoted description. Construction then stops
   * partway, leaving only the earlier fields assigned.
   */
  public MainTabLayout_ViewBinding(MainTabLayout target, View source) {
    this.target = target;

    View view;
    // The quoted text is used only in the error message. For example, a missing calendar_txt
    // reports "field 'mCalendarTxt'".
    target.mCalendarTxt = Utils.findRequiredViewAsType(source, R.id.calendar_txt, "field 'mCalendarTxt'", TextView.class);
    target.mCalendarNetImg = Utils.findRequiredViewAsType(source, R.id.calendar_net_img, "field 'mCalendarNetImg'", ETNetworkImageView.class);
    target.mCalendarDateTxt = Utils.findRequiredViewAsType(source, R.id.calendar_date_txt, "field 'mCalendarDateTxt'", TextView.class);
    target.mCalendarNetLayout = Utils.findRequiredViewAsType(source, R.id.calendar_net_layout, "field 'mCalendarNetLayout'", RelativeLayout.class);
    target.mCalendarLocalImg = Utils.findRequiredViewAsType(source, R.id.calendar_local_img, "field 'mCalendarLocalImg'", ImageView.class);
    // Looked up without a type check, so any View class in the layout is accepted for these
    // local-view fields.
    target.mCalendarLocalView = Utils.findRequiredView(source, R.id.calendar_local_view, "field 'mCalendarLocalView'");
    target.mCalendarLocalLayout = Utils.findRequiredViewAsType(source, R.id.calendar_local_layout, "field 'mCalendarLocalLayout'", RelativeLayout.class);
    target.mHuangLiTxt = Utils.findRequiredViewAsType(source, R.id.huang_li_txt, "field 'mHuangLiTxt'", TextView.class);
    target.mHuangLiNetImg = Utils.findRequiredViewAsType(source, R.id.huang_li_net_img, "field 'mHuangLiNetImg'", ETNetworkImageView.class);
    target.mHuangLiDateTxt = Utils.findRequiredViewAsType(source, R.id.huang_li_date_txt, "field 'mHuangLiDateTxt'", TextView.class);
    target.mHuangLiNetLayout = Utils.findRequiredViewAsType(source, R.id.huang_li_net_layout, "field 'mHuangLiNetLayout'", RelativeLayout.class);
    target.mHuangLiLocalImg = Utils.findRequiredViewAsType(source, R.id.huang_li_local_img, "field 'mHuangLiLocalImg'", ImageView.class);
    target.mHuangLiLocalView = Utils.findRequiredView(source, R.id.huang_li_local_view, "field 'mHuangLiLocalView'");
    target.mHuangLiLocalLayout = Utils.findRequiredViewAsType(source, R.id.huang_li_local_layout, "field 'mHuangLiLocalLayout'", RelativeLayout.class);
    target.mWeatherTxt = Utils.findRequiredViewAsType(source, R.id.weather_txt, "field 'mWeatherTxt'", TextView.class);
    target.mWeatherNetImg = Utils.findRequiredViewAsType(source, R.id.weather_net_img, "field 'mWeatherNetImg'", ETNetworkImageView.class);
    target.mWeatherDateTxt = Utils.findRequiredViewAsType(source, R.id.weather_date_txt, "field 'mWeatherDateTxt'", TextView.class);
    target.mWeatherNetLayout = Utils.findRequiredViewAsType(source, R.id.weather_net_layout, "field 'mWeatherNetLayout'", RelativeLayout.class);
    target.mWeatherLocalImg = Utils.findRequiredViewAsType(source, R.id.weather_local_img, "field 'mWeatherLocalImg'", ImageView.class);
    target.mWeatherLocalView = Utils.findRequiredView(source, R.id.weather_local_view, "field 'mWeatherLocalView'");
    target.mWeatherLocalLayout = Utils.findRequiredViewAsType(source, R.id.weather_local_layout, "field 'mWeatherLocalLayout'", RelativeLayout.class);
    target.mToolsTxt = Utils.findRequiredViewAsType(source, R.id.tools_txt, "field 'mToolsTxt'", TextView.class);
    target.mToolsNetImg = Utils.findRequiredViewAsType(source, R.id.tools_net_img, "field 'mToolsNetImg'", ETNetworkImageView.class);
    target.mToolsDateTxt = Utils.findRequiredViewAsType(source, R.id.tools_date_txt, "field 'mToolsDateTxt'", TextView.class);
    target.mToolsNetLayout = Utils.findRequiredViewAsType(source, R.id.tools_net_layout, "field 'mToolsNetLayout'", RelativeLayout.class);
    target.mToolsLocalImg = Utils.findRequiredViewAsType(source, R.id.tools_local_img, "field 'mToolsLocalImg'", ImageView.class);
    target.mToolsLocalView = Utils.findRequiredView(source, R.id.tools_local_view, "field 'mToolsLocalView'");
    target.mToolsLocalLayout = Utils.findRequiredViewAsType(source, R.id.tools_local_layout, "field 'mToolsLocalLayout'", RelativeLayout.class);
    target.mMineTxt = Utils.findRequiredViewAsType(source, R.id.mine_txt, "field 'mMineTxt'", TextView.class);
    target.mMineNetImg = Utils.findRequiredViewAsType(source, R.id.mine_net_img, "field 'mMineNetImg'", ETNetworkImageView.class);
    // Both point views must actually be CustomCircleView instances in the layout. A plain View at
    // either id fails the type check and aborts binding.
    target.mToolsPointView = Utils.findRequiredViewAsType(source, R.id.tools_point_view, "field 'mToolsPointView'", CustomCircleView.class);
    target.mToolsLocalPointView = Utils.findRequiredViewAsType(source, R.id.tools_local_point_view, "field 'mToolsLocalPointView'", CustomCircleView.class);
    target.mMineNetLayout = Utils.findRequiredViewAsType(source, R.id.mine_net_layout, "field 'mMineNetLayout'", RelativeLayout.class);
    target.mMineLocalImg = Utils.findRequiredViewAsType(source, R.id.mine_local_img, "field 'mMineLocalImg'", ImageView.class);
    target.mMineLocalView = Utils.findRequiredView(source, R.id.mine_local_view, "field 'mMineLocalView'");
    target.mMineLocalLayout = Utils.findRequiredViewAsType(source, R.id.mine_local_layout, "field 'mMineLocalLayout'", RelativeLayout.class);
    // Lookup and cast are split here because this one view serves both a field and a click
    // handler. The description names both, so a missing calendar_layout reports that the field and
    // method 'onViewClicked' needed it.
    view = Utils.findRequiredView(source, R.id.calendar_layout, "field 'mCalendarLayout' and method 'onViewClicked'");
    // castView checks the RelativeLayout type separately. A wrong class fails here after the
    // lookup succeeded, and before any listener is attached.
    target.mCalendarLayout = Utils.castView(view, R.id.calendar_layout, "field 'mCalendarLayout'", RelativeLayout.class);
    // Kept so unbind can detach the listener after the target's field has been nulled.
    calendarLayoutView = view;
    // Each tab gets its own listener instance, built with this binding and the target. The view
    // therefore keeps both reachable until unbind removes the listener.
    view.setOnClickListener(new CalendarTabClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.huang_li_layout, "field 'mHuangLiLayout' and method 'onViewClicked'");
    target.mHuangLiLayout = Utils.castView(view, R.id.huang_li_layout, "field 'mHuangLiLayout'", RelativeLayout.class);
    huangLiLayoutView = view;
    view.setOnClickListener(new HuangLiTabClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.weather_layout, "field 'mWeatherLayout' and method 'onViewClicked'");
    target.mWeatherLayout = Utils.castView(view, R.id.weather_layout, "field 'mWeatherLayout'", RelativeLayout.class);
    weatherLayoutView = view;
    view.setOnClickListener(new WeatherTabClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tools_layout, "field 'mToolsLayout' and method 'onViewClicked'");
    target.mToolsLayout = Utils.castView(view, R.id.tools_layout, "field 'mToolsLayout'", RelativeLayout.class);
    toolsLayoutView = view;
    view.setOnClickListener(new ToolsTabClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.mine_layout, "field 'mMineLayout' and method 'onViewClicked'");
    target.mMineLayout = Utils.castView(view, R.id.mine_layout, "field 'mMineLayout'", RelativeLayout.class);
    mineLayoutView = view;
    view.setOnClickListener(new MineTabClickListener(this, target));
    // These are bound after the five listeners are attached. A missing id here throws even though
    // those listeners are already set on the views.
    target.mCalendarLocalChangeView = Utils.findRequiredViewAsType(source, R.id.calendar_change_view, "field 'mCalendarLocalChangeView'", ImageView.class);
    target.mCalendarNetChangeView = Utils.findRequiredViewAsType(source, R.id.calendar_net_change_view, "field 'mCalendarNetChangeView'", ImageView.class);
    // Background and line views are bound as plain View with no type check.
    target.mTabBgView = Utils.findRequiredView(source, R.id.tab_bg_view, "field 'mTabBgView'");
    target.mTabLineView = Utils.findRequiredView(source, R.id.tab_line_view, "field 'mTabLineView'");
  }

  @Override
  public void unbind() {
    MainTabLayout target = this.target;
    // A second call, or a call on a binding whose target was already dropped, throws instead of
    // silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so once execution passes the guard, this binding counts as
    // cleared even if a later step were to fail.
    this.target = null;

    // Dropping every view reference lets the target outlive its views without holding them. Fields
    // assigned in the constructor and not reset here would keep their views.
    target.mCalendarTxt = null;
    target.mCalendarNetImg = null;
    target.mCalendarDateTxt = null;
    target.mCalendarNetLayout = null;
    target.mCalendarLocalImg = null;
    target.mCalendarLocalView = null;
    target.mCalendarLocalLayout = null;
    target.mHuangLiTxt = null;
    target.mHuangLiNetImg = null;
    target.mHuangLiDateTxt = null;
    target.mHuangLiNetLayout = null;
    target.mHuangLiLocalImg = null;
    target.mHuangLiLocalView = null;
    target.mHuangLiLocalLayout = null;
    target.mWeatherTxt = null;
    target.mWeatherNetImg = null;
    target.mWeatherDateTxt = null;
    target.mWeatherNetLayout = null;
    target.mWeatherLocalImg = null;
    target.mWeatherLocalView = null;
    target.mWeatherLocalLayout = null;
    target.mToolsTxt = null;
    target.mToolsNetImg = null;
    target.mToolsDateTxt = null;
    target.mToolsNetLayout = null;
    target.mToolsLocalImg = null;
    target.mToolsLocalView = null;
    target.mToolsLocalLayout = null;
    target.mMineTxt = null;
    target.mMineNetImg = null;
    target.mToolsPointView = null;
    target.mToolsLocalPointView = null;
    target.mMineNetLayout = null;
    target.mMineLocalImg = null;
    target.mMineLocalView = null;
    target.mMineLocalLayout = null;
    target.mCalendarLayout = null;
    target.mHuangLiLayout = null;
    target.mWeatherLayout = null;
    target.mToolsLayout = null;
    target.mMineLayout = null;
    target.mCalendarLocalChangeView = null;
    target.mCalendarNetChangeView = null;
    target.mTabBgView = null;
    target.mTabLineView = null;

    // Uses the saved reference because target.mCalendarLayout is already null at this point.
    // Passing null removes the listener that held this binding and the target.
    calendarLayoutView.setOnClickListener(null);
    calendarLayoutView = null;
    huangLiLayoutView.setOnClickListener(null);
    huangLiLayoutView = null;
    weatherLayoutView.setOnClickListener(null);
    weatherLayoutView = null;
    toolsLayoutView.setOnClickListener(null);
    toolsLayoutView = null;
    mineLayoutView.setOnClickListener(null);
    // After this, every reference this binding held has been cleared, and only the guard on target
    // remains meaningful.
    mineLayoutView = null;
  }
}
