/*
 * Shows any text it receives as the activity's title by setting it on titleView, which is the same
 * target StatusTextListener writes to.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

class HeaderTextListener implements UGCDataListActivity.TextCallback
{
    final UGCDataListActivity activity;

    HeaderTextListener(UGCDataListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onText(String text)
    {
        activity.titleView.setText(text);
    }
}
