/*
 * Draws one week of calendar days as a touchable grid and keeps track of which cell is selected.
 * The view is split into three columns and two rows: days 0 to 4 each take a full slot, and days 5
 * and 6 share the bottom-right slot, one above the other. A caller passes in seven CalendarDay
 * objects through setWeekData or setData. layoutCells then filters each day's events, picks their
 * colours and trims their text to fit, and stores the result in one CellData per day. onDraw and
 * drawCell paint from those precomputed cells, so layoutCells must run again whenever the data or
 * the width changes. The same grid arithmetic turns taps and long presses into day indices for the
 * two listener interfaces.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.SysCalendarDataBean;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view is its own gesture listener, so every touch goes through gestureDetector before any tap
 * or long-press handling runs.
 */
public class WeekView extends View implements GestureDetector.OnGestureListener {
    /**
     * Static so that the font asset is loaded once and shared by every instance.
     */
    private static Typeface typeface;
    /**
     * The three today fields use a 1-based month, so they can be compared directly with the fields
     * of CalendarDay.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private Calendar calendar;
    private GestureDetector gestureDetector;
    private int viewWidth;
    private int viewHeight;
    /**
     * Half of the view height, which is the height of one grid row. It is set only in onDraw.
     */
    private int halfHeight;
    private Activity activity;
    /**
     * One third of the view width. It is set in layoutCells from the measured width and again in
     * onDraw from the drawn width.
     */
    private int cellWidth;
    private ArrayList<CalendarDay> dataList = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private Vibrator vibrator = null;
    private boolean vibrateEnabled = true;
    private long vibrateDuration = 70L;
    /**
     * The highlight is drawn only while this is true and selectedIndex points inside dataList.
     */
    private boolean hasHighlight = false;
    private int highlightXPos = 0;
    /**
     * The index of the selected cell, from 0 to 6, or -1 when no cell is selected.
     */
    private int selectedIndex = -1;
    private Paint datePaint;
    private Paint contentPaint;
    private int smallPadding;
    private int tinyPadding;
    /**
     * Caps how many events a cell prepares. layoutCells sets it to 8 every time it runs.
     */
    private int maxItemsPerCell = 0;
    private int dateTextSize = 36;
    private int lunarTextSize = 15;
    private int contentTextSize = 20;
    private int holidayTextSize = 20;
    private int dateColor = -1308622848;
    private int lunarColor = -2013265920;
    private int contentColor = 1426063360;
    private int taskColor;
    private int todoColor;
    private int noteColor;
    private int festivalColor;
    /**
     * The year and month of the first and last day of the week. A week can span two months, so
     * refreshIfInRange checks both.
     */
    private int firstYear;
    private int firstMonth;
    private int lastYear;
    private int lastMonth;
    /**
     * The day of the month that setWeekData tries to select, or -1 before any data arrives.
     */
    private int targetDay;
    /**
     * The top edge and width of the highlight rectangle, computed by selectCell for the selected
     * slot.
     */
    private int highlightY;
    private int highlightWidth;
    private int iconSize;
    private int holidayIconSize;
    private int mediaIconSize;
    /**
     * Scaled icon bitmaps, keyed by drawable resource id.
     */
    private HashMap<Integer, Bitmap> bitmapCache;
    private boolean showIcons;
    /**
     * One entry per weekday, rebuilt by layoutCells and read by drawCell at the same index.
     */
    private CellData[] cellData;
    private Paint holidayPaint;

