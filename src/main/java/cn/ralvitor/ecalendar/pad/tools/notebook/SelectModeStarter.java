/*
 * Completion callback that switches the note list into edit mode after a long press, with the
 * pressed entry as the first selection. It writes straight into the fragment held by the
 * long-click listener. It then updates the host activity's delete-mode controls for a selection of
 * one.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.padcalendar.R;

class SelectModeStarter implements CalendarEntryActions.CompletionCallback {
	final EcalendarTableDataBean bean;
	final NotebookItemLongClickListener holder;
	final View view;

	SelectModeStarter(NotebookItemLongClickListener listener, EcalendarTableDataBean ecalendarTableDataBean, View view) {
		this.holder = listener;
		this.bean = ecalendarTableDataBean;
		this.view = view;
	}

	@Override
	public void onComplete() {
		holder.fragment.isEditMode = true;
		RecordNoteFragment recordNoteFragment = this.holder.fragment;
		// The login layout's current visibility is saved into footerVisibility before the layout
		// is hidden for editing.
		recordNoteFragment.footerVisibility = recordNoteFragment.loginLayout.getVisibility();
		if (holder.fragment.footerVisibility == View.VISIBLE) {
			holder.fragment.loginLayout.setVisibility(View.GONE);
		}
		holder.fragment.adapter.setEditMode(holder.fragment.isEditMode);
		if (holder.fragment.host != null) {
			// Pull-to-refresh is turned off on entering edit mode.
			holder.fragment.host.getRefreshLayout().setIsCanPullToRefresh(false);
		}
		holder.fragment.selectedList.add(bean);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.deleteMarkView);
		checkBox.setChecked(true);
		UGCDataListActivity ugcDataListActivity = (UGCDataListActivity) holder.fragment.getActivity();
		if (ugcDataListActivity != null) {
			ugcDataListActivity.enterDeleteMode();
			TextView deleteCountView = ugcDataListActivity.getDeleteModeTitleView();
			if (deleteCountView != null) {
				// The title is set for a count of 1, the entry just pressed.
				deleteCountView.setText(holder.fragment.getResources().getString(R.string.selected_item_count, 1));
			}
			TextView deleteAllView = ugcDataListActivity.getDeleteAllView();
			if (deleteAllView != null) {
				deleteAllView.setTextColor(holder.fragment.getResources().getColor(R.color.color_ff3322));
			}
			// If the pressed entry is the only selectable one, the select-all label and checkbox
			// are set to the full-selection state at once.
			if (holder.fragment.selectedList.size() == holder.fragment.countValidItems()) {
				TextView selectAllView = ugcDataListActivity.getSelectAllView();
				if (selectAllView != null) {
					selectAllView.setText(R.string.msg_select_none);
				}
				CheckBox selectAllCheckBox = ugcDataListActivity.getSelectAllCheckBox();
				if (selectAllCheckBox != null) {
					selectAllCheckBox.setChecked(true);
				}
			}
		}
	}
}
