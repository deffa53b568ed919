/*
 * Callback for one praise request that reports back through the adapter's message handler: onStart
 * posts code 1002 and onSuccess posts 1001, while onEnd does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

class ItemPraiseListener implements WishingRecommendManager.ProgressCallback {
    final WishListAdapter.ItemClickListener itemClick;

    ItemPraiseListener(WishListAdapter.ItemClickListener itemClickListener) {
        this.itemClick = itemClickListener;
    }

    @Override
    public void onStart() {
        // Sending through the handler moves the toast and any list refresh onto the handler's
        // thread.
        this.itemClick.adapter.messageHandler.sendEmptyMessage(1002);
    }

    @Override
    public void onSuccess() {
        this.itemClick.adapter.messageHandler.sendEmptyMessage(1001);
    }

    @Override
    public void onEnd() {
    }
}
