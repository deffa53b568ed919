/*
 * Notice dialog with cancel and OK buttons, shown in a titleless, dimmed window 84% of the display
 * wide. Cancel closes it. OK only calls DownloadNotificationListener.onConfirm and leaves the
 * dialog open, so the listener decides whether to dismiss it. Window features are set before
 * setContentView, and ButterKnife binds once the layout exists.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.ralvitor.padcalendar.R;

public class AlbumDownloadNotyficationDialog extends Dialog {

    public AlbumDownloadNotyficationDialog(Context context) {
        super(context);
        setupWindow();
        setContentView(R.layout.dialog_album_download_notyfication);
        ButterKnife.bind(this);
    }

    /**
     * Package-private, so code in this package can set it directly as well as through setListener.
     */
    DownloadNotificationListener listener;

    public void setListener(DownloadNotificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.84f);
            window.setAttributes(lp);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel://取消
                dismiss();
                break;
            case R.id.btn_ok:// 确定
                // Unlike cancel, this branch never calls dismiss; with no listener set, OK has no
                // effect.
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public interface DownloadNotificationListener {
        /**
         * 点击确认
         */
        void onConfirm();
    }
}
