/*
 * ButterKnife binding for NewHistoryUploadActivity. The constructor finds the list, the loading
 * view and the login views in source, assigns them to the activity's fields, and sets a
 * NewHistoryUploadClickListener on the login text. unbind nulls those fields and removes the
 * listener, and it may run only once.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.padcalendar.R;

public class NewHistoryUploadActivity_ViewBinding implements Unbinder {
  private NewHistoryUploadActivity target;

  /**
   * Kept so that unbind can detach the click listener from the login text.
   */
  private View loginTxtView;

  public NewHistoryUploadActivity_ViewBinding(final NewHistoryUploadActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'mLoginLayout'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.login_txt, "field 'mLoginTxt' and method 'onLoginTxtClick'");
    target.mLoginTxt = Utils.castView(view, R.id.login_txt, "field 'mLoginTxt'", TextView.class);
    loginTxtView = view;
    view.setOnClickListener(new NewHistoryUploadClickListener(this, target));
  }

  @Override
  public void unbind() {
    NewHistoryUploadActivity target = this.target;
    // Calling unbind a second time throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingView = null;
    target.mLoginLayout = null;
    target.mLoginTxt = null;

    loginTxtView.setOnClickListener(null);
    loginTxtView = null;
  }
}
