/*
 * Binds SearchActivity's views for ButterKnife. The constructor finds each required view by id,
 * writes it into the activity's fields, and attaches a text watcher and debounced click listeners
 * that call back into activity methods. Views that get listeners are also stored here, so unbind
 * can detach those listeners. unbind clears the activity's fields and listeners once; a second
 * call throws.
 */
package cn.ralvitor.ecalendar.pad.tools.find.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.component.widget.CustomFlexBox;
import cn.ralvitor.padcalendar.R;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private SearchActivity target;
    /**
     * Views with listeners attached are kept so unbind can remove exactly what was added.
     */
    private View searchInputView;
    private TextWatcher searchInputWatcher;
    private View backView;
    private View recentDeleteView;
    private View searchView;

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted description is the text used in that error.
        target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.tool_bar_layout, "field 'mToolBarLayout'", RelativeLayout.class);
        // Fetched as a plain view first, because it is needed both as the field value and as the
        // host for the text watcher.
        view = Utils.findRequiredView(source, R.id.search_input_edit, "field 'mSearchInputEdit' and method 'onSearchInputTextChanged'");
        target.mSearchInputEdit = Utils.castView(view, R.id.search_input_edit, "field 'mSearchInputEdit'", EditText.class);
        searchInputView = view;
        // Forwards each text change to onSearchInputTextChanged. The instance is kept so unbind
        // can remove this same watcher.
        searchInputWatcher = new SearchInputWatcher(this, target);
        ((TextView) view).addTextChangedListener(searchInputWatcher);
        target.mSearchUgcRecentView = Utils.findRequiredViewAsType(source, R.id.search_ugc_recent_view, "field 'mSearchUgcRecentView'", RecyclerView.class);
        target.mSearchHotTitleTxt = Utils.findRequiredViewAsType(source, R.id.search_hot_title_txt, "field 'mSearchHotTitleTxt'", TextView.class);
        target.mSearchHotBoxView = Utils.findRequiredViewAsType(source, R.id.search_hot_box_view, "field 'mSearchHotBoxView'", CustomFlexBox.class);
        target.mSearchRecentTitleTxt = Utils.findRequiredViewAsType(source, R.id.search_recent_title_txt, "field 'mSearchRecentTitleTxt'", TextView.class);
        // Becomes both the delete-icon field and the view whose click calls onDeleteRecentSearch.
        view = Utils.findRequiredView(source, R.id.search_recent_delete_img, "field 'mSearchRecentDeleteImg' and method 'onDeleteRecentSearch'");
        target.mSearchRecentDeleteImg = Utils.castView(view, R.id.search_recent_delete_img, "field 'mSearchRecentDeleteImg'", ImageView.class);
        recentDeleteView = view;
        view.setOnClickListener(new RecentDeleteClickListener(this, target));
        target.mSearchRecentBoxView = Utils.findRequiredViewAsType(source, R.id.search_recent_box_view, "field 'mSearchRecentBoxView'", CustomFlexBox.class);
        target.mSearchResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_result_recycler_view, "field 'mSearchResultRecyclerView'", RecyclerView.class);
        // The back and search views are not stored in activity fields; they only get click
        // listeners that call onBackClick and onSearchClick.
        view = Utils.findRequiredView(source, R.id.tool_bar_back_img, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new SearchBackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tool_bar_right_txt, "method 'onSearchClick'");
        searchView = view;
        view.setOnClickListener(new SearchClickListener(this, target));
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // Reads and clears target before anything else, so a second unbind call fails here without
        // touching views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBarLayout = null;
        target.mSearchInputEdit = null;
        target.mSearchUgcRecentView = null;
        target.mSearchHotTitleTxt = null;
        target.mSearchHotBoxView = null;
        target.mSearchRecentTitleTxt = null;
        target.mSearchRecentDeleteImg = null;
        target.mSearchRecentBoxView = null;
        target.mSearchResultRecyclerView = null;

        ((TextView) searchInputView).removeTextChangedListener(searchInputWatcher);
        searchInputWatcher = null;
        searchInputView = null;
        // Removes the click listeners, so the released views no longer hold references to the
        // activity.
        recentDeleteView.setOnClickListener(null);
        recentDeleteView = null;
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
