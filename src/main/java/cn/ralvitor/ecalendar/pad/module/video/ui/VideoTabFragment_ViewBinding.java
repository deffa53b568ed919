/*
 * Looks up the tab fragment's five views in the inflated layout, stores them in its fields, and
 * wires the pager's page-change listener plus the close and empty-layout click listeners. The view
 * and listener references are kept so that unbind can detach exactly those listeners and clear the
 * fragment's fields.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.component.widget.WeViewPager;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.padcalendar.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VideoTabFragment_ViewBinding implements Unbinder {
  private VideoTabFragment target;

  /**
   * Kept only so that unbind can remove listeners from the same view objects they were added to.
   */
  private View viewPagerView;

  private ViewPager.OnPageChangeListener onPageChangeListener;

  private View closeTxtView;

  private View emptyLayoutView;

  public VideoTabFragment_ViewBinding(VideoTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the message names the field
    // and method that need it.
    view = Utils.findRequiredView(source, R.id.video_viewpager, "field 'mVideoViewpager' and method 'onVideoTabChanged'");
    target.mVideoViewpager = Utils.castView(view, R.id.video_viewpager, "field 'mVideoViewpager'", WeViewPager.class);
    viewPagerView = view;
    // Page changes on the pager go to a VideoTabPageChangeListener built with this binding and the
    // fragment.
    onPageChangeListener = new VideoTabPageChangeListener(this, target);
    ((ViewPager) view).addOnPageChangeListener(onPageChangeListener);
    target.mVideoTabIndicator = Utils.findRequiredViewAsType(source, R.id.video_tab_indicator, "field 'mVideoTabIndicator'", MagicIndicator.class);
    target.mVideoTopLayout = Utils.findRequiredViewAsType(source, R.id.video_top_layout, "field 'mVideoTopLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.video_close_txt, "field 'mVideoCloseTxt' and method 'onVideoCloseClick'");
    target.mVideoCloseTxt = Utils.castView(view, R.id.video_close_txt, "field 'mVideoCloseTxt'", ETIconButtonTextView.class);
    closeTxtView = view;
    view.setOnClickListener(new VideoTabCloseClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.video_empty_layout, "field 'mVideoEmptyLayout' and method 'onVideoEmptyClick'");
    target.mVideoEmptyLayout = Utils.castView(view, R.id.video_empty_layout, "field 'mVideoEmptyLayout'", RelativeLayout.class);
    emptyLayoutView = view;
    view.setOnClickListener(new VideoTabEmptyClickListener(this, target));
  }

  @Override
  public void unbind() {
    VideoTabFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first; then each stored view loses its listener, so none can call into the
    // fragment after unbind.
    target.mVideoViewpager = null;
    target.mVideoTabIndicator = null;
    target.mVideoTopLayout = null;
    target.mVideoCloseTxt = null;
    target.mVideoEmptyLayout = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(onPageChangeListener);
    onPageChangeListener = null;
    viewPagerView = null;
    closeTxtView.setOnClickListener(null);
    closeTxtView = null;
    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;
  }
}
