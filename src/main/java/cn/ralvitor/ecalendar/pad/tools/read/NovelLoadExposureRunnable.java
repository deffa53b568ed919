package cn.ralvitor.ecalendar.pad.tools.read;

/**
 * Posted 500 ms after a commit so the list's exposure is reported once more.
 */
class NovelLoadExposureRunnable implements Runnable {
    private final NovelLoadCallback owner;
    
    NovelLoadExposureRunnable(NovelLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.reportExposure();
    }
}
