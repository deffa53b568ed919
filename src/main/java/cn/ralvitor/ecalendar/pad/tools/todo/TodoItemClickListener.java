package cn.ralvitor.ecalendar.pad.tools.todo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

class TodoItemClickListener implements AdapterView.OnItemClickListener {
    final TodoFragment fragment;

    TodoItemClickListener(TodoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted so the position indexes the adapter's own rows.
        position -= fragment.listView.getHeaderViewsCount();
        // view type 1 is a section title, not a todo item
        if (fragment.adapter.getItemViewType(position) != 1) {
            if (fragment.selectMode) {
                EcalendarTableDataTodoBean todo = position >= fragment.unDoData.size() ? fragment.doneData
                        .get(position - fragment.unDoData.size() - 1) : fragment.unDoData.get(position);
                boolean contains = fragment.selectedItems.contains(todo);
                if (contains) {
                    fragment.selectedItems.remove(todo);
                } else {
                    fragment.selectedItems.add(todo);
                }
                CheckBox deleteMarkView = (CheckBox) view.findViewById(R.id.deleteMarkView);
                // Only this row's checkbox is updated, so no full adapter refresh is needed.
                deleteMarkView.setChecked(!contains);
                UGCDataListActivity activity = (UGCDataListActivity) fragment.getActivity();
                if (activity != null) {
                    TextView deleteModeTitleView = activity.getDeleteModeTitleView();
                    if (deleteModeTitleView != null) {
                        int size = fragment.selectedItems.size();
                        deleteModeTitleView.setText(size == 0 ? fragment.getResources().getString(R.string.please_select_item) : fragment.getResources()
                                .getString(R.string.selected_item_count, size));
                    }
                    TextView deleteAllView = activity.getDeleteAllView();
                    if (deleteAllView != null) {
                        if (fragment.selectedItems.size() != 0) {
                            // The delete action is red while anything is selected and grey when
                            // the selection is empty.
                            deleteAllView.setTextColor(fragment.getResources().getColor(R.color.color_ff3322));
                        } else {
                            deleteAllView.setTextColor(fragment.getResources().getColor(R.color.color_AEAEAE));
                        }
                    }
                    TextView selectAllView = activity.getSelectAllView();
                    CheckBox selectAllCheckBox = activity.getSelectAllCheckBox();
                    int totalCount = fragment.getTotalCount();
                    if (selectAllView != null) {
                        selectAllView.setText(fragment.selectedItems.size() == totalCount ? R.string.msg_select_none : R.string.msg_select_all);
                    }
                    if (selectAllCheckBox != null) {
                        selectAllCheckBox.setChecked(fragment.selectedItems.size() == totalCount);
                    }
                }
            } else {
                // start activity
                EcalendarTableDataTodoBean todo = position >= fragment.unDoData.size() ? fragment.doneData
                        .get(position - fragment.unDoData.size() - 1) : fragment.unDoData.get(position);
                Intent intent = new Intent(fragment.activity, UGCDataAddActivity.class);
                intent.putExtra("selectType", 6);
                intent.putExtra("data_id", todo.id);
                fragment.activity.startActivityForResult(intent, 3);
            }
        }
    }
}
