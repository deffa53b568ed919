package cn.ralvitor.ecalendar.pad.bean.net.album;


public class AlbumBean {
    public static class PhotosBean {
    }
}
