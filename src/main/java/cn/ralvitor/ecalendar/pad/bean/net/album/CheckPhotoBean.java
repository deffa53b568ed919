package cn.ralvitor.ecalendar.pad.bean.net.album;

/** A photo offered for a new album. */
public class CheckPhotoBean {
    private String path;

    public String getPath() {
        return path;
    }
}
