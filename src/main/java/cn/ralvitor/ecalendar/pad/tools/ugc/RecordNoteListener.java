package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.tools.notebook.NoteRecordFragment;

/** The note recorder's link to the add screen: a kept record goes into the note, then the recorder closes. */
class RecordNoteListener implements NoteRecordFragment.NoteListener {
    final UGCDataAddActivity activity;

    RecordNoteListener(UGCDataAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordStateChanged() {
        activity.updateTitleState();
    }

    @Override
    public void onRecordClosed(String path, int duration) {
        if (path != null && activity.noteFragment != null) {
            activity.noteFragment.addAudioRecord(path, duration);
        }
        activity.requestRecordPermission(true);
        activity.updateTitleState();
    }
}
