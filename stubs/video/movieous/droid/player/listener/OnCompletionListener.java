/* Stand-in for the movieous player (video.movieous.droid.player, not served): a video view over android.widget.VideoView. */
package video.movieous.droid.player.listener;

public interface OnCompletionListener {
    void onCompletion();
}
