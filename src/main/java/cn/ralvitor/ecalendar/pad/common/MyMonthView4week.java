package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.request.AlmanacLoader;

/**
 * One week of the flipping week strip: seven cells in a row drawn like the month grid's cells.
 * A tap selects the cell itself before the listener hears it; positions are 1-based.
 */
public class MyMonthView4week extends CalendarCellView {

    public interface OnItemClickListener {
        void onItemClick(int index, Rect position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int index);
    }

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public MyMonthView4week(Context context) {
        super(context);
        calendarMode = AlmanacLoader.getCalendarMode();
    }

    public void setOnItemClickListemer(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListemer(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setData(ArrayList<CalendarDay> days, int day) {
        data = days == null ? new ArrayList<CalendarDay>() : days;
        selectedDay = day;
        invalidate();
    }

    /** Takes today again and redraws. */
    public void refresh() {
        refreshDisplay();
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
        applyTheme(redraw);
    }

    public void clearBitmapCache() {
        recycleBitmaps();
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
            drawCell(canvas, data.get(i), i * cellW, 0, cellW, cellH, true);
        }
    }

    /** The 1-based position under a point, or 0 when the view has no size. */
    private int positionAt(MotionEvent e) {
        int cellW = getWidth() / 7;
        return cellW == 0 ? 0 : Math.min(6, (int) (e.getX() / cellW)) + 1;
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
}
