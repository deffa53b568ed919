/*
 * A dialog where the user picks a snooze length from a wheel of twelve five-minute steps, or turns
 * snooze off with a checkbox. Call setSnoozeMinutes after construction to set the starting state,
 * since it also sets the wheel color. On submit the listener receives the wheel position, or -1 if
 * the checkbox is off; cancel and skip only close the dialog. The wheel text turns grey while
 * snooze is off.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

public class SnoozeDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private SnoozeSelectListener listener;
    private View rootView;

    private LinearLayout cancelLayout;
    private TextView backButton;
    private LinearLayout submitLayout;
    private TextView submitButton;
    private LinearLayout skipLayout;

    private WheelView snoozeWheel;
    /**
     * Wheel labels in minutes; the listener receives a position in this array rather than the
     * minutes, so position 2 stands for "15".
     */
    private String[] snoozeValues = {"05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "60"};
    private LinearLayout snoozeLayout;
    private CheckBox snoozeCheckBox;

    /**
     * Attached as the wheel's changing listener; it ignores every move, so the chosen item is read
     * only on submit.
     */
    private OnWheelChangedListener wheelListener = new SnoozeWheelIgnoreListener(this);

    public SnoozeDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_select_snooze, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews();
        setContentView(rootView);
    }

    private void initViews() {
        setRootLayout(rootView.findViewById(R.id.ll_root));

        cancelLayout = rootView.findViewById(R.id.ll_cancel_repeat);
        backButton = rootView.findViewById(R.id.btn_repeat_back);
        cancelLayout.setOnClickListener(this);

        submitLayout = rootView.findViewById(R.id.ll_submit_repeat);
        submitButton = rootView.findViewById(R.id.btn_repeat_submit);
        submitLayout.setOnClickListener(this);

        backButton.setBackgroundColor(AppConfig.THEME_COLOR);
        submitButton.setBackgroundColor(AppConfig.THEME_COLOR);

        skipLayout = rootView.findViewById(R.id.ll_skip);
        skipLayout.setOnClickListener(this);

        snoozeWheel = rootView.findViewById(R.id.wv_snooze);
        snoozeWheel.addChangingListener(wheelListener);
        snoozeWheel.setLabel(context.getResources().getString(R.string.shijian_fen));
        snoozeWheel.setVisibleItems(3);// 设置显示行数
        snoozeWheel.setCyclic(true);//可循环滚动
        snoozeWheel.setAdapter(new ArrayWheelAdapter<>(snoozeValues));

        snoozeLayout = rootView.findViewById(R.id.ll_snooze);
        snoozeLayout.setOnClickListener(this);
        snoozeCheckBox = rootView.findViewById(R.id.checkBox_snooze);
    }

    private void updateWheelColor() {
        if (snoozeCheckBox.isChecked()) {
            snoozeWheel.setItemColor(AppConfig.SELECTED_COLOR);
        } else {
            snoozeWheel.setItemColor(context.getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * The value is used as a wheel position: below zero unchecks the box and selects 05, 0 to 11
     * selects that entry, and 12 or more selects 05 but leaves the box checked. The wheel color is
     * then made to follow the box.
     */
    public void setSnoozeMinutes(int minutes) {
        if (minutes < 0) {
            snoozeWheel.setCurrentItem(0);
            snoozeCheckBox.setChecked(false);
        } else if (minutes >= snoozeValues.length) {
            snoozeCheckBox.setChecked(true);
            snoozeWheel.setCurrentItem(0);
        } else {
            snoozeCheckBox.setChecked(true);
            snoozeWheel.setCurrentItem(minutes);
        }

        updateWheelColor();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelLayout || v == skipLayout) {
            dismiss();
        } else if (v == submitLayout) {
            if (listener != null) {
                // An unchecked box sends -1 whatever the wheel shows; with no listener set, submit
                // still closes the dialog.
                if (!snoozeCheckBox.isChecked()) {
                    listener.onSnoozeSelected(-1);
                } else {
                    listener.onSnoozeSelected(snoozeWheel.getCurrentItem());
                }
            }
            dismiss();
        } else if (v == snoozeLayout) {
            // Tapping the row flips the box in code, then recolors the wheel to match.
            snoozeCheckBox.setChecked(!snoozeCheckBox.isChecked());
            updateWheelColor();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void setSnoozeListener(SnoozeSelectListener listener) {
        this.listener = listener;
    }


    public interface SnoozeSelectListener {
        void onSnoozeSelected(int snoozeIndex);
    }
}
