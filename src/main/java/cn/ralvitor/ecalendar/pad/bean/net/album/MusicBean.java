/*
 * Describes one track, from the server's list or from a local file, with flags for playing,
 * selected and search matching. Several accessors use camelCase names over snake_case fields, for
 * example getCategoryId over category_id and getMusicUrl over music_url. Nothing is derived: each
 * accessor reads or writes a single field.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

/** A background track of an album: from the server's list (id >= 0) or a local file (id below -1). */
public class MusicBean {
    private int category_id;
    private String category_name;
    private String first_char;
    /**
     * from is an int set by callers, and this class does not tie it to id or localPath.
     */
    private int from;
    private long id;
    /**
     * localPath and music_url are kept apart; uploadStatus is only stored, and no method here
     * moves localPath into music_url.
     */
    private String localPath;
    private String music_url;
    private String name;
    private String singer;
    private int uploadStatus;
    private boolean isMatch;
    /**
     * playing and selected are independent flags; setting one clears neither the other nor the
     * flags of any other track.
     */
    private boolean playing;
    private boolean selected;

    public int getCategoryId() {
        return category_id;
    }

    public void setCategoryId(int category_id) {
        this.category_id = category_id;
    }

    public String getCategoryName() {
        return category_name;
    }

    public void setCategoryName(String category_name) {
        this.category_name = category_name;
    }

    public String getFirstChar() {
        return first_char;
    }

    public void setFirstChar(String first_char) {
        this.first_char = first_char;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMusicUrl() {
        return music_url;
    }

    public void setMusicUrl(String music_url) {
        this.music_url = music_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public boolean isMatch() {
        return isMatch;
    }

    public void setMatch(boolean isMatch) {
        this.isMatch = isMatch;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
