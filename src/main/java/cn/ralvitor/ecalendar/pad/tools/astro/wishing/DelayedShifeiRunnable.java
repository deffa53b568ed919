/*
 * Switches one row's fertilize button to its used image and restyles its water view.
 * WishingMineAdapter posts it on its message handler 300 ms after a confirmed fertilize, once the
 * success toast has already been shown.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.padcalendar.R;

class DelayedShifeiRunnable implements Runnable {

    DelayedShifeiRunnable(WishingMineAdapter adapter, WishingMineAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    final WishingMineAdapter adapter;

    final WishingMineAdapter.ItemViewHolder holder;

    @Override
    public void run() {
        holder.shifeiButton.setImageResource(R.drawable.wish_btn_shifei_1);
        holder.praiseWaterView.setStyle(2, 1);
    }

}
