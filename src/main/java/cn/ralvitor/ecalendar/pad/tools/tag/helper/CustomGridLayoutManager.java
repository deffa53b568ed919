package cn.ralvitor.ecalendar.pad.tools.tag.helper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** The grid of the channel screens; the span of each row comes from the screen's SpanSizeLookup. */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
