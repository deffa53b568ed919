/*
 * Modal dialog for entering an album author name, with a toggle to hide the author. On OK it
 * checks the trimmed text against the sensitive-word hits passed to setAuthor, then reports the
 * name and the hide flag to an AuthorConfirmListener. The constructor sets up the window, inflates
 * the layout and binds the views in that order, then paints the toggle icon. Callers set the
 * listener and call setAuthor after construction. Calling setNotShow(true) before setAuthor leaves
 * the edit box untouched, and the hidden state also turns off the check on OK.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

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

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class AlbumAuthorDialog extends Dialog {

	EditText mAuthorEdit;
	ImageView mAuthorNotShowImg;
	Button mBtnOk;

	/**
	 * True when the author is to be hidden; it makes setAuthor return early and skips the
	 * sensitive-word check in onOkClick.
	 */
	private boolean authorNotShow;
	/**
	 * Set only by setAuthor and never cleared, so a later setAuthor call without hits still checks
	 * against the last stored list.
	 */
	private AlbumDetailResponseBean.DataBean.SensitiveContent.TxtBean sensitiveTxt;

	private Context context;

	public AlbumAuthorDialog(Context context) {
		super(context);
		this.context = context;
		// Window setup runs first because requestWindowFeature must come before setContentView
		// adds content, and binding needs the inflated layout to find its views.
		setupWindow();
		setContentView(R.layout.dialog_album_author);
		ButterKnife.bind(this);

		// The back key and taps outside don't close it; inside this class only onOkClick and
		// onCancelClick call dismiss.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		mBtnOk.setTextColor(AppConfig.themeColor);
		// Paints the toggle icon for the initial shown state, since nothing else sets it before
		// the first tap.
		setNotShow(false);
	}

	private AuthorConfirmListener listener;

	public void setListener(AuthorConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		if (window != null) {
			Display display = window.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = window.getAttributes();
			// The width is 84% of the display, e.g. a 1280 px wide display gives 1075.2, which the
			// cast truncates to 1075.
			lp.width = (int) (display.getWidth() * 0.84f);
			window.setAttributes(lp);
		}
	}

	/**
	 * Closes without calling the listener, so a cancel is never reported.
	 */
	public void onCancelClick() {
		ViewUtils.hideSoftInput(mAuthorEdit);
		dismiss();
	}

	public void onNotShowChange() {
		setNotShow(!authorNotShow);
	}

	public void onOkClick() {
		// The check is skipped when the author is hidden or no non-empty hit list was stored; a
		// match shows a toast and returns with the dialog still open.
		if (!authorNotShow && sensitiveTxt != null && sensitiveTxt.hits != null && !sensitiveTxt.hits.isEmpty()
				&& StringUtils.containsAny(mAuthorEdit.getText().toString().trim(), sensitiveTxt.hits)) {
			ViewUtils.showToast(context, R.string.article_error_title);
			return;
		}
		// The text is read again after dismiss and trimmed, so a name made only of spaces is
		// reported as an empty string.
		ViewUtils.hideSoftInput(mAuthorEdit);
		dismiss();
		if (listener != null) {
			listener.onConfirm(mAuthorEdit.getText().toString().trim(), authorNotShow);
		}
	}

	/**
	 * 设置作者名称
	 */
	public void setAuthor(String name, AlbumDetailResponseBean.DataBean.SensitiveContent.TxtBean JRSensitiveTxt) {
		// A blank name or the hidden state returns before anything changes, including the stored
		// hit list.
		if ((StringUtils.isBlank(name)) || authorNotShow) {
			return;
		} else if (JRSensitiveTxt != null && JRSensitiveTxt.hits != null) {
			sensitiveTxt = JRSensitiveTxt;
			mAuthorEdit.setText(StringUtils.highlightKeywords(name, sensitiveTxt.hits,
					ContextCompat.getColor(context, R.color.color_d03d3d)));
		} else {
			mAuthorEdit.setText(name);
		}
		// Puts the cursor after the last character of the given name.
		mAuthorEdit.setSelection(name.length());
	}

	private void setupWindow() {
		Window window = getWindow();
		if (window != null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			window.setBackgroundDrawable(new ColorDrawable(0));
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}

	/**
	 * 是否显示作者信息
	 */
	public void setNotShow(boolean notShow) {
		authorNotShow = notShow;
		// The icon is decoded and tinted on each call: theme color when hidden, grey when shown.
		if (notShow) {
			mAuthorNotShowImg.setImageBitmap(ViewUtils.tintBitmap(
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.icon_choose), AppConfig.themeColor));
		} else {
			mAuthorNotShowImg.setImageBitmap(ViewUtils.tintBitmap(
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.icon_unchoose), ContextCompat.getColor(context, R.color.color_999999)));
		}
	}

	public interface AuthorConfirmListener {
		/**
		 * 点击确认
		 */
		void onConfirm(String author, boolean notShow);
	}
}
