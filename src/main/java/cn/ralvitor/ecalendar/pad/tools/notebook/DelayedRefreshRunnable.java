package cn.ralvitor.ecalendar.pad.tools.notebook;

/**
 * Sets the category id to -2 and refreshes the category label.
 */
class DelayedRefreshRunnable implements Runnable {

    private final RecordNoteFragment owner;

    DelayedRefreshRunnable(RecordNoteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // The id is set before the label refresh, so the refresh already sees -2.
        owner.setCatId(-2);
        owner.refreshCategoryLabel();
    }
}
