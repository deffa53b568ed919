/*
 * Wires CalendarModuleDialogFragment's views from an inflated layout. The constructor looks up
 * each required view by id and assigns it to the fragment's fields. It attaches click listeners to
 * the more, use, close and fl_parent views and keeps those views so unbind can detach them. unbind
 * clears all six assigned fields and all four listeners, and it may run only once.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.padcalendar.R;

import video.movieous.droid.player.ui.widget.VideoView;

public class CalendarModuleDialogFragment_ViewBinding implements Unbinder {
  private CalendarModuleDialogFragment target;

  private View moreTxtView;

  private View useTxtView;

  private View closeImgView;

  private View parentView;

  public CalendarModuleDialogFragment_ViewBinding(final CalendarModuleDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the description string when an id is absent from the layout, so
    // the layout must contain all eight ids looked up here.
    view = Utils.findRequiredView(source, R.id.module_more_txt, "field 'mModuleMoreTxt' and method 'onViewClicked'");
    target.mModuleMoreTxt = Utils.castView(view, R.id.module_more_txt, "field 'mModuleMoreTxt'", TextView.class);
    moreTxtView = view;
    // Each click listener is its own class, given this binding and the fragment; the description
    // strings name onViewClicked as the handler.
    view.setOnClickListener(new CalendarModuleClickOne(this, target));
    view = Utils.findRequiredView(source, R.id.module_use_txt, "field 'mModuleUseTxt' and method 'onViewClicked'");
    target.mModuleUseTxt = Utils.castView(view, R.id.module_use_txt, "field 'mModuleUseTxt'", TextView.class);
    useTxtView = view;
    view.setOnClickListener(new CalendarModuleClickTwo(this, target));
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", VideoView.class);
    target.preImg = Utils.findRequiredViewAsType(source, R.id.pre_img, "field 'preImg'", ETNetworkCustomView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    // The close image and fl_parent get click listeners only, with no fields, which is why these
    // two lookups are not cast.
    view = Utils.findRequiredView(source, R.id.module_close_img, "method 'onViewClicked'");
    closeImgView = view;
    view.setOnClickListener(new CalendarModuleClickThree(this, target));
    view = Utils.findRequiredView(source, R.id.fl_parent, "method 'onViewClicked'");
    parentView = view;
    view.setOnClickListener(new CalendarModuleClickFour(this, target));
  }

  @Override
  public void unbind() {
    CalendarModuleDialogFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModuleMoreTxt = null;
    target.mModuleUseTxt = null;
    target.video_view = null;
    target.preImg = null;
    target.ivPlay = null;
    target.loading = null;

    // Detaching the listeners drops the references they hold to the fragment.
    moreTxtView.setOnClickListener(null);
    moreTxtView = null;
    useTxtView.setOnClickListener(null);
    useTxtView = null;
    closeImgView.setOnClickListener(null);
    closeImgView = null;
    parentView.setOnClickListener(null);
    parentView = null;
  }
}
