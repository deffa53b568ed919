/*
 * Shows a single themed label that opens CalendarCardEditActivity when tapped. Construction
 * inflates and binds the layout, applies the theme, and then calls setAdInfo with fixed values; a
 * tap starts the activity and then calls reportClick.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.calendar.ui.CalendarCardEditActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class CalendarEditCard extends ETADLayout {

    TextView mEditTxt;

    private Context mContext;

    public CalendarEditCard(Context context) {
        this(context, null);
    }

    public CalendarEditCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarEditCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        // Runs after init, so the layout is already inflated and bound when the ad info is set.
        setAdInfo(-4L, 88, 0);
    }


    /**
     * mContext is set first because applyTheme reads resources through it. bind must run before
     * applyTheme so that mEditTxt is non-null.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_calendar_edit_card, this, true);
        ButterKnife.bind(this, view);
        applyTheme();
    }

    public void applyTheme() {
        ViewUtils.setThemeBackground((View) mEditTxt, (float) mContext.getResources().getDimensionPixelSize(R.dimen.common_len_40px));
    }

    /**
     * Bound by CalendarEditCard_ViewBinding to taps on the edit label.
     */
    public void onViewClicked() {
        mContext.startActivity(new Intent(mContext, CalendarCardEditActivity.class));
        reportClick();
    }
}
