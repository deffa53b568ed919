/*
 * Applies a period dialog choice: it shows periodNames[index] in periodText and stores the index
 * in periodIndex, which SaveClickListener later writes as the "period" value.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

class PeriodSelectListener implements ChooseNumberDialog.ItemSelectListener {
    final PeriodClickListener periodClickListener;

    PeriodSelectListener(PeriodClickListener periodClickListener) {
        this.periodClickListener = periodClickListener;
    }

    @Override
    public void onSelect(int index) {
        periodClickListener.activity.periodText.setText(periodClickListener.activity.periodNames[index]);
        periodClickListener.activity.periodIndex = index;
    }
}