    public WeekView(Activity activity, AttributeSet attributeSet) {
        super(activity, attributeSet);
        this.taskColor = getResources().getColor(R.color.myday_task_text);
        this.todoColor = getResources().getColor(R.color.myday_todo_text);
        this.noteColor = getResources().getColor(R.color.myday_note_text);
        this.festivalColor = getResources().getColor(R.color.myday_festival_text);
        this.targetDay = -1;
        this.iconSize = 0;
        this.holidayIconSize = 0;
        this.mediaIconSize = 0;
        this.bitmapCache = new HashMap<>();
        this.showIcons = true;
        this.cellData = new CellData[7];
        this.activity = activity;
        this.gestureDetector = new GestureDetector(activity, this);
        // The vibrator system service, used only for long-press feedback.
        this.vibrator = (Vibrator) activity.getSystemService("vibrator");
        this.datePaint = new Paint(1);
        this.datePaint.setAntiAlias(true);
        this.datePaint.setStyle(Paint.Style.FILL);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getResources().getAssets(), "avenir_medium.ttf");
        }
        this.datePaint.setTypeface(typeface);
        // When this preference is off, drawCell skips the weather icon.
        this.showIcons = CalendarPreferences.getInstance(activity).isShowAlmanacAndWeatherInMyday();
        this.contentPaint = new Paint(1);
        this.contentPaint.setAntiAlias(true);
        this.contentPaint.setStyle(Paint.Style.FILL);
        this.holidayPaint = new Paint(1);
        this.holidayPaint.setAntiAlias(true);
        this.holidayPaint.setFilterBitmap(true);
        this.holidayPaint.setColor(-1);
        this.holidayPaint.setTextAlign(Paint.Align.LEFT);
        // Every size is given in dp and converted through ViewUtils.dip2px, so the layout scales
        // with the screen density.
        this.dateTextSize = ViewUtils.dip2px(activity, 21.0f);
        this.lunarTextSize = ViewUtils.dip2px(activity, 12.0f);
        this.contentTextSize = ViewUtils.dip2px(activity, 12.0f);
        this.holidayTextSize = ViewUtils.dip2px(activity, 10.0f);
        this.smallPadding = ViewUtils.dip2px(getContext(), 2.0f);
        this.tinyPadding = ViewUtils.dip2px(getContext(), 4.0f);
        this.iconSize = ViewUtils.dip2px(activity, 20.0f);
        this.holidayIconSize = ViewUtils.dip2px(activity, 12.0f);
        this.mediaIconSize = ViewUtils.dip2px(activity, 12.0f);
        measureEllipsis();
        // Today's date is captured here, at construction time. getTodayYMD must be called again
        // for a view that outlives the current day.
        getTodayYMD();
    }

    private void measureEllipsis() {
        this.datePaint.setTextSize((float) this.contentTextSize);
        this.datePaint.getTextWidths("...", new float[3]);
    }

    /**
     * The week's boundary months are recorded only when the list has at least seven days. The
     * selection is reset before the target day is looked for, so the old highlight never carries
     * over to a new week.
     */
    public void setWeekData(ArrayList<CalendarDay> arrayList, int targetDay) {
        this.targetDay = targetDay;
        hasHighlight = false;
        this.selectedIndex = -1;
        if (arrayList != null && arrayList.size() >= 7) {
            this.firstYear = arrayList.get(0).year;
            this.firstMonth = arrayList.get(0).month;
            this.lastYear = arrayList.get(6).year;
            this.lastMonth = arrayList.get(6).month;
            // The full date of the target cell is compared with today. When it matches, no cell is
            // selected.
            for (int i = 0; i < arrayList.size(); i++) {
                CalendarDay day = arrayList.get(i);
                // Cells are matched on the day of the month only, and the first matching cell
                // wins.
                if (day.day == this.targetDay) {
                    if (day.day != this.todayDay || day.month != this.todayMonth || day.year != this.todayYear) {
                        selectCell(i);
                    }
                    break;
                }
            }
        }
        // Runs even when the list is short or null, so the view always shows the latest list.
        setData(arrayList);
    }

    public void refreshIfInRange(int year, int month) {
        // Example: for a week running from Jan 29 to Feb 4, a change in either January or February
        // triggers a refresh, and a change in March does not.
        if ((this.firstYear == year && this.firstMonth == month) || (this.lastYear == year && this.lastMonth == month)) {
            refresh();
        }
    }

    public void refresh() {
        // The cells are rebuilt right away. The redraw is posted so that it runs on the view's
        // message queue.
        layoutCells();
        Handler handler = getHandler();
        // getHandler returns null while the view is not attached to a window, and then no redraw
        // is posted.
        if (handler != null) {
            handler.post(new ViewRedrawTask(this));
        }
    }

    public ArrayList<CalendarDay> getData() {
        return this.dataList;
    }

    /** Highlights the cell of the given day of the month, if the week holds it. */
    public void setSelectedDay(int day) {
        for (int i = 0; i < this.dataList.size(); i++) {
            if (this.dataList.get(i).day == day) {
                selectCell(i);
                break;
            }
        }
    }

    /**
     * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH counts from zero, hence
     * the +1.
     */
    public void getTodayYMD() {
        this.calendar = Calendar.getInstance();
        this.todayYear = this.calendar.get(1);
        this.todayMonth = this.calendar.get(2) + 1;
        this.todayDay = this.calendar.get(5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid size is read again on every draw, so the hit tests and selectCell use the size
        // from the last draw.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        this.cellWidth = this.viewWidth / 3;
        this.halfHeight = this.viewHeight / 2;
        if (this.hasHighlight && this.selectedIndex >= 0 && this.selectedIndex < this.dataList.size()) {
            CalendarDay calendarDay = this.dataList.get(this.selectedIndex);
            // The selected cell is not tinted when it is today, because today already gets its own
            // outline in drawCell.
            if (calendarDay.day != this.todayDay || calendarDay.month != this.todayMonth || calendarDay.year != this.todayYear) {
                // The highlight is a translucent band 30 dp tall at the top of the slot, not a
                // fill of the whole cell.
                this.datePaint.setColor(Color.argb(21, 0, 175, 242));
                canvas.drawRect((float) this.highlightXPos, (float) this.highlightY, (float) (this.highlightXPos + this.highlightWidth),
                        (float) (this.highlightY + ViewUtils.dip2px(this.activity, 30.0f)), this.datePaint);
            }
        }
        // Anti-aliasing is off and the stroke width is 0 so the grid lines draw as crisp one-pixel
        // hairlines. Both are restored before text is drawn.
        this.datePaint.setAntiAlias(false);
        this.datePaint.setColor(419430400);
        this.datePaint.setStrokeWidth(0.0f);
        // This draws horizontal lines at y = 0 and y = halfHeight. The two vertical lines below
        // split the width into three columns.
        for (int i = 0; i < 2; i++) {
            canvas.drawLine(1.0f, (float) ((this.halfHeight * i)), (float) (this.viewWidth - 1), (float) ((this.halfHeight * i)), this.datePaint);
        }
        canvas.drawLine((float) this.cellWidth, 0.0f, (float) this.cellWidth, (float) this.viewHeight, this.datePaint);
        canvas.drawLine((float) (this.cellWidth * 2), 0.0f, (float) (this.cellWidth * 2), (float) this.viewHeight, this.datePaint);
        this.datePaint.setAntiAlias(true);
        if (this.dataList != null) {
            int top = 0;
            int height = 0;
            int left = 0;
            for (int index = 0; index < this.dataList.size(); index++) {
                if (index >= 7) {
                    // Entries past the seventh are ignored, because the grid and cellData have
                    // only seven slots.
                    return;
                }
                CalendarDay calendarDay = this.dataList.get(index);
                // Days 0-4 fill a 3x2 grid; days 5 and 6 split the last slot vertically.
                switch (index) {
                    case 0:
                    case 1:
                    case 2:
                        left = this.cellWidth * index;
                        height = this.halfHeight;
                        top = 0;
                        break;
                    case 3:
                    case 4:
                        // Example: index 3 gives column 0 and index 4 gives column 1, both in the
                        // second row.
                        left = (index % 3) * this.cellWidth;
                        top = this.halfHeight;
                        height = this.halfHeight;
                        break;
                    case 5:
                        left = this.cellWidth * 2;
                        top = this.halfHeight;
                        height = this.halfHeight / 2;
                        break;
                    case 6:
                        left = this.cellWidth * 2;
                        // Day 6 starts three quarters of the way down the view. For a height of
                        // 600 that is 300 × 1.5 = 450.
                        top = (int) ((this.halfHeight * 1.5f));
                        height = this.halfHeight / 2;
                        break;
                }
                drawCell(calendarDay, canvas, left, top, this.cellWidth, height, index);
            }
        }
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int index);
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        int column = (int) (x / this.cellWidth);
        int row = (int) (y / this.halfHeight);
        int index = (row * 3) + column;
        // The bottom-right slot holds two days. Row 1, column 2 first maps to 5, and points in its
        // lower half map to 6. Example: with a 900×600 view, a touch at (850, 500) gives column 2,
        // row 1, index 5, and since 500 > 450 the index becomes 6.
        if (column == 2 && row == 1 && y > (this.halfHeight * 1.5f)) {
            index++;
        }
        if (index < 7 && index >= 0) {
            if (this.itemLongClickListener != null) {
                this.itemLongClickListener.onItemLongClick(index);
            }
            if (this.vibrateEnabled) {
                // vibrateDuration is in milliseconds.
                this.vibrator.vibrate(this.vibrateDuration);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true from onDown lets the detector go on to report taps and long presses for
        // this gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Turns the tap position into a day index with the same mapping as onLongPress.
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        int column = (int) (x / this.cellWidth);
        int row = (int) (y / this.halfHeight);
        int index = (row * 3) + column;
        if (column == 2 && row == 1 && y > (this.halfHeight * 1.5f)) {
            index++;
        }
        // The cell is selected before the listener runs, so the listener sees the new
        // selectedIndex.
        if (!(this.dataList == null || index >= 7 || index < 0)) {
            selectCell(index);
        }
        if (!(this.itemClickListener == null || index >= 7 || index < 0)) {
            this.itemClickListener.onItemClick(index);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        // Every event is consumed, so parent views never get touches that start in this view.
        return true;
    }

    /**
     * Keeps a reference to the caller's list without copying it, rebuilds the cell text and
     * schedules a redraw.
     */
    public void setData(ArrayList<CalendarDay> arrayList) {
        this.dataList = arrayList;
        layoutCells();
        invalidate();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Returns false only when there is no list. Each day's events are filtered, stored back on the
     * day as its display list, and turned into at most eight coloured, width-trimmed lines in
     * cellData.
     */
    public boolean layoutCells() {
        // Before the first measure pass this is 0. The text fitting below then falls back to a
        // third of the screen width.
        this.cellWidth = getMeasuredWidth() / 3;
        this.maxItemsPerCell = 8;
        if (this.dataList == null) {
            return false;
        }
        this.datePaint.setTextSize((float) this.contentTextSize);
        StringBuilder stringBuilder = new StringBuilder();
        this.cellData = new CellData[7];
        ArrayList<EcalendarTableDataBean> arrayList = new ArrayList<>();
        for (int i = 0; i < this.dataList.size(); i++) {
            arrayList.clear();
            Iterator<EcalendarTableDataBean> it = this.dataList.get(i).eventList.iterator();
            while (it.hasNext()) {
                EcalendarTableDataBean ecalendarTableDataBean = it.next();
                // Events with lineType 4 are excluded from the cell.
                if (ecalendarTableDataBean.lineType != 4) {
                    arrayList.add(ecalendarTableDataBean);
                }
            }
            removeHiddenEvents(arrayList);
            this.dataList.get(i).setDisplayList(arrayList);
            this.cellData[i] = new CellData();
            if (arrayList.size() > 0) {
                // When a day has no events, its CellData keeps count 0 and null arrays. drawCell
                // loops up to count, so the arrays are never read.
                this.cellData[i].allocate(Math.min(arrayList.size(), this.maxItemsPerCell));
                int w = this.cellWidth <= 0 ? getResources().getDisplayMetrics().widthPixels / 3 : this.cellWidth;
                // Five small paddings are kept out of the width to leave room for the colour bar
                // and the margins.
                float f = (float) ((w - (this.smallPadding * 5)));
                int item = 0;
                while (true) {
                    if (item >= this.cellData[i].count) {
                        break;
                    }
                    stringBuilder.setLength(0);
                    EcalendarTableDataBean ecalendarTableDataBean = arrayList.get(item);
                    // System-calendar events take their colour from the calendar when it is a
                    // negative ARGB value, meaning the alpha high bit is set. Otherwise they use
                    // taskColor. The time is prefixed only for events that are not all-day.
                    if (ecalendarTableDataBean.lineType == 8 && ecalendarTableDataBean.isSystemCalendar) {
                        EcalendarTableDataRecordBean ecalendarTableDataRecordBean = null;
                        try {
                            ecalendarTableDataRecordBean = (EcalendarTableDataRecordBean) ecalendarTableDataBean;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            SysCalendarDataBean sysCalendarData = ecalendarTableDataRecordBean.sysCalendarData;
                            if (sysCalendarData != null && sysCalendarData.colorIntValue < 0) {
                                this.cellData[i].colors[item] = sysCalendarData.colorIntValue & 0xFFFFFFFF;
                            } else {
                                this.cellData[i].colors[item] = this.taskColor;
                            }
                        }
                        if (!ecalendarTableDataBean.isAllDay) {
                            stringBuilder.append(ViewUtils.formatTime(ecalendarTableDataBean.hour, ecalendarTableDataBean.minute));
                            stringBuilder.append(' ');
                        }
                        stringBuilder.append(ecalendarTableDataBean.title);
                    } else if (ecalendarTableDataBean.lineType == 4) {
                        this.cellData[i].colors[item] = this.todoColor;
                        stringBuilder.append(ecalendarTableDataBean.title);
                    } else {
                        // buildCellTexts returns the display text, a colour string, and the image
                        // and voice counts as decimal strings.
                        String[] buildCellTexts = buildCellTexts(this.activity, ecalendarTableDataBean);
                        // Festivals show only their text, with no time and no media flags.
                        if (2 == ecalendarTableDataBean.lineType) {
                            this.cellData[i].colors[item] = this.festivalColor;
                            stringBuilder.append(buildCellTexts[0]);
                        } else {
                            // Notes, and events with lineType 8 and subCatId 8002, use noteColor.
                            // Other events use their own colour string when one is present, or
                            // taskColor when it is empty.
                            if (1 == ecalendarTableDataBean.lineType || (8 == ecalendarTableDataBean.lineType && 8002 == ecalendarTableDataBean.subCatId)) {
                                this.cellData[i].colors[item] = this.noteColor;
                            } else if (TextUtils.isEmpty(buildCellTexts[1])) {
                                this.cellData[i].colors[item] = this.taskColor;
                            } else {
                                this.cellData[i].colors[item] = ViewUtils.parseColor(buildCellTexts[1], "FF");
                            }
                            // A count string of "0" means no icon. Any other count sets the flag.
                            this.cellData[i].hasImage[item] = !buildCellTexts[2].equals("0");
                            this.cellData[i].hasVoice[item] = !buildCellTexts[3].equals("0");
                            stringBuilder.append(ViewUtils.formatTime(ecalendarTableDataBean.hour, ecalendarTableDataBean.minute));
                            stringBuilder.append(' ');
                            stringBuilder.append(buildCellTexts[0]);
                        }
                    }
                    String cellText = stringBuilder.toString();
                    // Texts are first cut to 40 characters, which caps the width measuring that
                    // follows.
                    if (cellText.length() > 40) {
                        stringBuilder.delete(40, cellText.length());
                        cellText = stringBuilder.toString();
                    }
                    this.cellData[i].texts[item] = cellText;
                    float[] widths = new float[cellText.length()];
                    this.contentPaint.setTextSize((float) this.contentTextSize);
                    this.contentPaint.getTextWidths(cellText, widths);
                    // Space left for the text once the media icons are reserved.
                    float available = f - (this.cellData[i].hasImage[item] ? this.mediaIconSize + (this.smallPadding / 2) : 0) - (this.cellData[i].hasVoice[item] ? this.mediaIconSize + (this.smallPadding / 2) : 0);
                    int length = widths.length;
                    int textWidth = 0;
                    // Character widths are summed as an int, and the text is cut before the first
                    // character that pushes the sum past the space. Example: with four 30-px
                    // characters and 100 px available, the sum reaches 120 at k = 3, so 3
                    // characters are kept.
                    for (int k = 0; k < length; k++) {
                        textWidth = (int) (textWidth + widths[k]);
                        if (textWidth > available) {
                            this.cellData[i].texts[item] = cellText.substring(0, k);
                            break;
                        }
                    }
                    item++;
                }
            }
        }
        // The same temporary list is reused for every day and emptied here.
        arrayList.clear();
        return true;
    }

    /**
     * Holds the prepared lines for one day as parallel arrays. allocate sizes all of them to
     * count.
     */
    private class CellData {
        public int count = 0;
        public String[] texts;
        public int[] colors;
        public boolean[] hasImage;
        public boolean[] hasVoice;

        CellData() {
        }

        public void allocate(int size) {
            this.count = size;
            this.texts = new String[size];
            this.colors = new int[size];
            this.hasImage = new boolean[size];
            this.hasVoice = new boolean[size];
        }
    }

    /**
     * Paints the day number, the lunar label, the right-hand label, the weather and holiday icons,
     * and then the prepared event lines top to bottom, until one no longer fits in the given
     * rectangle.
     */
    private void drawCell(CalendarDay calendarDay, Canvas canvas, int left, int top, int width, int height, int index) {
        this.datePaint.setTextSize((float) this.dateTextSize);
        // Today gets a 3-px outline inset from the cell edges. The paint is then reset to fill so
        // that the text that follows is not drawn as an outline.
        if (calendarDay.day == this.todayDay && calendarDay.month == this.todayMonth && calendarDay.year == this.todayYear) {
            this.datePaint.setColor(-39322);
            this.datePaint.setStrokeWidth(3.0f);
            this.datePaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect((float) (left + 2), (float) (top + 1), (float) ((left + width) - 1), (float) ((top + height) - 1), this.datePaint);
            this.datePaint.setColor(this.dateColor);
            this.datePaint.setStrokeWidth(0.0f);
            this.datePaint.setStyle(Paint.Style.FILL);
        } else if (calendarDay.weekday == 0 || calendarDay.weekday == 6) {
            this.datePaint.setColor(this.dateColor);
        } else {
            this.datePaint.setColor(this.dateColor);
        }
        String dayText = ViewUtils.formatTwoDigits(calendarDay.day);
        int[] dateSize = measureText(this.datePaint, dayText);
        // The date baseline sits one small padding plus the text size below the cell top.
        int dateBaseline = top + (this.smallPadding + dateSize[1]);
        canvas.drawText(dayText, (float) (left + this.tinyPadding), (float) dateBaseline, this.datePaint);
        this.datePaint.setTextSize((float) this.lunarTextSize);
        this.datePaint.setColor(this.lunarColor);
        int lunarX = left + this.smallPadding + dateSize[0] + this.tinyPadding;
        // The lunar and right-hand labels share a baseline 2.5 small paddings above the date
        // baseline, which puts them nearer the top of the larger date digits.
        int labelBaseline = (int) (dateBaseline - this.smallPadding * 2.5);
        // The first cell of the week, and the first day of a lunar month, show the lunar month as
        // well as the lunar day.
        if (index != 0 && calendarDay.lunarDay != 1) {
            canvas.drawText(calendarDay.lunarDayText, (float) lunarX, (float) labelBaseline, this.datePaint);
        } else {
            canvas.drawText(calendarDay.lunarMonthText + calendarDay.lunarDayText, (float) lunarX, (float) labelBaseline, this.datePaint);
        }
        if (calendarDay.weekday == 0 || calendarDay.weekday == 6) {
            this.datePaint.setColor(AppConfig.weekendColor);
        }
        String str;
        // The first cell, and the first day of a Gregorian month, prefix the label with the month
        // number and 月.
        if (index != 0 && calendarDay.day != 1) {
            str = calendarDay.lunarDayText;
        } else {
            str = calendarDay.month + "月" + calendarDay.lunarDayText;
        }
        int[] labelSize = measureText(this.datePaint, str);
        int right = left + width;
        // The label is right-aligned, ending one tiny padding from the cell's right edge.
        int labelX = right - labelSize[0] - this.tinyPadding;
        canvas.drawText(str, (float) labelX, (float) labelBaseline, this.datePaint);
        int iconRes = calendarDay.weatherIcon;
        // A weatherIcon of -1 means there is no icon. It is drawn just to the left of the
        // right-hand label.
        if (iconRes != -1 && this.showIcons) {
            Bitmap bitmap = getScaledBitmap(iconRes, 0);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, (float) (labelX - this.iconSize), (float) (labelBaseline - this.iconSize / 2 - this.smallPadding - this.tinyPadding), null);
            }
        }
        // Holiday value 0 picks the holiday badge and 1 picks the working-day badge. Any other
        // value draws no badge.
        if (calendarDay.holiday == 0 || calendarDay.holiday == 1) {
            drawHolidayIcon(canvas,
                    (float) (right - this.smallPadding - this.holidayIconSize),
                    (float) (top + dateSize[1]), calendarDay.holiday);
        }
        // Event lines start below the date row.
        int itemTop = top + this.smallPadding + dateSize[1] + this.smallPadding;
        this.contentPaint.setTextSize((float) this.contentTextSize);
        int itemLeft = left + this.smallPadding;
        if (this.cellData[index] != null) {
            for (int i = 0; i < this.cellData[index].count; i++) {
                int[] textSize = measureText(this.contentPaint, this.cellData[index].texts[i]);
                // The text size stands in for the line height, and the text is drawn with its
                // baseline at rowBottom.
                int rowTop = itemTop + this.smallPadding;
                int rowBottom = rowTop + textSize[1];
                // Stop once the next line would overflow the cell.
                if (this.smallPadding / 2 + rowBottom > top + height) {
                    return;
                }
                this.contentPaint.setColor(this.cellData[index].colors[i]);
                this.contentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // A colour bar one small padding wide, in the event's colour, marks the start of
                // each line.
                canvas.drawRect((float) (itemLeft + this.tinyPadding), (float) (rowTop + this.smallPadding), (float) (this.tinyPadding + itemLeft + this.smallPadding), (float) (this.smallPadding + rowBottom),
                        this.contentPaint);
                this.contentPaint.setAntiAlias(true);
                this.contentPaint.setStyle(Paint.Style.FILL);
                this.contentPaint.setColor(this.contentColor);
                canvas.drawText(this.cellData[index].texts[i], (float) (itemLeft + this.tinyPadding + this.tinyPadding), (float) rowBottom, this.contentPaint);
                // The media icons follow the measured text width. When an image icon is drawn, a
                // voice icon is placed after it.
                int iconX = itemLeft + this.tinyPadding + this.tinyPadding + textSize[0] + this.smallPadding / 2;
                if (this.cellData[index].hasImage[i]) {
                    Bitmap bitmap = getScaledBitmap(R.drawable.ic_s_img, 2);
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, (float) iconX, (float) rowTop, null);
                        iconX += this.mediaIconSize + this.smallPadding / 2;
                    }
                }
                if (this.cellData[index].hasVoice[i]) {
                    Bitmap bitmap = getScaledBitmap(R.drawable.ic_s_voice, 2);
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, (float) iconX, (float) rowTop, null);
                    }
                }
                // The next line starts one text height plus a tiny padding lower.
                itemTop += textSize[1] + this.tinyPadding;
            }
        }
    }

    /**
     * Does nothing when the index is already selected, so repeated taps do not trigger extra
     * redraws. The rectangle uses the current cellWidth and halfHeight, so it moves only when a
     * new selection is made after a resize.
     */
    private void selectCell(int index) {
        if (this.selectedIndex != index) {
            this.selectedIndex = index;
            switch (this.selectedIndex) {
                case 0:
                case 1:
                case 2:
                    this.highlightXPos = this.selectedIndex * this.cellWidth;
                    this.highlightY = 0;
                    this.highlightWidth = this.cellWidth;
                    break;
                case 3:
                case 4:
                    this.highlightXPos = (this.selectedIndex % 3) * this.cellWidth;
                    this.highlightY = this.halfHeight;
                    this.highlightWidth = this.cellWidth;
                    break;
                // Days 5 and 6 share a column. Their highlight bands start at halfHeight and at
                // 1.5 × halfHeight.
                case 5:
                    this.highlightXPos = this.cellWidth * 2;
                    this.highlightY = this.halfHeight;
                    this.highlightWidth = this.cellWidth;
                    break;
                case 6:
                    this.highlightXPos = this.cellWidth * 2;
                    this.highlightY = (int) (((float) this.halfHeight * 1.5f));
                    this.highlightWidth = this.cellWidth;
                    break;
            }
            this.hasHighlight = true;
            invalidate();
        }
    }

    /**
     * Type 0 draws date_holiday and type 1 draws date_work, both at the holiday icon size. The
     * text size is set on holidayPaint, but no text is drawn here.
     */
    private void drawHolidayIcon(Canvas canvas, float x, float y, int type) {
        Bitmap scaledBitmap;
        this.holidayPaint.setTextSize((float) this.holidayTextSize);
        if (type == 0) {
            scaledBitmap = getScaledBitmap(R.drawable.date_holiday, 1);
            if (scaledBitmap != null) {
                canvas.drawBitmap(scaledBitmap, x, y, null);
            }
        } else if (type == 1) {
            scaledBitmap = getScaledBitmap(R.drawable.date_work, 1);
            if (scaledBitmap != null) {
                canvas.drawBitmap(scaledBitmap, x, y, null);
            }
        }
    }

    /**
     * sizeType 0, 1 and 2 scale to iconSize, holidayIconSize and mediaIconSize. Any other value
     * returns the decoded bitmap unscaled and uncached. The cache key is the resource id alone, so
     * a resource stays at the size of its first request.
     */
    public Bitmap getScaledBitmap(int resId, int sizeType) {
        Bitmap bitmap = this.bitmapCache.get(Integer.valueOf(resId));
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            Bitmap scaledBitmap = null;
            if (sizeType == 0) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, this.iconSize, this.iconSize, true);
            } else if (sizeType == 1) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, this.holidayIconSize, this.holidayIconSize, true);
            } else if (sizeType == 2) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, this.mediaIconSize, this.mediaIconSize, true);
            }
            if (scaledBitmap != null) {
                this.bitmapCache.put(Integer.valueOf(resId), scaledBitmap);
                // createScaledBitmap can return its source bitmap when the size already matches,
                // so the source is recycled only when it is a separate object.
                if (bitmap != scaledBitmap) {
                    bitmap.recycle();
                }
                bitmap = scaledBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Recycles every cached bitmap and empties the cache. Later draws decode the icons again.
     */
    public void clearBitmapCache() {
        for (Map.Entry<Integer, Bitmap> entry : this.bitmapCache.entrySet()) {
            Bitmap bitmap = entry.getValue();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        this.bitmapCache.clear();
    }

    /**
     * Returns {width, height}. The width is the sum of each character's width rounded up, and the
     * height is the paint's text size cut to an int. Example: glyph widths 10.2 and 10.7 give 11 +
     * 11 = 22.
     */
    private int[] measureText(Paint paint, String text) {
        int[] size = new int[2];
        int i = 0;
        int textSize = (int) paint.getTextSize();
        int length = text.length();
        int width = 0;
        while (i < length) {
            float[] charWidth = new float[1];
            paint.getTextWidths(String.valueOf(text.charAt(i)), charWidth);
            width += (int) Math.ceil(charWidth[0]);
            i++;
        }
        size[0] = width;
        size[1] = textSize;
        return size;
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }

    /**
     * Builds the display text, colour and media counts used by layoutCells.
     */
    private String[] buildCellTexts(Context context, EcalendarTableDataBean ecalendarTableDataBean) {
        String color = "";
        int imageCount = 0;
        int voiceCount = 0;
        // Reads the optional JSON extras. A non-empty "image" counts as one image, and each entry
        // in "medias" counts as an image (type 1, the default) or a voice clip (type 2). A parse
        // error is logged and leaves the values read so far.
        if (!TextUtils.isEmpty(ecalendarTableDataBean.extraJson)) {
            try {
                JSONObject jSONObject = new JSONObject(ecalendarTableDataBean.extraJson);
                color = jSONObject.optString("color", "");
                if (!TextUtils.isEmpty(jSONObject.optString("image", ""))) {
                    imageCount = 1;
                }
                JSONArray optJSONArray = jSONObject.optJSONArray("medias");
                int length = optJSONArray != null ? optJSONArray.length() : 0;
                for (int i = 0; i < length; i++) {
                    int type = optJSONArray.getJSONObject(i).optInt("type", 1);
                    if (type == 1) {
                        imageCount++;
                    } else if (type == 2) {
                        voiceCount++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String displayText;
        // For notes, a non-empty note wins over the title. When both are empty, the placeholder
        // depends on the media mix: images only, voice only, or anything else.
        if (ecalendarTableDataBean.lineType == 1) {
            String note = ecalendarTableDataBean.note.trim();
            displayText = ecalendarTableDataBean.title.trim();
            if (!TextUtils.isEmpty(note)) {
                displayText = note;
            }
            if (TextUtils.isEmpty(displayText)) {
                if (voiceCount <= 0 && imageCount > 0) {
                    displayText = context.getString(R.string.picNote);
                } else if (voiceCount > 0 && imageCount <= 0) {
                    displayText = context.getString(R.string.voiceNote);
                } else {
                    displayText = context.getString(R.string.notitleNote);
                }
            }
        } else {
            // Other events show the title, falling back to the trimmed note. A null note counts as
            // empty.
            displayText = ecalendarTableDataBean.title.trim();
            String noteText = ecalendarTableDataBean.note;
            String trimmedNote = noteText != null ? noteText.trim() : "";
            if (TextUtils.isEmpty(displayText)) {
                displayText = trimmedNote;
            }
        }
        return new String[]{displayText, color, "" + imageCount, "" + voiceCount};
    }

    private void removeHiddenEvents(ArrayList<EcalendarTableDataBean> arrayList) {
        // Walks backwards so that each removal leaves the indices still to be visited unchanged.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            int n = arrayList.get(size).subCatId;
            // Events with subCatId 5001 or 5017 are never shown in a cell.
            if (n == 5001 || n == 5017) {
                arrayList.remove(size);
            }
        }
    }

    /**
     * Like setSelectedDay, but returns the index of the matched cell, or -1 when no day in the
     * week matches.
     */
    public int selectDay(int day) {
        if (this.dataList != null && this.dataList.size() > 0) {
            for (int i2 = 0; i2 < this.dataList.size(); i2++) {
                if (this.dataList.get(i2).day == day) {
                    selectCell(i2);
                    return i2;
                }
            }
        }
        return -1;
    }
}
