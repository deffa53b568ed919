/*
 * RxJava subscriber that pushes each emitted list into the scroll view's dataRemindCard through
 * setViewData. Completion and errors are received but do nothing.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import java.util.ArrayList;

class ViewDataSubscriber extends rx.Subscriber<ArrayList> {
    final MainCardScrollview scrollview;

    ViewDataSubscriber(MainCardScrollview mainCardScrollview) {
        scrollview = mainCardScrollview;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(ArrayList arrayList) {
        scrollview.dataRemindCard.setViewData(arrayList);
    }
}
