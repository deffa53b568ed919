/*
 * Watches the publish form's text field and asks the activity to update its submit button on every
 * text change.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.Editable;
import android.text.TextWatcher;

class TextChangeWatcher implements TextWatcher {
    final LifePublishActivity activity;

    TextChangeWatcher(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged reacts, and only for non-null text; the other two callbacks do
        // nothing.
        if (s != null) {
            this.activity.updateSubmitButton();
        }
    }
}
