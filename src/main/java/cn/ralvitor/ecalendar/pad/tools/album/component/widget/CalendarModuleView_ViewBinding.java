/*
 * Binds CalendarModuleView's four guide images from the inflated layout. It attaches click
 * listeners to the album and hand images, whose description strings name onGuideClick. unbind
 * clears the fields and listeners and throws on a second call.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CalendarModuleView_ViewBinding implements Unbinder {
  private CalendarModuleView target;

  private View guideAlbumView;

  private View guideHandView;

  public CalendarModuleView_ViewBinding(final CalendarModuleView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.guide_album_img, "field 'mGuideAlbumImg' and method 'onGuideClick'");
    target.mGuideAlbumImg = Utils.castView(view, R.id.guide_album_img, "field 'mGuideAlbumImg'", ImageView.class);
    guideAlbumView = view;
    // The album image and hand image use separate listener classes, each given this binding and
    // the view.
    view.setOnClickListener(new CalendarGuideClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.guide_hand_img, "field 'mGuideHandImg' and method 'onGuideClick'");
    target.mGuideHandImg = Utils.castView(view, R.id.guide_hand_img, "field 'mGuideHandImg'", ImageView.class);
    guideHandView = view;
    view.setOnClickListener(new CalendarGuideTapListener(this, target));
    // The hide-hint images are bound only so they can be shown and animated; they have no click
    // handling.
    target.mHideHandImg = Utils.findRequiredViewAsType(source, R.id.hide_hand_img, "field 'mHideHandImg'", ImageView.class);
    target.mHideMsgImg = Utils.findRequiredViewAsType(source, R.id.hide_msg_img, "field 'mHideMsgImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    CalendarModuleView target = this.target;
    // target becomes null on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideAlbumImg = null;
    target.mGuideHandImg = null;
    target.mHideHandImg = null;
    target.mHideMsgImg = null;

    guideAlbumView.setOnClickListener(null);
    guideAlbumView = null;
    guideHandView.setOnClickListener(null);
    guideHandView = null;
  }
}
