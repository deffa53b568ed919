/*
 * Connects ModuleAlbumFragment's four view fields and two click handlers to the views of its
 * inflated layout, and undoes this in unbind. The constructor looks up each id in source, writes
 * the result into the fragment's fields, and wires module_music_layout and module_module_layout to
 * onMusicLayoutClick and onModuleLayoutClick.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class ModuleAlbumFragment_ViewBinding implements Unbinder {
  private ModuleAlbumFragment target;
  private View musicLayoutView;
  private View moduleLayoutView;

  public ModuleAlbumFragment_ViewBinding(final ModuleAlbumFragment target, View source) {
    super();
    this.target = target;
    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type, so the layout must contain all of these.
    target.mMusicNameTxt = Utils.findRequiredViewAsType(source, R.id.module_music_name_txt, "field 'mMusicNameTxt'", TextView.class);
    target.mModuleNameTxt = Utils.findRequiredViewAsType(source, R.id.module_module_name_txt, "field 'mModuleNameTxt'", TextView.class);
    target.mRecommendTitleTxt = Utils.findRequiredViewAsType(source, R.id.add_recommend_title_txt, "field 'mRecommendTitleTxt'", TextView
                        .class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_recommend_recycler_view, "field 'mRecyclerView'", RecyclerView
                        .class);
    View view = Utils.findRequiredView(source, R.id.module_music_layout, "method 'onMusicLayoutClick'");
    // Kept only so unbind can remove the listener.
    this.musicLayoutView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMusicLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.module_module_layout, "method 'onModuleLayoutClick'");
    this.moduleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModuleLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    ModuleAlbumFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;
    target.mMusicNameTxt = null;
    target.mModuleNameTxt = null;
    target.mRecommendTitleTxt = null;
    target.mRecyclerView = null;
    // Listeners are removed so the views no longer reach the fragment through their anonymous
    // listeners.
    this.musicLayoutView.setOnClickListener(null);
    this.musicLayoutView = null;
    this.moduleLayoutView.setOnClickListener(null);
    this.moduleLayoutView = null;
  }
}
