package cn.ralvitor.ecalendar.pad.module.video.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.padcalendar.R;

/**
 * Bottom input for a video comment. The send button hands the text and the current reply target
 * (both null for a top-level comment) to the send listener.
 */
public class CommentInputDialog extends Dialog implements View.OnClickListener {

    public interface CommentSendListener {
        void sendComment(String text, CommentBean rootComment, CommentBean replyComment);
    }

    private EditText commentEdit;
    private CommentBean rootComment;
    private CommentBean replyComment;
    private CommentSendListener sendListener;

    public CommentInputDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.dialog_video_comment_input);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        findViewById(R.id.btn_send).setOnClickListener(this);
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setSendListener(CommentSendListener listener) {
        this.sendListener = listener;
    }

    /**
     * The hint names the comment answered: the reply if given, else the root comment.
     */
    public void setReplyTarget(CommentBean rootComment, CommentBean replyComment) {
        this.rootComment = rootComment;
        this.replyComment = replyComment;
        CommentBean target = replyComment != null ? replyComment : rootComment;
        if (target == null) {
            commentEdit.setHint(R.string.life_comment_hint);
        } else {
            commentEdit.setHint(getContext().getString(R.string.homepage_reply_comment_title,
                    target.user_nick, target.content));
        }
    }

    /**
     * Called after a comment was sent: clears the text and closes the input.
     */
    public void resetInput() {
        commentEdit.setText("");
        dismiss();
    }

    @Override
    public void onClick(View view) {
        if (sendListener != null) {
            sendListener.sendComment(commentEdit.getText().toString(), rootComment, replyComment);
        }
    }
}
