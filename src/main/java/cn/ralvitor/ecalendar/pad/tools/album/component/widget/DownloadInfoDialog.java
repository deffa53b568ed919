/*
 * A download notice dialog that back presses and outside touches cannot close; onViewClicked
 * notifies the DownloadInfoListener and then dismisses.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.ralvitor.padcalendar.R;

public class DownloadInfoDialog extends Dialog {

    public ProgressBar progress;
    DownloadInfoListener listener;

    public void setListener(DownloadInfoListener listener) {
        this.listener = listener;
    }

    public interface DownloadInfoListener {
        void onConfirm();
    }

    public DownloadInfoDialog(Context context) {
        super(context);
        initWindow();
        setContentView(R.layout.dialog_download_info);
        ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // The width is 84% of the display width, truncated to int, as in ConfirmAlbumDialog.
        p.width = (int) (d.getWidth() * 0.84f);
        window.setAttributes(p);
    }

    public void onViewClicked() {
        if (listener != null) {
            listener.onConfirm();
        }
        // Dismisses after the callback has run, and also when no listener is set.
        dismiss();
    }

    private void initWindow() {
        Window window = getWindow();
        // The cancel flags are set before the window null check, so they apply even when there is
        // no window to style.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (window == null) {
            return;
        }
        // Must run before setContentView in the constructor, because window features cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable());
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
