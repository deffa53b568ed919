/*
 * Handles taps on RepeatModePicker item rows. It changes the picker's selectedPositions and the
 * checked flags of its rows in place, refreshes the adapter and reports through notifyListener.
 * Adapter positions run one ahead of item indices because row 0 is the mode row.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

class TimeClickListener implements View.OnClickListener {
    final RepeatModePicker.RepeatPickerAdapter adapter;

    TimeClickListener(RepeatModePicker.RepeatPickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            int position = ((RepeatModePicker.RepeatPickerAdapter.TimeViewHolder) v.getTag()).getAdapterPosition();
            RepeatModePicker.RepeatOption option = adapter.picker.options.get(adapter.picker.selectedIndex);
            // The custom weekday mode toggles the tapped day, so any number of days can be
            // selected, including none.
            if (option.type == -1000) {//自定义星期
                RepeatModePicker.RepeatRow row = adapter.picker.rows.get(position);//注实际索引+1
                if (adapter.picker.selectedPositions.contains(position - 1)) {//已选，执行删除
                    row.checked = false;
                    // Casting to Integer removes the entry by value; a plain int would remove by
                    // list index.
                    adapter.picker.selectedPositions.remove((Integer) (position - 1));
                } else {//没被选定
                    row.checked = true;
                    adapter.picker.selectedPositions.add(position - 1);
                }
            } else {//单选
                // In single choice, tapping the selected item again does nothing; otherwise the
                // stored index is replaced. For example, with [2] selected, tapping position 5
                // unchecks row 3, checks row 5 and changes the selection to [4].
                if (adapter.picker.selectedPositions.contains(position - 1)) {
                    return;
                }
                int prevPosition = adapter.picker.selectedPositions.remove(0);
                adapter.picker.rows.get(prevPosition + 1).checked = false;
                adapter.picker.rows.get(position).checked = true;
                adapter.picker.selectedPositions.add(position - 1);
            }
            adapter.notifyDataSetChanged();
            adapter.picker.notifyListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
