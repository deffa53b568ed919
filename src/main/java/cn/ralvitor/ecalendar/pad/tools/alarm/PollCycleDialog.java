/*
 * Dialog that lets the user pick a poll cycle on a cyclic numeric wheel labelled with the tian
 * string. Callers build it, call setCycleRange to give the wheel its adapter and starting item,
 * register a CycleSelectListener, then show it. Submit reports the wheel's current item to the
 * listener and closes the dialog. Cancel and skip close it without a callback.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

public class PollCycleDialog extends BaseDialog implements View.OnClickListener, MessageHandlerCallback {

    private LinearLayout skipLayout;
    private LinearLayout cancelLayout;
    private LinearLayout submitLayout;
    private WheelView cycleWheel;
    private TextView backText;
    private TextView submitText;
    private WeakHandler messageHandler = new WeakHandler(this);
    private CycleSelectListener listener;
    /**
     * Registered on the cycle wheel as its changing listener during initViews.
     */
    private OnWheelChangedListener cycleListener = new CycleWheelListener(this);
    private Context context;
    private View contentView;

    public PollCycleDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        // The view is inflated with no parent, so match-parent layout params are set explicitly
        // before it becomes the dialog content.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_poll_cycle, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews();
        setContentView(contentView);
    }

    private void initViews() {
        LinearLayout rootView = contentView.findViewById(R.id.ll_root);
        setRootLayout(rootView);
        cancelLayout = contentView.findViewById(R.id.ll_cancel_repeat);
        backText = contentView.findViewById(R.id.btn_repeat_back);
        cancelLayout.setOnClickListener(this);
        submitLayout = contentView.findViewById(R.id.ll_submit_repeat);
        submitText = contentView.findViewById(R.id.btn_repeat_submit);
        submitLayout.setOnClickListener(this);
        // Both button backgrounds take the theme color as it is when the views are set up, so a
        // later theme change does not reach a dialog that is already built.
        backText.setBackgroundColor(AppConfig.themeColor);
        submitText.setBackgroundColor(AppConfig.themeColor);
        skipLayout = contentView.findViewById(R.id.ll_skip);
        skipLayout.setOnClickListener(this);
        cycleWheel = contentView.findViewById(R.id.cycle);
        cycleWheel.addChangingListener(cycleListener);
        cycleWheel.setLabel(context.getResources().getString(R.string.tian));
        // Three visible items and cyclic scrolling let the wheel wrap from the last value back to
        // the first.
        cycleWheel.setVisibleItems(3);
        cycleWheel.setCyclic(true);
    }

    public void setListener(CycleSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelLayout || v == skipLayout) {
            dismiss();
        } else if (v == submitLayout) {
            // The listener is optional; without one, submit only closes the dialog.
            if (listener != null) {
                // This reports the wheel position, on the same 0..max-min scale that setCycleRange
                // accepts, rather than the formatted number; with min 1, position 0 is the item
                // showing 01.
                listener.onCycleSelected(cycleWheel.getCurrentItem());
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Must run before show, because the wheel has no adapter until here; note the argument order
     * is max then min. currentValue is a position from 0 to max-min: with min 1 and max 30, a
     * value of 29 selects the item showing 30, while 30 or -1 is ignored and the wheel keeps its
     * position.
     */
    public void setCycleRange(int max, int min, int currentValue) {
        // Numbers are zero-padded to two digits, so 7 shows as 07.
        cycleWheel.setAdapter(new NumericWheelAdapter(min, max, "%02d"));
        if (currentValue > max - min || currentValue < 0) {
            return;
        } else {
            cycleWheel.setCurrentItem(currentValue);
        }
    }


    /**
     * Receives the wheel position chosen on submit.
     */
    public interface CycleSelectListener {
        void onCycleSelected(int cycle);
    }
}
