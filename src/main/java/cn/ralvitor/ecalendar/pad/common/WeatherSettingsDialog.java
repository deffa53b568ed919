/*
 * A custom dialog holding a title, a message, four CycleView indicators tinted with
 * AppConfig.themeColor, and two buttons hidden until a setter shows them. Both buttons route
 * through this dialog's onClick, which runs the caller's listener for that button and then
 * dismisses. Touches reaching the dialog's onTouchEvent also dismiss it, since dismissOnTouch is
 * never set to false.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.view.CycleView;
import cn.ralvitor.padcalendar.R;

public class WeatherSettingsDialog extends Dialog implements View.OnClickListener {
    private Button positiveButton;
    private Button negativeButton;
    private boolean dismissOnTouch = true;
    private Context context;
    private LinearLayout rootLayout;
    private CycleView cv_cycle1;
    private CycleView cv_cycle2;
    private CycleView cv_cycle3;
    private CycleView cv_cycle4;
    private TextView titleView;
    private TextView messageView;
    private View.OnClickListener positiveListener = null;
    private View.OnClickListener negativeListener = null;

    public WeatherSettingsDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        this.rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.weather_settings_dialog, (ViewGroup) null);
        this.cv_cycle1 = (CycleView) this.rootLayout.findViewById(R.id.cv_cycle_1);
        this.cv_cycle2 = (CycleView) this.rootLayout.findViewById(R.id.cv_cycle_2);
        this.cv_cycle3 = (CycleView) this.rootLayout.findViewById(R.id.cv_cycle_3);
        this.cv_cycle4 = (CycleView) this.rootLayout.findViewById(R.id.cv_cycle_4);
        this.cv_cycle1.setColor(AppConfig.themeColor);
        this.cv_cycle2.setColor(AppConfig.themeColor);
        this.cv_cycle3.setColor(AppConfig.themeColor);
        this.cv_cycle4.setColor(AppConfig.themeColor);
        this.titleView = (TextView) this.rootLayout.findViewById(R.id.textView1);
        this.titleView.setTextColor(AppConfig.textColor);
        this.messageView = (TextView) this.rootLayout.findViewById(R.id.textView2);
        this.positiveButton = (Button) this.rootLayout.findViewById(R.id.button1);
        this.positiveButton.setTextColor(AppConfig.textColor);
        this.negativeButton = (Button) this.rootLayout.findViewById(R.id.button2);
        // 8 is View.GONE, so an unconfigured button takes no space; the setters switch it to 0,
        // View.VISIBLE.
        this.positiveButton.setVisibility(8);
        this.negativeButton.setVisibility(8);
        // The content is as wide as the display in pixels, and -2 is WRAP_CONTENT for the height.
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels, -2));
        setContentView(this.rootLayout);
    }

    /**
     * A null title shows as an empty label; calling again replaces the earlier listener.
     */
    public void setNegativeButton(String title, View.OnClickListener listener) {
        this.negativeListener = listener;
        this.negativeButton.setVisibility(0);
        Button button = this.negativeButton;
        if (title == null) {
            title = "";
        }
        button.setText(title);
        this.negativeButton.setOnClickListener(this);
    }

    public void setPositiveButton(String title, View.OnClickListener listener) {
        this.positiveListener = listener;
        this.positiveButton.setVisibility(0);
        Button button = this.positiveButton;
        if (title == null) {
            title = "";
        }
        button.setText(title);
        this.positiveButton.setOnClickListener(this);
    }

    /**
     * Writes into the layout's own title view rather than the window title, which keeps the text
     * colour set in the constructor.
     */
    @Override // android.app.Dialog
    public void setTitle(int titleId) {
        this.titleView.setText(titleId);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The matching listener runs first while the dialog is still showing, and dismiss follows
        // even when no listener was given.
        if (v == this.positiveButton) {
            View.OnClickListener onClickListener = this.positiveListener;
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        } else if (v == this.negativeButton) {
            View.OnClickListener onClickListener = this.negativeListener;
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
        dismiss();
    }

    @Override // android.app.Dialog
    public boolean onTouchEvent(MotionEvent event) {
        if (this.dismissOnTouch) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }
}
