/*
 * Dialog without a title that shows a single-choice list. setItems fills it and hands item taps to
 * the caller's listener, which also dismisses it.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Single-choice list of genders; the item listener decides and closes it. */
class GenderPicker extends Dialog {
    private final ListView listView;

    GenderPicker(Context context) {
        super(context);
        // Must come before setContentView, since the window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setContentView(listView);
    }

    void setItems(String[] items, AdapterView.OnItemClickListener listener, int checked) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        listView.setOnItemClickListener(listener);
        // A negative index leaves no item checked.
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
    }
}
