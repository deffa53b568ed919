/*
 * Routes debounced clicks from its view to the activity's onViewClicked; the base class drops
 * repeats that arrive too quickly.
 */
package cn.ralvitor.ecalendar.pad.tools.article.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PyqShareClickListener extends DebouncingOnClickListener {
  final ArticleDetailActivity_ViewBinding binding;
  final ArticleDetailActivity activity;

  PyqShareClickListener(ArticleDetailActivity_ViewBinding binding, ArticleDetailActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
