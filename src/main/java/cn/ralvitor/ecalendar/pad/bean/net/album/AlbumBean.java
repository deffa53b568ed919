/*
 * Collects an album's title, story, producer, cover, chosen template, background music and photos
 * into one Serializable object that callers fill through setters. Each getter and setter maps one
 * to one onto a private field, and no method checks or derives anything. The photos are a nested
 * list of url and caption pairs.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

import java.io.Serializable;
import java.util.List;

/** The album as submitted: its texts, template, music and photos. */
public class AlbumBean implements Serializable {
    private String cover;
    private long id;
    /**
     * musicId, musicUrl and musicName describe one track, but the setters do not keep them in
     * step, so all three need setting together.
     */
    private long musicId;
    private String musicName;
    private String musicUrl;
    /**
     * Held as passed, not copied, so later changes to the caller's list show up in this bean.
     */
    private List<PhotosBean> photos;
    private String producer;
    private String story;
    private String title;
    /**
     * tplId and tplName name one template in the same way, and they are set separately.
     */
    private long tplId;
    private String tplName;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMusicId() {
        return musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTplId() {
        return tplId;
    }

    public void setTplId(long tplId) {
        this.tplId = tplId;
    }

    public String getTplName() {
        return tplName;
    }

    public void setTplName(String tplName) {
        this.tplName = tplName;
    }

    /** One photo of the submit body: its url and caption. */
    public static class PhotosBean implements Serializable {
        /**
         * PhotosBean has to stay Serializable along with AlbumBean, because the photos list is
         * serialized as part of the album.
         */
        private String text;
        private String url;

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
