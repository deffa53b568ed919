/*
 * Forwards clicks on the delete_txt view to ArticleActionDialog.onViewClicked, which notifies
 * onDeleteClick and then dismisses; the ButterKnife base class filters rapid repeat clicks first.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActionDeleteClickListener extends DebouncingOnClickListener {

	final ArticleActionDialog_ViewBinding binding;
	final ArticleActionDialog dialog;

	ActionDeleteClickListener(ArticleActionDialog_ViewBinding binding, ArticleActionDialog dialog) {
        this.binding = binding;
		this.dialog = dialog;

    }

	@Override
	public void doClick(View v) {
		dialog.onViewClicked(v);
	}
}
