/*
 * Copies each repeat change from the picker into the dialog's repeatOption and repeatValue, which
 * RepeatFestivalDialog later passes to onRepeatSubmit.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.tools.notebook.RepeatModePicker;

class RepeatChangeListener implements RepeatModePicker.OnRepeatChangeListener {
    final RepeatFestivalDialog owner;

    RepeatChangeListener(RepeatFestivalDialog repeatFestivalDialog) {
        this.owner=repeatFestivalDialog;
    }

    @Override
    public void onRepeatChanged(int option, int value) {
        owner.repeatOption = option;
        owner.repeatValue = value;
    }
}
