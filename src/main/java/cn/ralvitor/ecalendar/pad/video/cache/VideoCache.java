/*
 * Holds process-wide video switches and per-id cached video lists. It also passes changes made on
 * the video detail screen on to registered listeners. Each switch setter except setAutoPlay and
 * setDetailOpened logs its new value. Lists are cached in a HashMap keyed by id. Listeners sit in
 * a copy-on-write list, so one can register or unregister while an event is being delivered.
 */
package cn.ralvitor.ecalendar.pad.video.cache;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoCache {
    public boolean videoOpen;
    public boolean videoTabAutoPlay;
    public boolean otherAutoPlay;

    public boolean autoPlay;
    /** Whether the home page may be pulled down to reveal its background screen. */
    public boolean pullBgEnabled;

    /**
     * Written only through putVideoList, which skips an empty id or a null list. A second put with
     * the same id replaces the first list.
     */
    private HashMap<String, List<VideoBean>> cache = new HashMap<>();
    public void putVideoList(String id, List<VideoBean> videoBeans){
        if ( cache ==null || StringUtils.isEmpty(id) || videoBeans ==null)return;
        cache.put(id, videoBeans);
    }

    public void setVideoTabAutoPlay(boolean videoAutoPlay){
        Logger.debug("video tab auto play open status is [" + videoAutoPlay + "]");
        this.videoTabAutoPlay = videoAutoPlay;
    }

    public void setVideoOpen(boolean videoOpen) {
        Logger.debug("video open status is [" + videoOpen + "]");
        this.videoOpen = videoOpen;
    }

    public List<VideoBean> getVideoList(String id){
        // An empty id gives a new empty list, but an id that was never stored gives null from the
        // map.
        if (StringUtils.isEmpty(id) || cache ==null)return new ArrayList<>();
        return cache.get(id);
    }

    public void clearCache(){
        if ( cache ==null)return;
         cache.clear();
    }

    public void setOtherAutoPlay(boolean otherAutoPlay) {
        Logger.debug("video other auto play open status is [" + otherAutoPlay + "]");
        this.otherAutoPlay = otherAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean detailOpened;

    /** Set once a list has opened the video detail screen. */
    public void setDetailOpened(boolean detailOpened) {
        this.detailOpened = detailOpened;
    }

    /**
     * Hears what the detail screen changes in a list it was opened from: more pages, the played
     * position, a praise or a comment count. videoFrom and videoType name the list.
     */
    public interface VideoEventListener {
        void onVideoListChanged(int videoFrom, String videoType, List<VideoBean> videos, int page);

        void onVideoPositionChanged(int videoFrom, String videoType, int position);

        void onVideoPraiseChanged(int videoFrom, String videoType, int postId, int hasPraise, long praise);

        void onVideoCommentChanged(int videoFrom, String videoType, int postId, long commentCount);
    }

    /** The name the life cards use for VideoEventListener. */
    public interface VideoChangeListener extends VideoEventListener {
    }

    /**
     * Each loop below walks a snapshot, so adding or removing a listener during a callback does
     * not affect the current delivery and cannot throw ConcurrentModificationException.
     */
    private final List<VideoEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(VideoEventListener listener) {
        // contains uses equals, so a listener registered twice is still called only once per
        // event.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(VideoEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * None of the save methods store anything here; each only passes its values to every listener,
     * in registration order.
     */
    public void saveVideoList(int videoFrom, String videoType, List<VideoBean> videos, int page) {
        for (VideoEventListener l : listeners) l.onVideoListChanged(videoFrom, videoType, videos, page);
    }

    public void saveIndex(int videoFrom, String videoType, int position) {
        for (VideoEventListener l : listeners) l.onVideoPositionChanged(videoFrom, videoType, position);
    }

    public void saveStats(int videoFrom, String videoType, long postId, int hasPraise, long praise) {
        // postId is narrowed to int, so a value above Integer.MAX_VALUE wraps around; for example,
        // 2147483648 arrives as -2147483648.
        for (VideoEventListener l : listeners) l.onVideoPraiseChanged(videoFrom, videoType, (int) postId, hasPraise, praise);
    }

    public void saveCommentCount(int videoFrom, String videoType, long postId, long commentCount) {
        for (VideoEventListener l : listeners) l.onVideoCommentChanged(videoFrom, videoType, (int) postId, commentCount);
    }

    public static VideoCache instance;

    /**
     * The lock is taken only while instance is still null, and the second check inside it stops
     * two threads from both creating an instance.
     */
    public static VideoCache getInstance() {
        if (instance == null) {
            synchronized (VideoCache.class) {
                if (instance == null) {
                    instance = new VideoCache();
                }
            }
        }
        return instance;
    }
}
