/*
 * Dialog for entering an author name, with a not-show toggle whose state appears as a tinted icon.
 * OK rejects blank input with a toast; otherwise it hides the keyboard, closes the dialog and
 * hands the trimmed name and toggle state to AuthorListener. Cancel only hides the keyboard and
 * closes.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class ArticleAuthorDialog extends Dialog {
	EditText mAuthorEdit;
	ImageView mAuthorNotShowImg;
	Button mBtnOk;

	private AuthorListener listener;
	/**
	 * Toggle state sent with the confirmed name; while it is true, setAuthorText does not prefill
	 * the field.
	 */
	private boolean notShow;
	private Context context;

	public ArticleAuthorDialog(Context context) {
		super(context);
		this.context = context;
		initWindow();
		setContentView(R.layout.dialog_article_author);
		ButterKnife.bind(this);
		mBtnOk.setTextColor(AppConfig.themeColor);
		// setNotShow needs the bound image view, so it must come after ButterKnife.bind; it starts
		// the toggle unchecked.
		setNotShow(false);
	}

	public void setListener(AuthorListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window dialogWindow = getWindow();
		if (dialogWindow != null) {
			Display display = dialogWindow.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Width is 84% of the display, truncated: a 1000-pixel display gives 840.
			lp.width = (int) (display.getWidth() * 0.84f);
			dialogWindow.setAttributes(lp);
		}
	}

	public void onCancelClick() {
		ViewUtils.hideSoftInput(mAuthorEdit);
		dismiss();
	}

	public void onNotShowChange() {
		setNotShow(!notShow);
	}

	public void onOkClick() {
		// Blank or whitespace-only names keep the dialog open and only show a toast.
		if (StringUtils.isBlank(mAuthorEdit.getText().toString().trim())) {
			ViewUtils.showToast(context, R.string.article_author_edit_hint_title);
			return;
		}
		ViewUtils.hideSoftInput(mAuthorEdit);
		// The listener is called after dismissing, with the field text trimmed again.
		dismiss();
		if (listener != null) {
			listener.onAuthorConfirm(mAuthorEdit.getText().toString().trim(), notShow);
		}

	}

	public void setAuthorText(String author) {
		// Call setNotShow before this if the flag should suppress prefilling; blank names are
		// ignored.
		if (!StringUtils.isBlank(author) && !notShow) {
			mAuthorEdit.setText(author);
			mAuthorEdit.setSelection(author.length());
		}
	}

	private void initWindow() {
		Window dialogWindow = getWindow();
		if (dialogWindow != null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}

	public void setNotShow(boolean notShow) {
		this.notShow = notShow;
		// Decodes the icon on every call and tints it: theme color when checked, grey when not.
		mAuthorNotShowImg.setImageBitmap(notShow ? ViewUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_choose), AppConfig.themeColor) : ViewUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_unchoose), ContextCompat.getColor(context,R.color.color_999999)));
	}

	public interface AuthorListener {
		void onAuthorConfirm(String author, boolean notShow);
	}
}
