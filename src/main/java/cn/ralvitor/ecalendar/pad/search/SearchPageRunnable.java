/*
 * Background work for a page fetch: runs doSearch for the page after the current one, with the
 * text last typed into the field.
 */
package cn.ralvitor.ecalendar.pad.search;

class SearchPageRunnable implements Runnable {
    final ScrollListener owner;

    SearchPageRunnable(ScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SearchBarView view = owner.owner;
        SearchBarView.runSearch(view, view.activity, owner.owner.keyword.toString(), owner.owner.page + 1);
    }
}
