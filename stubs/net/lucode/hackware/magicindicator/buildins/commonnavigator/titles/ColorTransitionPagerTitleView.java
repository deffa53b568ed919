/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a tab indicator that follows its ViewPager. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/** A tab title whose colour blends between normal and selected as its page scrolls in and out. */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }

    /** The colour already followed the scroll. */
    @Override
    public void onSelected(int index, int totalCount) {
    }

    /** The colour already followed the scroll. */
    @Override
    public void onDeselected(int index, int totalCount) {
    }
}
