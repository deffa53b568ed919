/*
 * Checks FlowLayout's row wrapping and width stretching by adding five children of the same size,
 * measuring and laying out once, then reading back each child's position and size.
 */
package cn.ralvitor.ecalendar.pad.search.ui.tabflowlayout;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    /**
     * Every tag gets an explicit 100×40 size, so all five start from the same natural width that
     * the expected numbers below rely on.
     */
    private static View tag(FlowLayout parent) {
        View v = new View(RuntimeEnvironment.getApplication());
        parent.addView(v, new ViewGroup.LayoutParams(100, 40));
        return v;
    }

    @Test
    public void wrapsTagsIntoRowsAndStretchesAllButTheLastRow() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication());
        View[] tags = new View[5];
        for (int i = 0; i < tags.length; i++) tags[i] = tag(layout);

        // AT_MOST 400 caps the width without forcing it, and the 1000 height cap is far above two
        // rows, so the measured height comes from the rows alone.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // Layout has to follow measure before any child has bounds, and passing the measured size
        // keeps the row width at what measure chose.
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        // three tags (100+30+100+30+100 = 360) fit in 400, the fourth wraps: two rows of 40 with 30 between
        assertEquals(110, layout.getMeasuredHeight());
        assertEquals(0, tags[2].getTop());
        assertEquals(70, tags[3].getTop());
        assertEquals(0, tags[3].getLeft());
        // the full row shares its 40 spare pixels: (400 - 360) / 3 = 13 each
        assertEquals(113, tags[0].getWidth());
        // A stretched width of 113 plus the 30 gap puts the second tag at 143, so the gap stays 30
        // after stretching.
        assertEquals(143, tags[1].getLeft());
        // the last row keeps natural widths
        assertEquals(100, tags[4].getWidth());
        assertEquals(130, tags[4].getLeft());
    }
}
