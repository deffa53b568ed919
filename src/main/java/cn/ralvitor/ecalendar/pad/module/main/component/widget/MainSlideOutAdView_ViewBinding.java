/*
 * Connects a MainSlideOutAdView to the views of its inflated layout and later disconnects it. The
 * constructor finds each required child in source by id, checks its type and stores it in the
 * target's package-private fields. The close image also gets a click listener holding this binding
 * and the target. unbind is meant to be called once after construction: it nulls those fields and
 * removes the listener.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class MainSlideOutAdView_ViewBinding implements Unbinder {
  private MainSlideOutAdView target;

  /**
   * Kept only so that unbind can remove the click listener set on the close image.
   */
  private View viewCloseAdImg;

  public MainSlideOutAdView_ViewBinding(final MainSlideOutAdView target, View source) {
    this.target = target;

    View view;
    target.mAdCoverImg = Utils.findRequiredViewAsType(source, R.id.ad_cover_img, "field 'mAdCoverImg'", ImageView.class);
    target.mAdTypeImg = Utils.findRequiredViewAsType(source, R.id.ad_type_img, "field 'mAdTypeImg'", ImageView.class);
    target.mAdContentTv = Utils.findRequiredViewAsType(source, R.id.ad_content_tv, "field 'mAdContentTv'", TextView.class);
    target.mTvAd = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'mTvAd'", TextView.class);
    // Found untyped first, so the same view can be cast into the field and also receive the
    // listener.
    view = Utils.findRequiredView(source, R.id.close_ad_img, "field 'mCloseAdImg' and method 'onViewClicked'");
    target.mCloseAdImg = Utils.castView(view, R.id.close_ad_img, "field 'mCloseAdImg'", ImageView.class);
    viewCloseAdImg = view;
    view.setOnClickListener(new ViewClickListener(this, target));
    target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", NativeAdContainer.class);
    target.mClAdParent = Utils.findRequiredViewAsType(source, R.id.cl_ad_parent, "field 'mClAdParent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MainSlideOutAdView target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdCoverImg = null;
    target.mAdTypeImg = null;
    target.mAdContentTv = null;
    target.mTvAd = null;
    target.mCloseAdImg = null;
    target.mNativeAdContainer = null;
    target.mClAdParent = null;

    // Uses the saved view, since target.mCloseAdImg was just cleared.
    viewCloseAdImg.setOnClickListener(null);
    viewCloseAdImg = null;
  }
}
