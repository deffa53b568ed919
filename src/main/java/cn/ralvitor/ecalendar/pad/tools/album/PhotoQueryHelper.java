/*
 * A singleton that resets the new-photo check. resetNewPhotoState sets the lastNewPhotoTime
 * preference to 0 and empties AlbumDataManager's check-photo list in place, so the stored time and
 * the list are cleared together. It also holds a fixed MediaStore image projection.
 */
package cn.ralvitor.ecalendar.pad.tools.album;

import android.provider.MediaStore;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;

/**
 * 系统照片查询工具类
 */

public class PhotoQueryHelper {
    /**
     * 单例
     */
    private static PhotoQueryHelper instance;

    public static PhotoQueryHelper getInstance() {
        if (instance == null) {
            synchronized (PhotoQueryHelper.class) {
                // The second check inside the lock keeps two threads that both saw null from
                // creating two helpers.
                if (instance == null) {
                    instance = new PhotoQueryHelper();
                }
            }
        }
        return instance;
    }
    /**
     * 重置上次查询照片时间状态
     */
    public void resetNewPhotoState() {
        CalendarPreferences.getInstance(ApplicationManager.context).setLong("lastNewPhotoTime", 0L);
        // The list returned by getCheckPhotos is the manager's live list, so clearing it here
        // clears it for every holder.
        AlbumDataManager.getInstance().getCheckPhotos().clear();
    }

    /**
     * If used as a query projection, cursor columns 0 to 6 follow this order: data path, display
     * name, latitude, longitude, id, orientation, date added.
     */
    private static final String[] PHOTO_PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,// 名称
            MediaStore.Images.Media.LATITUDE, // 纬度
            MediaStore.Images.Media.LONGITUDE, // 经度
            MediaStore.Images.Media._ID, // ID
            MediaStore.Images.Media.ORIENTATION,// 角度
            MediaStore.Images.Media.DATE_ADDED}; // 添加日期
}
