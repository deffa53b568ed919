/*
 * Connects AlbumDeleteDialog's cancel and OK buttons to click listeners, and throws if either id
 * is absent from the layout. unbind detaches both and may be called only once; a second call
 * throws.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class AlbumDeleteDialog_ViewBinding implements Unbinder {
  private AlbumDeleteDialog target;

  private View viewBtnCancel;

  private View viewBtnOk;

  public AlbumDeleteDialog_ViewBinding(AlbumDeleteDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    viewBtnCancel = view;
    view.setOnClickListener(new AlbumDeleteDialogClickOne(this, target));
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    viewBtnOk = view;
    view.setOnClickListener(new AlbumDeleteDialogClickTwo(this, target));
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners stops clicks from reaching the dialog after unbind.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
