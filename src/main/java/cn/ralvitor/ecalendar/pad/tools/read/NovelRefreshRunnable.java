package cn.ralvitor.ecalendar.pad.tools.read;

/**
 * Posted 500 ms after a commit so the list padding is recomputed once more.
 */
class NovelRefreshRunnable implements Runnable {
    private final NovelLoadCallback owner;
    
    NovelRefreshRunnable(NovelLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.reportExposure();
    }
}
