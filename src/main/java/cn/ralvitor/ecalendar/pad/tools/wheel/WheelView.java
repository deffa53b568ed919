/*
 * Draws a column of adapter items around a centre row and turns touches into item changes. Drags
 * and flings go through a GestureDetector with FlingGestureListener. doScroll adds pixel offsets
 * and moves currentItem each time they pass a whole item height. justifyItem then animates the
 * leftover with the Scroller, stepped by WheelScrollHandler messages. All index changes here go
 * through setCurrentItem, which wraps or rejects the index, flips the AM/PM label when needed and
 * notifies listeners in the order they were added.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.padcalendar.R;

/**
 * Vertical picker wheel: the item under the middle row is the current one. Messages 0 (scroll) and
 * 1 (justify) drive the scroll animation through {@link WheelScrollHandler}. A 12-hour hour wheel
 * (twentyFourHour false) flips its AM/PM left label when a scroll passes between 11 and 12.
 */
public class WheelView extends View {
    /**
     * Length of the snap animation in milliseconds.
     */
    private static final int SCROLLING_DURATION = 400;
    /**
     * A leftover of at most 1 px counts as aligned, and 1 px is also added when snapping to a
     * neighbouring item.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;

    WheelAdapter adapter;
    int currentItem;
    int visibleItems = 5;
    boolean isCyclic;
    boolean isScrolling;
    /**
     * Pixel shift of the drawn items from rest; a positive value means the items moved down,
     * because doScroll subtracts whole items from currentItem.
     */
    int itemOffset;
    int scrollOffset;
    Scroller scroller;
    Handler scrollHandler = new WheelScrollHandler(this);
    public boolean twentyFourHour = true;

    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final TextPaint itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private int itemColor = 0xff333333;
    private String label;
    private String leftLabel;
    private boolean labelSwitched;
    private boolean hourStyle;
    private int itemHeight;
    private final int padding;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Item height is the text size plus 10dp above and below; at density 2 that is 36 + 2 × 20
        // = 76 px.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(textSize * 0.8f);
        itemHeight = (int) (textSize + 2 * padding);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Keeps currentItem inside the new adapter: item 30 with a 30-item adapter becomes 29, and
        // an empty adapter gives 0; listeners are not told of this change.
        if (currentItem >= count) {
            currentItem = Math.max(count - 1, 0);
        }
        itemOffset = 0;
        // The width depends on the widest item, so a new adapter needs a new layout pass.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setItemColor(int color) {
        itemColor = color;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void setLeftLabel(String leftLabel) {
        this.leftLabel = leftLabel;
        requestLayout();
        invalidate();
    }

    public String getLeftLabel() {
        return leftLabel;
    }

    /** Whether the AM/PM label flipped during the current or last scroll. */
    public boolean isLabelSwitched() {
        return labelSwitched;
    }

