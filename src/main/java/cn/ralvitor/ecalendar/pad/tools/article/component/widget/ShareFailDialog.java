/*
 * Failure dialog whose texts depend on a type code and whose description and content can be shown
 * with keywords in a highlight color. Button clicks close the dialog and report to
 * ShareFailListener: cancel via onCancel, OK via onConfirm with the reProduct flag that setContent
 * may raise. Both buttons do nothing at all until a listener is set.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.padcalendar.R;

import java.util.List;

public class ShareFailDialog extends Dialog {
	TextView mTitleTxt;
	TextView mDescTxt;
	TextView mContentTxt;
	Button mCancelBtn;
	Button mOkBtn;

	private ShareFailListener listener;
	private Context context;
	/**
	 * Becomes true when setContent falls back to plain text and is never reset afterwards, so it
	 * stays true across later setContent calls.
	 */
	private boolean reProduct;

	public ShareFailDialog(Context context, int type) {
		super(context);
		// Window setup precedes initViews because requestWindowFeature is rejected once content
		// has been added.
		initWindow();
		initViews(context,type);
	}

	private void initViews(Context context, int type) {
		this.context = context;
		setContentView(R.layout.dialog_share_failed);
		ButterKnife.bind(this);

		mOkBtn.setTextColor(AppConfig.themeColor);
		// Type 1 uses share-failure texts; type 2 uses album texts and blocks cancelling by back
		// press or outside touch; any other value keeps the layout's texts.
		if (type==1){
			mTitleTxt.setText(R.string.article_share_failed_title);
			mCancelBtn.setText(R.string.article_share_give_up_title);
			mOkBtn.setText(R.string.article_share_adjust_title);
		} else if (type==2){
			mTitleTxt.setText(R.string.album_fail_title);
			mCancelBtn.setText(R.string.album_abandonProduct);
			mOkBtn.setText(R.string.article_share_adjust_title);
			setCancelable(false);
			setCanceledOnTouchOutside(false);
		}
		mCancelBtn.setOnClickListener(view -> {
			// Dismissal happens before the callback, and only when a listener exists.
			if (listener != null) {
				dismiss();
				listener.onCancel();
			}
		});
		mOkBtn.setOnClickListener(view -> {
			if (listener != null) {
				dismiss();
				listener.onConfirm(reProduct);
			}
		});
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

	public void setContent(String desc, String content, List<String> descKeywords, List<String> contentKeywords) {
		// A blank description leaves everything unchanged, including reProduct.
		if (StringUtils.isBlank(desc)) {
			return;
		}
		// Missing keyword lists or blank content fall back to plain text and relabel OK; the
		// keyword path keeps the current OK label.
		if (descKeywords == null || contentKeywords == null || StringUtils.isBlank(content)) {
			reProduct = true;
			mDescTxt.setText(desc);
			mContentTxt.setText(content);
			mOkBtn.setText(R.string.album_reProduct);
		} else {
			mDescTxt.setText(StringUtils.highlightKeywords(desc, descKeywords, ContextCompat.getColor(context, R.color.color_d03d3d)));
			mContentTxt.setText(StringUtils.highlightKeywords(content, contentKeywords, ContextCompat.getColor(context, R.color.color_d03d3d)));
		}
	}

	public void setListener(ShareFailListener listener) {
		this.listener = listener;
	}
	
	private void initWindow() {
		Window dialogWindow = getWindow();
		if (dialogWindow != null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}

	public interface ShareFailListener {
		void onConfirm(boolean refrush);

		void onCancel();
	}
}
