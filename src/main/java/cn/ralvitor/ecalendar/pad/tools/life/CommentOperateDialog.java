/*
 * A bottom-anchored dialog that offers copy, reply, delete or report actions for one comment. bind
 * must run before the dialog is used: it stores the comment, its list position and a reply id, and
 * shows delete for the user's own comment or report for anyone else's. Clicks reach onViewClicked
 * through the generated binding class. Each action forwards to the listener, logs a statistics
 * event and dismisses the dialog, and show logs a view event.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

public class CommentOperateDialog extends BaseDialog {

    /**
     * Both TextViews are filled in by ButterKnife.bind in the constructor, so bind must not be
     * called before construction finishes.
     */
    TextView commentDeleteTv;
    TextView commentJuBaoTv;
    OnCommentOperateListener listener;
    CommentBean comment;
    int position;

    public CommentOperateDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_operate, null);
        // ButterKnife looks up CommentOperateDialog_ViewBinding, which assigns the two fields and
        // routes every clickable view to onViewClicked.
        ButterKnife.bind(this, view);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    public void setListener(OnCommentOperateListener listener) {
        this.listener = listener;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = this.getWindow();
        if (window != null) {
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = d.getWidth();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * The listener is called only when both listener and comment are set, but every action still
     * dismisses the dialog; cancel only dismisses.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.comment_copy_tv:
                if (listener != null && comment != null) {
                    listener.onCopy(comment.content);
                    StatisticsUtil.onEvent("click", -3011, 10, 0, "", "");
                }
                dismiss();
                break;
            case R.id.comment_delete_tv:
                if (listener != null && comment != null) {
                    listener.onDelete(comment.id, position);
                    StatisticsUtil.onEvent("click", -3014, 10, 0, "", "");
                }
                dismiss();
                break;
            case R.id.comment_jubao_tv:
                if (listener != null && comment != null) {
                    // Report takes the id as a String, whereas delete takes the int id together
                    // with the position from bind.
                    listener.onReport(comment.id + "");
                    StatisticsUtil.onEvent("click", -3013, 10, 0, "", "");
                }
                dismiss();
                break;
            case R.id.comment_repely_tv:
                if (listener != null && comment != null) {
                    // The first argument is the replyId stored by bind, not a field of the
                    // comment.
                    listener.onReply(replyId, comment.id, comment.user_nick, comment.id);
                    StatisticsUtil.onEvent("click", -3012, 10, 0, "", "");
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        StatisticsUtil.onEvent("view", -301, 10, 0, "", "");
    }

    private long replyId;

    /**
     * With null data the delete entry is hidden and report is shown, and later action clicks only
     * dismiss, because comment stays null.
     */
    public void bind(CommentBean data, int position, long replyId) {
        this.comment = data;
        this.position = position;
        this.replyId = replyId;
        if (comment != null && comment.is_my_commont == 1) {
            commentDeleteTv.setVisibility(View.VISIBLE);
            commentJuBaoTv.setVisibility(View.GONE);
        } else {
            commentDeleteTv.setVisibility(View.GONE);
            commentJuBaoTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by the screen that owns the comment list; each method receives only what the
     * matching click passes on.
     */
    public interface OnCommentOperateListener {
        void onReply(long pidintent, int cidintent, String cnickintent, int uidintent);

        void onDelete(int commentId, int position);

        void onCopy(String content);

        void onReport(String commentId);
    }
}
