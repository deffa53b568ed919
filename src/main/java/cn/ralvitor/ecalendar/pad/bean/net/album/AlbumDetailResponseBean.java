/*
 * Describes one album as the server returns it: its texts, music, template, review state and
 * links. It also holds the photos and a nested report of the sensitive words found in the title,
 * story, producer and captions. Most fields are private and have only getters. cover alone has a
 * setter, so it is the one value a caller can replace after loading. The report nests
 * SensitiveInfo, SensitiveDetail, SensitiveContent and TxtBean, and none of them is initialized,
 * so any level may be null.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

/** The detail of an album, with the sensitive words the server found in it. */
public class AlbumDetailResponseBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * photos and sensitive_info are public, unlike the rest of the fields, and are read
         * directly.
         */
        public List<PhotoInfo> photos;
        public SensitiveInfo sensitive_info;
        private String avatar;
        private String cover;
        private int id;
        private int music_id;
        private String music_name;
        private String music_url;
        private String nick_name;
        private long produce_time;
        private String producer;
        private String story;
        private String title;
        /**
         * tpl_id and produce_time are long while id and music_id are int, so a long album id does
         * not fit here without narrowing.
         */
        private long tpl_id;
        private String tpl_name;
        private int wx_user_count;
        private String jump_url;
        private String prod_result;
        private String share_url;
        private int state;
        private String sub_tip_content;
        private String video_url;

        public String getAvatar() {
            return avatar;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getProd_result() {
            return prod_result;
        }

        public String getShare_url() {
            return share_url;
        }

        /** 0 under review, 2 failed the review, -1 deleted. */
        public int getState() {
            return state;
        }

        public String getSub_tip_content() {
            return sub_tip_content;
        }

        public String getVideo_url() {
            return video_url;
        }

        public int getId() {
            return id;
        }

        public int getMusic_id() {
            return music_id;
        }

        public String getMusic_name() {
            return music_name;
        }

        public String getMusic_url() {
            return music_url;
        }

        public String getNick_name() {
            return nick_name;
        }

        public long getProduce_time() {
            return produce_time;
        }

        public String getProducer() {
            return producer;
        }

        public String getStory() {
            return story;
        }

        public String getTitle() {
            return title;
        }

        public long getTpl_id() {
            return tpl_id;
        }

        public String getTpl_name() {
            return tpl_name;
        }

        public int getWx_user_count() {
            return wx_user_count;
        }

        public static class PhotoInfo {
            public String url;
            public String text;
        }

        /** The hits in one text: locate is the index of the photo whose caption it is. */
        public static class SensitiveContent {
            public int locate;
            /**
             * txt and img share the TxtBean shape, a list of hit strings, and either of them may
             * be null.
             */
            public TxtBean txt;
            public TxtBean img;

            public static class TxtBean {
                public List<String> hits;
            }
        }

        public static class SensitiveInfo {
            public SensitiveDetail sensitive_detail;
            /**
             * The type and label lists are plain strings, kept apart from the per-field detail.
             */
            public List<String> sensitive_type;
            public List<String> sensitive_label;

            public static class SensitiveDetail {
                /**
                 * title, story and producer each get a single SensitiveContent, while content is a
                 * list whose entries say through locate which photo they belong to.
                 */
                public SensitiveContent title;
                public SensitiveContent story;
                public SensitiveContent producer;
                public List<SensitiveContent> content;
            }
        }
    }
}
