/*
 * Assigns AlbumPreviewActivity's pager, play icon, seek bar and text views from their layout ids
 * during binding. Clicks on rl_parent go to an AlbumPreviewClickListener and clicks on tv_use_this
 * go to a PreviewClickListener. unbind clears the fields and detaches both listeners.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class AlbumPreviewActivity_ViewBinding implements Unbinder {
  private AlbumPreviewActivity target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View rlParentView;

  private View useThisView;

  /**
   * findRequiredView and findRequiredViewAsType fail if the id is missing or the view has the
   * wrong type, and their message names the field or method.
   */
  public AlbumPreviewActivity_ViewBinding(AlbumPreviewActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.imgStop = Utils.findRequiredViewAsType(source, R.id.img_stop, "field 'imgStop'", ImageView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_currentTime, "field 'tvCurrentTime'", TextView.class);
    target.seek = Utils.findRequiredViewAsType(source, R.id.seek, "field 'seek'", SeekBar.class);
    target.tvAllTime = Utils.findRequiredViewAsType(source, R.id.tv_allTime, "field 'tvAllTime'", TextView.class);
    target.tvMoudleName = Utils.findRequiredViewAsType(source, R.id.tv_moudle_name, "field 'tvMoudleName'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_parent, "method 'onViewClicked'");
    rlParentView = view;
    view.setOnClickListener(new AlbumPreviewClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_use_this, "method 'onViewClicked'");
    useThisView = view;
    view.setOnClickListener(new PreviewClickListener(this, target));
  }

  @Override
  public void unbind() {
    AlbumPreviewActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.imgStop = null;
    target.tvCurrentTime = null;
    target.seek = null;
    target.tvAllTime = null;
    target.tvMoudleName = null;
    target.tvDescribe = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    rlParentView.setOnClickListener(null);
    rlParentView = null;
    useThisView.setOnClickListener(null);
    useThisView = null;
  }
}