    /** Keeps room for the wider of the AM/PM labels, so the hour column does not change width. */
    public void applyHourStyle() {
        hourStyle = true;
        requestLayout();
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no items there is nothing to select, so the call is ignored.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // A non-cyclic wheel ignores an out-of-range index; a cyclic one wraps it, so with 12
        // items -1 becomes 11 and 13 becomes 1.
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        // Re-selecting the current index fires no listener and causes no redraw.
        if (index != currentItem) {
            itemOffset = 0;
            int old = currentItem;
            currentItem = index;
            // The flip happens only during a user scroll in 12-hour mode with a left label, when
            // moving between indexes 10 and 11 (the 11 and 12 of the class comment); labelSwitched
            // toggles, so crossing back cancels out.
            if (isScrolling && !twentyFourHour && leftLabel != null
                    && (old == 10 && index == 11 || old == 11 && index == 10)) {
                String am = getContext().getString(R.string.am);
                leftLabel = am.equals(leftLabel) ? getContext().getString(R.string.pm) : am;
                labelSwitched = !labelSwitched;
            }
            // Listeners run synchronously with the old and new index before the redraw is
            // requested.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    /** Back to the first item with no scroll in progress. */
    public void reset() {
        // The scroller is stopped and queued messages are removed, so no pending justify can move
        // the wheel after the reset.
        scroller.forceFinished(true);
        stopScrolling();
        isScrolling = false;
        itemOffset = 0;
        scrollOffset = 0;
        // The item is set directly, so no listener hears about the reset.
        currentItem = 0;
        invalidate();
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * Example with itemHeight 76, currentItem 5 and itemOffset 0: a delta of 160 gives itemOffset
     * 160 and count 2, so pos is 3. setCurrentItem(3) zeroes itemOffset, and the remainder 160 -
     * 152 = 8 is then restored.
     */
    void doScroll(int delta) {
        itemOffset += delta;
        // Integer division truncates toward zero, so the remainder keeps the sign of the drag in
        // both directions.
        int count = itemOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = adapter.getItemsCount();
        if (isCyclic && itemsCount > 0) {
            while (pos < 0) {
                pos += itemsCount;
            }
            pos %= itemsCount;
        } else if (isScrolling) {
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemsCount) {
                count = currentItem - itemsCount + 1;
                pos = itemsCount - 1;
            }
        } else {
            pos = Math.min(Math.max(pos, 0), itemsCount - 1);
        }
        // The offset is saved because setCurrentItem resets itemOffset to 0.
        int offset = itemOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        itemOffset = offset - count * itemHeight;
        // Keeps a large positive offset between one and two view heights: with height 380, an
        // offset of 900 becomes 900 % 380 + 380 = 520.
        if (getHeight() > 0 && itemOffset > getHeight()) {
            itemOffset = itemOffset % getHeight() + getHeight();
        }
    }

    /**
     * Both kinds of message are removed before queuing one, so only one message chain drives the
     * scroll.
     */
    void setNextMessage(int message) {
        stopScrolling();
        scrollHandler.sendEmptyMessage(message);
    }

    void stopScrolling() {
        scrollHandler.removeMessages(MESSAGE_SCROLL);
        scrollHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    /**
     * labelSwitched is cleared only when a new scroll starts, so isLabelSwitched still reports the
     * last scroll after it ends.
     */
    void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            labelSwitched = false;
        }
    }

    void onScrollStopped() {
        isScrolling = false;
        invalidate();
    }

    /** Snaps the wheel to the nearest item after a drag or fling. */
    void justifyItem() {
        if (adapter == null) {
            return;
        }
        scrollOffset = 0;
        int offset = itemOffset;
        boolean canMove = offset > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0;
        // A leftover past half an item retargets the snap to the neighbouring item: with
        // itemHeight 76, offset 50 becomes 50 - 77 = -27, while offset 30 stays 30.
        if ((isCyclic || canMove) && Math.abs((float) offset) > (float) itemHeight / 2) {
            if (offset < 0) {
                offset += itemHeight + MIN_DELTA_FOR_SCROLLING;
            } else {
                offset -= itemHeight + MIN_DELTA_FOR_SCROLLING;
            }
        }
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            // The scroller runs from 0 to offset over 400 ms, and message 1 makes the handler
            // carry the animation on.
            scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            setNextMessage(MESSAGE_JUSTIFY);
        } else {
            onScrollStopped();
        }
    }

    /**
     * Scans every item on each measure and draw to find the widest non-null text.
     */
    private float maxItemWidth() {
        float max = 0;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            String item = adapter.getItem(i);
            if (item != null) {
                max = Math.max(max, itemPaint.measureText(item));
            }
        }
        return max;
    }

    private float leftLabelWidth() {
        if (hourStyle) {
            return Math.max(labelPaint.measureText(getContext().getString(R.string.am)),
                    labelPaint.measureText(getContext().getString(R.string.pm)));
        }
        return leftLabel == null ? 0 : labelPaint.measureText(leftLabel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each label width is counted twice because the item text is centred and a label sits on
        // one side, so the item needs equal room on both sides; four paddings are added on top.
        int width = (int) (maxItemWidth() + 2 * leftLabelWidth() + 2 * (label == null ? 0 : labelPaint.measureText(label)) + 4 * padding);
        // The height is visibleItems rows, for example 5 × 76 = 380 px.
        int height = itemHeight * visibleItems;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = itemPaint.getFontMetrics();
        // Moves the baseline so the text is centred vertically on y.
        float baseShift = -(fm.ascent + fm.descent) / 2;
        // One extra item is drawn beyond each visible edge so that items scrolling in are already
        // painted; with 5 visible items i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                // The double modulo handles negative indexes: with 12 items, -2 gives (-2 % 12 +
                // 12) % 12 = 10.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + itemOffset;
            // Fades items by their distance from the centre: distance 0 gives alpha 255, and
            // distance 1 gives 255 × 0.3 = 76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 0.5f)));
            itemPaint.setColor(itemColor);
            itemPaint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            canvas.drawText(text, centerX, y + baseShift, itemPaint);
        }
        float valueHalf = maxItemWidth() / 2;
        labelPaint.setColor(itemColor);
        if (label != null) {
            // The unit label sits just right of the widest item, centred vertically on the middle
            // row.
            canvas.drawText(label, centerX + valueHalf + padding / 2f, centerY - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
        }
        // The left label is drawn only in 12-hour mode.
        if (leftLabel != null && !twentyFourHour) {
            canvas.drawText(leftLabel, centerX - valueHalf - padding / 2f - labelPaint.measureText(leftLabel), centerY - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
        }
        // Two lines at a quarter of the item colour's alpha bound the centre row.
        linePaint.setColor(Color.argb(0x40, Color.red(itemColor), Color.green(itemColor), Color.blue(itemColor)));
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when there is no adapter.
        if (adapter == null) {
            return true;
        }
        // A release that the detector did not handle, such as the end of a drag without a fling,
        // snaps the wheel to the nearest item.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justifyItem();
        }
        return true;
    }
}
