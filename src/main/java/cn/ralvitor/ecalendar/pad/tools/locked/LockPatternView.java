/*
 * Tracks a finger over nine dots and appends each newly touched dot to an ordered pattern. It
 * draws the joining lines and the dots in blue, or in red in Wrong mode. A touch that starts a
 * pattern calls onPatternStart, and lifting the finger hands a copy of the pattern to
 * onPatternDetected. The pattern and display mode survive a configuration change through
 * SavedState, as a digit string and an ordinal.
 */
package cn.ralvitor.ecalendar.pad.tools.locked;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A 3x3 grid on which the user draws a gesture password by joining dots. */
public class LockPatternView extends View {
    public enum DisplayMode { Correct, Wrong }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternDetected(List<Cell> pattern);
    }

    /** One dot of the grid. */
    public static final class Cell {
        /**
         * One instance per dot, built once, so cells can be compared by identity; of throws for a
         * row or column outside 0 to 2.
         */
        private static final Cell[][] CELLS = new Cell[3][3];
        final int row;
        final int column;

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        static Cell of(int row, int column) {
            return CELLS[row][column];
        }
    }

    /**
     * pattern keeps the drawing order and selected holds the same cells as a grid. addCell and
     * clearPattern change both together. Since hitCell skips selected dots, no dot enters twice,
     * so the pattern holds at most nine.
     */
    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    private final boolean[][] selected = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * Last touch point, read by onDraw for the line that follows the finger.
     */
    private float touchX = -1, touchY = -1;
    private boolean drawing;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float cellSize() {
        // Cells are square: the smaller content side split in three. Example: 300 by 360 px with
        // no padding gives 100 px cells.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        float size = cellSize();
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - 3 * size) / 2;
        return left + size * column + size / 2;
    }

    private float centerY(int row) {
        float size = cellSize();
        // The grid is centred in the leftover space; in the 300 by 360 example top is 30, so row 0
        // has its centre at 80.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - 3 * size) / 2;
        return top + size * row + size / 2;
    }

    private Cell hitCell(float x, float y) {
        // A dot counts as hit within a third of a cell of its centre, twice the radius it is drawn
        // with; dots passed over between two hits are not added.
        float radius = cellSize() / 3;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - centerX(c), dy = y - centerY(r);
                if (!selected[r][c] && dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts from an empty pattern in Correct mode.
                clearPattern();
                Cell first = hitCell(touchX, touchY);
                if (first != null) {
                    drawing = true;
                    addCell(first);
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Cell hit = hitCell(touchX, touchY);
                if (hit != null) {
                    // A drag that began off the dots starts the pattern at the first dot it
                    // reaches.
                    if (!drawing) {
                        drawing = true;
                        if (listener != null) {
                            listener.onPatternStart();
                        }
                    }
                    addCell(hit);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a lift reports the pattern, as a copy, so a later clearPattern leaves the
                // listener's list alone; a cancel just ends the drawing.
                if (drawing && listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                drawing = false;
                break;
        }
        invalidate();
        // Consuming every event keeps the move and lift events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x3b, 0x9b, 0xf5);
        linePaint.setColor(color);
        float size = cellSize();
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            // Line from the last dot to the finger, drawn only while drawing.
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
        // Dots are drawn after the lines so they sit on top: selected dots are filled in the mode
        // colour, the others are grey rings.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                dotPaint.setStyle(selected[r][c] ? Paint.Style.FILL : Paint.Style.STROKE);
                dotPaint.setStrokeWidth(linePaint.getStrokeWidth() / 3);
                dotPaint.setColor(selected[r][c] ? color : Color.GRAY);
                canvas.drawCircle(centerX(c), centerY(r), size / 6, dotPaint);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        StringBuilder cells = new StringBuilder();
        for (Cell cell : pattern) {
            // Each dot becomes one digit, row times 3 plus column, 0 to 8; a pattern along the top
            // row and then down the middle is saved as 01247.
            cells.append(cell.row * 3 + cell.column);
        }
        return new SavedState(super.onSaveInstanceState(), cells.toString(), displayMode.ordinal());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        clearPattern();
        for (char ch : saved.cells.toCharArray()) {
            // Decodes each digit back: '5' is row 1, column 2.
            addCell(Cell.of((ch - '0') / 3, (ch - '0') % 3));
        }
        // The mode is saved by ordinal, so reordering the enum would change what restored states
        // mean.
        setDisplayMode(DisplayMode.values()[saved.displayMode]);
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        final String cells;
        final int displayMode;

        SavedState(Parcelable superState, String cells, int displayMode) {
            super(superState);
            this.cells = cells;
            this.displayMode = displayMode;
        }

        SavedState(Parcel in) {
            super(in);
            cells = in.readString();
            displayMode = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The write order here must match the read order of the Parcel constructor.
            dest.writeString(cells);
            dest.writeInt(displayMode);
        }
    }
}
