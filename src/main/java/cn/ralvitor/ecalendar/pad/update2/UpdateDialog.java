/*
 * Full-screen dialog that offers a new version described by an UpdateInfo. UpdateHandler calls
 * bindInfo before show. bindInfo fills the texts, checks for a usable downloaded APK, and in mode
 * 0 decides whether the update is forced and whether a background download is due. show and
 * dismiss set and clear the AppState flag that UpdateHandler reads. dismiss also queues the
 * background download when the network is WIFI.
 */
package cn.ralvitor.ecalendar.pad.update2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.manager.AppState;
import cn.ralvitor.ecalendar.pad.manager.FileUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.io.File;

import jallalor.mobi.market.download.DownloadMarketService;

public class UpdateDialog extends Dialog implements View.OnClickListener {
	private View contentView;
	private UpdateInfo info;

	private TextView updateTipsView;
	private TextView updateButton;
	private ImageView closeButton;
	private TextView defaultTipsView;
	private TextView titleView;

	/**
	 * Set only in mode 0, when the installed version code is below info.level; a forced update
	 * hides the close button and the default tips.
	 */
	private boolean forceUpdate = false;
	/**
	 * When true, dismiss queues a download if the network type is WIFI.
	 */
	private boolean shouldDownload = false;
	/**
	 * True when the APK at the saved path matches the offered version, so the update button
	 * installs it instead of downloading.
	 */
	private boolean alreadyDownloaded = false;
	private Activity activity;
	private int dialogMode = 0; // 0:默认模式，检查更新用的弹窗

	public UpdateDialog(Activity context, int mode) {
		super(context, R.style.no_background_dialog);
		activity = context;
		dialogMode = mode;

		contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_update_tips, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		initViews();

		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			window.setDimAmount(0.6f);
		}
		// Sized to the full screen values from AppConfig, with a 0.6 dim behind it on API 14 and
		// above.
		lp.width = AppConfig.screenWidth;
		lp.height = AppConfig.screenHeight;
		window.setAttributes(lp);

