package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteBookGroupActivity;
import cn.ralvitor.padcalendar.R;

class UgcClickListener implements View.OnClickListener {
  final UGCDataListActivity activity;

  UgcClickListener(UGCDataListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_back:
        activity.exitActivity();
        break;
      case R.id.selectAllView:
        if (activity.notebookFragment != null) {
          activity.notebookFragment.toggleSelectAll();
        } else if (activity.todoFragment != null) {
          activity.todoFragment.toggleSelectAll();
        }
        break;
      case R.id.deleteAllView:
        if (activity.notebookFragment != null) {
          activity.notebookFragment.showDeleteDialog();
        } else if (activity.todoFragment != null) {
          activity.todoFragment.deleteSelected();
        }
        break;
      case R.id.deletemodeCancelView:
        // The normal navigation is restored before delete mode ends.
        activity.exitDeleteMode();
        if (activity.notebookFragment != null) {
          activity.notebookFragment.exitEditMode();
        } else if (activity.todoFragment != null) {
          activity.todoFragment.exitSelectMode();
        }
        break;
      case R.id.ll_title:
        // Positions 2 and 7 open the NOTE group list with request code 100, and position 7 adds
        // the isArticle extra. Position 1 opens the TASK list with request code 105, and any other
        // position does nothing.
        if (activity.pos == 2) {
          Intent intent =
              new Intent(activity.appContext, NoteBookGroupActivity.class);
          intent.putExtra("type", "NOTE");
          activity.startActivityForResult(intent, 100);
          // The event is logged after the activity is started, with a different id for notes and
          // for tasks.
          StatisticsUtil.logEvent("click", -3002L, 22, 0, "", "");
        } else if (activity.pos == 7) {
          Intent intent =
              new Intent(activity.appContext, NoteBookGroupActivity.class);
          intent.putExtra("type", "NOTE");
          intent.putExtra("isArticle", true);
          activity.startActivityForResult(intent, 100);
          StatisticsUtil.logEvent("click", -3002L, 22, 0, "", "");
        } else if (activity.pos == 1) {
          Intent intent =
              new Intent(activity.appContext, NoteBookGroupActivity.class);
          intent.putExtra("type", "TASK");
          activity.startActivityForResult(intent, 105);
          StatisticsUtil.logEvent("click", -3001L, 22, 0, "", "");
        }
        break;
    }
  }
}
