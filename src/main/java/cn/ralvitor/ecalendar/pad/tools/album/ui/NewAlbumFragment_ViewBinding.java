/*
 * ButterKnife binding for NewAlbumFragment. The constructor looks up seven views in source and
 * stores them in the fragment's fields, and it attaches click listeners to the more-title text and
 * the add-album layout. The two clicked views are kept in this binding so that unbind can remove
 * their listeners. unbind then nulls every field the constructor set, and it may run only once.
 * Utils.findRequired* fails when an id is missing from the layout.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class NewAlbumFragment_ViewBinding implements Unbinder {
  private NewAlbumFragment target;

  /**
   * Held only so that unbind can detach this view's click listener.
   */
  private View moreModuleTxtView;

  private View newAlbumLayoutView;

  public NewAlbumFragment_ViewBinding(final NewAlbumFragment target, View source) {
    this.target = target;

    target.mRecommendTitleTxt = Utils.findRequiredViewAsType(source, R.id.add_recommend_title_txt, "field 'mRecommendTitleTxt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_recommend_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mAddImg = Utils.findRequiredViewAsType(source, R.id.add_album_img, "field 'mAddImg'", ImageView.class);
    target.img_guide_holder = Utils.findRequiredViewAsType(source, R.id.img_guide_holder, "field 'img_guide_holder'", ImageView.class);
    // Looked up first as a plain View because the same view is cast into a field and also given a
    // click listener.
    View view = Utils.findRequiredView(source, R.id.add_more_title_txt, "field 'mMoreModuleTxt' and method 'onMoreModuleTitle'");
    target.mMoreModuleTxt = Utils.castView(view, R.id.add_more_title_txt, "field 'mMoreModuleTxt'", TextView.class);
    moreModuleTxtView = view;
    view.setOnClickListener(new NewAlbumFragmentMoreTitleClick(this, target));

    target.mNewPicRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_new_pic_recycler_view, "field 'mNewPicRecyclerView'", RecyclerView.class);
    target.mAddPicTxt = Utils.findRequiredViewAsType(source, R.id.add_pic_txt, "field 'mAddPicTxt'", TextView.class);
    // The add-album layout gets only a click listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.add_album_layout, "method 'onNewAlbumClick'");
    newAlbumLayoutView = view;
    view.setOnClickListener(new NewAlbumFragmentNewAlbumClick(this, target));
  }

  @Override
  public void unbind() {
    NewAlbumFragment target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecommendTitleTxt = null;
    target.mRecyclerView = null;
    target.mAddImg = null;
    target.img_guide_holder = null;
    target.mMoreModuleTxt = null;
    target.mNewPicRecyclerView = null;
    target.mAddPicTxt = null;

    // Listeners are removed and not just forgotten, because a view keeps its listener after this
    // binding drops its own reference.
    moreModuleTxtView.setOnClickListener(null);
    moreModuleTxtView = null;
    newAlbumLayoutView.setOnClickListener(null);
    newAlbumLayoutView = null;
  }
}
