/*
 * Reward action for the mine page: stores the tapped item and wish on the activity, then opens the
 * reward video at rewardInfo's actionUrl with request code 257, which onActivityResult handles.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.module.main.ui.RewardVideoActivity;

class WishingMineRewardListener implements WishingMineAdapter.ShifeiActionListener {
    final WishingGardenMineActivity activity;

    WishingMineRewardListener(WishingGardenMineActivity a) {
        activity = a;
    }

    @Override
    public void onShifei(WishingMineAdapter.ItemViewHolder item, WishData wishData) {
        activity.selectedItem = item;
        activity.selectedWish = wishData;
        RewardVideoActivity.openFromUrl(activity, activity.rewardInfo.actionUrl, 257);
    }
}
