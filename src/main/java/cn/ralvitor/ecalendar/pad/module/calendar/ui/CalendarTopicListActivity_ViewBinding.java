/*
 * Binds the topic list page's refresh view, its container and three toolbar texts into the
 * activity's fields. It also attaches click listeners to the right toolbar text and the back
 * image, both described as calling onViewClicked. unbind clears every field, detaches both
 * listeners and throws if called twice.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.padcalendar.R;

public class CalendarTopicListActivity_ViewBinding implements Unbinder {
  private CalendarTopicListActivity target;

  private View rightTextView;

  private View backView;

  public CalendarTopicListActivity_ViewBinding(CalendarTopicListActivity target, View source) {
    this.target = target;

    View view;
    target.weRefresh = Utils.findRequiredViewAsType(source, R.id.we_refresh, "field 'weRefresh'", WeRefreshRecyclerView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLinearLayout'", LinearLayout.class);
    target.toolBarTitleTxt = Utils.findRequiredViewAsType(source, R.id.tool_bar_title_txt, "field 'toolBarTitleTxt'", TextView.class);
    target.toolBarMenuTxt = Utils.findRequiredViewAsType(source, R.id.tool_bar_menu_txt, "field 'toolBarMenuTxt'", TextView.class);
    // This view is both stored as toolBarRightTxt and given a TopicListClickListener, which passes
    // the tapped view on so onViewClicked can check its id.
    view = Utils.findRequiredView(source, R.id.tool_bar_right_txt, "field 'toolBarRightTxt' and method 'onViewClicked'");
    target.toolBarRightTxt = Utils.castView(view, R.id.tool_bar_right_txt, "field 'toolBarRightTxt'", TextView.class);
    rightTextView = view;
    view.setOnClickListener(new TopicListClickListener(this, target));
    // The back image has no field in the activity; it is kept only in backView so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.tool_bar_back_img, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new CalendarTopicListClickListener(this, target));
  }

  @Override
  public void unbind() {
    CalendarTopicListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weRefresh = null;
    target.mLinearLayout = null;
    target.toolBarTitleTxt = null;
    target.toolBarMenuTxt = null;
    target.toolBarRightTxt = null;

    // The listeners hold the activity, so they are removed before the references are dropped.
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
