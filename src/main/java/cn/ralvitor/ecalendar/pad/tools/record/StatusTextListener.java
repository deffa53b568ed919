/*
 * Sets the text it receives on the activity's titleView, the same target HeaderTextListener writes
 * to, so the last call wins.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

class StatusTextListener implements UGCDataListActivity.TextCallback
{
    final UGCDataListActivity activity;

    StatusTextListener(UGCDataListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onText(String text)
    {
        activity.titleView.setText(text);
    }
}
