/*
 * Connects PraiseListActivity to its layout. The constructor looks up weRefresh and clParent in
 * source, then routes debounced clicks on button_back and rl_nav to onViewClicked. unbind reverses
 * this by clearing the fields and listeners, and it throws if called a second time.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.padcalendar.R;

public class PraiseListActivity_ViewBinding implements Unbinder {
  private PraiseListActivity target;

  /**
   * Held only so unbind can detach the listener, because button_back has no field in the activity.
   */
  private View viewBack;

  private View viewNav;

  public PraiseListActivity_ViewBinding(final PraiseListActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is missing or the view has another type, and the quoted field
    // name appears in the error.
    target.weRefresh = Utils.findRequiredViewAsType(source, R.id.we_refresh, "field 'weRefresh'", WeRefreshRecyclerView.class);
    target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onViewClicked'");
    viewBack = view;
    // Repeated taps that arrive before the listener re-enables itself are ignored, so a fast
    // double tap finishes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nav, "method 'onViewClicked'");
    viewNav = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PraiseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail the check above instead of touching
    // cleared views.
    this.target = null;

    target.weRefresh = null;
    target.clParent = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNav.setOnClickListener(null);
    viewNav = null;
  }
}
