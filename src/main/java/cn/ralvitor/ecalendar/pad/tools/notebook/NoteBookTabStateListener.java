/*
 * Same stop-text handling as NoteBookTabSelectListener, except that the picker index is stored
 * unchanged and cycleDay is always reset to 0, ignoring the day argument.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.padcalendar.R;

class NoteBookTabStateListener implements RepeatModePicker.OnRepeatChangeListener {
    final RepeatSelectDialog dialog;

    NoteBookTabStateListener(RepeatSelectDialog repeatSelectDialog) {
        dialog = repeatSelectDialog;
    }

    @Override
    public void onRepeatChanged(int index, int day) {
        dialog.cycleIndex = index;
        // cycleIndex 0 clears hasStopDate and disables the stop text; otherwise the stop text
        // becomes clickable in the theme colour.
        if (dialog.cycleIndex == 0) {
            dialog.hasStopDate = false;
            dialog.stopText.setClickable(false);
            dialog.stopText.setTextColor(dialog.context.getResources().getColor(R.color.color_cfcfcf));
        } else {
            dialog.stopText.setClickable(true);
            dialog.stopText.setTextColor(AppConfig.themeTextColor);
        }
        dialog.cycleDay = 0;
    }
}
