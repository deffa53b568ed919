package cn.ralvitor.ecalendar.pad.bean;

/** A picture to upload: local path, size, media id and uploaded url. */
public class UploadImageBean {
    public int flag;
    public String imagePath = "";
    public String mediaId = "";
    public String netUrl = "";
    public long size;
}
