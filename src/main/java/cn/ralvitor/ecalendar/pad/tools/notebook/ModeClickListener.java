/*
 * Handles taps on the repeat picker's mode buttons. Each button's tag holds its option index. A
 * new choice scrolls the list to the top, rebuilds the item rows and reports the change.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
    final RepeatModePicker.RepeatPickerAdapter holder;

    ModeClickListener(RepeatModePicker.RepeatPickerAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            int position = (int) v.getTag();
            if (holder.picker.selectedIndex == position) return;
            holder.picker.layoutManager.scrollToPosition(0);
            holder.picker.selectedIndex = position;
            // Passing false clears the old selection. The first item of the new mode is then
            // checked, while the custom weekday mode starts with no day checked.
            holder.picker.buildRows(false);
            holder.picker.notifyListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
