/*
 * A dialog for choosing one of four poll types plus an optional time of day picked on hour and
 * minute wheels. The time is kept in selectedMinutes as minutes past midnight, with -1 meaning no
 * time, and the notice checkbox decides which of the two a submit sends. Call setRepeatValue after
 * construction, because it paints the type buttons and wheels for the first time. Picking a
 * different type resets the time to that type's preset. Submit reads the wheels back and passes
 * type and minutes to the listener.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class PollTypeTimeDialog extends BaseDialog implements View.OnClickListener, MessageHandlerCallback {
    private WeakHandler presenter = new WeakHandler(this);

    private Context context;
    private PollTypeSelectListener listener;
    private View rootView;

    private LinearLayout cancelLayout;
    private TextView backButton;
    private LinearLayout submitLayout;
    private TextView submitButton;
    private LinearLayout skipLayout;

    private TextView titleView;
    private TextView type0View;
    private TextView type1View;
    private TextView type2View;
    private TextView type3View;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private LinearLayout noticeLayout;
    private CheckBox noticeCheckBox;

    /**
     * Index of the highlighted type button, 0 to 3; setRepeatValue forces any value outside that
     * range to 0.
     */
    private int selectedType;
    /**
     * Minutes since midnight as hour*60+minute, or -1 for no time; for example 930 is 15*60+30,
     * shown as 15:30.
     */
    private int selectedMinutes;

    /**
     * The layout is inflated and every view is wired before setContentView, so the setters below
     * can be used right after construction.
     */
    public PollTypeTimeDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_select_poll_type_time, null);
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

        titleView = rootView.findViewById(R.id.text_title);

        type0View = rootView.findViewById(R.id.text_type_0);
        type0View.setOnClickListener(this);
        type1View = rootView.findViewById(R.id.text_type_1);
        type1View.setOnClickListener(this);
        type2View = rootView.findViewById(R.id.text_type_2);
        type2View.setOnClickListener(this);
        type3View = rootView.findViewById(R.id.text_type_3);
        type3View.setOnClickListener(this);

        hourWheel = rootView.findViewById(R.id.wv_hour);
        hourWheel.reset();
        hourWheel.setCyclic(true);// 可循环滚动
        // Wheel positions equal the values shown (hours 0 to 23, minutes 0 to 59), so
        // setCurrentItem and getCurrentItem work directly in hours and minutes.
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));

        minuteWheel = rootView.findViewById(R.id.wv_min);
        minuteWheel.setCyclic(true);// 可循环滚动
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));

        hourWheel.setLabel(context.getString(R.string.shijian_shi));
        minuteWheel.setLabel(context.getString(R.string.shijian_fen));

        noticeLayout = rootView.findViewById(R.id.ll_notice);
        noticeLayout.setOnClickListener(this);
        noticeCheckBox = rootView.findViewById(R.id.checkBox_notice);
    }

    /**
     * A negative time shows the current clock time with the notice box off, so the wheels never
     * sit on a negative position; otherwise the stored minutes are split back into hour and minute
     * with the box on.
     */
    private void updateTimePicker() {
        if (selectedMinutes < 0) {
            Calendar currentDate = Calendar.getInstance();
            hourWheel.setCurrentItem(currentDate.get(Calendar.HOUR_OF_DAY));
            minuteWheel.setCurrentItem(currentDate.get(Calendar.MINUTE));
            noticeCheckBox.setChecked(false);
        } else {
            // For 450 this gives 450/60 = 7 and 450%60 = 30, so the wheels show 07:30.
            hourWheel.setCurrentItem(selectedMinutes / 60);
            minuteWheel.setCurrentItem(selectedMinutes % 60);
            noticeCheckBox.setChecked(true);
        }
        updateWheelColors();
    }

    /**
     * Repaints all four type buttons on every call, so exactly one looks selected: it passes the
     * theme color for all four colors and gets white text, while the rest use d8d8d8 and white
     * with grey text; corners are 4dp.
     */
    private void updateTypeButtons() {
        ViewUtils.setRoundBackground(type0View, 1,
                selectedType == 0 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.color_d8d8d8),
                selectedType == 0 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.color_d8d8d8),
                selectedType == 0 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.white),
                selectedType == 0 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.white), ViewUtils.dip2px(context, 4.0F));
        type0View.setTextColor(selectedType == 0 ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.color_999999));

        ViewUtils.setRoundBackground(type1View, 1,
                selectedType == 1 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.color_d8d8d8),
                selectedType == 1 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.color_d8d8d8),
                selectedType == 1 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.white),
                selectedType == 1 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.white), ViewUtils.dip2px(context, 4.0F));
        type1View.setTextColor(selectedType == 1 ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.color_999999));

        ViewUtils.setRoundBackground(type2View, 1,
                selectedType == 2 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.color_d8d8d8),
                selectedType == 2 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.color_d8d8d8),
                selectedType == 2 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.white),
                selectedType == 2 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.white), ViewUtils.dip2px(context, 4.0F));
        type2View.setTextColor(selectedType == 2 ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.color_999999));

        ViewUtils.setRoundBackground(type3View, 1,
                selectedType == 3 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.color_d8d8d8),
                selectedType == 3 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.color_d8d8d8),
                selectedType == 3 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.white),
                selectedType == 3 ? AppConfig.THEME_COLOR : context.getResources().getColor(R.color.white), ViewUtils.dip2px(context, 4.0F));
        type3View.setTextColor(selectedType == 3 ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.color_999999));
    }

    /**
     * Bright wheel text while the notice box is on and grey while it is off, showing whether the
     * wheels' time will be sent.
     */
    private void updateWheelColors() {
        if (noticeCheckBox.isChecked()) {
            hourWheel.setItemColor(AppConfig.SELECTED_COLOR);
            minuteWheel.setItemColor(AppConfig.SELECTED_COLOR);
        } else {
            hourWheel.setItemColor(context.getResources().getColor(R.color.color_999999));
            minuteWheel.setItemColor(context.getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Calls with a String land here rather than in Dialog.setTitle(CharSequence), and put the text
     * in the layout's own title view.
     */
    public void setTitle(String titleStr) {
        titleView.setText(titleStr);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and skip both close without calling the listener, so nothing chosen is reported.
        if (v == cancelLayout || v == skipLayout) {
            dismiss();
        } else if (v == submitLayout) {
            // With no listener set, submit still closes the dialog but skips reading the wheels.
            if (listener != null) {
                if (noticeCheckBox.isChecked()) {
                    // Wheel positions are hour and minute, so positions 14 and 5 give 14*60+5 =
                    // 845.
                    selectedMinutes = hourWheel.getCurrentItem() * 60 + minuteWheel.getCurrentItem();
                } else {
                    selectedMinutes = -1;
                }
                listener.onTypeTimeSelected(selectedType, selectedMinutes);
            }
            dismiss();
        } else if (v == type0View) {
            // Tapping the type that is already selected returns early, so a time the user has set
            // on the wheels is not overwritten by the preset.
            if (selectedType == 0) {
                return;
            }
            selectedType = 0;
            updateTypeButtons();
            // Preset 450 is 07:30; because it is not negative, updateTimePicker turns the notice
            // box on.
            selectedMinutes = 450;
            updateTimePicker();
        } else if (v == type1View) {
            if (selectedType == 1) {
                return;
            }
            selectedType = 1;
            updateTypeButtons();
            // Preset 930 is 15:30.
            selectedMinutes = 930;
            updateTimePicker();
        } else if (v == type2View) {
            if (selectedType == 2) {
                return;
            }
            selectedType = 2;
            updateTypeButtons();
            // Preset 1410 is 23:30.
            selectedMinutes = 1410;
            updateTimePicker();
        } else if (v == type3View) {
            if (selectedType == 3) {
                return;
            }
            selectedType = 3;
            updateTypeButtons();
            // This type has no preset time: -1 makes updateTimePicker show the current clock and
            // turn the notice box off.
            selectedMinutes = -1;
            updateTimePicker();
        } else if (v == noticeLayout) {
            // Tapping the row flips the checkbox in code, and the wheel colors are updated to
            // match.
            noticeCheckBox.setChecked(!noticeCheckBox.isChecked());
            updateWheelColors();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void setSelectionListener(PollTypeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the starting type and time, then repaints buttons and wheels; the minutes are used as
     * given, so any negative value shows the current time with the notice off, and 1410 shows
     * 23:30.
     */
    public void setRepeatValue(int repeatType, int minutes) {
        this.selectedType = repeatType;
        this.selectedMinutes = minutes;

        // An out-of-range type such as -1 or 4 falls back to type 0, so one button is still
        // highlighted.
        if (selectedType < 0 || selectedType > 3) {
            selectedType = 0;
        }
        updateTypeButtons();
        updateTimePicker();
    }

    /**
     * Receives the chosen type, 0 to 3, and minutes since midnight, or -1 when the notice box was
     * off at submit.
     */
    public interface PollTypeSelectListener {
        void onTypeTimeSelected(int pollType, int pollTimeMinutes);
    }
}
