/*
 * Toggles the checked flag of the clicked entry in displayItems, then sends message 14 so the
 * birthday view refreshes.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.padcalendar.R;

// 生日导入列表项点击监听，切换列表项的选中状态
class BirthdayItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarImportBirthdayView birthdayView;

    BirthdayItemClickListener(CalendarImportBirthdayView view) {
        birthdayView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // 若列表项已选中
        if (((CalendarImportBirthdayView.BirthdayItem) birthdayView.displayItems.get(position)).isChecked) {
            // 取消选中，全选按钮恢复为未选中状态
            ((CalendarImportBirthdayView.BirthdayItem) birthdayView.displayItems.get(position)).isChecked = false;
            birthdayView.selectAllIcon.setImageResource(R.drawable.check_box_bg);
        } else {
            // 选中该项
            birthdayView.noneSelected = false;
            ((CalendarImportBirthdayView.BirthdayItem) birthdayView.displayItems.get(position)).isChecked = true;
            // 更新全选按钮状态
            birthdayView.updateSelectAllState();
        }

        // 刷新数据
        birthdayView.handler.sendEmptyMessage(14);
    }
}