		// Touches outside the content don't close the dialog.
		setCanceledOnTouchOutside(false);
		setContentView(contentView);
	}

	private void initViews() {
		ImageView updateImageView = (ImageView) contentView.findViewById(R.id.image_update);
		RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams) updateImageView.getLayoutParams();
		int width = AppConfig.screenWidth - ViewUtils.dip2px(activity, 60);
		imageLayout.width = width;
		// Keeps a 945:522 image ratio using integer math; for example, a width of 1000 px gives
		// 1000 * 522 / 945 = 552.
		imageLayout.height = width * 522 / 945;
		LinearLayout updateTipsLayout = (LinearLayout) contentView.findViewById(R.id.ll_info);
		int bgColor = activity.getResources().getColor(R.color.white);
		float radius = ViewUtils.dip2px(activity, 4);
		ViewUtils.setThemeBackground(updateTipsLayout, 0, bgColor, bgColor, bgColor, bgColor, 0, 0, radius, radius);
		updateTipsView = (TextView) contentView.findViewById(R.id.text_update_tips);
		updateButton = (TextView) contentView.findViewById(R.id.text_update);
		updateButton.setOnClickListener(this);
		ViewUtils.setRoundBackground(updateButton, ViewUtils.dip2px(activity, 22), activity.getResources().getColor(R.color.color_FF4C37), activity.getResources().getColor(R.color.color_FF4C37));
		defaultTipsView = (TextView) contentView.findViewById(R.id.text_default_tips);
		titleView = (TextView) contentView.findViewById(R.id.text_title);
		closeButton = (ImageView) contentView.findViewById(R.id.image_close);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Both buttons end here, so closing an optional update still queues a background download
		// over WIFI. The update button clears shouldDownload first so the download is not queued
		// twice.
		if (shouldDownload && info != null && TextUtils.equals("WIFI", ViewUtils.getNetworkType(activity))) {
			DownloadMarketService.queueDownloadDetailed(activity, activity.getString(com.qq.e.R.string.app_name), info.url, true, info.md5, true, info.versionCode, info.versionName, 0);
		}

		if (forceUpdate) {
			ApplicationManager.getInstance().resetAppState();
		}

		// Clears the flag set in show, so UpdateHandler may show a later dialog.
		AppState.getInstance().setFlag(false);
	}

	@Override
	public void onClick(View v) {
		if (v == updateButton) {
			// Cleared before dismiss so dismiss does not also queue a download; this branch
			// installs or queues one itself.
			shouldDownload = false;
			dismiss();

			if (alreadyDownloaded) {
				cn.ralvitor.ecalendar.pad.tools.apk.DeviceUtils.installApk(activity, UpdatePreferences.getInstance(activity).getDownApkPath());
			} else if (info != null) {
				DownloadMarketService.queueDownloadDetailed(activity, activity.getResources().getString(com.qq.e.R.string.app_name), info.url, true, info.md5, false, info.versionCode, info.versionName, 0);
			}

			if (forceUpdate) {
				// The event id depends on whether the update was forced.
				StatisticsUtil.addEvent("click", -1154, 15, 0, "", "");
			} else {
				StatisticsUtil.addEvent("click", -1152, 15, 0, "", "");
			}
		} else if (v == closeButton) {
			dismiss();

			StatisticsUtil.addEvent("click", -1153, 15, 0, "", "");
		}
	}

	@Override
	public void show() {
		super.show();
		AppState.getInstance().setFlag(true);

		// Optional dialogs also log the id that the close click uses, since the close button is
		// visible only for them.
		if (forceUpdate) {
			StatisticsUtil.addEvent("view", -1154, 15, 0, "", "");
		} else {
			StatisticsUtil.addEvent("view", -1152, 15, 0, "", "");
			StatisticsUtil.addEvent("view", -1153, 15, 0, "", "");
		}
	}

	public void bindInfo(UpdateInfo info) {
		if (info != null) {
			this.info = info;

			if (!TextUtils.isEmpty(info.title)) {
				titleView.setText(info.title);
			}

			if (!TextUtils.isEmpty(info.versionDesc)) {
				updateTipsView.setText(info.versionDesc);
			}

			shouldDownload = false;
			// Checked in every mode, so a matching APK is installed rather than downloaded again.
			alreadyDownloaded = isDownloadedApkValid(activity, info);
			if (dialogMode == 0) {
				// Uses the same test against level that UpdateCheckThread stores as the
				// forced-check flag.
				forceUpdate = (new DeviceInfo(activity).getVersionCode() < info.level);
				if (!alreadyDownloaded) { // 下载新包;
					shouldDownload = true;
				}
			}
		}

		// Runs even when info is null, leaving the buttons in the non-forced state or the state
		// from the last bound info.
		if (forceUpdate) {
			closeButton.setVisibility(View.GONE);
			defaultTipsView.setVisibility(View.GONE);
		} else {
			closeButton.setVisibility(View.VISIBLE);
			defaultTipsView.setVisibility(View.VISIBLE);
		}
	}

	private boolean isDownloadedApkValid(Activity context, UpdateInfo updateInfo) {

		UpdatePreferences updatePrefs = UpdatePreferences.getInstance(context);

		// 检查本地已下载的安装包版本是否可用，不可用则删除
		File downFile = new File(updatePrefs.getDownApkPath());
		if (downFile.exists()) {
			int downVersionCode = updatePrefs.getDownApkVersionCode();
			String downVersionName = updatePrefs.getDownApkVersionName();
			// The download is usable when the offered code is not above the downloaded one and, at
			// an equal code, the names match. Example: offered 120 with name 5.1 against
			// downloaded 120 with name 5.0 fails, and the download directory is deleted.
			if (updateInfo.versionCode <= downVersionCode
					&& !(updateInfo.versionCode == downVersionCode && !TextUtils.equals(updateInfo.versionName, downVersionName))) {
				return true;
			} else {
				FileUtils.deleteFile(new File(AppConfig.downloadDir));
			}
		}
		// A missing file returns false without deleting anything.
		return false;
	}
}
