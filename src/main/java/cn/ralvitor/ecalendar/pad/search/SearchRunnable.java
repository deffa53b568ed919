/*
 * Background work for a new query: always runs doSearch at page 1, so its results replace the list
 * when message 4 arrives.
 */
package cn.ralvitor.ecalendar.pad.search;

class SearchRunnable implements Runnable {
    final SearchBarView owner;
    final String keyword;

    SearchRunnable(SearchBarView owner, String k) {
        this.owner = owner;
        keyword = k;
    }

    @Override
    public void run() {
        SearchBarView view = owner;
        SearchBarView.runSearch(view, view.activity, keyword, 1);
    }
}
