/*
 * Connects CommentOperateDialog's views to its fields and click handling. The constructor finds
 * each required view in the inflated layout, assigns the delete and report TextViews to the
 * dialog's fields and gives every view its own listener object built from this binding and the
 * dialog. It keeps each view so that unbind can detach the listeners and drop the references.
 * unbind clears target first, so it can run only once.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CommentOperateDialog_ViewBinding implements Unbinder {
  private CommentOperateDialog target;

  private View deleteView;
  private View jubaoView;
  private View copyView;
  private View replyView;
  private View cancelView;

  public CommentOperateDialog_ViewBinding(CommentOperateDialog target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the layout; the quoted description only
    // feeds that error message.
    View deleteButton=Utils.findRequiredView(source, R.id.comment_delete_tv, "field 'commentDeleteTv' and method 'onViewClicked'");
    target.commentDeleteTv = Utils.castView(deleteButton,R.id.comment_delete_tv, "field 'commentDeleteTv'", TextView.class);
    deleteView=deleteButton;
        deleteButton.setOnClickListener(new CommentOperateDeleteClickListener(this,target
        ));
    View jubaoButton=Utils.findRequiredView(source, R.id.comment_jubao_tv, "field 'commentJuBaoTv' and method 'onViewClicked'");
    target.commentJuBaoTv = Utils.castView(jubaoButton,R.id.comment_jubao_tv, "field 'commentJuBaoTv'", TextView.class);
      jubaoView=jubaoButton;
    jubaoButton.setOnClickListener(new CommentOperateReportClickListener(this,target
    ));
      // Copy, reply and cancel have no dialog field; the views are kept here only so unbind can
      // detach their listeners.
      copyView=Utils.findRequiredView(source, R.id.comment_copy_tv, "method 'onViewClicked'");
    copyView.setOnClickListener(new CommentOperateCopyClickListener(this,target
    ));
      replyView=Utils.findRequiredView(source, R.id.comment_repely_tv, "method 'onViewClicked'");
    replyView.setOnClickListener(new CommentOperateReplyClickListener(this,target
    ));
      cancelView=Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView.setOnClickListener(new CommentOperateCancelClickListener(this,target
    ));
  }

  @Override
  public void unbind() {
    CommentOperateDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the dialog with no references to the unbound views.
    target.commentDeleteTv = null;
    target.commentJuBaoTv = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    jubaoView.setOnClickListener(null);
    jubaoView = null;

    copyView.setOnClickListener(null);
    copyView = null;
    replyView.setOnClickListener(null);
    replyView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
