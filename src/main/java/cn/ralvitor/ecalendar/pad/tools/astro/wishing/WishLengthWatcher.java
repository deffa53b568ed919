/*
 * Caps the wish text in WishingPublishActivity at 30 characters, keeping the activity's "n/30"
 * counter up to date and cutting longer input back to its first 30 characters.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.text.Editable;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class WishLengthWatcher implements TextWatcher {

    final WishingPublishActivity activity;

    WishLengthWatcher(WishingPublishActivity wished) {
        activity = wished;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is the Java char count of the whole text, checked after every change.
        int number = s.toString().length();
        if (number <= 30) {
            activity.numText.setText(number + "/" + 30);
        } else {
            ViewUtils.showToast(activity.appContext,
                    String.format(activity.getResources().getString(R.string.wish_publish_long), 30));
            activity.contentEdit.setText(s.toString().subSequence(0, 30));
            activity.contentEdit.setSelection(30);
            activity.contentEdit.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }
}
