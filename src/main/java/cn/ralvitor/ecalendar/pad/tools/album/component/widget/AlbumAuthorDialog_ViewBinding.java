/*
 * Binds AlbumAuthorDialog's views by id under the view ButterKnife passes in, and attaches click
 * listeners to the OK button, the cancel button and the hide-author row; unbind reverses this.
 * Each lookup throws if its id is missing or the view has the wrong type, and the description
 * string is quoted in the error.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class AlbumAuthorDialog_ViewBinding implements Unbinder {
  private AlbumAuthorDialog target;

  private View viewBtnOk;

  private View viewBtnCancel;

  private View viewNotShowLayout;

  public AlbumAuthorDialog_ViewBinding(AlbumAuthorDialog target, View source) {
    this.target = target;

    View view;
    target.mAuthorEdit = Utils.findRequiredViewAsType(source, R.id.author_edit, "field 'mAuthorEdit'", EditText.class);
    target.mAuthorNotShowImg = Utils.findRequiredViewAsType(source, R.id.author_not_show_img, "field 'mAuthorNotShowImg'", ImageView.class);
    // The OK view is looked up once and used both for the mBtnOk field and as a click target.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onOkClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new AlbumAuthorOkClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new AlbumAuthorCancelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.author_not_show_layout, "method 'onNotShowChange'");
    viewNotShowLayout = view;
    view.setOnClickListener(new AlbumAuthorNotShowClickListener(this, target));
  }

  @Override
  public void unbind() {
    AlbumAuthorDialog target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuthorEdit = null;
    target.mAuthorNotShowImg = null;
    target.mBtnOk = null;

    // Removing the listeners stops clicks from reaching the dialog after unbind.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewNotShowLayout.setOnClickListener(null);
    viewNotShowLayout = null;
  }
}
