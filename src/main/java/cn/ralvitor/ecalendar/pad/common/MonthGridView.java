package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.request.AlmanacLoader;

/**
 * One month page of the month calendar: the padded weeks that the month loader hands over, seven
 * cells a row, each with its day number, its festival, solar term or lunar text, the rest/work
 * mark and a dot for entries. Positions given to the listeners are 1-based.
 */
public class MonthGridView extends CalendarCellView {

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onBlankClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    private int year;
    private int month;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public MonthGridView(Context context, int type) {
        super(context);
        calendarMode = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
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

    public void refreshView() {
        invalidate();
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
            drawCell(canvas, d, (i % 7) * cellW, (i / 7) * cellH, cellW, cellH, d.month == month);
        }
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
    public boolean onSingleTapUp(MotionEvent e) {
        int position = positionAt(e);
        if (itemClickListener != null && position > 0) {
            if (position <= data.size()) {
                if (data.get(position - 1).month == month) {
                    setDate(data.get(position - 1).day);
                }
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
}
