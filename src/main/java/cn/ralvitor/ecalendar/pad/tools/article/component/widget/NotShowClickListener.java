/*
 * Forwards a debounced click to the dialog's onNotShowChange; the binding reference is stored but
 * never read by this listener.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NotShowClickListener extends DebouncingOnClickListener {
    final ArticleAuthorDialog dialog;
    final ArticleAuthorDialog_ViewBinding binding;

    NotShowClickListener(ArticleAuthorDialog_ViewBinding binding, ArticleAuthorDialog target) {
        this.binding = binding;
        this.dialog = target;
    }

    @Override
    public void doClick(View view) {
        dialog.onNotShowChange();
    }
}
