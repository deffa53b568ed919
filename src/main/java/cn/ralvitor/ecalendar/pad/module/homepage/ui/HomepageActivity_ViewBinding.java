/*
 * The constructor looks up the two required views in source and writes them into
 * HomepageActivity's fields. unbind nulls them again so the activity holds no views afterwards.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

/**
 * Binds the content frame and the drawer of HomepageActivity; the constructor throws if either
 * id is missing or of another type.
 */
public class HomepageActivity_ViewBinding implements Unbinder {

    private HomepageActivity target;

    public HomepageActivity_ViewBinding(HomepageActivity target, View source) {
        this.target = target;
        target.mContentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mContentFrame'", FrameLayout.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        HomepageActivity target = this.target;
        // unbind may run only once; after the first call target is null and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a second unbind fail instead of
        // repeating the work.
        this.target = null;

        target.mContentFrame = null;
        target.mDrawerLayout = null;
    }

}
