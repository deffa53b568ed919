package cn.ralvitor.ecalendar.pad.tools.todo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.padcalendar.R;

class TodoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TodoFragment fragment;

    TodoItemLongClickListener(TodoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted so the position matches the adapter's rows.
        position -= fragment.listView.getHeaderViewsCount();
        // view type 1 is a section title, not a todo item
        if (fragment.adapter.getItemViewType(position) != 1) {
            // Inside select mode, a long press returns false and is left for normal handling.
            if (!fragment.selectMode) {
                // long click to start delete mode
                fragment.selectMode = true;
                // The login bar's previous visibility is kept in loginLayoutVisibility, and the
                // bar is hidden only if it was visible.
                fragment.loginLayoutVisibility = fragment.loginLayout.getVisibility();
                if (fragment.loginLayoutVisibility == View.VISIBLE) {
                    fragment.loginLayout.setVisibility(View.GONE);
                }
                fragment.addInput.setEnabled(false);
                // Redrawing lets the rows show their selection checkboxes.
                fragment.adapter.notifyDataSetChanged();
                if (fragment.host != null) fragment.host.getRefreshLayout().setIsCanPullToRefresh(false);
                // Uses the same mapping as taps: the index past the undone list skips one title
                // row.
                EcalendarTableDataTodoBean todo = position >= fragment.unDoData.size() ? fragment.doneData
                        .get(position - fragment.unDoData.size() - 1) : fragment.unDoData.get(position);
                fragment.selectedItems.add(todo);

                UGCDataListActivity activity = (UGCDataListActivity) fragment.getActivity();
                if (activity != null) {
                    activity.enterDeleteMode();
                    TextView deleteModeTitleView = activity.getDeleteModeTitleView();
                    if (deleteModeTitleView != null) {
                        deleteModeTitleView.setText(fragment.getResources().getString(R.string.selected_item_count, 1));
                    }
                    TextView deleteAllView = activity.getDeleteAllView();
                    if (deleteAllView != null) {
                        deleteAllView.setTextColor(fragment.getResources().getColor(R.color.color_ff3322));
                    }
                    if (fragment.selectedItems.size() == fragment.getTotalCount()) {
                        TextView selectAllView = activity.getSelectAllView();
                        if (selectAllView != null) {
                            selectAllView.setText(R.string.msg_select_none);
                        }
                        CheckBox selectAllCheckBox = activity.getSelectAllCheckBox();
                        if (selectAllCheckBox != null) {
                            selectAllCheckBox.setChecked(true);
                        }
                    }
                }

                CheckBox deleteMarkView = (CheckBox) view.findViewById(R.id.deleteMarkView);
                deleteMarkView.setChecked(true);
                return true;
            }
            return false;
        }
        // Long presses on title rows are consumed and do nothing.
        return true;
    }
}
