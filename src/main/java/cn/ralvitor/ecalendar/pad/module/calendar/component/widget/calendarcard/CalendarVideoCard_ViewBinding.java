/*
 * Binds CalendarVideoCard's views by id into its fields and routes clicks on the more text and the
 * change layout to onViewClicked through listener objects. unbind clears those fields and
 * listeners, and it may be called only once.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.padcalendar.R;

public class CalendarVideoCard_ViewBinding implements Unbinder {
  private CalendarVideoCard target;

  private View videoMoreView;

  private View videoChangeView;

  public CalendarVideoCard_ViewBinding(final CalendarVideoCard target, View source) {
    this.target = target;

    View view;
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_title_txt, "field 'mTitleTxt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_rec_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView throws if the id is missing from the inflated layout, so a layout without
    // these ids fails at bind time. The view is kept so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.video_more_txt, "field 'mMoreTxt' and method 'onViewClicked'");
    target.mMoreTxt = Utils.castView(view, R.id.video_more_txt, "field 'mMoreTxt'", TextView.class);
    videoMoreView = view;
    view.setOnClickListener(new VideoCardMoreClickListener(this, target));
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.video_loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mTitleView = Utils.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
    target.mRefreshImg = Utils.findRequiredViewAsType(source, R.id.video_refresh_img, "field 'mRefreshImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_change_layout, "method 'onViewClicked'");
    videoChangeView = view;
    view.setOnClickListener(new VideoCardChangeClickListener(this, target));
  }

  @Override
  public void unbind() {
    CalendarVideoCard target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTxt = null;
    target.mRecyclerView = null;
    target.mMoreTxt = null;
    target.mLoadingView = null;
    target.mTitleView = null;
    target.mRefreshImg = null;

    videoMoreView.setOnClickListener(null);
    videoMoreView = null;
    videoChangeView.setOnClickListener(null);
    videoChangeView = null;
  }
}
