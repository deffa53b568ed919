/*
 * Applies a cycle dialog choice: it shows cycleNames[index] in cycleText and stores the index in
 * cycleIndex, which SaveClickListener later writes as the "cycle" value.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

class CycleSelectListener implements ChooseNumberDialog.ItemSelectListener {
    final CycleClickListener cycleClickListener;

    CycleSelectListener(CycleClickListener cycleClickListener) {
        this.cycleClickListener = cycleClickListener;
    }

    @Override
    public void onSelect(int index) {
        cycleClickListener.activity.cycleText.setText(cycleClickListener.activity.cycleNames[index]);
        cycleClickListener.activity.cycleIndex = index;
    }
}
