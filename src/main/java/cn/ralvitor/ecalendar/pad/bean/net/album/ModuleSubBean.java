/*
 * Holds the three album texts as plain settable strings, with no checks on length or emptiness.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

/** The texts of an album: title, story and author (producer). */
public class ModuleSubBean {
    /**
     * author matches producer in AlbumBean and AlbumDetailResponseBean, so it has to be copied
     * across under that name.
     */
    private String author;
    private String story;
    private String title;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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
}
