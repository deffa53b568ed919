package cn.ralvitor.ecalendar.pad.bean.net.article;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

/** The share link of an article, with the sensitive words the server found in it. */
public class ArticleShareResultBean extends BaseResponse {
    public ArticleShareInfo data;

    public static class ArticleShareInfo {
        public String link;
        public String sensitive_title;
        public String sensitive_sub_title;
        public SensitiveInfo sensitive_info;

        public static class SensitiveInfo {
            public SensitiveDetail sensitive_detail;
            public List<String> sensitive_type;
            public List<String> sensitive_label;
        }

        public static class SensitiveDetail {
            public SensitiveContent title;
            public SensitiveContent producer;
            public List<SensitiveContent> content;
        }

        /** The hits in one text; locate is the index of the article part it belongs to. */
        public static class SensitiveContent {
            public int locate;
            public HitsBean txt;
            public HitsBean img;
        }

        public static class HitsBean {
            public List<String> hits;
        }
    }
}
