package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.tools.notebook.RecordFragment;

class NoteSelectionListener implements RecordFragment.RecordListener {
    final UGCDataAddActivity activity;

    NoteSelectionListener(UGCDataAddActivity ugcdataaddactivity) {
        activity = ugcdataaddactivity;
    }

    /**
     * A first selection adds the record without marking the activity as edited, unlike
     * onItemChanged and onRefresh.
     */
    @Override
    public void onItemSelected(String path, int duration) {
        if (activity.editType == 0) {
            if (activity.noteFragment != null) {
                activity.noteFragment.addRecord(path, duration);
            }
        } else if (activity.editType == 1 && activity.todoFragment != null) {
            activity.todoFragment.addRecord(path, duration);
        }
        activity.updateRecordState();
    }

    @Override
    public void onItemChanged(String path, int duration) {
        activity.setEdited(true);
        if (activity.editType == 0) {
            if (activity.noteFragment != null) {
                activity.noteFragment.addRecord(path, duration);
            }
        } else if (activity.editType == 1 && activity.todoFragment != null) {
            activity.todoFragment.addRecord(path, duration);
        }
        activity.updateRecordState();
    }

    /**
     * No record is passed here; the activity is only marked edited and its record state refreshed.
     */
    @Override
    public void onRefresh() {
        activity.setEdited(true);
        activity.updateRecordState();
    }
}
