package cn.ralvitor.ecalendar.pad.tools.album.component.widget.transform;

import android.annotation.TargetApi;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Each page first gets the shared SlightShrinkPageTransformer and then this subclass's
 * applyTransform, so the subclass's value wins for any property both set.
 */
public abstract class ChainablePageTransformer implements ViewPager.PageTransformer {
    /**
     * Transformer applied to the page before this one; may be null.
     */
    protected ViewPager.PageTransformer nextTransformer = SlightShrinkPageTransformer.sharedInstance;


    @TargetApi(11)
    @Override
    public void transformPage(View view, float pos) {
        // When null, only applyTransform runs.
        if (nextTransformer != null) {
            nextTransformer.transformPage(view, pos);
        }

        applyTransform(view, pos);
    }

    /**
     * Use this hook instead of {@link #transformPage} to apply transformations since
     * {@link #transformPage} chains different transforms together
     */
    protected abstract void applyTransform(View page, float position);
}
