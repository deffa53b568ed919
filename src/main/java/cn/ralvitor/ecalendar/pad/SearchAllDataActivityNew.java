/*
 * Full-screen search page built around a SearchBarView, which is used as the whole content view.
 * The view is created once, and later calls only make it visible again. Searching is started from
 * outside through startSearch. The soft keyboard is shown when the bar is set up and hidden when
 * the page finishes.
 */
package cn.ralvitor.ecalendar.pad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.search.SearchBarView;

public class SearchAllDataActivityNew extends EFragmentActivity implements View.OnClickListener {
    private Activity activity;
    private SearchBarView searchBar;
    /**
     * The callback is created during field initialisation, before onCreate, and is attached to the
     * search bar when the bar is first built.
     */
    private SearchBarView.SearchCallback searchBarCallback = new SearchBarListener(this);

    private void initSearchBar() {
        // The first call builds and configures the bar; later calls only make the existing bar
        // visible again, which keeps its typed text and state.
        if(searchBar == null) {
            searchBar = new SearchBarView(activity);
            searchBar.init(this, 2);
            searchBar.setSearchBarCallBack(searchBarCallback);
            setupRootView(searchBar);
            // The cast requires searchEdit to sit in a LinearLayout. The margins are 8dp on the left
            // and 4dp on the right, converted to pixels.
            LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) searchBar.searchEdit.getLayoutParams();
            params.setMargins(ViewUtils.dip2px(activity, 8.0F),0,ViewUtils.dip2px(activity, 4.0F),0);
            searchBar.searchEdit.setLayoutParams(params);
            // -1 for both width and height is MATCH_PARENT, so the search bar fills the window.
            setContentView(searchBar,new ViewGroup.LayoutParams(-1,-1));
        } else {
            searchBar.setVisibility(View.VISIBLE);
        }

        // Runs on both branches, so the keyboard opens whether the bar was just built or only
        // re-shown.
        ViewUtils.showSoftInput(searchBar.searchEdit);
    }

    /**
     * Depends on initSearchBar having run, because searchBar is null before onCreate.
     */
    void startSearch() {
        searchBar.scheduleSearch();
    }

    @Override
    protected void onPageFinish() {
        if(searchBar != null && searchBar.searchEdit != null) {
            // Hides the keyboard before the base class finishes the page; both checks cover a page
            // that finishes before the bar was built.
            ViewUtils.hideSoftInput(searchBar.searchEdit);
        }
        super.onPageFinish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set before initSearchBar, because the bar's constructor and the dip2px
        // margin conversion read it.
        activity = this;
        initSearchBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
}
