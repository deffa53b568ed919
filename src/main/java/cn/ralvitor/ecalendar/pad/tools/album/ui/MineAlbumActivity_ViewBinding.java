/*
 * Binds MineAlbumActivity's refresh list, new-album text, empty layout and parent layout by id,
 * and puts a MineAlbumBackClickListener on the back button. The constructor requires each view to
 * exist with the given type and throws otherwise. unbind must then run exactly once. It nulls the
 * activity's fields and detaches the back button's listener, and a second call throws because the
 * target is already null.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.padcalendar.R;

public class MineAlbumActivity_ViewBinding implements Unbinder {
    private MineAlbumActivity target;
    /**
     * Kept so that unbind can remove the listener it set on this view.
     */
    private View backButtonView;

    public MineAlbumActivity_ViewBinding(MineAlbumActivity target, View source) {
        this.target = target;

        target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_album_refresh_layout, "field 'mRefreshRecyclerView'", WeRefreshRecyclerView.class);
        target.mAlbumNewTxt = Utils.findRequiredViewAsType(source, R.id.album_new_txt, "field 'mAlbumNewTxt'", TextView.class);
        target.mMineAlbumEmptyLayout = Utils.findRequiredViewAsType(source, R.id.mine_album_empty_layout, "field 'mMineAlbumEmptyLayout'", RelativeLayout.class);
        target.mMineParentLayout = Utils.findRequiredViewAsType(source, R.id.mine_parent_layout, "field 'mMineParentLayout'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
        backButtonView = view;
        // The listener receives both this binding and the activity.
        view.setOnClickListener(new MineAlbumBackClickListener(this, target));
    }

    @Override
    public void unbind() {
        MineAlbumActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshRecyclerView = null;
        target.mAlbumNewTxt = null;
        target.mMineAlbumEmptyLayout = null;
        target.mMineParentLayout = null;

        // Removing the listener means the view no longer holds this binding or the activity
        // through it.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
