/*
 * Shares text and an optional image to Weibo through its SDK. start passes the text and an image
 * string that is either an http(s) URL or a file path; onCreate registers the SDK API for the
 * app's channel, and on a fresh launch initImage picks how to get the image before sendShare
 * builds and sends the message. The SDK reports back through onActivityResult into doResultIntent,
 * which calls onComplete, onCancel or onError; each one notifies the static shareCallback once,
 * clears it and finishes.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.share.processor.ShareCallback;
import cn.ralvitor.eloader.image.ImageLoader;
import cn.ralvitor.padcalendar.R;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.lang.ref.WeakReference;

import net.rentarex.RequestError;

public class WeiBoShareActivity extends EFragmentActivity implements View.OnClickListener, WbShareCallback {
	private int shareType = 1;

	/**
	 * Set by callers before launching; each outcome method clears it after one call, so a callback
	 * gets one result.
	 */
	public static ShareCallback shareCallback;

	public LoadingView loadingView;

	private com.sina.weibo.sdk.openapi.IWBAPI shareApi;

	private String shareText;

	private String imagePath;

	private String imageUrl;

	public static void start(Activity context, String text, String image) {
		Intent intent = new Intent(context, WeiBoShareActivity.class);
		intent.putExtra("text", text);
		intent.putExtra("img", image);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingView = new LoadingView(this, null);
		setContentView(loadingView);
		// Tapping the loading view abandons the share and finishes.
		loadingView.setOnClickListener(this);
		String weiboKey = "";
		// Channel types 0 to 3 each select their own app key; any other type leaves weiboKey at
		// its initial value.
		int type = ViewUtils.getChannelType(this);
		if (type == 1) {
			weiboKey = "WEIBO_APP_KEY_1";
		} else if (type == 0) {

			weiboKey = "WEIBO_APP_KEY_0";

		} else if (type == 2) {
			weiboKey = "WEIBO_APP_KEY_2";
		} else if (type == 3) {
			weiboKey = "WEIBO_APP_KEY_3";
		}
		AuthInfo authInfo = new AuthInfo(this, weiboKey, "http://www.sina.com", "follow_app_official_microblog");

		shareApi = com.sina.weibo.sdk.openapi.WBAPIFactory.createWBAPI(this);
		shareApi.registerApp(this, authInfo);
		shareApi.setLoggerEnable(true);

		// After recreation the pending result is read from the intent instead of sharing again,
		// and firstResume is cleared so the next resume finishes.
		if (savedInstanceState != null) {
			shareApi.doResultIntent(getIntent(), this);
			firstResume = false;
		} else {
			initImage();
		}
	}

	private void initImage() {

		String img = getIntent().getStringExtra("img");
		if (!TextUtils.isEmpty(img) && (img.startsWith("http://") || img.startsWith("https://"))) {
			imageUrl = img;
		} else {
			imagePath = img;
		}
		shareText = getIntent().getStringExtra("text");
		if (!TextUtils.isEmpty(imagePath)) {
			// sendShare decodes the file itself, so no bitmap is passed.
			sendShare(null);
			loadingView.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(imageUrl)) {
			// The share is sent from ScrollListener once the image loads or fails; the loading
			// view stays until then.
			ImageLoaderManager2.getInstance(this).getImageLoader().loadImage(imageUrl, new ScrollListener(this), AppConfig.imageMaxWidth, net.rentarex.Request.CacheMode.AUTO, false, false);
		} else {
			// Neither a path nor a URL: text-only share, and the loading view is left visible.
			sendShare(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The SDK turns the returned intent into one of this activity's WbShareCallback calls.
		shareApi.doResultIntent(data, this);
	}

	/**
	 * The first resume is the launch itself; any later resume finishes the page. Set by the field
	 * initializer, which runs before onCreate can clear it.
	 */
	boolean firstResume = true;

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
		} else {
			finish();
		}
		ViewUtils.log("WeiBoShareActivity onResume");
	}

	/**
	 * Holds the activity weakly; once it has been collected a load result is ignored.
	 */
	private class ScrollListener implements ImageLoader.ImageLoadListener {
		WeakReference<WeiBoShareActivity> activityRef;

		public ScrollListener(WeiBoShareActivity activity) {
			activityRef = new WeakReference<WeiBoShareActivity>(activity);
		}

		@Override
		public void onImageLoaded(ImageLoader.LoadedImage image, boolean immediate) {
			if (activityRef == null || activityRef.get() == null) {
				return;
			}
			Bitmap bm = image.getBitmap();
			sendShare(bm);
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onLoadError(RequestError error) {
			if (activityRef == null || activityRef.get() == null) {
				return;
			}
			sendShare(null);
			loadingView.setVisibility(View.GONE);
		}

	}

	/**
	 * Text is attached only when non-empty. A local imagePath wins over bm: the file is decoded
	 * and bm ignored, and a null decode sends the message with no image.
	 */
	private void sendShare(Bitmap bm) {
		WeiboMultiMessage msg = new WeiboMultiMessage();
		if (!TextUtils.isEmpty(shareText)) {
			TextObject textObj = new TextObject();
			textObj.text = shareText;
			msg.textObject = textObj;
		}
		ImageObject imageObject = new ImageObject();
		Bitmap imageBitmap = bm;
		if (!TextUtils.isEmpty(imagePath)) {
			imageBitmap = BitmapFactory.decodeFile(imagePath);
		}
		if (imageBitmap != null) {
			imageObject.setImageData(imageBitmap);
			msg.imageObject = imageObject;
		}
		shareApi.shareMessage(msg, false);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onComplete() {
		// Clearing after the call keeps a later outcome from reporting to the same callback.
		if (shareCallback != null) {
			shareCallback.onComplete();
			shareCallback = null;
		}
		finish();
	}

	@Override
	public void onCancel() {
		// A cancel is reported as a failure with code -1 and an empty message.
		if (shareCallback != null) {
			shareCallback.onFailure(-1, "");
			shareCallback = null;
		}
		finish();
	}

	@Override
	public void onError(com.sina.weibo.sdk.common.UiError e) {
		// The toast appends the SDK's error message to the share-failed text before the callback
		// gets the same -1 failure as a cancel.
		ViewUtils.showToast(this, getString(R.string.share_fail) + "Error Message: " + e.errorMessage);
		if (shareCallback != null) {
			shareCallback.onFailure(-1, "");
			shareCallback = null;
		}
		finish();
	}
}
