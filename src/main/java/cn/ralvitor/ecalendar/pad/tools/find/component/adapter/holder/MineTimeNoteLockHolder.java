/*
 * Holds a note row shown in locked form; it keeps only the row view, with no data to bind, and
 * returns it from getItemView.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class MineTimeNoteLockHolder extends BaseViewHolder {
    private View itemView;

    public MineTimeNoteLockHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }
}
