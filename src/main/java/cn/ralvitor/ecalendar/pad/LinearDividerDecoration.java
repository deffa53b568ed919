/*
 * Draws a divider after each item of a linear RecyclerView. getItemOffsets reserves dividerSize
 * pixels after every item, and onDraw paints the drawable, plus dividerPaint when set, into that
 * gap. In a vertical list the gap lies below each item and the line spans the padded width; in a
 * horizontal list it lies to the right and spans the padded height.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    /**
     * The thickness in pixels comes from the drawable's intrinsic height for both orientations.
     */
    private int dividerSize = 1;
    private int orientation;

    private Paint dividerPaint;//帮助画分割线的画笔

    /**
     * The orientation is checked first, so a bad value throws before the drawable is loaded.
     */
    public LinearDividerDecoration(Context context, int orientation, int drawableId) {
        setOrientation(orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerSize = divider.getIntrinsicHeight();
    }

    //画竖线，每一项之后都画
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // Used for horizontal lists. Each line starts at the child's right edge plus its right
        // margin; for example, right 200, margin 4 and size 2 give a line from 204 to 206.
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + layoutParams.rightMargin;
                int right = left + dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
                if (dividerPaint != null) {
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }

    //画横线，每一项之后都画
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + layoutParams.bottomMargin;
                int bottom = top + dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
                if (dividerPaint != null) {
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }

    /**
     * 按分割线尺寸留出间距
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The super result is overwritten, leaving only the trailing gap of dividerSize on the
        // bottom or the right.
        super.getItemOffsets(outRect, view, parent, state);

        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // A vertical list needs horizontal lines between rows, so each orientation calls the
        // method named for the other.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * In the support library the default three-argument onDraw calls the two-argument one, so
     * drawing still reaches the orientation check above.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

}
