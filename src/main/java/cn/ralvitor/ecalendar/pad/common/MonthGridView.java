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
 * One month page of the month calendar: the padded weeks that the month loader hands over, seven
 * cells a row, each with its day number, its festival, solar term or lunar text, the rest/work
 * mark and a dot for entries. Positions given to the listeners are 1-based.
 */
public class MonthGridView extends View implements GestureDetector.OnGestureListener {

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onBlankClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    private ArrayList<CalendarDay> data = new ArrayList<>();
    private int year;
    private int month;
    private int selectedDay;
    private int calendarMode;
    private String dayYiSelectStr;
    private int todayYear, todayMonth, todayDay;
    private int themeColor;
    private Bitmap restIcon, workIcon;
    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public MonthGridView(Context context, int type) {
        super(context);
        calendarMode = type;
        gestureDetector = new GestureDetector(context, this);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setTextSize(ViewUtils.dip2px(context, 18));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ViewUtils.dip2px(context, 10));
        dayYiSelectStr = AlmanacLoader.getDayYi();
        applyTheme(false);
        refreshDisplay();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public ArrayList<CalendarDay> getData() {
        return data;
    }

    /** Cell 10 always lies in the page's own month. */
    public void setData(ArrayList<CalendarDay> days, int day) {
        data = days == null ? new ArrayList<CalendarDay>() : days;
        if (data.size() > 10) {
            year = data.get(10).year;
            month = data.get(10).month;
        }
        selectedDay = day;
        invalidate();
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

    /** Redraws when the page shows the month whose data changed. */
    public void refreshIfDateChanged(int y, int m) {
        if (y == year && m == month) {
            invalidate();
        }
    }

    public void onSettingsChanged() {
        calendarMode = AlmanacLoader.getCalendarMode();
        dayYiSelectStr = AlmanacLoader.getDayYi();
        invalidate();
    }

    public void applyTheme(boolean redraw) {
        themeColor = AppSettings.getInstance(getContext()).getSecondaryColor();
        if (redraw) {
            invalidate();
        }
    }

    public void refreshView() {
        invalidate();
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

    private int rows() {
        return Math.max(1, (data.size() + 6) / 7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cellW = getWidth() / 7;
        int cellH = getHeight() / rows();
        if (cellW == 0 || cellH == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            CalendarDay d = data.get(i);
            float left = (i % 7) * cellW;
            float top = (i / 7) * cellH;
            float cx = left + cellW / 2f;
            boolean own = d.month == month;
            boolean today = d.year == todayYear && d.month == todayMonth && d.day == todayDay;
            if (own && d.day == selectedDay) {
                markPaint.setStyle(Paint.Style.FILL);
                markPaint.setColor(themeColor);
                canvas.drawCircle(cx, top + cellH / 2f, Math.min(cellW, cellH) / 2f - 2, markPaint);
            } else if (today) {
                markPaint.setStyle(Paint.Style.STROKE);
                markPaint.setColor(themeColor);
                canvas.drawCircle(cx, top + cellH / 2f, Math.min(cellW, cellH) / 2f - 2, markPaint);
            }
            boolean selected = own && d.day == selectedDay;
            int color = selected ? Color.WHITE : (own ? Color.BLACK : AppConstants.greyTextColor);
            if (calendarMode == 4 && own && !TextUtils.isEmpty(dayYiSelectStr) && d.suitable != null
                    && d.suitable.contains(dayYiSelectStr) && !selected) {
                color = themeColor;
            }
            dayPaint.setColor(color);
            canvas.drawText(String.valueOf(d.day), cx, top + cellH / 2f, dayPaint);
            textPaint.setColor(selected ? Color.WHITE : (own ? AppConstants.lunarTextColor : AppConstants.greyTextColor));
            String text = cellText(d);
            if (!TextUtils.isEmpty(text)) {
                canvas.drawText(text, cx, top + cellH / 2f + textPaint.getTextSize() * 1.4f, textPaint);
            }
            Bitmap mark = d.holiday == 0 ? restIcon() : (d.holiday == 1 ? workIcon() : null);
            if (mark != null) {
                canvas.drawBitmap(mark, left + cellW - mark.getWidth() - 2, top + 2, null);
            }
            if (own && !d.eventList.isEmpty()) {
                markPaint.setStyle(Paint.Style.FILL);
                markPaint.setColor(selected ? Color.WHITE : AppConstants.pointColor);
                canvas.drawCircle(cx, top + cellH - ViewUtils.dip2px(getContext(), 5), ViewUtils.dip2px(getContext(), 2), markPaint);
            }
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

    /** The 1-based position under a point, or 0 outside the grid. */
    private int positionAt(MotionEvent e) {
        int cellW = getWidth() / 7;
        int cellH = getHeight() / rows();
        if (cellW == 0 || cellH == 0) {
            return 0;
        }
        int col = Math.min(6, (int) (e.getX() / cellW));
        int row = (int) (e.getY() / cellH);
        return row * 7 + col + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int position = positionAt(e);
        if (itemClickListener != null && position > 0) {
            if (position <= data.size()) {
                itemClickListener.onItemClick(position);
            } else {
                itemClickListener.onBlankClick(position);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int position = positionAt(e);
        if (itemLongClickListener != null && position > 0 && position <= data.size()) {
            itemLongClickListener.onItemLongClick(position);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        return false;
    }
}
