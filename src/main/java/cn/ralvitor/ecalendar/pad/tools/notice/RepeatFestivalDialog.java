/*
 * Dialog that wraps a RepeatModePicker and reports the chosen repeat mode. Picker changes land in
 * repeatOption and repeatValue through RepeatChangeListener, and bindBean seeds both from a table
 * bean. Skip only dismisses the dialog. Cancel dismisses it and calls onRepeatCancel, and submit
 * dismisses it and calls onRepeatSubmit with the stored pair. Without an action listener, these
 * buttons only dismiss.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.notebook.RepeatModePicker;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

public class RepeatFestivalDialog extends BaseDialog implements View.OnClickListener {


    private LinearLayout containerLayout;
    private LinearLayout skipLayout;
    private LinearLayout cancelRepeatLayout;
    private LinearLayout submitRepeatLayout;
    private TextView backButton;
    private TextView submitButton;
    private RepeatModePicker repeatSelector;
    private Context context;
    private View contentView;
    /**
     * Current repeat choice. It is 0 until bindBean runs or the picker reports a change.
     */
    int repeatOption;
    int repeatValue;
    /**
     * Optional; while it is null, cancel and submit only dismiss.
     */
    private RepeatActionListener actionListener;

    /**
     * Receives the dialog's outcome. Each method is called after dismiss().
     */
    public interface RepeatActionListener {
        void onRepeatCancel();

        void onRepeatSubmit(int repeatOption, int repeatValue);
    }

    /**
     * A field initializer runs before the constructor body, so this listener exists when initViews
     * registers it with the picker.
     */
    private RepeatModePicker.OnRepeatChangeListener repeatListener = new RepeatChangeListener(this);

    public void setActionListener(RepeatActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public RepeatFestivalDialog(Context mContext) {
        super(mContext, R.style.no_background_dialog);
        this.context = mContext;
        // The layout is inflated without a parent, wired by initViews, and only then set as the
        // content view.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.repeat_festival_selected_dialog, null);
        initViews();
        setContentView(contentView);
    }

    private void initViews() {
        LinearLayout rootLayout = (LinearLayout) contentView.findViewById(R.id.ll_root);
        setRootLayout(rootLayout);
        skipLayout = (LinearLayout) this.contentView.findViewById(R.id.ll_skip);
        cancelRepeatLayout = (LinearLayout) this.contentView.findViewById(R.id.ll_cancel_repeat);
        backButton = (TextView) this.contentView.findViewById(R.id.btn_repeat_back);
        submitRepeatLayout = (LinearLayout) this.contentView.findViewById(R.id.ll_submit_repeat);
        submitButton = (TextView) this.contentView.findViewById(R.id.btn_repeat_submit);
        containerLayout = (LinearLayout) this.contentView.findViewById(R.id.ll_contains_repeat_selected);

        // Both buttons take the theme colour current at construction.
        backButton.setBackgroundColor(AppConfig.themeColor);
        submitButton.setBackgroundColor(AppConfig.themeColor);

        // Clicks are taken on the wrapping layouts rather than the TextViews, so onClick switches
        // on the layout ids.
        skipLayout.setOnClickListener(this);
        cancelRepeatLayout.setOnClickListener(this);
        submitRepeatLayout.setOnClickListener(this);

        repeatSelector = new RepeatModePicker(context);
        repeatSelector.setRepeatListener(repeatListener);
        containerLayout.addView(repeatSelector.getView());
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.ll_skip:
                dismiss();
                break;
            case R.id.ll_cancel_repeat:
                dismiss();
                if (actionListener != null) {
                    actionListener.onRepeatCancel();
                }
                break;
            case R.id.ll_submit_repeat:
                // dismiss runs before the callback, so the listener acts on an already closing
                // dialog.
                dismiss();
                if (actionListener != null) {
                    actionListener.onRepeatSubmit(repeatOption, repeatValue);
                }
                break;
        }
    }

    /**
     * Copies the bean's repeat settings into the picker. isNormal 1 selects picker type 2, and any
     * other value selects type 3.
     */
    public void bindBean(EcalendarTableDataBean bean){
        // The fields and the picker start out equal. Later picker changes overwrite the fields
        // through RepeatChangeListener.
        repeatOption = bean.cycle;
        repeatValue = bean.cycleWeek;
        repeatSelector.setRepeatType(bean.isNormal==1?2:3,repeatOption,repeatValue);
    }

}
