/*
 * Bridges NotebookOldDataView's play event to the details activity, which opens the old-data
 * fragment for the given record string.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

class DetailsRecordPlayCallback
    implements NotebookOldDataView.RecordPlayListener
{

    final RecordsDetailsActivity activity;

    DetailsRecordPlayCallback(RecordsDetailsActivity recordsdetailsactivity)
    {
        activity = recordsdetailsactivity;
    }

    @Override
    public void playRecord(String s)
    {
        // Same as DetailsRecordPlayListener: the string goes straight to showOldFragment.
        activity.showOldFragment(s);
    }
}
