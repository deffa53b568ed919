/*
 * Butter Knife binding for SubAlbumFragment. The constructor finds pic_recycler_view in the source
 * view and stores it in mRecyclerView, and unbind clears that field.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class SubAlbumFragment_ViewBinding implements Unbinder {
	private SubAlbumFragment fragment;

	public SubAlbumFragment_ViewBinding(SubAlbumFragment SubAlbumFragment, View source) {
		this.fragment = SubAlbumFragment;
		
		// findRequiredViewAsType throws, naming the field in its message, if the view is missing
		// or has another type.
		SubAlbumFragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		SubAlbumFragment fragment = this.fragment;
		// A second unbind throws, because the first one sets the stored fragment reference to
		// null.
		if (fragment == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.fragment = null;
		
		fragment.mRecyclerView = null;
	}
}
