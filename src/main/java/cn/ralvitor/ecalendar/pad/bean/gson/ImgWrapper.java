package cn.ralvitor.ecalendar.pad.bean.gson;

/** A shared image with its size, written by Gson. */
public class ImgWrapper {
    public String imgUrl;
    public int w;
    public int h;

    public ImgWrapper(String imgUrl, int w, int h) {
        this.imgUrl = imgUrl;
        this.w = w;
        this.h = h;
    }
}
