/*
 * Watches the search text: the add button is shown while any text is present, and each change
 * filters the contact list adapter.
 */
package cn.ralvitor.ecalendar.pad.tools.task;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final SelectContactActivity activity;

    SearchTextWatcher(SelectContactActivity a){
        activity = a;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both null and empty text hide the add button.
        if(s!=null && !TextUtils.isEmpty(s.toString())){
            activity.addButton.setVisibility(View.VISIBLE);
        }else{
            activity.addButton.setVisibility(View.GONE);
        }
        // No filtering happens until the first contact load has created the list adapter.
        if(activity.listAdapter!=null)
            activity.listAdapter.getFilter().filter(s);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {

    }
}
