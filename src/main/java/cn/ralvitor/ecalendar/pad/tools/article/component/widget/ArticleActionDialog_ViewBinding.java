/*
 * Wires an ArticleActionDialog to its inflated layout: it looks up six required views, stores four
 * of them as TextView fields on the dialog and attaches a debounced click listener to each of the
 * six. The cate and time views get listeners only, so the dialog holds no fields for them. unbind
 * reverses all of this and may run only once.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class ArticleActionDialog_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind; null here marks the binding as already released.
	 */
	private ArticleActionDialog target;

	/**
	 * Each view is kept so unbind can detach its listener, including the two views that have no
	 * dialog field.
	 */
	private View musicView;
	private View authorView;
	private View deleteView;
	private View cancelView;
	private View cateView;
	private View timeView;

	public ArticleActionDialog_ViewBinding(final ArticleActionDialog target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is absent, quoting the description string in its
		// message; castView likewise throws when the view is not a TextView.
		view = Utils.findRequiredView(source, R.id.music_txt, "field 'mMusicTxt' and method 'onViewClicked'");
		target.mMusicTxt = Utils.castView(view, R.id.music_txt, "field 'mMusicTxt'", TextView.class);
		musicView = view;
		view.setOnClickListener(new ActionMusicClickListener(this, target));

		view = Utils.findRequiredView(source, R.id.author_txt, "field 'mAuthorTxt' and method 'onViewClicked'");
		target.mAuthorTxt = Utils.castView(view, R.id.author_txt, "field 'mAuthorTxt'", TextView.class);
		authorView = view;
		view.setOnClickListener(new ActionAuthorClickListener(this, target));

		view = Utils.findRequiredView(source, R.id.delete_txt, "field 'mDeleteTxt' and method 'onViewClicked'");
		target.mDeleteTxt = Utils.castView(view, R.id.delete_txt, "field 'mDeleteTxt'", TextView.class);
		deleteView = view;
		view.setOnClickListener(new ActionDeleteClickListener(this, target));

		view = Utils.findRequiredView(source, R.id.cancel_txt, "field 'mCancelTxt' and method 'onViewClicked'");
		target.mCancelTxt = Utils.castView(view, R.id.cancel_txt, "field 'mCancelTxt'", TextView.class);
		cancelView = view;
		view.setOnClickListener(new ActionCancelClickListener(this, target));

		view = Utils.findRequiredView(source, R.id.cate_txt, "method 'onViewClicked'");
		cateView = view;
		view.setOnClickListener(new ActionCateClickListener(this, target));

		view = Utils.findRequiredView(source, R.id.time_txt, "method 'onViewClicked'");
		timeView = view;
		view.setOnClickListener(new ActionTimeClickListener(this, target));

	}

	@Override
	public void unbind() {
		ArticleActionDialog target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mMusicTxt = null;
		target.mAuthorTxt = null;
		target.mDeleteTxt = null;
		target.mCancelTxt = null;

		musicView.setOnClickListener(null);
		musicView = null;
		authorView.setOnClickListener(null);
		authorView = null;
		deleteView.setOnClickListener(null);
		deleteView = null;
		cancelView.setOnClickListener(null);
		cancelView = null;
		cateView.setOnClickListener(null);
		cateView = null;
		timeView.setOnClickListener(null);
		timeView = null;

	}
}
