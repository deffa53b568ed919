/*
 * Combines PagerSnapHelper's one-page-per-fling behaviour with GravitySnapHelper's choice of which
 * view snaps and how far it scrolls, so pages settle against one chosen edge. Every snap decision
 * is delegated to the wrapped helper, which also reports the settled page to the listener.
 */
package cn.ralvitor.ecalendar.pad.ad.video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GravityPagerSnapHelper extends PagerSnapHelper {

    private final GravitySnapHelper helper;

    public GravityPagerSnapHelper(int gravity, boolean alwaysSnap, GravitySnapListener listener) {
        helper = new GravitySnapHelper(gravity, alwaysSnap, listener);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Refuses any layout manager that is not a LinearLayoutManager, and also
        // GridLayoutManager, which extends it. A null RecyclerView passes through, which detaches.
        if (recyclerView != null && (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager) || (recyclerView.getLayoutManager() instanceof GridLayoutManager))) {
            throw new IllegalStateException("GravityPagerSnapHelper needs a RecyclerView with a LinearLayoutManager");
        }
        // helper.attach runs first because it clears the fling listener, and SnapHelper's setup
        // throws if one is already set.
        helper.attach(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        return helper.calculateDistance(layoutManager, targetView);
    }

    /**
     * Returns null when no snap should happen, for example at the end of the list without
     * alwaysSnap, so the list stays where it stopped.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return helper.findSnapView(layoutManager);
    }

}
