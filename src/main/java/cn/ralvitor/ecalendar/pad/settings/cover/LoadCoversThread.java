/*
 * Background thread for one page request. It marks the activity as loading and asks for the
 * loading view only on a first-page load without refresh. It then calls the presenter with the
 * activity's result callback.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

class LoadCoversThread extends Thread {
    final CoverStoryActivity activity;
    final int page;
    final boolean refresh;

    LoadCoversThread(CoverStoryActivity activity, int page, boolean refresh) {
        this.activity = activity;
        this.page = page;
        this.refresh = refresh;
    }

    @Override public void run() {
        activity.isLoading = true;
        if (page == 1 && !refresh) {
            // show the loading view
            activity.handler.sendEmptyMessage(4);
        }
        activity.presenter.loadCoverStories(activity.dataListener, page, refresh);
    }
}
