/*
 * Receives either an error or a page of topics, with a refresh flag, a count of new items and
 * whether another page exists.
 */
package cn.ralvitor.ecalendar.pad.ui.calendar.callback;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.TopicListBean;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import java.util.List;

public interface TopicListView extends Controller {
	void onError();

	void showTopics(List<TopicListBean> list, boolean isRefresh, long actualNewNum, boolean hasNextPage);
}
