/*
 * Shows a login prompt in a dialog with no background frame that can't be closed by tapping
 * outside, and sets its width to 75% of the screen once it is attached. The login and protocol
 * texts start their screens and then close the dialog, and the close image only closes it. show
 * sets the AppState flag and dismiss clears it, so each of the three button paths clears it too.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.AppState;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.settings.UserProtocolActivity;
import cn.ralvitor.padcalendar.R;

public class GuideLoginDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private View contentView;

	public GuideLoginDialog(Context context) {
		super(context, R.style.no_background_dialog);
		this.context = context;

		// The view is inflated with a null parent, so its layout params are set by hand before
		// setContentView.
		contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_guide_login, null);

		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initViews();
		setCanceledOnTouchOutside(false);
		setContentView(contentView);
	}

	private void initViews() {
		TextView txtLogin = (TextView) contentView.findViewById(R.id.login_txt);
		TextView txtArgue = (TextView) contentView.findViewById(R.id.login_argue_txt);
		ImageView imgClose = (ImageView) contentView.findViewById(R.id.image_close);

		txtLogin.setOnClickListener(this);
		txtArgue.setOnClickListener(this);
		imgClose.setOnClickListener(this);

		// The corner radius comes from a dimension resource in pixels, and both colour arguments
		// use the theme colour.
		int round = context.getResources().getDimensionPixelSize(R.dimen.common_len_40px);
		ViewUtils.setRoundBackground(txtLogin, round,AppConfig.themeColor,AppConfig.themeColor);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Cleared after the base dismiss, and each click case in onClick ends here.
		AppState.getInstance().setFlag(false);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		if (window != null) {
			Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
			// Example: on a 1280-pixel-wide display the dialog becomes 960 pixels wide, and the
			// height is left as set.
			p.width = (int) (d.getWidth() * 0.75F); // 宽度设置为屏幕的0.75
			window.setAttributes(p);
		}
		// 窗口展示统计
		StatisticsUtil.logEvent("view", -2061L, 50, 1, "", "");
	}

	@Override
	public void onClick(View v) {
		// Only the three ids wired in initViews are handled; any other view id does nothing.
		switch (v.getId()) {

		case R.id.image_close:
			dismiss();
			break;

		case R.id.login_txt:
			// The screen is started from the context that was passed to the constructor, before
			// the dialog closes.
			context.startActivity(new Intent(context, LoginTransActivity.class));
			dismiss();
			break;

		case R.id.login_argue_txt:
			Intent intent = new Intent(context, UserProtocolActivity.class);
			context.startActivity(intent);
			dismiss();
			break;
		}
	}

	@Override
	public void show() {
		super.show();
		// Set only after the base show has run.
		AppState.getInstance().setFlag(true);
	}

}
