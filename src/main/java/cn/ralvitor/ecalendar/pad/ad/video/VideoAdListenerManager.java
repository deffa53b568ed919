/*
 * Keeps one registry for the whole process and uses it to send video list, comment count, progress
 * and played events to each registered VideoListenerCallback. Callers get the instance from
 * getInstance, register with addListener and unregister with removeListener. Each dispatch method
 * goes through the list in order and skips null entries. The list is a plain ArrayList with no
 * locking, so it must not be changed while a dispatch loop is running over it. That includes a
 * listener removing itself inside its own callback.
 */
package cn.ralvitor.ecalendar.pad.ad.video;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoAdListenerManager {
    public static VideoAdListenerManager instance;
    private List<VideoListenerCallback> listeners = new ArrayList<>();

    /**
     * Double-checked locking: the outer check avoids the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static VideoAdListenerManager getInstance() {
        if (instance == null) {
            synchronized (VideoAdListenerManager.class) {
                if (instance == null) {
                    instance = new VideoAdListenerManager();
                }
            }
        }
        return instance;
    }

    public void removeListener(VideoListenerCallback listener) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        // Removes only the first equal entry, so a listener that was added twice is still
        // registered once after one removal.
        listeners.remove(listener);
    }

    public void addListener(VideoListenerCallback listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates are not checked, so a listener that is added twice gets each event twice.
        listeners.add(listener);
    }

    /**
     * Every listener receives the same list reference, so a change one listener makes to the list
     * is seen by the listeners after it.
     */
    public void dispatchListLoaded(int type, String id, List<VideoBean> list, int last) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (VideoListenerCallback listener : listeners) {
            if (listener != null) {
                listener.onListLoaded(type, id, list, last);
            }
        }
    }

    public void dispatchCount(int type, String id, int count) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (VideoListenerCallback listener : listeners) {
            if (listener != null) {
                listener.onCountChanged(type, id, count);
            }
        }
    }

    public void dispatchProgress(int type, String id, int cur, int total, long playId) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (VideoListenerCallback listener : listeners) {
            if (listener != null) {
                listener.onProgress(type, id, cur, total, playId);
            }
        }
    }

    public void dispatchPlayed(int type, String id, int pos, long playId) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (VideoListenerCallback listener : listeners) {
            if (listener != null) {
                listener.onPlayed(type, id, pos, playId);
            }
        }
    }

    public interface VideoListenerCallback {
        void onCountChanged(int type, String id, int comment_num);

        void onProgress(int type, String id, int cur, int total, long playId);

        void onPlayed(int type, String id, int pos, long playId);

        void onListLoaded(int type, String id, List<VideoBean> list, int last);
    }
}
