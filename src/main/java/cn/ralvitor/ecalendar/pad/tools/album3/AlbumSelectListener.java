package cn.ralvitor.ecalendar.pad.tools.album3;

/** 选择相册列表 */
public interface AlbumSelectListener {
    /** 选择相册后的回调 */
    void onAlbumSelected(long updateAlbumId);
}
