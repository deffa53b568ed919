/*
 * Holds one page of album watchers together with has_more, start_time and total_count for paging.
 * Each watcher extends ArticleBean and reports item type 3, so watchers can share a typed list
 * with article parts. Within ListBean, first and count are the only fields with setters, so they
 * are the values a caller can change after loading.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;

import java.util.List;

/** One page of the WeChat friends who watched an album. */
public class AlbumWatchersBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private long start_time;
        private boolean has_more;
        private int total_count;

        public List<ListBean> getList() {
            return list;
        }

        public long getStart_time() {
            return start_time;
        }

        public boolean isHas_more() {
            return has_more;
        }

        public int getTotal_count() {
            return total_count;
        }

        /** A watcher; shown as row type 3 among an article's parts. */
        public static class ListBean extends ArticleBean {
            private String avatar;
            private String nick;
            private long create_time;
            /**
             * first and count start as false and zero, and nothing in this class sets them, so a
             * caller has to.
             */
            private boolean first;
            private int count;

            public String getAvatar() {
                return avatar;
            }

            public String getNick() {
                return nick;
            }

            public long getCreate_time() {
                return create_time;
            }

            public boolean isFirst() {
                return first;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            @Override
            public int getItemType() {
                // Returns 3 whatever the fields hold, overriding ArticleBean; any other value
                // would make the list treat watchers as a different row kind.
                return 3;
            }
        }
    }
}
