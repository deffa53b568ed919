/*
 * Attaches a separate click listener to each of AlbumShareDialog's four views: the WeChat, Moments
 * and Weibo share buttons and the cancel text. Each lookup throws if its id is missing. unbind
 * removes all four listeners and drops the views, and calling it twice throws.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class AlbumShareDialog_ViewBinding implements Unbinder {
  private AlbumShareDialog target;

  private View viewShareWx;

  private View viewSharePyq;

  private View viewShareWeibo;

  private View viewCancel;

  public AlbumShareDialog_ViewBinding(AlbumShareDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_share_wx, "method 'onViewClicked'");
    viewShareWx = view;
    view.setOnClickListener(new AlbumShareDialogClickOne(this, target));
    view = Utils.findRequiredView(source, R.id.fl_share_pyq, "method 'onViewClicked'");
    viewSharePyq = view;
    view.setOnClickListener(new AlbumShareDialogClickTwo(this, target));
    view = Utils.findRequiredView(source, R.id.fl_share_weibo, "method 'onViewClicked'");
    viewShareWeibo = view;
    view.setOnClickListener(new AlbumShareDialogClickThree(this, target));
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new AlbumShareDialogClickFour(this, target));
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the listeners are removed, so a repeated call stops at the check
    // above.
    target = null;

    viewShareWx.setOnClickListener(null);
    viewShareWx = null;
    viewSharePyq.setOnClickListener(null);
    viewSharePyq = null;
    viewShareWeibo.setOnClickListener(null);
    viewShareWeibo = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
