/*
 * Describes a single topic item: text fields, two long ids, image lists, a StatsBean of counters
 * and a ContentModelBean, all private and reached only through matching getters and setters. No
 * accessor validates or copies anything; each setter stores the reference it is given and each
 * getter returns that same object, so a list is shared between the bean and its caller. The two
 * nested static classes hold the counters and the content model in the same way. Numeric fields
 * stay zero and reference fields stay null until set.
 */
package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import java.util.List;

public class TopicListBean {

    /**
     * Kept as raw ints; this class gives their values no meaning and does not check them.
     */
    private int         mold;
    private int         layout;
    private String      action_type;
    private String      title;
    private String      desc;
    private String      summary;
    private String      sourceName;
    private String      share_link;
    /**
     * Both ids are longs, so values beyond the int range fit; each stays 0 until set.
     */
    private long        post_id;
    private long        item_id;
    private StatsBean   stats;
    /**
     * Int flags with no boolean helper here, unlike CardConfigBean, so callers compare the raw
     * value themselves.
     */
    private int         close_enable;
    private int         read_history;
    /**
     * The element type is left open as List<?>, so items can only be read as Object and callers
     * must cast them.
     */
    private List<?>     tagIds;
    private List<?>     labels;
    private List<?>     majorTag;
    /**
     * Two separate image lists; nothing here ties their sizes or order together.
     */
    private List<String> imgs;
    private List<String> imgsH;
    private ContentModelBean content_model;

    public String getAction_type() {
        return action_type;
    }

    public int getClose_enable() {
        return close_enable;
    }

    public ContentModelBean getContent_model() {
        return content_model;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean; null if
     * never set.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getImgsH() {
        return imgsH;
    }

    public long getItem_id() {
        return item_id;
    }

    /**
     * The wildcard type means callers cannot learn from this getter what the list holds.
     */
    public List<?> getLabels() {
        return labels;
    }

    public int getLayout() {
        return layout;
    }

    public List<?> getMajorTag() {
        return majorTag;
    }

    public int getMold() {
        return mold;
    }

    public long getPost_id() {
        return post_id;
    }

    /**
     * Returns the raw int; 0 until set.
     */
    public int getRead_history(){
        return read_history;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * Null until setStats is called, so read its counters only after checking.
     */
    public StatsBean getStats() {
        return stats;
    }

    public String getSummary() {
        return summary;
    }

    public List<?> getTagIds() {
        return tagIds;
    }

    public String getTitle() {
        return title;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setClose_enable(int close_enable) {
        this.close_enable = close_enable;
    }

    public void setContent_model(ContentModelBean content_model) {
        this.content_model = content_model;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Keeps the reference passed in without copying; passing null clears the images.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setImgsH(List<String> imgsH) {
        this.imgsH = imgsH;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    /**
     * Accepts a list of any element type.
     */
    public void setLabels(List<?> labels) {
        this.labels = labels;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setMajorTag(List<?> majorTag) {
        this.majorTag = majorTag;
    }

    public void setMold(int mold) {
        this.mold = mold;
    }

    public void setPost_id(long post_id) {
        this.post_id = post_id;
    }

    public void setRead_history(int read_history){
        this.read_history = read_history;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setStats(StatsBean stats) {
        this.stats = stats;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTagIds(List<?> tagIds) {
        this.tagIds = tagIds;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Per-item counters kept as ints; comment and comments, like and praise are separate fields,
     * and nothing here keeps them in step.
     */
    public static class StatsBean {

        private int click;
        private int comment;
        private int comments;
        /**
         * has_praise and is_like are ints rather than booleans, and no helper here reads them as
         * flags.
         */
        private int has_praise;
        private int is_like;
        private int like;
        private int praise;

        public int getClick() {
            return click;
        }

        public int getComment() {
            return comment;
        }

        public int getComments() {
            return comments;
        }

        public int getHas_praise() {
            return has_praise;
        }

        public int getIs_like() {
            return is_like;
        }

        public int getLike() {
            return like;
        }

        public int getPraise() {
            return praise;
        }

        public void setClick(int click) {
            this.click = click;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public void setHas_praise(int has_praise) {
            this.has_praise = has_praise;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }
    }

    /**
     * Content model fields; id and is_video are Strings, so any comparison on them is on text, not
     * on numbers.
     */
    public static class ContentModelBean {

        /**
         * from is the only int in this class and stays 0 until set.
         */
        private int from;
        private String id;
        private String is_video;
        private String md;
        private String project;
        private String source;
        private String table;

        public int getFrom() {
            return from;
        }

        public String getId() {
            return id;
        }

        public String getIs_video() {
            return is_video;
        }

        public String getMd() {
            return md;
        }

        public String getProject() {
            return project;
        }

        public String getSource() {
            return source;
        }

        public String getTable() {
            return table;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Stores the text as given; nothing here parses it into a boolean.
         */
        public void setIs_video(String is_video) {
            this.is_video = is_video;
        }

        public void setMd(String md) {
            this.md = md;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTable(String table) {
            this.table = table;
        }
    }
}
