/*
 * Bottom-anchored, full-width action sheet for one comment, with two action buttons and a cancel
 * button. What the two action buttons mean depends on whether the comment is the user's own.
 * setMine relabels those two buttons and also decides which CommentActionListener callback each
 * one fires, so callers set the comment, position, mine flag and listener before the user taps.
 * Any tap on the three buttons dismisses the sheet, after forwarding to the listener when one
 * applies.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.padcalendar.R;

public class VideoCommentMoreDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView reportView;
    private TextView deleteView;
    private TextView cancelView;

    private CommentBean comment;
    private int position;
    private boolean mine;
    private CommentActionListener actionListener;

    public VideoCommentMoreDialog(Context context) {
        super(context);
        this.context = context;
        // initWindow must run before setContentView, because requestWindowFeature throws on
        // Android once content has been added.
        initWindow();
        setContentView(R.layout.dialog_video_comment_more);

        reportView = (TextView) findViewById(R.id.ju_txt);
        deleteView = (TextView) findViewById(R.id.delete_txt);
        cancelView = (TextView) findViewById(R.id.cancel_txt);
        reportView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        Window window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    public void setActionListener(CommentActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        // The width is set to the full display width each time the window attaches; the height and
        // the bottom gravity from initWindow stay as they are.
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window == null) return;
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值

        p.width = d.getWidth(); // 设置长度全屏

        window.setAttributes(p);
    }

    @Override
    public void onClick(View view) {
        if (view == reportView) {
            // Nothing is forwarded unless both a listener and a comment are set; the sheet still
            // dismisses below.
            if (actionListener != null && comment != null) {
                // The mine branches match the labels set in setMine: for the user's own comment
                // this button reports, otherwise it replies.
                if (mine) {
                    actionListener.onReport(comment);
                } else {
                    actionListener.onReply(comment);
                }
            }
        } else if (view == deleteView) {
            if (actionListener != null && comment != null) {
                // For the user's own comment this button deletes, passing the position given to
                // setPosition; otherwise it reports.
                if (mine) {
                    actionListener.onDelete(comment, position);
                } else {
                    actionListener.onReport(comment);
                }
            }
        } else if (view == cancelView) {

        }
        dismiss();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Until this is called, mine is false but the button labels are whatever the layout defines.
     * The click mapping in onClick follows this flag.
     */
    public void setMine(boolean mine) {
        this.mine = mine;
        if (this.mine) {
            reportView.setText(R.string.jubao);
            deleteView.setText(R.string.delete);
        } else {
            reportView.setText(R.string.video_comment_reply_view_title);
            deleteView.setText(R.string.jubao);
        }
    }

    public void setComment(CommentBean bean) {
        this.comment = bean;
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) return;
        // Hides the title, clears the background, dims what is behind and anchors the sheet to the
        // bottom; this is skipped entirely when there is no window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Callbacks for the sheet's actions; only onDelete receives the list position.
     */
    public interface CommentActionListener {
        void onReply(CommentBean bean);

        void onDelete(CommentBean bean, int position);

        void onReport(CommentBean bean);
    }
}
