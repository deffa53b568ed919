/*
 * Response model for a video feed: data carries a hasMore flag, a tab list and a VideoBean list.
 * The static filterAdData edits a given list in place. When membership is active or ViewUtils says
 * ads should be hidden, it removes every entry whose action_type is not "post".
 */
package cn.ralvitor.ecalendar.pad.bean.net.video;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoListBean extends BaseResponse {
    private VideoResponseBean data;

    /**
     * 过滤广告数据
     */
    public static void filterAdData(List<VideoBean> datas) {
        // When neither condition holds, the list is left untouched; a null or empty list is
        // skipped as well.
        if (CalendarCardCache.getInstance().isMemberActive() || ViewUtils.shouldHideAds()) {
            if (datas != null && datas.size() > 0) {
                // Removals are collected first and applied after the loop, so the index loop never
                // skips the item that would shift into position i.
                List<VideoBean> tempForRemove = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    VideoBean videoBean = datas.get(i);
                    // 只保留帖子类型的数据
                    if (!videoBean.action_type.equals("post")) {
                        tempForRemove.add(videoBean);
                    }
                }
                // For [post, ad, post], the ad is collected and removed, leaving [post, post].
                datas.removeAll(tempForRemove);
            }
        }
    }

    public VideoResponseBean getData() {
        return data;
    }

    public void setData(VideoResponseBean data) {
        this.data = data;
    }

    /**
     * tab has a getter but no setter in this class, while hasMore and list have both.
     */
    public static class VideoResponseBean {
        private int hasMore;
        private List<VideoTabBean> tab;
        private List<VideoBean> list;

        public int getHasMore() {
            return hasMore;
        }

        public List<VideoTabBean> getTab() {
            return tab;
        }

        public List<VideoBean> getList() {
            return list;
        }

        /**
         * Only the value 1 means more pages; 0, any other number or an unset field gives false.
         */
        public boolean hasMore() {
            if (hasMore == 1) {
                return true;
            }
            return false;
        }

        public void setHasMore(int hasMore) {
            this.hasMore = hasMore;
        }

        public void setList(List<VideoBean> list) {
            this.list = list;
        }
    }
}
