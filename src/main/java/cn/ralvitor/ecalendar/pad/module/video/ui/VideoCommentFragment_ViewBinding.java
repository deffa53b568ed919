/*
 * Binds three fields of VideoCommentFragment from its layout. It attaches click listeners to the
 * empty text, the close image and the show text, and keeps each of those views so unbind can
 * remove its listener. unbind clears the fields and all three listeners, and a second call throws.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class VideoCommentFragment_ViewBinding implements Unbinder {
  private VideoCommentFragment target;

  private View commentEmptyTxtView;

  private View commentCloseImgView;

  private View commentShowTxtView;

  public VideoCommentFragment_ViewBinding(final VideoCommentFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The empty text is both stored in a field and given a click listener, so it is found once
    // with findRequiredView and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.comment_empty_txt, "field 'mCommentEmptyTxt' and method 'onViewClicked'");
    target.mCommentEmptyTxt = Utils.castView(view, R.id.comment_empty_txt, "field 'mCommentEmptyTxt'", TextView.class);
    commentEmptyTxtView = view;
    view.setOnClickListener(new VideoCommentClickListener(this, target));
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'mCommentLayout'", RelativeLayout.class);
    // The close image and show text are not stored on the fragment. Only this binding keeps them,
    // and only so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.comment_close_img, "method 'onViewClicked'");
    commentCloseImgView = view;
    view.setOnClickListener(new VideoCommentSendClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.comment_show_txt, "method 'onViewClicked'");
    commentShowTxtView = view;
    view.setOnClickListener(new VideoCommentLikeClickListener(this, target));
  }

  @Override
  public void unbind() {
    VideoCommentFragment target = this.target;
    // target is cleared on the first unbind, so a repeated call fails here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCommentEmptyTxt = null;
    target.mCommentLayout = null;

    commentEmptyTxtView.setOnClickListener(null);
    commentEmptyTxtView = null;
    commentCloseImgView.setOnClickListener(null);
    commentCloseImgView = null;
    commentShowTxtView.setOnClickListener(null);
    commentShowTxtView = null;
  }
}
