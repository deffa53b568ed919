package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

/**
 * Binds only the picture grid. Its footer's change and clear texts are looked up by hand in
 * initView.
 */
public class PicAlbumFragment_ViewBinding implements Unbinder {
	private PicAlbumFragment fragment;

	public PicAlbumFragment_ViewBinding(PicAlbumFragment picAlbumFragment, View source) {
		this.fragment = picAlbumFragment;

		picAlbumFragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		PicAlbumFragment fragment = this.fragment;
		// unbind may run once; a second call throws.
		if (fragment == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.fragment = null;

		fragment.mRecyclerView = null;
	}
}
