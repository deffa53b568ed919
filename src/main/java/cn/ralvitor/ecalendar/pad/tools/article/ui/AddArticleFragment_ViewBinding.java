/*
 * Binds the fragment's RecyclerView field to R.id.recyclerView when created, and clears that field
 * when unbound.
 */
package cn.ralvitor.ecalendar.pad.tools.article.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class AddArticleFragment_ViewBinding implements Unbinder {
  private AddArticleFragment target;

  public AddArticleFragment_ViewBinding(AddArticleFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddArticleFragment target = this.target;
    // Unbinding a second time throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
