/*
 * Connects VideoPlayFragment to its layout. The constructor looks up the content layout, the
 * refresh list and the comment text, and routes comment-text clicks to onCommentClick. unbind
 * nulls the three fields and removes that click listener. It may run only once, since a second
 * call finds the target cleared and throws.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.padcalendar.R;

public class VideoPlayFragment_ViewBinding implements Unbinder {
  private VideoPlayFragment target;

  private View commentTxtView;

  public VideoPlayFragment_ViewBinding(final VideoPlayFragment target, View source) {
    this.target = target;

    View view;
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
    target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_play_recycler_view, "field 'mRefreshRecyclerView'", WeRefreshRecyclerView.class);
    // Looks the view up once, then uses it both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.video_comment_txt, "field 'mCommentTxt' and method 'onCommentClick'");
    target.mCommentTxt = Utils.castView(view, R.id.video_comment_txt, "field 'mCommentTxt'", TextView.class);
    // Kept so unbind can remove the click listener after the fragment's fields are cleared.
    commentTxtView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mRefreshRecyclerView = null;
    target.mCommentTxt = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    commentTxtView.setOnClickListener(null);
    commentTxtView = null;
  }
}
