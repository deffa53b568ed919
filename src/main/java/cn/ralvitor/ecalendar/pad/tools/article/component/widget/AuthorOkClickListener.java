package cn.ralvitor.ecalendar.pad.tools.article.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced OK tap, running onOkClick, which rejects a blank author before closing.
 */
class AuthorOkClickListener extends DebouncingOnClickListener {

	final ArticleAuthorDialog_ViewBinding binding;
	final ArticleAuthorDialog dialog;

	AuthorOkClickListener(ArticleAuthorDialog_ViewBinding binding, ArticleAuthorDialog dialog) {
        this.binding = binding;
		this.dialog = dialog;

    }

	@Override
	public void doClick(View v) {
		dialog.onOkClick();
	}
}
