/*
 * Holds one album template: its category, cover, description, preview video, default music and
 * tag, plus two flags, isMatch and selected. Every field is private and has a plain getter and
 * setter. Nothing is derived or checked, so whatever a setter receives is kept as it is.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

import java.io.Serializable;

/** An album template; id -1 stands for "no template". Serializable: screens hand it on in extras. */
public class ModuleBean implements Serializable {
    private int category_id;
    private String category_name;
    private String cover;
    private String desc;
    private String first_char;
    /**
     * id is a long but music_id is an int, while MusicBean keeps its id as a long, so a track id
     * needs a cast before it goes into music_id.
     */
    private long id;
    /**
     * music_id, music_name and music_url describe the template's own track, and the setters change
     * them one at a time.
     */
    private int music_id;
    private String music_name;
    private String music_url;
    private String name;
    private String pre_video_url;
    private String tag;
    /**
     * isMatch and selected start false and belong to each object, so every copy of a template in a
     * list keeps its own flags.
     */
    private boolean isMatch;
    private boolean selected;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFirst_char() {
        return first_char;
    }

    public void setFirst_char(String first_char) {
        this.first_char = first_char;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMusic_id() {
        return music_id;
    }

    public void setMusic_id(int music_id) {
        this.music_id = music_id;
    }

    public String getMusic_name() {
        return music_name;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPre_video_url() {
        return pre_video_url;
    }

    public void setPre_video_url(String pre_video_url) {
        this.pre_video_url = pre_video_url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isMatch() {
        return isMatch;
    }

    public void setMatch(boolean isMatch) {
        this.isMatch = isMatch;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
