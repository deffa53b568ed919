/*
 * A menu dialog with four buttons, inflated from a layout and stretched to the full screen width.
 * Each button gets its own click listener class, which is built with this dialog. A
 * ButtonClickListener passed to setListener is kept in the package-visible listener field. Callers
 * pick which buttons show through setExtraButtonsVisible and setFirstButtonVisible.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralvitor.padcalendar.R;

public class ItemMenuDialog extends Dialog {
    /**
     * While true (the default), any touch the dialog itself receives dismisses it.
     */
    private boolean dismissOnTouch = true;
    private Context context;
    private LinearLayout contentView;
    private Button button1, button2, button3, button4;
    ButtonClickListener listener = null;

    public ItemMenuDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.notice_data_dialog_new, null);
        button1 = (Button) contentView.findViewById(R.id.button1_zxl);
        button2 = (Button) contentView.findViewById(R.id.button2_zxl);
        button3 = (Button) contentView.findViewById(R.id.button3_zxl);
        button4 = (Button) contentView.findViewById(R.id.button4_zxl);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is the display width in pixels and height wraps content; these params are set
        // before setContentView.
        ViewGroup.LayoutParams contentViewLp = new ViewGroup.LayoutParams(dm.widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.setLayoutParams(contentViewLp);
        // Each listener is constructed with this dialog instance.
        button1.setOnClickListener(new ItemMenuFirstButtonClickListener(this));
        button2.setOnClickListener(new ItemMenuSecondButtonClickListener(this));
        button3.setOnClickListener(new ItemMenuThirdButtonClickListener(this));
        button4.setOnClickListener(new ItemMenuFourthButtonClickListener(this));
        this.setContentView(contentView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch) {
            // The dialog is dismissed first, then the event still goes to the default handling,
            // whose result is returned.
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only buttons 2 and 3 toggle, and GONE removes them from layout; buttons 1 and 4 are always
     * forced visible, which undoes an earlier setFirstButtonVisible(false).
     */
    public void setExtraButtonsVisible(boolean isButton2Visible, boolean isButton3Visible) {
        button2.setVisibility(isButton2Visible ? View.VISIBLE : View.GONE);
        button3.setVisibility(isButton3Visible ? View.VISIBLE : View.GONE);
        button1.setVisibility(View.VISIBLE);
        button4.setVisibility(View.VISIBLE);
    }

    /**
     * Call after setExtraButtonsVisible, because that method makes button 1 visible again.
     */
    public void setFirstButtonVisible(boolean isVisible) {
        if (isVisible) {
            button1.setVisibility(View.VISIBLE);
        } else {
            button1.setVisibility(View.GONE);
        }
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public interface ButtonClickListener {
        void onButtonClick(int tag);
    }
}
