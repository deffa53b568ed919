/*
 * Builds a title-less dialog whose only content is a white ListView of plain text rows over a
 * transparent window background; a touch outside the list closes it.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog listing choices. With an AdapterView listener the caller handles (and dismisses);
 * with an OnListDialogItemClick the dialog closes and then reports the index.
 */
public class ListDialog extends Dialog {

    public interface OnListDialogItemClick {
        void onListDialogItemClick(int index);
    }

    private final ListView listView;

    public ListDialog(Context context, String[] items, AdapterView.OnItemClickListener listener) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        // Rows use the platform's one-line text layout and show each string as given.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(true);
    }

    public ListDialog(Context context, String[] items, final OnListDialogItemClick listener) {
        // Delegates with no listener, then installs one that dismisses before reporting. The
        // dialog is already closing when the index arrives, and a null listener just closes it.
        this(context, items, (AdapterView.OnItemClickListener) null);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                listener.onListDialogItemClick(position);
            }
        });
    }
}
