/*
 * For a RecyclerView driven by a LinearLayoutManager, decides which child should snap and how far
 * it must scroll to line up with one chosen edge: start, end, top or bottom. findSnapView picks
 * the view and records in hasSnapView whether it found one. calculateDistance then gives the x and
 * y offsets to that edge. GravityScrollListener reads hasSnapView and findTargetPosition to report
 * the settled page. For start and end, a right-to-left default locale, read at attach time, swaps
 * the two edges.
 */
package cn.ralvitor.ecalendar.pad.ad.video;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

public class GravitySnapHelper {

    /**
     * Package-private so GravityScrollListener can call it. When it is null, attach adds no scroll
     * listener.
     */
    GravitySnapListener listener;

    private final RecyclerView.OnScrollListener scrollListener = new GravityScrollListener(this);


    private boolean alwaysSnap;
    private int gravity;
    private boolean isRtl;

    /**
     * Set by each findSnapView call, and cleared by GravityScrollListener when scrolling starts
     * settling or after it reports a page.
     */
    boolean hasSnapView;

    public GravitySnapHelper(int gravity, boolean alwaysSnap, GravitySnapListener listener) {
        // Only the four single constants pass; a combination such as START|TOP, or CENTER, throws.
        if (gravity != Gravity.START && gravity != Gravity.END && gravity != Gravity.BOTTOM && gravity != Gravity.TOP) {
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP constants");
        }
        this.alwaysSnap = alwaysSnap;
        this.gravity = gravity;
        this.listener = listener;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {

        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Distance from the view's decorated start to the padded start of the list, for example start
     * 120 with padding 16 gives 104. In right-to-left layouts a first call is redirected to
     * distanceToEnd with its flag set to true, which stops the two methods bouncing between each
     * other.
     */
    private int distanceToStart(@NonNull View targetView, @NonNull OrientationHelper helper, boolean fromEnd) {
        if (isRtl && !fromEnd) {
            return distanceToEnd(targetView, helper, true);
        }
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }


    public void attach(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // SnapHelper's own setup throws if a fling listener is already present, so any
            // existing one is cleared here.
            recyclerView.setOnFlingListener(null);
            if (gravity == Gravity.START || gravity == Gravity.END) {
                // Direction is read only here and only for horizontal gravities, so TOP and BOTTOM
                // always keep isRtl false.
                isRtl = isRtl();
            }
            if (listener != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * The anchor is the first visible item, or the last one in a reversed layout. x is the
     * fraction of the anchor still showing inside the start edge. For example, a 200 px anchor
     * whose end sits at 140 gives x = 0.7, so the anchor snaps. An end at 60 gives 0.3, so the
     * next item snaps instead, which in a grid is a whole row of spans away.
     */
    private View findStartSnapView(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            boolean reverseLayout = linearLayoutManager.getReverseLayout();
            int anchorPosition = reverseLayout ? linearLayoutManager.findLastVisibleItemPosition() : linearLayoutManager.findFirstVisibleItemPosition();
            int increment = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;


            if (anchorPosition == RecyclerView.NO_POSITION) {
                return null;
            }

            View anchorView = layoutManager.findViewByPosition(anchorPosition);
            float x;
            if (isRtl) {
                x = helper.getTotalSpace() - helper.getDecoratedStart(anchorView);
                x /= helper.getDecoratedMeasurement(anchorView);
            } else {
                x = helper.getDecoratedEnd(anchorView);
                x /= helper.getDecoratedMeasurement(anchorView);
            }
            // True once the list can scroll no further toward its end: the last item is fully
            // visible, or the first item in a reversed layout.
            boolean markReached = reverseLayout ? linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 : linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;


            if (x > 0.5f && !markReached) {
                return anchorView;
            } else {
                // At the end of the list the anchor snaps only with alwaysSnap; otherwise null
                // means no snap.
                if (alwaysSnap && markReached) {
                    return anchorView;
                } else if (markReached) {
                    return null;
                } else {
                    return reverseLayout ? layoutManager.findViewByPosition(anchorPosition - increment) : layoutManager.findViewByPosition(anchorPosition + increment);
                }
            }

        }
        return null;
    }

    private boolean isRtl() {
        // getLayoutDirectionFromLocale exists from API 17, so older versions are treated as
        // left-to-right.
        if (Build.VERSION.SDK_INT >= 17) {
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }


    /**
     * Returns {dx, dy}, and an axis the layout manager cannot scroll stays 0. Any gravity other
     * than START measures a horizontal list to its end, and any gravity other than TOP measures a
     * vertical list to its bottom. So a TOP helper on a horizontal list aligns the ends.
     */
    public int[] calculateDistance(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] result = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (gravity == Gravity.START) {
                result[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager), false);
            } else {       //Gravity.END
                result[0] = distanceToEnd(targetView, getHorizontalHelper(layoutManager), false);
            }
        } else {
            result[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            if (gravity == Gravity.TOP) {
                result[1] = distanceToStart(targetView, getVerticalHelper(layoutManager), false);
            } else {  //Gravity.BOTTOM
                result[1] = distanceToEnd(targetView, getVerticalHelper(layoutManager), false);
            }
        } else {
            result[1] = 0;
        }
        return result;
    }

    /**
     * Besides returning the view, records whether one was found; the scroll listener uses this to
     * decide whether to report a page.
     */
    public View findSnapView(@NonNull RecyclerView.LayoutManager layoutManager) {
        View targetView = null;
        if (layoutManager instanceof LinearLayoutManager) {
            if (gravity == Gravity.TOP) {
                targetView = findStartSnapView(layoutManager, getVerticalHelper(layoutManager));
            } else if (gravity == Gravity.BOTTOM) {
                targetView = findEndSnapView(layoutManager, getVerticalHelper(layoutManager));
            } else if (gravity == Gravity.START) {
                targetView = findStartSnapView(layoutManager, getHorizontalHelper(layoutManager));
            } else if (gravity == Gravity.END) {
                targetView = findEndSnapView(layoutManager, getHorizontalHelper(layoutManager));
            }
        }
        hasSnapView = (targetView != null);
        return targetView;
    }

    /**
     * Gives the first fully visible item for START or TOP and the last one for END or BOTTOM.
     * Returns NO_POSITION when no item is fully visible or the manager is not linear.
     */
    int findTargetPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            if (gravity == Gravity.START || gravity == Gravity.TOP) {
                return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            } else if (gravity == Gravity.END || gravity == Gravity.BOTTOM) {
                return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Distance from the decorated end to the padded end, for example an end at 900 against an edge
     * at 1000 gives -100. In right-to-left layouts a first call is redirected to distanceToStart.
     */
    private int distanceToEnd(@NonNull View targetView, @NonNull OrientationHelper helper, boolean fromStart) {
        if (isRtl && !fromStart) {
            return distanceToStart(targetView, helper, true);
        }
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    /**
     * Built from the first layout manager passed in and reused for every later call.
     */
    private OrientationHelper horizontalHelper;
    private OrientationHelper verticalHelper;

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Mirrors findStartSnapView for the end edge. The anchor is the last visible item, or the
     * first in a reversed layout. x measures the part of the anchor showing inside the end edge.
     * The mark counts as reached when the first item is fully visible. The fallback steps one row
     * back toward the start.
     */
    private View findEndSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            boolean reverseLayout = linearLayoutManager.getReverseLayout();
            int anchorPosition = reverseLayout ? linearLayoutManager.findFirstVisibleItemPosition() : linearLayoutManager.findLastVisibleItemPosition();
            int increment = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;


            if (anchorPosition == RecyclerView.NO_POSITION) {
                return null;
            }

            View anchorView = layoutManager.findViewByPosition(anchorPosition);
            float x;
            if (isRtl) {
                x = helper.getDecoratedEnd(anchorView);
                x /= helper.getDecoratedMeasurement(anchorView);
            } else {
                x = helper.getTotalSpace() - helper.getDecoratedStart(anchorView);
                x /= helper.getDecoratedMeasurement(anchorView);
            }
            boolean markReached = reverseLayout ? (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) : (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);


            if (x > 0.5f && !markReached) {
                return anchorView;
            } else {
                if (alwaysSnap && markReached) {
                    return anchorView;
                } else if (markReached) {
                    return null;
                } else {
                    return reverseLayout ? layoutManager.findViewByPosition(anchorPosition + increment) : layoutManager.findViewByPosition(anchorPosition - increment);
                }
            }

        }
        return null;
    }

}
