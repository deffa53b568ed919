/*
 * Fills a MineFragment's view fields from an inflated layout and routes clicks on the back-to-top
 * image to the fragment's onBackTopClick. unbind undoes both. The constructor looks up each
 * required view by id and fails if a view is missing or has the wrong type. unbind clears the
 * fields and removes the listener.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MineFloatAdLayout;
import cn.ralvitor.padcalendar.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Keeps the clickable view so that unbind can detach its listener after the fragment's field has
   * been nulled.
   */
  private View viewBackTop;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mMineRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_recycler_view, "field 'mMineRecyclerView'", WeRefreshRecyclerView.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.mine_time_top_layout, "field 'mTopLayout'", LinearLayout.class);
    target.mTopTitleTxt = Utils.findRequiredViewAsType(source, R.id.tool_bar_title_txt, "field 'mTopTitleTxt'", TextView.class);
    target.mMineParentLayout = Utils.findRequiredViewAsType(source, R.id.mine_parent_layout, "field 'mMineParentLayout'", FrameLayout.class);
    target.mFloatAdLayout = Utils.findRequiredViewAsType(source, R.id.mine_float_layout, "field 'mFloatAdLayout'", MineFloatAdLayout.class);
    // A single lookup serves both the field and the click method, so the error description names
    // both of them.
    view = Utils.findRequiredView(source, R.id.mine_back_top_img, "field 'mBackTopImg' and method 'onBackTopClick'");
    target.mBackTopImg = Utils.castView(view, R.id.mine_back_top_img, "field 'mBackTopImg'", ImageView.class);
    viewBackTop = view;
    // Rapid repeated clicks are debounced, so a burst of taps triggers onBackTopClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackTopClick();
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Clearing target before nulling the fields means a second unbind call throws instead of
    // quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMineRecyclerView = null;
    target.mTopLayout = null;
    target.mTopTitleTxt = null;
    target.mMineParentLayout = null;
    target.mFloatAdLayout = null;
    target.mBackTopImg = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    viewBackTop.setOnClickListener(null);
    viewBackTop = null;
  }
}
