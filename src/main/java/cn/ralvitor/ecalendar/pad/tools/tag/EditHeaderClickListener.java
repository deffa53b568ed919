/*
 * Toggles the adapter's edit mode from the edit header's label and sets the label text to match;
 * parent is the RecyclerView given to onCreateViewHolder.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.padcalendar.R;

class EditHeaderClickListener implements View.OnClickListener {

    final ChannelAdapter adapter;
    final ViewGroup parent;
    final ChannelAdapter.EditHeaderHolder holder;

    EditHeaderClickListener(ChannelAdapter adapter, ViewGroup parent, ChannelAdapter.EditHeaderHolder holder) {
        this.adapter = adapter;
        this.parent = parent;
        this.holder = holder;
    }

    public void onClick(View view) {
        // The label is set here because enterEditMode and exitEditMode update only the edit icons.
        if (!this.adapter.editMode) {
            adapter.enterEditMode((RecyclerView) parent);
            this.holder.label.setText(R.string.finish);
        } else {
            adapter.exitEditMode((RecyclerView) parent);
            this.holder.label.setText(R.string.btn_edit);
        }
    }
}
