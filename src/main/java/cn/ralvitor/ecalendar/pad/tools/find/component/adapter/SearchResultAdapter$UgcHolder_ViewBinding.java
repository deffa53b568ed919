/*
 * ButterKnife binding that fills the three view fields of a SearchResultAdapter.UgcHolder from its
 * item view and clears them again on unbind.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class SearchResultAdapter$UgcHolder_ViewBinding implements Unbinder {
    private SearchResultAdapter.UgcHolder target;

    public SearchResultAdapter$UgcHolder_ViewBinding(SearchResultAdapter.UgcHolder target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the given class. findRequiredViewAsType
        // throws if the id is missing from source, and its message names the field.
        target.mSearchUgcImg = Utils.findRequiredViewAsType(source, R.id.search_ugc_img, "field 'mSearchUgcImg'", ImageView.class);
        target.mSearchUgcTxt = Utils.findRequiredViewAsType(source, R.id.search_ugc_txt, "field 'mSearchUgcTxt'", TextView.class);
        target.mSearchTimeTxt = Utils.findRequiredViewAsType(source, R.id.search_time_txt, "field 'mSearchTimeTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchResultAdapter.UgcHolder target = this.target;
        // Clearing target first makes a second unbind call throw instead of silently repeating the
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the item views.
        target.mSearchUgcImg = null;
        target.mSearchUgcTxt = null;
        target.mSearchTimeTxt = null;
    }
}
