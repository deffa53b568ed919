package cn.ralvitor.ecalendar.pad.tools.record;

/**
 * Lets owner.initViews() be handed over wherever a Runnable is expected.
 */
class OwnerRefreshRunnable implements Runnable {
    final RecordListController owner;

    OwnerRefreshRunnable(RecordListController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.initViews();
    }
}
