/*
 * A full-width dialog anchored to the bottom of the screen, for picking one of four fixed times on
 * a cyclic wheel. The wheel reports each change to onChanged, which stores the new index. The ok
 * button passes the time at that index to the listener and then closes the dialog, while cancel
 * only closes it. Colors come from the app theme when the views are set up.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.ecalendar.pad.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.padcalendar.R;

public class SelectTimeDialog extends BaseDialog implements OnWheelChangedListener {

    TextView mDialogIconClose;
    TextView mDialogIconSure;
    WheelView mWvSnooze;
    /**
     * The wheel's adapter is built from this array, so a wheel index maps directly to an entry
     * here.
     */
    String[] times = new String[]{"06:00", "07:00", "08:00", "09:00"};
    /**
     * Index into times; it is changed only in onChanged.
     */
    int selectedIndex = 0;

    TimeSelectListener listener;

    public SelectTimeDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_message_time, null, false);
        // The views are bound from the inflated content before it is set, so initViews can use
        // them right away.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        initViews();
    }

    private void initViews() {
        applyColors();
        mWvSnooze.addChangingListener(this);
        // Shows four rows at once, and because the wheel is cyclic it wraps from 09:00 back to
        // 06:00.
        mWvSnooze.setVisibleItems(4);
        mWvSnooze.setCyclic(true);
        mWvSnooze.setAdapter(new ArrayWheelAdapter<>(times));
        // Item 2 on the wheel is "08:00".
        mWvSnooze.setCurrentItem(2);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim); //添加窗口动画
        }
    }

    public void applyColors() {
        mWvSnooze.setItemColor(AppConfig.themeColorDark);
        mDialogIconClose.setBackgroundColor(AppConfig.themeColor);
        mDialogIconSure.setBackgroundColor(AppConfig.themeColor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = d.getWidth();
            p.gravity = Gravity.BOTTOM;
            window.setAttributes(p);     //设置生效
        }
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        selectedIndex = newValue;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_select_city_cancel:
                dismiss();
                break;
            case R.id.dialog_select_city_ok:
                // The bounds check keeps an out-of-range index away from the array. With no
                // listener set, ok only closes the dialog.
                if (listener != null && selectedIndex < times.length) {
                    listener.onTimeSelected(times[selectedIndex]);
                }
                dismiss();
                break;
        }
    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public interface TimeSelectListener {
        void onTimeSelected(String time);
    }
}
