package cn.ralvitor.ecalendar.pad.tools.notebook;

class DetailsRecordPlayListener
    implements NotebookOldDataView.RecordPlayListener
{

    final RecordsDetailsActivity activity;

    DetailsRecordPlayListener(RecordsDetailsActivity recordsdetailsactivity)
    {
        activity = recordsdetailsactivity;
    }

    @Override
    public void playRecord(String s)
    {
        // The string from the old-data view is passed unchanged to showOldFragment.
        activity.showOldFragment(s);
    }
}
