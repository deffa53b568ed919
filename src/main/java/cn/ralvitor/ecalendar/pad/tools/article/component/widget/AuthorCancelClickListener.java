package cn.ralvitor.ecalendar.pad.tools.article.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced cancel tap. It hides the keyboard and closes without notifying the listener.
 */
class AuthorCancelClickListener extends DebouncingOnClickListener {

	final ArticleAuthorDialog_ViewBinding binding;
	final ArticleAuthorDialog dialog;

	AuthorCancelClickListener(ArticleAuthorDialog_ViewBinding binding, ArticleAuthorDialog dialog) {
        this.binding = binding;
		this.dialog = dialog;

    }

	@Override
	public void doClick(View v) {
		dialog.onCancelClick();
	}
}
