/*
 * Returns the uploaded photos as day groups, each a date with its urls, along with start_time and
 * has_more for paging. PhotoBean is a flat row shape, so a caller can turn each group into one
 * type 1 date row followed by type 2 url rows. Only PhotoBean has setters, so rows are built by
 * callers while the groups are only read.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

/** The photos the user uploaded, grouped by day. */
public class UploadPhotoResponseBean extends BaseResponse {
    private PhotoResultBean data;

    public PhotoResultBean getData() {
        return data;
    }

    /** A row of the history list: type 1 a date, 2 a photo url. */
    public static class PhotoBean {
        private int type;
        private String url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class PhotoResultBean {
        private List<Photo_groupsEntity> photo_groups;
        private long start_time;
        private boolean has_more;

        public List<Photo_groupsEntity> getPhoto_groups() {
            return photo_groups;
        }

        public long getStart_time() {
            return start_time;
        }

        public boolean isHas_more() {
            return has_more;
        }

        public static class Photo_groupsEntity {
            private String date;
            /**
             * Plain url strings; nothing here checks that a group has any.
             */
            private List<String> urls;

            public String getDate() {
                return date;
            }

            public List<String> getUrls() {
                return urls;
            }
        }
    }
}
