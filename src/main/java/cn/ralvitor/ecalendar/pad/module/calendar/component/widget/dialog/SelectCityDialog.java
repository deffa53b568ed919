/*
 * Lets the user pick one city from a cyclic wheel and hands the picked entry to an
 * OnCitySelectedListener when ok is tapped. The constructor binds the layout's views through
 * ButterKnife, then configures the wheel. setCities fills the wheel and preselects the first city,
 * onChanged keeps selectedCity in step with the wheel, and onViewClicked reports it. Both buttons
 * dismiss.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardLimitBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.ecalendar.pad.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.padcalendar.R;

import java.util.List;

public class SelectCityDialog extends BaseDialog implements OnWheelChangedListener {
    /**
     * These three views are assigned by ButterKnife.bind and are null before that and after
     * unbind.
     */
    WheelView mWvSnooze;
    TextView mDialogIconClose;
    TextView mDialogIconSure;

    private OnCitySelectedListener cityListener;
    List<CalendarCardLimitBean.LimitCityListBean> cities;
    /**
     * Last picked entry; null until setCities receives a non-empty list.
     */
    CalendarCardLimitBean.LimitCityListBean selectedCity;

    public SelectCityDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_city, null, false);
        // Must come before initWheel, which dereferences mWvSnooze.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        initWheel();
    }

    private void initWheel() {
        // Registers this dialog so that wheel moves reach onChanged.
        mWvSnooze.addChangingListener(this);
        mWvSnooze.setVisibleItems(5);
        mWvSnooze.setCyclic(true);

        Window window = getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    /**
     * Reads the shared theme colors from AppConfig; callable only while the views are bound.
     */
    public void applyTheme() {
        mWvSnooze.setItemColor(AppConfig.themeItemColor);
        mDialogIconClose.setBackgroundColor(AppConfig.themeColor);
        mDialogIconSure.setBackgroundColor(AppConfig.themeColor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (null != window) {
            Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = d.getWidth(); // 设置宽度
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_select_city_cancel:
                dismiss();
                break;
            case R.id.dialog_select_city_ok:
                if (null != cityListener) {
                    // Sends selectedCity as it stands, which is null if no non-empty list was ever
                    // set.
                    cityListener.onCitySelected(selectedCity);
                }
                dismiss();
                break;
        }
    }

    /**
     * Wheel labels are the city names in list order, so wheel index i maps to cities.get(i).
     * Example: three cities give three labels, with index 0 selected until the wheel turns. A null
     * or empty list is stored but leaves the adapter and selectedCity unchanged.
     */
    public void setCities(List<CalendarCardLimitBean.LimitCityListBean> cities) {
        this.cities = cities;
        if (null != this.cities && this.cities.size() > 0) {
            String[] nameList = new String[this.cities.size()];
            for (int i = 0; i < this.cities.size(); i++) {
                nameList[i] = this.cities.get(i).getCity_name();
            }
            mWvSnooze.setAdapter(new ArrayWheelAdapter<>(nameList));
            selectedCity = this.cities.get(0);
        }
    }

    public void setCityListener(OnCitySelectedListener listener) {
        this.cityListener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The bounds check stops an index outside the list from replacing the selection. For
        // example, newValue 5 with three cities is ignored.
        if (null != cities && newValue >= 0 && newValue < cities.size()) {
            selectedCity = cities.get(newValue);
        }
    }


    /**
     * 选择的城市
     */
    public interface OnCitySelectedListener {
        void onCitySelected(CalendarCardLimitBean.LimitCityListBean city);
    }
}
