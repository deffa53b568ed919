/*
 * Shows a screen-wide share panel along the bottom edge and turns a tap on one of its targets into
 * a string key for the registered OnShareListener. The constructor inflates the layout and binds
 * it, so the listeners from CalendarShareDialog_ViewBinding route every tap to onViewClicked.
 * onAttachedToWindow sizes the window. Every tap, cancel included, ends in dismiss.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

/**
 * @describe 万年历 分享 对话框
 */
public class CalendarShareDialog extends BaseDialog {

    /**
     * May stay null, in which case taps only close the dialog.
     */
    private OnShareListener shareListener;

    public CalendarShareDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_card_share, null, false);
        // Attaches the click listeners to the buttons inside contentView; without it no tap
        // reaches onViewClicked.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        Window window = getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    public void setShareListener(OnShareListener listener) {
        this.shareListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (null != window) {
            // Each time the window attaches, its width is set to the full display width and its
            // gravity to bottom.
            Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = d.getWidth() ; // 设置宽度
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
    }

    /**
     * Maps the view id to a key: wx_txt to "wx", wx_pyq_txt to "pyq", qq_txt to "qq", sina_txt to
     * "weibo" and down_txt to "8". Any other id, such as tv_cancel, sends nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wx_txt:
                if (null != shareListener) {
                    shareListener.onShare("wx");
                }
                break;
            case R.id.wx_pyq_txt:
                if (null != shareListener) {
                    shareListener.onShare("pyq");
                }
                break;
            case R.id.qq_txt:
                if (null != shareListener) {
                    shareListener.onShare("qq");
                }
                break;
            case R.id.sina_txt:
                if (null != shareListener) {
                    shareListener.onShare("weibo");
                }
                break;
            case R.id.down_txt:
                if (null != shareListener) {
                    // 下载
                    shareListener.onShare(String.valueOf(8));
                }
                break;
        }
        // Runs after every branch, so the dialog closes whether or not a key was sent.
        dismiss();
    }


    /**
     * 分享
     */
    public interface OnShareListener {
        /**
         * type is one of the keys chosen in onViewClicked.
         */
        void onShare(String type);
    }
}
