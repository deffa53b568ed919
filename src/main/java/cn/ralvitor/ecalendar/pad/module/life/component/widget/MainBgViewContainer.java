package cn.ralvitor.ecalendar.pad.module.life.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * Holds the picture pages. A drag past the last picture slides a refresher in from the right
 * edge, as far as the drag went; hideSlideRefresher puts it away.
 */
public class MainBgViewContainer extends RelativeLayout {
    private final ProgressBar refresher;
    private final int refresherSize;

    public MainBgViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresherSize = ViewUtils.dip2px(context, 48);
        refresher = new ProgressBar(context);
        LayoutParams params = new LayoutParams(refresherSize, refresherSize);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        refresher.setVisibility(GONE);
        addView(refresher, params);
    }

    /** dragDistance in px; offsetY moves the refresher down from the middle. */
    public void showSlideRefresher(int dragDistance, int offsetY) {
        refresher.bringToFront();
        refresher.setTranslationX(Math.max(0, refresherSize - dragDistance));
        refresher.setTranslationY(offsetY);
        refresher.setVisibility(VISIBLE);
    }

    public void hideSlideRefresher() {
        refresher.setVisibility(GONE);
    }
}
