/*
 * Wraps one page of the user's albums, with start_time and total_count for paging.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

/** One page of the user's own albums. */
public class MineAlbumListBean extends BaseResponse {
    private MineAlbumBean data;

    public MineAlbumBean getData() {
        return data;
    }

    public static class MineAlbumBean {
        /**
         * The elements are MineTimeAlbumBean, whose constructor sets item type 1, so they can join
         * the mixed time list.
         */
        private List<MineTimeAlbumBean> list;
        private long start_time;
        private int total_count;

        public List<MineTimeAlbumBean> getList() {
            return list;
        }

        public long getStart_time() {
            return start_time;
        }

        public int getTotal_count() {
            return total_count;
        }
    }
}
