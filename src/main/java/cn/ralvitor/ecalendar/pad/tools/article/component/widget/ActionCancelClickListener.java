/*
 * Forwards clicks on the action dialog's cancel view to ArticleActionDialog.onViewClicked, whose
 * cancel case only dismisses; the ButterKnife base class filters rapid repeat clicks first.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActionCancelClickListener extends DebouncingOnClickListener {

	final ArticleActionDialog_ViewBinding binding;
	final ArticleActionDialog dialog;

	ActionCancelClickListener(ArticleActionDialog_ViewBinding binding, ArticleActionDialog dialog) {
        this.binding = binding;
		this.dialog = dialog;

    }

	@Override
	public void doClick(View v) {
		dialog.onViewClicked(v);
	}
}
