/*
 * Wraps a paged topic list: the outer class extends BaseResponse and adds a data field, whose
 * nested CalendarTopicData holds a list of TopicListBean items together with has_more, start_time
 * and total_count. The nested class only stores and returns values through plain getters and
 * setters, and nothing checks that total_count matches the size of the list.
 */
package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

public class CalendarTopicListBean extends BaseResponse {

    /**
     * Starts null, so callers must check it before calling getList, which itself returns null if
     * no list was set.
     */
    public CalendarTopicData data;

    public static class CalendarTopicData {
        private boolean has_more;
        private List<TopicListBean> list;
        private long start_time;
        private int total_count;

        public List<TopicListBean> getList() {
            return list;
        }

        public long getStart_time() {
            return start_time;
        }

        public int getTotal_count() {
            return total_count;
        }

        /**
         * Named after the field has_more and returns false until set.
         */
        public boolean isHas_more() {
            return has_more;
        }

        public void setHas_more(boolean has_more) {
            this.has_more = has_more;
        }

        public void setList(List<TopicListBean> list) {
            this.list = list;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }
    }
}
