/*
 * Receives results from a RecordDataLoader for a RecordListController. Only full-list results are
 * acted on, by posting a LoadTitleRunnable to the controller's handler; month and range results
 * are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

import java.util.ArrayList;

class DataLoadCallback implements RecordDataLoader.LoadCallback {
    final RecordListController owner;

    DataLoadCallback(RecordListController recordListController) {
        owner = recordListController;
    }

    @Override
    public void onListLoaded(ArrayList<EcalendarTableDataBean> arrayList) {
        owner.handler.post(new LoadTitleRunnable(this, arrayList));
    }

    @Override
    public void onMonthLoaded(ArrayList<EcalendarTableDataBean> arrayList) {
    }

    @Override
    public void onRangeLoaded(ArrayList<EcalendarTableDataBean> arrayList) {
    }
}
