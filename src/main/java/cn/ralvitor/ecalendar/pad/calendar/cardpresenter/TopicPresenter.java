/*
 * Requests topic pages for a TopicListView through CalendarTopicModel, creating one
 * TopicPageCallback for each request to carry that request's isRefresh flag.
 */
package cn.ralvitor.ecalendar.pad.calendar.cardpresenter;

import cn.ralvitor.ecalendar.pad.calendar.cardmodel.CalendarTopicModel;
import cn.ralvitor.ecalendar.pad.ui.calendar.callback.TopicListView;
import cn.ralvitor.ecalendar.pad.common.base.Cache;

public class TopicPresenter implements Cache {
    CalendarTopicModel mModel;
    TopicListView mView;

    public TopicPresenter(TopicListView view) {
        mView = view;
        mModel = new CalendarTopicModel();
    }

    @Override
    public void clear() {
    }

    /**
     * startTime becomes the model's timestamp parameter. isRefresh only travels with the callback
     * and is not sent.
     */
    public void getTopicList(long startTime, boolean isRefresh) {
        mModel.requestTopicList(startTime, new TopicPageCallback(this, isRefresh));
    }


}
