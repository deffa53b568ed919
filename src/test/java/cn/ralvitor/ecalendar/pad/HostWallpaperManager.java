package cn.ralvitor.ecalendar.pad;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's WallpaperManager, registered for every test in robolectric.properties: Robolectric 4.18.1's own shadow
 * names android.app.wallpaper.WallpaperDescription, which the SDK 35 jar lacks, so any getInstance(..) would fail.
 * The wallpaper is one plain colour.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager {

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        return ReflectionHelpers.callConstructor(WallpaperManager.class);
    }

    @Implementation
    protected Drawable getDrawable() {
        return new ColorDrawable(0xFF5B7FA6);
    }
}
