/*
 * Connects ShareGalleryActivity to its layout. The constructor finds the pager, background,
 * template container and close button and stores them in the activity's fields, then gives each of
 * the eight save and share rows its own click listener built from this binding and the activity.
 * unbind() reverses this once: it nulls those fields and detaches every listener.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.padcalendar.R;

/**
 * Binds the gallery pager, background, template container and close button, and sends the
 * clicks of the save and channel items to onViewClicked.
 */
public class ShareGalleryActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(), so null here means the bindings were already
   * released.
   */
  private ShareGalleryActivity target;

  /**
   * Each clickable row is kept only so unbind() can remove its listener later; the activity gets
   * no field for these rows.
   */
  private View itemDownView;
  private View otherView;
  private View qqView;
  private View qzoneView;
  private View sinaView;
  private View smsView;
  private View wxPyqView;
  private View wxpyView;

  public ShareGalleryActivity_ViewBinding(ShareGalleryActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an exception naming the given field when the id is
    // missing from source or the view has another type, so a mismatched layout fails here at bind
    // time.
    target.mShareGalleryViewpager = Utils.findRequiredViewAsType(source, R.id.share_gallery_viewpager, "field 'mShareGalleryViewpager'", ViewPager.class);
    target.mViewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'mViewBg'", ETNetworkCustomView.class);
    target.mViewContain = Utils.findRequiredViewAsType(source, R.id.view_contain, "field 'mViewContain'", FrameLayout.class);
    target.mBtnClose = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose'");
    // The description string only shows up in the error if ll_item_down is missing; the listener
    // set below receives both this binding and the activity.
    itemDownView = Utils.findRequiredView(source, R.id.ll_item_down, "method 'onViewClicked'");
    itemDownView.setOnClickListener(new GallerySaveClickListener(this, target));
    otherView = Utils.findRequiredView(source, R.id.ll_other, "method 'onViewClicked'");
    otherView.setOnClickListener(new GalleryOtherShareClickListener(this, target));
    qqView = Utils.findRequiredView(source, R.id.ll_qq, "method 'onViewClicked'");
    qqView.setOnClickListener(new GalleryQqShareClickListener(this, target));
    qzoneView = Utils.findRequiredView(source, R.id.ll_qzone, "method 'onViewClicked'");
    qzoneView.setOnClickListener(new GalleryQzoneShareClickListener(this, target));
    sinaView = Utils.findRequiredView(source, R.id.ll_sina, "method 'onViewClicked'");
    sinaView.setOnClickListener(new GalleryWeiboShareClickListener(this, target));
    smsView = Utils.findRequiredView(source, R.id.ll_sms, "method 'onViewClicked'");
    smsView.setOnClickListener(new GallerySmsShareClickListener(this, target));
    wxPyqView = Utils.findRequiredView(source, R.id.ll_wx_pyq, "method 'onViewClicked'");
    wxPyqView.setOnClickListener(new GalleryMomentsShareClickListener(this, target));
    wxpyView = Utils.findRequiredView(source, R.id.ll_wxpy, "method 'onViewClicked'");
    wxpyView.setOnClickListener(new GalleryWeChatShareClickListener(this, target));
  }

  @Override
  public void unbind() {
    ShareGalleryActivity target = this.target;
    // A second unbind() call ends here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareGalleryViewpager = null;
    target.mViewBg = null;
    target.mViewContain = null;
    target.mBtnClose = null;

    itemDownView.setOnClickListener(null);
    itemDownView = null;
    otherView.setOnClickListener(null);
    otherView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qzoneView.setOnClickListener(null);
    qzoneView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    wxPyqView.setOnClickListener(null);
    wxPyqView = null;
    wxpyView.setOnClickListener(null);
    wxpyView = null;
  }
}
