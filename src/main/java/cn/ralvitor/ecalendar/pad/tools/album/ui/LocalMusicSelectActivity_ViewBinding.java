/*
 * Connects LocalMusicSelectActivity's list and loading views to its inflated layout and clears
 * them again. The constructor looks both views up by id and type and throws if either is missing.
 * unbind nulls them and can succeed only once, because a second call finds the target already
 * cleared and throws.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.padcalendar.R;

public class LocalMusicSelectActivity_ViewBinding implements Unbinder {
    private LocalMusicSelectActivity target;

    public LocalMusicSelectActivity_ViewBinding(LocalMusicSelectActivity target, View source) {
        this.target = target;

        target.mMusicRecyclerView = Utils.findRequiredViewAsType(source, R.id.music_recycler_view, "field 'mMusicRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.music_error_view, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        LocalMusicSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMusicRecyclerView = null;
        target.mLoadingView = null;
    }
}
