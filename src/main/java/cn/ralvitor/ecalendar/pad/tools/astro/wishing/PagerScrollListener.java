/*
 * Coordinates the vertical two-screen pager with the list and head views. Settling on screen 0
 * resumes the head animation and schedules the list scroll, and screen 1 hands scrolling to the
 * list. While the pager moves, the title bar fades in with the drag distance, and list scrolling
 * and the head animation are paused.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.padcalendar.R;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class PagerScrollListener implements WishVerticalPagerView.ScrollListener {
    final WishingGardenMainActivity activity;

    PagerScrollListener(WishingGardenMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenChanged(int screen) {
        // The current screen is read back from the pager, not from the argument. Screen 0 runs the
        // scheduled list scroll with touch scrolling off. Screen 1 cancels it, reports list
        // exposure and turns scrolling on.
        if (this.activity.mainListView != null) {
            if (this.activity.pagerView.getCurScreen() == 0) {
                this.activity.mainListView.scheduleScroll();
            } else {
                this.activity.mainListView.cancelScroll();
                this.activity.mainListView.reportExposure();
            }
            this.activity.mainListView.setScrollEnabled(this.activity.pagerView.getCurScreen() == 1);
        }
        // The head animation and exposure run only on screen 0.
        if (this.activity.pagerView.getCurScreen() != 0) {
            return;
        }
        if (this.activity.headView != null) {
            this.activity.headView.resumeAnimation();
            this.activity.headView.reportExposure();
        }
    }

    @Override
    public void onScrolled(float translation) {
        // At or below 40dp the title background is fully transparent. Above that, alpha grows
        // linearly with translation over 200dp minus the status bar minus 80dp, capped at 1. For
        // example, at 2px per dp with a 50px status bar, the divisor is 400-50-160=190, so 95px of
        // translation gives alpha 0.5, or 127 of 255.
        if (translation <= ViewUtils.dip2px(this.activity.activity, 40.0f)) {
            if (this.activity.titleLayout.getBackground() != null) {
                this.activity.titleLayout.getBackground().setAlpha(0);
            }
        } else {
            // The color is reapplied on every call above the threshold, so the following setAlpha
            // acts on the current background drawable.
            this.activity.titleLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.color_8ec241));
            float alpha = translation / (ViewUtils.dip2px(this.activity.activity, 200.0f) - this.activity.statusBarHeight
                    - ViewUtils.dip2px(this.activity.activity, 80.0f));
            if (alpha > 1.0f) {
                alpha = 1.0f;
            }
            if (this.activity.titleLayout.getBackground() != null) {
                this.activity.titleLayout.getBackground().setAlpha((int) (255.0f * alpha));
            }
        }
        // Any pager movement stops the list's scheduled scroll and locks its scrolling until
        // onScreenChanged enables it again on screen 1.
        if (this.activity.mainListView != null) {
            this.activity.mainListView.cancelScroll();
            this.activity.mainListView.setScrollEnabled(false);
        }
        if (this.activity.headView != null) {
            this.activity.headView.pauseAnimation();
        }
    }
}
