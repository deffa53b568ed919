/*
 * Dialog for choosing how an alarm repeats, built around an embedded RepeatModePicker and a
 * holiday checkbox. bindRepeat turns stored alarm data into a repeat type and a custom mask and
 * loads them into the picker. While the dialog is open, RepeatSelectionListener copies each picker
 * change into repeatType and customRepeat. On submit, those two fields are converted into a repeat
 * mode, a seven-bit day mask, an every-day flag and a holiday flag for the RepeatAlarmListener.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.notebook.RepeatModePicker;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

public class RepeatAlarmDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout skipLayout;
    private LinearLayout cancelLayout;
    private LinearLayout submitLayout;
    private TextView backText;
    private TextView submitText;
    private RepeatModePicker repeatView;
    private LinearLayout containsLayout;
    /**
     * Package-visible so RepeatSelectionListener can show or hide the holiday row.
     */
    LinearLayout holidayLayout;
    private CheckBox holidayCheck;
    private int holidayFlag;
    private RepeatAlarmListener listener;
    private Context context;
    private View contentView;

    /**
     * Picker selection as onClick reads it: 0 is no repeat, 1 is the full 0x7f mask, 2 is the 0x7c
     * mask, 3 is the every-day form and 4 is the custom mask held in customRepeat. Both bindRepeat
     * and RepeatSelectionListener write it.
     */
    int repeatType;
    int customRepeat;
    private RepeatModePicker.OnRepeatChangeListener repeatCallback = new RepeatSelectionListener(this);

    public RepeatAlarmDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.repeat_alarm_selected_dialog, null);
        initViews();
        setContentView(contentView);
    }

    private void initViews() {
        LinearLayout rootView = contentView.findViewById(R.id.ll_root);
        setRootLayout(rootView);
        skipLayout = contentView.findViewById(R.id.ll_skip);
        holidayLayout = contentView.findViewById(R.id.ll_holiday);
        // Hidden until a type that uses the holiday option is chosen; INVISIBLE keeps the row's
        // space, so the layout does not shift when it appears.
        holidayLayout.setVisibility(View.INVISIBLE);
        holidayCheck = contentView.findViewById(R.id.checkBox_holiday);
        cancelLayout = contentView.findViewById(R.id.ll_cancel_repeat);
        backText = contentView.findViewById(R.id.btn_repeat_back);
        submitLayout = contentView.findViewById(R.id.ll_submit_repeat);
        submitText = contentView.findViewById(R.id.btn_repeat_submit);

        containsLayout = contentView.findViewById(R.id.ll_contains_repeat_selected);

        skipLayout.setOnClickListener(this);
        backText.setBackgroundColor(AppConfig.themeColor);
        submitText.setBackgroundColor(AppConfig.themeColor);
        cancelLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);

        repeatView = new RepeatModePicker(context);
        // The callback is attached before the picker's view is added, so any selection made in the
        // dialog reaches repeatType and customRepeat.
        repeatView.setRepeatListener(repeatCallback);
        containsLayout.addView(repeatView.getView());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel_repeat:
                // Cancel closes the dialog and then notifies onCancel, unlike skip, which only
                // closes it.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.ll_skip:
                dismiss();
                break;
            case R.id.ll_submit_repeat:
                dismiss();
                if (listener != null) {
                    // The defaults are mode 3, an empty mask and no every-day flag. holidayFlag is
                    // reset here, so only a checked box together with type 1, 2 or 4 sends 1.
                    int repeatMode = 3;
                    int repeatValue = 0;
                    int everyDay = 0;
                    holidayFlag = 0;
                    switch (repeatType) {
                        case 0:
                            repeatMode = 0;
                            break;
                        case 1:
                            if (holidayCheck.isChecked()) {
                                holidayFlag = 1;
                            }

                            // 0x7f sets all seven low bits.
                            repeatValue = 0x7f;
                            break;
                        case 2:
                            if (holidayCheck.isChecked()) {
                                holidayFlag = 1;
                            }

                            // 0x7f & ~0x3 is 0x7c (124), the seven-bit mask with its two lowest
                            // bits cleared; bindRepeat maps this same value back to type 2.
                            repeatValue = 0x7f & ~0x3;
                            break;
                        case 3:
                            // Uses the same full mask as type 1, but is marked with everyDay = 1
                            // and never carries the holiday flag.
                            everyDay = 1;
                            repeatValue = 0x7f;
                            break;
                        case 4:
                            if (holidayCheck.isChecked()) {
                                holidayFlag = 1;
                            }
                            repeatValue = customRepeat;

                            // An empty custom mask is sent as mode 0, the same as no repeat.
                            if (customRepeat != 0) {//重复选项
                                repeatMode = 3;
                            } else {//无重复选项
                                repeatMode = 0;
                            }
                            break;
                        default:
                            // Unknown types are sent as no repeat with an empty mask.
                            repeatMode = 0;
                            break;
                    }

                    listener.onSubmit(repeatMode, repeatValue, everyDay, holidayFlag);
                }
                break;
        }
    }

    /**
     * 绑定数据
     *
     * @param mAlarmData  闹钟数据
     * @param itemType    类型
     * @param holidayFlag 节假日重复
     */
    public void bindRepeat(EcalendarTableDataBean mAlarmData, int itemType, int holidayFlag) {
        // Stored as given; the checkbox below reflects it only for types 1, 2 and 4.
        this.holidayFlag = holidayFlag;
        // itemType 1 always maps to the every-day form whatever the stored cycle is; other item
        // types are decoded from cycle and cycleWeek.
        switch (itemType) {
            case 1:
                repeatType = 3;
                break;
            default:
                if (mAlarmData.cycle == 0) {
                    repeatType = 0;
                } else {
                    int repeat = mAlarmData.cycleWeek;
                    // Decoding mirrors the encoding in onClick: 127 becomes type 1, 0 becomes no
                    // repeat, and 124 becomes type 2. Any other mask, such as 0x05, becomes custom
                    // type 4, with the mask kept in customRepeat.
                    if (repeat == 127) {
                        repeatType = 1;
                    } else if (repeat == 0) {
                        repeatType = 0;
                    } else if (repeat == (0x7f & ~0x3)) {
                        repeatType = 2;
                    } else {
                        repeatType = 4;
                        customRepeat = repeat;
                    }
                }
                break;
        }

        if (repeatType == 1 || repeatType == 2 ||
                repeatType == 4) {
            if (holidayFlag == 1) {
                holidayCheck.setChecked(true);
            } else {
                holidayCheck.setChecked(false);
            }
            holidayLayout.setVisibility(View.VISIBLE);
        } else {
            holidayLayout.setVisibility(View.INVISIBLE);
        }
        // Loads the decoded type and mask into the picker, so the picker opens on the stored
        // selection.
        repeatView.setRepeatType(4, repeatType, customRepeat);
    }

    public void setListener(RepeatAlarmListener listener) {
        this.listener = listener;
    }

    public interface RepeatAlarmListener {
        /**
         * repeatMode is 0 or 3, repeatValue is a seven-bit mask, and everyDayFlag and holidayFlag
         * are each 0 or 1.
         */
        void onSubmit(int repeatMode, int repeatValue, int everyDayFlag, int holidayFlag);

        void onCancel();
    }
}
