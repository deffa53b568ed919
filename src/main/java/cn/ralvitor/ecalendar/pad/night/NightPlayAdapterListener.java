/*
 * Radio action listener for the play activity. On back it runs the base handling first, then exits
 * the activity.
 */
package cn.ralvitor.ecalendar.pad.night;

class NightPlayAdapterListener extends RadioActionListener {
    final NightPlayActivity activity;

    NightPlayAdapterListener(final NightPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        super.onBack();
        this.activity.exitActivity();
    }
}
