/*
 * ButterKnife view binding for UGCDataAddActivity. The constructor finds the top bar, title bar,
 * confirm text, back image and tab RecyclerView in source by id, stores them in the activity's
 * fields, and attaches click listeners to the confirm and back views. unbind reverses this by
 * nulling the fields and detaching the listeners. The quoted strings name the field and method,
 * and ButterKnife puts them in the exception it throws when a required view is missing or has the
 * wrong type.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class UGCDataAddActivity_ViewBinding implements Unbinder {
  private UGCDataAddActivity target;

  private View addOkView;
  private View backView;

  public UGCDataAddActivity_ViewBinding(final UGCDataAddActivity target, View source) {
    this.target = target;

    target.mTopBarLayout =
            Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'mTopBarLayout'", RelativeLayout.class);
    target.mTitleBarLayout =
            Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mTitleBarLayout'", RelativeLayout.class);
    View view =
            Utils.findRequiredView(source, R.id.ugc_add_ok_txt, "field 'mAddOkTxt' and method 'onAddOkClick'");
    target.mAddOkTxt = Utils.castView(view, R.id.ugc_add_ok_txt, "field 'mAddOkTxt'", TextView.class);
    // The clicked views are kept here so that unbind can remove their listeners after the
    // activity's fields are cleared.
    addOkView = view;
    view.setOnClickListener(new OkClickListener(this, target));

    view = Utils.findRequiredView(source, R.id.ugc_add_back_img, "field 'mBackImg' and method 'onBackClick'");
    target.mBackImg = Utils.castView(view, R.id.ugc_add_back_img, "field 'mBackImg'", ImageView.class);
    backView = view;
    view.setOnClickListener(new UGCDataAddBackClickListener(this, target));
    target.mUgcTabRecyclerView =
            Utils.findRequiredViewAsType(source, R.id.rv_ugc_tabs, "field 'mUgcTabRecyclerView'",
                    RecyclerView.class);
  }

  @Override
  public void unbind() {
    UGCDataAddActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarLayout = null;
    target.mTitleBarLayout = null;
    target.mAddOkTxt = null;
    target.mBackImg = null;
    target.mUgcTabRecyclerView = null;

    addOkView.setOnClickListener(null);
    addOkView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
