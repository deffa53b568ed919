/*
 * Applies a repeat-mode change to RepeatSelectDialog: picker index 3 is stored as cycleIndex 7,
 * and the chosen day is kept. cycleIndex 0 clears the stop date and makes the stop text
 * unclickable and grey; any other value makes it clickable in the theme colour.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.padcalendar.R;

class NoteBookTabSelectListener implements RepeatModePicker.OnRepeatChangeListener {
    final RepeatSelectDialog dialog;

    NoteBookTabSelectListener(RepeatSelectDialog repeatSelectDialog) {
        dialog = repeatSelectDialog;
    }

    @Override
    public void onRepeatChanged(int index, int day) {
        if (index == 3) {
            dialog.cycleIndex = 7;
        } else {
            dialog.cycleIndex = index;
        }
        dialog.cycleDay = day;
        if (dialog.cycleIndex == 0) {
            dialog.hasStopDate = false;
            dialog.stopText.setClickable(false);
            dialog.stopText.setTextColor(dialog.context.getResources().getColor(R.color.color_cfcfcf));
        } else {
            dialog.stopText.setClickable(true);
            dialog.stopText.setTextColor(AppConfig.themeTextColor);
        }

    }
}
