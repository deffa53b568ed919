/*
 * Relays head view events to the main activity. Enabled changes toggle its gesture handling, and
 * share visibility shows the share button (VISIBLE) or removes it (GONE).
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

class MainViewListener implements WishHeadView2.ActionListener {
    final WishingGardenMainActivity activity;

    MainViewListener(WishingGardenMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        this.activity.setGestureEnabled(enabled);
    }

    @Override
    public void onShareVisibilityChanged(boolean visible) {
        this.activity.shareButton.setVisibility(visible ? 0 : 8);
    }
}
