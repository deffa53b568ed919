/*
 * Connects an ArticleAuthorDialog to its layout: it fills the edit, image and OK button fields and
 * registers debounced click listeners on the OK button, the cancel button and the not-show row.
 * unbind clears the fields and listeners and throws if repeated.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class ArticleAuthorDialog_ViewBinding implements Unbinder {
	private ArticleAuthorDialog target;

	/**
	 * Kept so unbind can detach their listeners; the cancel and not-show views have no dialog
	 * field.
	 */
	private View okView;
	private View cancelView;
	private View notShowLayoutView;

	public ArticleAuthorDialog_ViewBinding(final ArticleAuthorDialog target, View source) {
		this.target = target;

		View view;
		// Each lookup throws when the id is missing or the view has another type, so the layout
		// must contain all five views.
		target.mAuthorEdit = Utils.findRequiredViewAsType(source, R.id.author_edit, "field 'mAuthorEdit'", EditText.class);
		target.mAuthorNotShowImg = Utils.findRequiredViewAsType(source, R.id.author_not_show_img, "field 'mAuthorNotShowImg'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onOkClick'");
		target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
		okView = view;
		view.setOnClickListener(new AuthorOkClickListener(this, target));

		view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
		cancelView = view;
		view.setOnClickListener(new AuthorCancelClickListener(this, target));

		view = Utils.findRequiredView(source, R.id.author_not_show_layout, "method 'onNotShowChange'");
		notShowLayoutView = view;
		view.setOnClickListener(new NotShowClickListener(this, target));
	}

	@Override
	public void unbind() {
		ArticleAuthorDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mAuthorEdit = null;
		target.mAuthorNotShowImg = null;
		target.mBtnOk = null;

		okView.setOnClickListener(null);
		okView = null;
		cancelView.setOnClickListener(null);
		cancelView = null;
		notShowLayoutView.setOnClickListener(null);
		notShowLayoutView = null;
	}
}
