/*
 * Builds a bottom-anchored, full-width action sheet whose rows report music, author, delete, cate
 * and time choices through ActionListener and then close the sheet. The constructor prepares the
 * window, inflates the layout and lets ButterKnife fill the row fields and attach debounced click
 * listeners that all call onViewClicked. The width is fixed on attach, and setAuthorVisible both
 * toggles the author row and shows the dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class ArticleActionDialog extends Dialog {
	TextView mMusicTxt;
	TextView mAuthorTxt;
	TextView mDeleteTxt;
	TextView mCancelTxt;

	private ActionListener listener;

	public ArticleActionDialog(Context context) {
		super(context);
		// Window setup runs before setContentView because requestWindowFeature is rejected once
		// content has been added.
		initWindow();
		initViews(context);
	}

	private void initViews(Context context) {
		setContentView(R.layout.dialog_article_action);
		// Binding must follow setContentView, since the row lookups fail while the views are not
		// yet in the window.
		ButterKnife.bind(this);
		ViewUtils.setRoundBackground(mMusicTxt, 0, ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.color_FCFCFC));
		ViewUtils.setRoundBackground(mAuthorTxt, 0, ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.color_FCFCFC));
		ViewUtils.setRoundBackground(mDeleteTxt, 0, ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.color_FCFCFC));
		Window dialogWindow = getWindow();
		if (dialogWindow != null) {
			dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window dialogWindow = getWindow();
		if (dialogWindow != null) {
			Display display = dialogWindow.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Makes the sheet span the whole display width, sitting at the bottom because of the
			// gravity set in initWindow.
			lp.width = display.getWidth();
			dialogWindow.setAttributes(lp);
		}
	}

	/**
	 * Routes by view id: each action row notifies the listener, if one is set, and dismisses even
	 * when none is set; cancel only dismisses, and unknown ids are ignored.
	 */
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.music_txt:
				if (listener != null) {
					listener.onMusicClick();
				}
				dismiss();
				break;
			case R.id.author_txt:
				if (listener != null) {
					listener.onAuthorClick();
				}
				dismiss();
				break;
			case R.id.delete_txt:
				if (listener != null) {
					listener.onDeleteClick();
				}
				dismiss();
				break;
			case R.id.cate_txt:
				if (listener != null) {
					listener.onCateClick();
				}
				dismiss();
				break;
			case R.id.time_txt:
				if (listener != null) {
					listener.onTimeClick();
				}
				dismiss();
				break;
			case R.id.cancel_txt:
				dismiss();
				break;
			default:
				break;
		}
	}

	public void setAuthorVisible(boolean visible) {
		// GONE also frees the row's space; this call shows the dialog too, so no separate show()
		// is needed.
		mAuthorTxt.setVisibility(visible ? View.VISIBLE : View.GONE);
		show();
	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}


	private void initWindow() {
		Window dialogWindow = getWindow();
		if (dialogWindow != null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialogWindow.setGravity(Gravity.BOTTOM);
		}
	}

	public interface ActionListener {
		void onMusicClick();

		void onAuthorClick();

		void onDeleteClick();

		void onCateClick();

		void onTimeClick();
	}
}
