/*
 * Finds the fragment's recycler, empty text and empty panel in the inflated layout, stores them in
 * its fields, and sets a click listener on the empty panel. unbind clears those same fields and
 * the listener.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.padcalendar.R;

public class CollectVideoFragment_ViewBinding implements Unbinder {
  private CollectVideoFragment target;

  private View collectEmptyLayoutView;

  public CollectVideoFragment_ViewBinding(final CollectVideoFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.collect_recycler_view, "field 'mRefreshRecyclerView'", WeRefreshRecyclerView.class);
    target.mCollectEmptyTxt = Utils.findRequiredViewAsType(source, R.id.collect_empty_txt, "field 'mCollectEmptyTxt'", TextView.class);
    // The description names both the field and the method, so a missing view fails with a message
    // that names both.
    view = Utils.findRequiredView(source, R.id.collect_empty_layout, "field 'mCollectEmptyLayout' and method 'onCollectEmptyClick'");
    target.mCollectEmptyLayout = Utils.castView(view, R.id.collect_empty_layout, "field 'mCollectEmptyLayout'", LinearLayout.class);
    // The panel is kept here so that unbind can remove its click listener.
    collectEmptyLayoutView = view;
    view.setOnClickListener(new CollectEmptyClickListener(this, target));
  }

  @Override
  public void unbind() {
    CollectVideoFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshRecyclerView = null;
    target.mCollectEmptyTxt = null;
    target.mCollectEmptyLayout = null;

    collectEmptyLayoutView.setOnClickListener(null);
    collectEmptyLayoutView = null;
  }
}
