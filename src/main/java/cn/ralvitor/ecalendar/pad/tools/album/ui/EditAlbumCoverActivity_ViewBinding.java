/*
 * Fills EditAlbumCoverActivity's view fields from a layout root and wires its two clickable texts,
 * in the _ViewBinding form that ButterKnife.bind looks up by name. The constructor runs once per
 * bind, and unbind reverses it and may be called only once.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

public class EditAlbumCoverActivity_ViewBinding implements Unbinder {
    private View tvEditView;
    private View tvChangeView;
    private EditAlbumCoverActivity target;

    /**
     * Each lookup requires the view to exist with the stated type, and the description string
     * names the field in the error otherwise. The tv_edit and tv_change views are kept so unbind
     * can detach their listeners.
     */
    public EditAlbumCoverActivity_ViewBinding(EditAlbumCoverActivity editAlbumCoverActivity, View view) {
        this.target = editAlbumCoverActivity;
        editAlbumCoverActivity.ivCover = Utils.findRequiredViewAsType(view, R.id.iv_cover, "field 'ivCover'", ETNetworkImageView.class);
        editAlbumCoverActivity.img_zhanwei = Utils.findRequiredViewAsType(view, R.id.img_zhanwei, "field 'img_zhanwei'", ImageView.class);
        editAlbumCoverActivity.fl_parent = Utils.findRequiredViewAsType(view, R.id.fl_parent, "field 'fl_parent'", FrameLayout.class);
        View editView = Utils.findRequiredView(view, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
        editAlbumCoverActivity.tvEdit = Utils.castView(editView, R.id.tv_edit, "field 'tvEdit'", TextView.class);
        this.tvEditView = editView;
        editView.setOnClickListener(new EditAlbumCoverCropClickListener(this, editAlbumCoverActivity));
        View changeView = Utils.findRequiredView(view, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
        editAlbumCoverActivity.tvChange = Utils.castView(changeView, R.id.tv_change, "field 'tvChange'", TextView.class);
        this.tvChangeView = changeView;
        changeView.setOnClickListener(new EditAlbumCoverChangeClickListener(this, editAlbumCoverActivity));
        editAlbumCoverActivity.loading = Utils.findRequiredViewAsType(view, R.id.loading, "field 'loading'", LoadingView.class);
    }

    /**
     * Clears target first so a second call throws. It then nulls every bound field and removes
     * both click listeners, so the views no longer reach the activity.
     */
    @Override
    public void unbind() {
        EditAlbumCoverActivity editAlbumCoverActivity = this.target;
        if (editAlbumCoverActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        editAlbumCoverActivity.ivCover = null;
        editAlbumCoverActivity.img_zhanwei = null;
        editAlbumCoverActivity.fl_parent = null;
        editAlbumCoverActivity.tvEdit = null;
        editAlbumCoverActivity.tvChange = null;
        editAlbumCoverActivity.loading = null;
        this.tvEditView.setOnClickListener(null);
        this.tvEditView = null;
        this.tvChangeView.setOnClickListener(null);
        this.tvChangeView = null;
    }
}
