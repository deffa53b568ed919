/*
 * Binds ConfirmAlbumDialog's name texts, OK button, hand image and guide layout. Both OK and
 * cancel clicks go to the dialog's onViewClicked, which tells them apart by view id. unbind clears
 * the five fields and both listeners, and throws if called twice.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class ConfirmAlbumDialog_ViewBinding implements Unbinder {
  private ConfirmAlbumDialog target;

  private View okBtnView;

  private View cancelBtnView;

  public ConfirmAlbumDialog_ViewBinding(final ConfirmAlbumDialog target, View source) {
    this.target = target;

    View view;
    target.mModuleNameTxt = Utils.findRequiredViewAsType(source, R.id.module_name_txt, "field 'mModuleNameTxt'", TextView.class);
    target.mMusicNameTxt = Utils.findRequiredViewAsType(source, R.id.music_name_txt, "field 'mMusicNameTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    okBtnView = view;
    view.setOnClickListener(new ConfirmAlbumOkClickListener(this, target));
    target.img_hand = Utils.findRequiredViewAsType(source, R.id.img_hand, "field 'img_hand'", ImageView.class);
    target.ll_guide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'll_guide'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    cancelBtnView = view;
    // Cancel reuses ConfirmAlbumOkClickListener. This works because the listener forwards any view
    // to onViewClicked, where R.id.btn_cancel selects dismiss.
    view.setOnClickListener(new ConfirmAlbumOkClickListener(this, target));
  }

  @Override
  public void unbind() {
    ConfirmAlbumDialog target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModuleNameTxt = null;
    target.mMusicNameTxt = null;
    target.mBtnOk = null;
    target.img_hand = null;
    target.ll_guide = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
