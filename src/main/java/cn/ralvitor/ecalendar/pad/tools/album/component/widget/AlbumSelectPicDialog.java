/*
 * Bottom-anchored picker dialog offering two choices, new photo or history, plus cancel; it
 * reports the choice to a PicSelectListener set by the caller. The constructor first configures
 * the window, then sets the content and wires the clicks, and onAttachedToWindow stretches the
 * dialog to the full display width.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

public class AlbumSelectPicDialog extends Dialog implements View.OnClickListener{
    /**
     * May be null; onClick then ignores photo and history taps.
     */
    private PicSelectListener listener;

    public AlbumSelectPicDialog(Context context) {
        super(context);
        // The order matters: initWindow calls requestWindowFeature, which Android only allows
        // before content is added, and initViews calls setContentView.
        initWindow();
        initViews();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            // This removes the title bar; it must come before setContentView, or Android throws a
            // runtime exception.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent background lets the layout's own shape show, while FLAG_DIM_BEHIND
            // keeps the content behind the sheet dimmed.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setListener(PicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // The full display width is used so the sheet spans the screen edge to edge at the
            // bottom.
            params.width = display.getWidth();
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Photo and history do not dismiss the dialog; the listener receives the dialog so it can
        // close it itself. Only cancel dismisses here.
        if (v.getId() == R.id.select_photo_layout) {
            if (listener != null) {
                listener.onPhotoSelected(this);
            }
        } else if (v.getId() == R.id.select_history_layout) {
            if (listener != null) {
                listener.onHistorySelected(this);
            }
        } else if (v.getId() == R.id.cancel_txt) {
            dismiss();
        }
    }

    private void initViews() {
        setContentView(R.layout.dialog_album_select_pic);
        RelativeLayout photoLayout = findViewById(R.id.select_photo_layout);
        RelativeLayout historyLayout = findViewById(R.id.select_history_layout);
        TextView cancelTxt = findViewById(R.id.cancel_txt);
        photoLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            // The window animation style is applied after the content is set.
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    /**
     * Callback for the two choices; each method receives the dialog that fired it.
     */
    public interface PicSelectListener {
        void onHistorySelected(Dialog dialog);
        void onPhotoSelected(Dialog dialog);
    }
}
