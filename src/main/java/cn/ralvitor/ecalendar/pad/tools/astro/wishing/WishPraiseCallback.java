package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

/**
 * Reports the praise request's progress to the adapter. Start refreshes every row and posts code
 * 1002, success posts 1001 and end does nothing; WishMessageHandler turns each code into its
 * toast.
 */
class WishPraiseCallback implements WishingRecommendManager.ProgressCallback {

    final WishingMineAdapter.ItemClickListener owner;

    WishPraiseCallback(WishingMineAdapter.ItemClickListener couseeClickListener) {
        this.owner = couseeClickListener;
    }

    @Override
    public void onStart() {
        owner.adapter.notifyDataSetChanged();
        owner.adapter.messageHandler.sendEmptyMessage(1002);
    }

    @Override
    public void onSuccess() {
        owner.adapter.messageHandler.sendEmptyMessage(1001);
    }

    @Override
    public void onEnd() {}

}
