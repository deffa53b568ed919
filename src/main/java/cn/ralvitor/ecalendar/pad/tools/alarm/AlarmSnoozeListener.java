/*
 * Stores the snooze wheel index from SnoozeDialog in the editor, turns it into an interval and
 * refreshes the snooze label.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

class AlarmSnoozeListener implements SnoozeDialog.SnoozeSelectListener {
    final AlarmSettingView editor;

    AlarmSnoozeListener(AlarmSettingView editor) {
        this.editor = editor;
    }

    @Override
    public void onSnoozeSelected(int snoozeIndex) {
        editor.snoozeIndex = snoozeIndex;
        // Five-minute steps times 60: index 0 gives 300, index 11 gives 3600, and the -1 sent when
        // snooze is unchecked gives 0.
        editor.alarmBean.alarmBean.interval = (editor.snoozeIndex + 1) * 5 * 60;
        editor.updateSnoozeText();
    }
}
