/*
 * Draws single day cells of a calendar from CalendarDay data and keeps the state they share: the
 * selected day, the mode, the chosen almanac item, today's date and the theme colour. Subclasses
 * lay out the cells and call drawCell for each; every setter stores its value and invalidates, so
 * the change shows on the next draw. Touches go to a GestureDetector with this view as listener;
 * being abstract, the class leaves onSingleTapUp and onLongPress to subclasses.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.request.AlmanacLoader;
import cn.ralvitor.padcalendar.R;

/**
 * The day cells that the month grid and the week strip draw alike: the day number, its festival,
 * solar term or lunar text, the rest/work mark and a dot for entries.
 */
public abstract class CalendarCellView extends View implements GestureDetector.OnGestureListener {

    protected ArrayList<CalendarDay> data = new ArrayList<>();
    /**
     * A day of the month, matched against CalendarDay.day only in cells drawn with own true.
     */
    protected int selectedDay;
    /**
     * Mode 4 tints own days whose suitable text contains dayYiSelectStr.
     */
    protected int calendarMode;
    protected String dayYiSelectStr;
    /**
     * Set by refreshDisplay and compared in drawCell; they go stale until it is called again.
     */
    private int todayYear, todayMonth, todayDay;
    private int themeColor;
    /**
     * Decoded on first use; recycleBitmaps frees them, and the next draw decodes them anew.
     */
    private Bitmap restIcon, workIcon;
    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    protected CalendarCellView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
        // Centred alignment makes the x passed to drawText the middle of the cell.
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setTextSize(ViewUtils.dip2px(context, 18));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ViewUtils.dip2px(context, 10));
        dayYiSelectStr = AlmanacLoader.getDayYi();
        // No redraw needed here; refreshDisplay below invalidates anyway.
        applyTheme(false);
        refreshDisplay();
    }

    public ArrayList<CalendarDay> getData() {
        return data;
    }

    public void setDate(int day) {
        selectedDay = day;
        invalidate();
    }

    public void setCalendarMode(int mode) {
        calendarMode = mode;
        invalidate();
    }

    public void setDayYiSelectStr(String yi) {
        dayYiSelectStr = yi;
        invalidate();
    }

    public void applyTheme(boolean redraw) {
        // Reads the colour from AppSettings on each call, so a changed setting shows only after
        // applyTheme runs again.
        themeColor = AppSettings.getInstance(getContext()).getSecondaryColor();
        if (redraw) {
            invalidate();
        }
    }

    /** Takes today again, for a page left open over midnight. */
    public void refreshDisplay() {
        Calendar c = Calendar.getInstance();
        todayYear = c.get(Calendar.YEAR);
        todayMonth = c.get(Calendar.MONTH) + 1;
        todayDay = c.get(Calendar.DAY_OF_MONTH);
        invalidate();
    }

    public void recycleBitmaps() {
        if (restIcon != null) {
            restIcon.recycle();
            restIcon = null;
        }
        if (workIcon != null) {
            workIcon.recycle();
            workIcon = null;
        }
    }

    /** The small line of a cell: festival, solar term, the month name on the 1st, else the lunar day. */
    static String cellText(CalendarDay d) {
        JSONObject festival = d.getNoticeJson(false);
        // A lunar day 1 that has a festival shows the festival, not the month name.
        if (festival != null && !TextUtils.isEmpty(festival.optString("title"))) {
            return festival.optString("title");
        }
        if (!TextUtils.isEmpty(d.jieqiName)) {
            return d.jieqiName;
        }
        if (d.lunarDay == 1 && !TextUtils.isEmpty(d.lunarMonthText)) {
            return d.lunarMonthText;
        }
        return d.lunarDayText;
    }

    /** One cell; a day of another month (own false) is grey and can be neither selected nor dotted. */
    protected void drawCell(Canvas canvas, CalendarDay d, float left, float top, int cellW, int cellH, boolean own) {
        float cx = left + cellW / 2f;
        // Days of another month never count as selected, even with the same day number.
        boolean selected = own && d.day == selectedDay;
        boolean today = d.year == todayYear && d.month == todayMonth && d.day == todayDay;
        // Both marks share one radius, half the shorter side less 2 px: today alone gets an
        // outline, the selected day a filled disc that turns its texts white.
        if (selected || today) {
            markPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            markPaint.setColor(themeColor);
            canvas.drawCircle(cx, top + cellH / 2f, Math.min(cellW, cellH) / 2f - 2, markPaint);
        }
        int color = selected ? Color.WHITE : (own ? Color.BLACK : AppConstants.greyTextColor);
        // The mode 4 tint never replaces the white of a selected day.
        if (calendarMode == 4 && own && !TextUtils.isEmpty(dayYiSelectStr) && d.suitable != null
                && d.suitable.contains(dayYiSelectStr) && !selected) {
            color = themeColor;
        }
        dayPaint.setColor(color);
        canvas.drawText(String.valueOf(d.day), cx, top + cellH / 2f, dayPaint);
        textPaint.setColor(selected ? Color.WHITE : (own ? AppConstants.lunarTextColor : AppConstants.greyTextColor));
        String text = cellText(d);
        if (!TextUtils.isEmpty(text)) {
            // The small line sits 1.4 text sizes below the centre: at a size of 20 px, 28 px
            // lower.
            canvas.drawText(text, cx, top + cellH / 2f + textPaint.getTextSize() * 1.4f, textPaint);
        }
        // holiday 0 takes the rest mark, 1 the work mark, any other value none; unlike the dot, it
        // shows on other months' days too.
        Bitmap mark = d.holiday == 0 ? restIcon() : (d.holiday == 1 ? workIcon() : null);
        if (mark != null) {
            canvas.drawBitmap(mark, left + cellW - mark.getWidth() - 2, top + 2, null);
        }
        if (own && !d.eventList.isEmpty()) {
            markPaint.setStyle(Paint.Style.FILL);
            markPaint.setColor(selected ? Color.WHITE : AppConstants.pointColor);
            // The dot sits 5 dp above the bottom with a 2 dp radius, white on a selected disc.
            canvas.drawCircle(cx, top + cellH - ViewUtils.dip2px(getContext(), 5), ViewUtils.dip2px(getContext(), 2), markPaint);
        }
    }

    private Bitmap restIcon() {
        if (restIcon == null) {
            restIcon = BitmapFactory.decodeResource(getResources(), R.drawable.date_holiday);
        }
        return restIcon;
    }

    private Bitmap workIcon() {
        if (workIcon == null) {
            workIcon = BitmapFactory.decodeResource(getResources(), R.drawable.date_work);
        }
        return workIcon;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true whatever the detector reports, so this view keeps receiving the rest of
        // each gesture.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Scrolls and flings are not handled; returning false leaves them unconsumed.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        return false;
    }
}
