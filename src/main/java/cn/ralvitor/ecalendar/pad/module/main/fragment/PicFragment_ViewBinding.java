/*
 * Binds PicFragment's list, loading view and pull-to-refresh container from the inflated layout
 * and clears them on unbind; PicFragment keeps this as its Unbinder and calls it in onDestroyView.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

import android.view.View;

import butterknife.Unbinder;

import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.padcalendar.R;

public class PicFragment_ViewBinding implements Unbinder {
  private PicFragment target;

  public PicFragment_ViewBinding(PicFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or of another type.
    target.mLvPost = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_post, "field 'mLvPost'", ETBaseListView.class);
    target.mLoadingView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
    target.mRlPullRefresh = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_pull_refresh, "field 'mRlPullRefresh'", PullToRefreshRelativeLayout.class);
  }

  @Override
  public void unbind() {
    PicFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvPost = null;
    target.mLoadingView = null;
    target.mRlPullRefresh = null;
  }
}
