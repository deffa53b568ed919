/*
 * Custom ImageView that paints a month grid of square day cells from a list of CalendarDay
 * entries, seven per row. setData stores the list, takes the displayed month from one entry,
 * resets the selection and precomputes number widths through updateCells. onDraw then walks the
 * rows through drawWeekRow, which draws each number, a today outline, a day-type icon and a corner
 * marker. Entries with a day of 0 or less leave an empty cell, and days outside the displayed
 * month use a lighter text color and gray icons. Decoded icons are cached per resource id until
 * clearBitmapCache recycles them.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MCMonthView extends ImageView {
	private Context context;
	private int baseYear;
	private int baseMonth;
	/**
	 * days and dayCells are parallel lists; entry i describes the cell at row i/7, column i%7.
	 */
	private ArrayList<CalendarDay> days = new ArrayList<CalendarDay>();
	private int selectedDay;
	private int darkTextColor = Color.rgb(34, 34, 34);
	private int lightTextColor = Color.rgb(188, 188, 188);

	private Paint textPaint;
	private Paint selectionPaint;
	private Paint circlePaint;

	private int textSize;
	private float viewWidth = 0;
	private float viewHeight = 0;
	private float cellWidth = 0;
	private float cellHeight = 0;
	private int cornerRadius;
	/**
	 * 1-based position of the selected day; 0 and 0 mean no match.
	 */
	private int selectedColumn = 0;
	private int selectedRow = 0;
	private float padding = 0;

	/**
	 * Snapshot of the date at creation with a 1-based month; refreshed only when getToday is
	 * called again.
	 */
	private int todayYear = -1;
	private int todayMonth = -1;
	private int todayDay = -1;

	private int iconSize = 0;
	private int smallIconSize = 0;
	/**
	 * Keyed by drawable resource id only, so each id keeps one size for the cache's lifetime.
	 */
	private HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	private ArrayList<DayCell> dayCells = new ArrayList<MCMonthView.DayCell>();

	public MCMonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void drawWeekRow(int row, Canvas canvas) {
		// Each row is one cell tall; row 0 skips the divider, so the grid has no top border.
		float rowY = row * cellHeight;
		if (row != 0) {
			// Alpha 26 of 255 draws grid lines as faint black, about 10% opacity.
			textPaint.setColor(Color.argb(26, 0, 0, 0));
			canvas.drawLine(0, rowY, viewWidth, rowY, textPaint);
		}
		int dataLength = days.size();
		textPaint.setTextSize(textSize);
		for (int i = 0; i < 7; i++) {
			int index = row * 7 + i;
			// The last row is short when the entry count is not a multiple of seven.
			if (index >= dataLength) {
				break;
			}
			try {
				float xPosition = i * cellWidth;
				CalendarDay day = days.get(index);
				DayCell dayCell = dayCells.get(index);
				if (day.day > 0) {
					if (day.month != baseMonth) {
						textPaint.setColor(lightTextColor);
					} else {
						textPaint.setColor(darkTextColor);
					}
					boolean isToday = todayYear == day.year && todayMonth == day.month && todayDay == day.day;
					if (isToday) {
						RectF rT = new RectF();
						rT.left = xPosition;
						rT.top = rowY;
						rT.right = xPosition + cellWidth;
						rT.bottom = rT.top + cellHeight;
						// selectionPaint uses stroke style, so today gets an outline rather than a
						// filled box.
						canvas.drawRoundRect(rT, cornerRadius, cornerRadius, selectionPaint);
					}
					// The left-aligned number starts padding in from the cell's left edge. Its
					// baseline is textSize below the cell top, plus padding, minus twice the
					// corner radius.
					canvas.drawText(String.valueOf(day.day), xPosition + padding, rowY + padding - cornerRadius * 2
							+ textSize, textPaint);

					// The day-type icon sits just right of the number: x offset is the measured
					// number width plus padding, and y offset is three corner radii.
					int padding2 = (int) (dayCell.textWidth + padding);
					if (day.holiday == 0 || day.holiday == 1) {
						drawDayType(canvas, xPosition, rowY, day.holiday, 3 * cornerRadius, padding2, day.month == baseMonth);
					}
					if (day.mcType != 0) {
						// The marker is anchored at the cell's bottom-right corner and pulled
						// inward by padding.
						drawMarker(canvas, xPosition + cellWidth, rowY + cellHeight, day.mcType, (int) padding, (int) padding,
								day.month == baseMonth);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}

	private void initView() {
		int sdkVersion = Build.VERSION.SDK_INT;
		// Software layer on API 11 to 16
		if (sdkVersion >= 11) {
			if (sdkVersion < 17) {
				setLayerType(LAYER_TYPE_SOFTWARE, null);
			}
		}

		// Sizes are converted from dp to pixels once: padding 7dp, corner radius 2dp, text 18dp,
		// icons 14dp and 10dp.
		padding = ViewUtils.dip2px(context, 7.0F);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
		textPaint.setTextAlign(Paint.Align.LEFT);
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.rgb(243, 207, 240));
		selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectionPaint.setColor(Color.rgb(224, 77, 49));
		selectionPaint.setFilterBitmap(true);
		selectionPaint.setStyle(Paint.Style.STROKE);
		selectionPaint.setStrokeWidth(ViewUtils.dip2px(context, 1.0F));
		cornerRadius = ViewUtils.dip2px(context, 2.0F);
		getToday();
		textSize = ViewUtils.dip2px(context, 18.0F);
		iconSize = ViewUtils.dip2px(context, 14.0F);
		smallIconSize = ViewUtils.dip2px(context, 10.0F);
	}

	public MCMonthView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ArrayList<CalendarDay> getData() {
		return days;
	}

	public void getToday() {
		Calendar ca = Calendar.getInstance();
		todayYear = ca.get(Calendar.YEAR);
		todayMonth = ca.get(Calendar.MONTH) + 1;
		todayDay = ca.get(Calendar.DAY_OF_MONTH);
	}

	private class DayCell {
		public String text = "";
		public int textWidth = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		viewHeight = getHeight();
		// The row count rounds up: 35 entries give 5 rows, 36 give 6.
		int complete_row_num = days.size() / 7;
		int mod = days.size() % 7;
		int rowNum = complete_row_num + (mod == 0 ? 0 : 1);

		cellWidth = viewWidth / 7f;
		// Cells are square, so the drawn grid height is rows times width/7 whatever the view
		// height, while the vertical lines span the full view height.
		cellHeight = cellWidth;

		for (int i = 0; i < rowNum; i++) {
			drawWeekRow(i, canvas);
		}
		textPaint.setColor(Color.argb(26, 0, 0, 0));
		canvas.drawLine(0, 0, 0, viewHeight, textPaint);
		// Six inner lines plus the one at x = 0; no line is drawn at the right edge.
		for (int j = 1; j < 7; j++) {
			canvas.drawLine(j * cellWidth, 0, j * cellWidth, viewHeight, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed without any action.
		return true;
	}

	/**
	 * Finds the first in-month entry whose day equals selectDay and records its 1-based row and
	 * column; index 9 gives row 2, column 3. No match gives 0 and 0, and a redraw happens only
	 * when the position changes.
	 */
	public void setDate(int selectDay) {
		this.selectedDay = selectDay;
		int row = 0;
		int column = 0;
		if (days != null && days.size() > 0) {
			for (int i = 0; i < days.size(); i++) {
				CalendarDay day = days.get(i);
				if (day.day > 0 && day.day == selectedDay && day.month == baseMonth) {
					row = (i / 7) + 1;
					column = (i - (row - 1) * 7) + 1;
					break;
				}
			}
		}
		boolean dateChanged = (row != selectedRow || column != selectedColumn);
		selectedRow = row;
		selectedColumn = column;
		if (dateChanged) {
			invalidate();
		}
	}

	/**
	 * Types 0 and 1 pick different icons, each with a gray variant for days outside the displayed
	 * month, both requested at the small icon size. Note that offsetY is added to x and offsetX to
	 * y.
	 */
	private void drawDayType(Canvas canvas, float x, float y, int type, int offsetX, int offsetY, boolean isCurrentMonth) {
		if (type == 0) {
			int icon = isCurrentMonth ? R.drawable.date_holiday : R.drawable.date_jia_gray;
			Bitmap bMap = loadScaledBitmap(icon, 1);
			if (bMap != null)
				canvas.drawBitmap(bMap, x + offsetY, y + offsetX, null);
		} else if (type == 1) {
			int icon = isCurrentMonth ? R.drawable.date_work : R.drawable.date_ban_gray;
			Bitmap bMap = loadScaledBitmap(icon, 1);
			if (bMap != null)
				canvas.drawBitmap(bMap, x + offsetY, y + offsetX, null);
		}
	}

	private void drawMarker(Canvas canvas, float x, float y, int type, int offsetX, int offsetY,
			boolean isCurrentMonth) {
		// Types 2 and 3 draw unscaled bitmaps aligned to the bottom-right anchor, type 1 draws a
		// circle, and any other type draws nothing.
		Bitmap bMap;
		if (type == 2) {
			int icon = isCurrentMonth ? R.drawable.img_home_menses : R.drawable.img_home_menses_gray;
			bMap = loadScaledBitmap(icon, 2);
			// The type 2 image's right edge lands padding minus one corner radius (5dp) left of
			// the cell edge, and its bottom lands padding above the cell bottom.
			if (bMap != null)
				canvas.drawBitmap(bMap, x - bMap.getWidth() - offsetY + cornerRadius, y - offsetX - bMap.getHeight(),
						null);
		} else if (type == 3) {
			int icon = isCurrentMonth ? R.drawable.img_home_ovulation : R.drawable.img_home_ovulation_gray;
			bMap = loadScaledBitmap(icon, 2);
			if (bMap != null)
				canvas.drawBitmap(bMap, x - bMap.getWidth() - offsetY + ViewUtils.dip2px(context, 3.0F),
						y - offsetX - bMap.getHeight() + ViewUtils.dip2px(context, 3.0F), null);
		} else if (type == 1) {
			if (isCurrentMonth) {
				circlePaint.setColor(Color.rgb(243, 207, 240));
			} else {
				// Days outside the displayed month get the same color at alpha 80 of 255.
				int a = 80;
				circlePaint.setColor(Color.argb(a, 243, 207, 240));
			}
			// With padding 7dp, small icon 10dp and corner radius 2dp, the center sits 11dp left
			// of and above the cell's bottom-right corner, with a 4dp radius.
			canvas.drawCircle(x - smallIconSize - offsetY + 3 * cornerRadius,
					y - offsetX - smallIconSize + 3 * cornerRadius, 2 * cornerRadius, circlePaint);
		}
	}

	/**
	 * Sums per-character widths; the compound += casts back to int after each addition, so
	 * fractions are dropped at every step.
	 */
	private int measureText(Paint p, String text) {
		float[] widths = new float[text.length()];
		p.getTextWidths(text, widths);
		int measureWidth = 0;
		for (float x : widths)
			measureWidth += x;
		return measureWidth;
	}

	/**
	 * Builds one DayCell per entry, empty for blank entries, so indexes stay aligned with days. It
	 * also sets the selected row and column for the in-month entry matching select, which relies
	 * on baseMonth being set first.
	 */
	public void updateCells(ArrayList<CalendarDay> data, int select) {
		dayCells.clear();
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				DayCell dayCell = new DayCell();
				CalendarDay calendarDay = data.get(i);
				if (calendarDay.day <= 0) {
					dayCells.add(dayCell);
					continue;
				}
				if (calendarDay.day == select && calendarDay.month == baseMonth) {
					selectedRow = (i / 7) + 1;
					selectedColumn = (i - (selectedRow - 1) * 7) + 1;
				}
				dayCell.text = String.valueOf(calendarDay.day);
				textPaint.setTextSize(textSize);
				dayCell.textWidth = measureText(textPaint, dayCell.text);
				dayCells.add(dayCell);
			}
		}
	}

	public void setData(ArrayList<CalendarDay> data, int th) {
		// Selection is cleared, so a month without the selected day shows none.
		selectedRow = 0;
		selectedColumn = 0;
		selectedDay = th;
		days = data;
		if (days.size() > 0) {
			// The displayed month is taken from entry 10, in the second row, so the list needs at
			// least 11 entries.
			CalendarDay day = days.get(10);
			baseYear = day.year;
			baseMonth = day.month;
		}
		// Runs after baseMonth is set, since matching the selected day compares against it.
		updateCells(days, selectedDay);
		invalidate();
	}

	// Types 0 and 1 are scaled and cached; other types return the unscaled bitmap
	public Bitmap loadScaledBitmap(int identifier, int type) {
		// A cache hit returns immediately, whatever type is passed.
		Bitmap bMap = bitmapCache.get(identifier);
		if (bMap == null) {
			try {
				// An OutOfMemoryError during decoding or scaling is caught, returning null or the
				// unscaled bitmap; callers skip drawing on null.
				Bitmap origin = BitmapFactory.decodeResource(getResources(), identifier);
				bMap = origin;
				Bitmap scale = null;
				if (type == 0) {
					scale = Bitmap.createScaledBitmap(origin, iconSize, iconSize, true);
				} else if (type == 1) {
					scale = Bitmap.createScaledBitmap(origin, smallIconSize, smallIconSize, true);
				}
				if (scale != null) {
					bitmapCache.put(identifier, scale);
					// createScaledBitmap can return its input when the size already matches, so
					// the original is recycled only when a new bitmap was made.
					if (origin != scale) {
						origin.recycle();
					}
					bMap = scale;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bMap;
	}

	/**
	 * Recycles every cached bitmap and empties the map; later draws decode the icons again.
	 */
	public void clearBitmapCache() {
		for (Map.Entry<Integer, Bitmap> entry : bitmapCache.entrySet()) {
			Bitmap value = entry.getValue();
			if (value != null && !value.isRecycled()) {
				value.recycle();
			}
		}
		bitmapCache.clear();
	}
}
