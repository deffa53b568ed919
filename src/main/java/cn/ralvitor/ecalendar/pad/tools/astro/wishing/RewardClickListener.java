package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.View;

import butterknife.a.b_2;

/**
 * Forwards clicks on the bound reward view to the dialog's onRewardClick.
 */
class RewardClickListener extends b_2 {
    final WishRewardVideoDialog_ViewBinding binding;
    final WishRewardVideoDialog dialog;

    RewardClickListener(WishRewardVideoDialog_ViewBinding binding1, WishRewardVideoDialog wishRewardVideoDialog) {
        this.binding = binding1;
        this.dialog = wishRewardVideoDialog;
    }

    @Override
    public void a(View view) {
        this.dialog.onRewardClick();
    }
}
