/*
 * Binds AlbumProductFailDialog's OK button and its description and content text views, and
 * attaches click listeners to the OK and cancel buttons. The OK view is found once and serves both
 * as the mBtnOk field and as a click target, while cancel gets only a listener. unbind nulls the
 * three fields and detaches both listeners.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class AlbumProductFailDialog_ViewBinding implements Unbinder {
  private AlbumProductFailDialog target;

  private View viewBtnOk;

  private View viewBtnCancel;

  public AlbumProductFailDialog_ViewBinding(AlbumProductFailDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new AlbumProductFailClickOne(this, target));
    // These two lookups throw if their ids are missing or the views aren't TextViews.
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    viewBtnCancel = view;
    view.setOnClickListener(new AlbumProductFailClickTwo(this, target));
  }

  @Override
  public void unbind() {
    AlbumProductFailDialog target = this.target;
    // A second call fails here, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;
    target.tv_desc = null;
    target.tv_content = null;

    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
