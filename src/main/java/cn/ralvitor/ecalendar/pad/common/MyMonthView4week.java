package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.request.AlmanacLoader;
import cn.ralvitor.padcalendar.R;

/**
 * One week of the flipping week strip: seven cells in a row drawn like the month grid's cells.
 * A tap selects the cell itself before the listener hears it; positions are 1-based.
 */
public class MyMonthView4week extends View implements GestureDetector.OnGestureListener {

    public interface OnItemClickListener {
        void onItemClick(int index, Rect position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int index);
    }

    private ArrayList<CalendarDay> data = new ArrayList<>();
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

    public MyMonthView4week(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setTextSize(ViewUtils.dip2px(context, 18));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ViewUtils.dip2px(context, 10));
        calendarMode = AlmanacLoader.getCalendarMode();
        dayYiSelectStr = AlmanacLoader.getDayYi();
        checkYanzhiTheme(false);
        refresh();
    }

    public void setOnItemClickListemer(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListemer(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public ArrayList<CalendarDay> getData() {
        return data;
    }

    public void setData(ArrayList<CalendarDay> days, int day) {
        data = days == null ? new ArrayList<CalendarDay>() : days;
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

    /** Takes today again and redraws. */
    public void refresh() {
        Calendar c = Calendar.getInstance();
        todayYear = c.get(Calendar.YEAR);
        todayMonth = c.get(Calendar.MONTH) + 1;
        todayDay = c.get(Calendar.DAY_OF_MONTH);
        invalidate();
    }

    /** Redraws when a day of this week lies in the month whose data changed. */
    public void refreshIfDisplayed(int year, int month) {
        for (CalendarDay d : data) {
            if (d.year == year && d.month == month) {
                invalidate();
                return;
            }
        }
    }

    public void checkYanzhiTheme(boolean redraw) {
        themeColor = AppSettings.getInstance(getContext()).getSecondaryColor();
        if (redraw) {
            invalidate();
        }
    }

    public void clearBitmapCache() {
        if (restIcon != null) {
            restIcon.recycle();
            restIcon = null;
        }
        if (workIcon != null) {
            workIcon.recycle();
            workIcon = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cellW = getWidth() / 7;
        int cellH = getHeight();
        if (cellW == 0 || cellH == 0) {
            return;
        }
        for (int i = 0; i < data.size() && i < 7; i++) {
            CalendarDay d = data.get(i);
            float left = i * cellW;
            float cx = left + cellW / 2f;
            float radius = Math.min(cellW, cellH) / 2f - 2;
            boolean selected = d.day == selectedDay;
            boolean today = d.year == todayYear && d.month == todayMonth && d.day == todayDay;
            if (selected || today) {
                markPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
                markPaint.setColor(themeColor);
                canvas.drawCircle(cx, cellH / 2f, radius, markPaint);
            }
            int color = selected ? Color.WHITE : Color.BLACK;
            if (calendarMode == 4 && !selected && !TextUtils.isEmpty(dayYiSelectStr) && d.suitable != null
                    && d.suitable.contains(dayYiSelectStr)) {
                color = themeColor;
            }
            dayPaint.setColor(color);
            canvas.drawText(String.valueOf(d.day), cx, cellH / 2f, dayPaint);
            textPaint.setColor(selected ? Color.WHITE : AppConstants.lunarTextColor);
            String text = MonthGridView.cellText(d);
            if (!TextUtils.isEmpty(text)) {
                canvas.drawText(text, cx, cellH / 2f + textPaint.getTextSize() * 1.4f, textPaint);
            }
            Bitmap mark = d.holiday == 0 ? icon(true) : (d.holiday == 1 ? icon(false) : null);
            if (mark != null) {
                canvas.drawBitmap(mark, left + cellW - mark.getWidth() - 2, 2, null);
            }
            if (!d.eventList.isEmpty()) {
                markPaint.setStyle(Paint.Style.FILL);
                markPaint.setColor(selected ? Color.WHITE : AppConstants.pointColor);
                canvas.drawCircle(cx, cellH - ViewUtils.dip2px(getContext(), 5), ViewUtils.dip2px(getContext(), 2), markPaint);
            }
        }
    }

    private Bitmap icon(boolean rest) {
        if (rest && restIcon == null) {
            restIcon = BitmapFactory.decodeResource(getResources(), R.drawable.date_holiday);
        } else if (!rest && workIcon == null) {
            workIcon = BitmapFactory.decodeResource(getResources(), R.drawable.date_work);
        }
        return rest ? restIcon : workIcon;
    }

    /** The 1-based position under a point, or 0 when the view has no size. */
    private int positionAt(MotionEvent e) {
        int cellW = getWidth() / 7;
        return cellW == 0 ? 0 : Math.min(6, (int) (e.getX() / cellW)) + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int position = positionAt(e);
        if (position > 0 && position <= data.size()) {
            setDate(data.get(position - 1).day);
            if (itemClickListener != null) {
                int cellW = getWidth() / 7;
                itemClickListener.onItemClick(position, new Rect((position - 1) * cellW, 0, position * cellW, getHeight()));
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
