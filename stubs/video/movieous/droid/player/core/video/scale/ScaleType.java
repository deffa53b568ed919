/* Stand-in for the movieous player (video.movieous.droid.player, not served): a video view over android.widget.VideoView. */
package video.movieous.droid.player.core.video.scale;

public enum ScaleType {
    CENTER_CROP, FIT_CENTER
}
