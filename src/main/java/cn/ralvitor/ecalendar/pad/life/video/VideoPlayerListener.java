package cn.ralvitor.ecalendar.pad.life.video;

/**
 * What VideoPlayer tells the view that shows its video.
 */
public interface VideoPlayerListener {
    void showLoading();

    void hideLoading();

    void onMediaPrepared();

    void onMediaCompletion();

    void onMediaSeekComplete();

    void onMediaError();
}
