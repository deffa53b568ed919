/*
 * Compose screen where the user writes text, attaches pictures and a location, and submits it in
 * one of three modes chosen by the "flag" extra: a post with a "publish to" selector, feedback
 * with a type picker, or a comment. onCreate copies intent extras into fields, inflates the
 * layout, and then initViews and initPictureArea set up the views for that mode, seed the picture
 * grid and start a location lookup. The click listener, handler, callbacks and worker threads all
 * get this activity and read or write its package-visible fields, so the picture list, share
 * toggles and address values are shared state. Picker screens report back through
 * onActivityResult, which updates those fields and posts handler messages. Leaving the screen goes
 * through confirmExit, which asks before throwing away text or pictures.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.UserInfoBean;
import cn.ralvitor.ecalendar.pad.bus.event.CommentDeletedEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LocationHelper;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.RenameDialog;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.MediaUploader;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.settings.FeedbackBottomView;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.ThirdPartyLoginManager;
import cn.ralvitor.ecalendar.pad.tools.life.addata.ShareInfo;
import cn.ralvitor.ecalendar.pad.tools.login.LoginNoticeDialog;
import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookDataManager;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordsPicturesLayout;
import cn.ralvitor.ecalendar.pad.tools.share.QZoneShareActivity;
import cn.ralvitor.ecalendar.pad.tools.share.WeiBoShareActivity;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are package-private so that the helper classes built with this activity can reach
 * them directly.
 */
public class LifePublishActivity extends EFragmentActivity {
	Context appContext;
	private RelativeLayout rootLayout;
	ETIconButtonTextView backButton;
	TextView okButton;
	EditText contentEdit;
	LinearLayout pictureLayout;
	LoginNoticeDialog loginNoticeDialog;

	TextView addressText;

	AccountPrefs accountPrefs;

	RelativeLayout addressLayout;
	private LinearLayout titleLayout;

	ViewGroup shareLayout;
	MediaUploader mediaUploader;

	private String defaultShareContent;
	boolean statusBarFlag;
	ShareInfo shareInfo;
	String latitude;
	LinearLayout innerShareLayout;

	String longitude;

	ETNetworkImageView innerShareImage;

	TextView innerShareTitle;

	TextView innerShareDesc;

	CacheManager cacheManager;

	/**
	 * Read from "extra_life_from" with a default of -1; in comment mode a value of 1 selects the
	 * picture-comment hint.
	 */
	int lifeFrom;

	RecordsPicturesLayout recordsPicturesLayout;

	NotebookDataManager notebookDataManager;
	LoadingView loadingView;

	AppSettings appSettings;
	private TextView titleText;
	private TextView lifeTitleText;
	EditText phoneEdit;
	RelativeLayout phoneLayout;
	FeedbackBottomView feedbackBottomView;
	LinearLayout feedTypeLayout;

	ArrayList<NotebookDataManager.Category> feedbackTypes;

	long adItemId;
	private final String feedbackTypeKey = "feedbacktypelist";
	String addressName="";
	String cityKey="";
	private final int pictureRefreshWhat = 10;
	private final int requestPickPictures = 1000;
	private final int requestDeletePictures = 1005;
	private final int requestAddress = 1001;
	private final int requestCodeC = 2000;
	/**
	 * Always ends with one empty-string entry, which the picture grid treats as its add slot, so
	 * the real picture count is size() - 1. For example, ["a.jpg", ""] holds one picture.
	 */
	ArrayList<String> pictureList = new ArrayList();
	private final int pictureColumns = 3;
	private final int maxPictures = 9;
	int maxImageWidth = 320;
	boolean isSubmitting = false;
	boolean isPictureLoading = false;
	boolean hasFeedbackTypes = false;
	boolean commentDeleted = false;
	/**
	 * The shown code branches on 0 (post with a "publish to" selector), 1 (feedback) and 3
	 * (comment).
	 */
	int publishFlag = 0;
	int fromType = 0;
	String postId = "";
	String replyToCommentId = "";
	private String replyToNick = "";
	String userKey = "";
	String shareLink = "";

	int headlineCategoryId = -1;
	String baseCommentId = "";
	boolean shareToWeibo = false;
	boolean shareToQzone = false;
	boolean fishShare=false;
	private boolean isLifeShare = false;
	private String shareContent = "";
	private String shareImgPath = "";
	/**
	 * Set from an address-picker result: 0 keeps or re-finds the located address, 1 shows the
	 * no-address text, and any other value takes the picked place from the result.
	 */
	int addressFlag = 0;
  
	/**
	 * A value above 0 makes readArguments load defaultShareContent and shareInfo, and makes
	 * initViews prefill the editor with that text.
	 */
	int innerShareType = 0;
	boolean pendingSave = false;

	private int feedBackSelectId = -1;

	ImageView weiboImage;
	ImageView qzoneImage;
	ImageView fishImage;

	boolean sinaBound;

	private boolean showFishPool=false;


	private View.OnClickListener clickListener = new LifePublishClickListener(this);

	private final int requestCodeA = 6001;

	private final int requestCodeB = 4004;

	/**
	 * PublishHandler receives the picture-refresh message (pictureRefreshWhat) and message 2,
	 * which onActivityResult sends after the address changes.
	 */
	Handler mHandler = new PublishHandler(this);

	LocationHelper.LocationCallback locationCallback = new PublishCallbackListener(this);

	RecordsPicturesLayout.RecordsPicturesListener picturesListener = new LifePublishImageListener(this);

	/**
	 * 根据输入状态更新发布按钮样式

	 */
	final void updateSubmitButton() {
		// The button is enabled by non-blank text, or by any non-blank picture path in post (0)
		// and comment (3) modes. The blank placeholder is skipped, so in feedback mode, or with a
		// list of [""] and text "  ", the button is disabled and drawn at 0.2 alpha.
		String text = contentEdit.getText().toString();
		boolean hasImage = false;
		if (publishFlag == 0 || publishFlag == 3) {
			if (pictureList != null && !pictureList.isEmpty()) {
				for (String path : pictureList) {
					if (!StringUtils.isBlank(path)) {
						hasImage = true;
						break;
					}
				}
			}
		}
		boolean enabled = !StringUtils.isBlank(text) || hasImage;
		okButton.setEnabled(enabled);
		okButton.setAlpha(enabled ? 1.0f : 0.2f);
	}

	/**
	 * 检查账号是否需要同步

	 */
	final void checkAutoSync() {
		// Does nothing when no user id is stored.
		if (TextUtils.isEmpty(SyncPrefs.getInstance(appContext).getUserId())) {
			return;
		}
		boolean shouldSync = calendarSettings.shouldShowSyncPrompt();
		boolean needNickUpdate = accountPrefs.isForbidenNick();
		// The rename dialog opens only when the settings flag and accountPrefs.isForbidenNick()
		// are both true and the screen is not in feedback mode. The setting is reset first, before
		// the dialog is shown.
		if (shouldSync && needNickUpdate && publishFlag != 1) {
			calendarSettings.setSyncPromptShown(false);
			showSyncConfirm();
		}
	}

	/**
	 * 启动发布任务
	 */
	final void startPublishTask() {
		new PublishTask(this).start();
	}

	private void loadFeedbackTypes() {
		Cursor cursor = null;

		try {
			// Only the first cursor row is read, and its column 2 holds the cached JSON list. If
			// there is no row, the visibility of the type area is left as it is.
			cursor = cacheManager.query(feedbackTypeKey);
			if (cursor != null && cursor.moveToNext()) {
				String jsonText = cursor.getString(2);
				if (!TextUtils.isEmpty(jsonText)) {
					// feedbackBottomView has to exist before this runs, which is why initViews
					// creates it first. Any parse or query exception is printed and swallowed, and
					// the finally block still closes the cursor.
					feedbackTypes = new Gson().fromJson(jsonText, new FeedbackTypeListToken(this).getType());
					feedbackBottomView.setType(feedbackTypes);
					hasFeedbackTypes = true;
					feedTypeLayout.setVisibility(View.VISIBLE);
				} else {
					hasFeedbackTypes = false;
					feedTypeLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}finally {
			if (cursor!= null) {
				cursor.close();
			}
		}
	}

	private void loadCategories() {
		// Runs after loadFeedbackTypes, so cached types can be shown while FeedbackTypeCallback
		// waits for the manager's result.
		notebookDataManager.fetchCategories(new FeedbackTypeCallback(this));
	}

	private void initViews() {
		// Copies a flag from the base activity before any view is set up.
		statusBarFlag = statusBarPending;
		rootLayout = (RelativeLayout) findViewById(cn.ralvitor.padcalendar.R.id.ll_root);
		lifeTitleText = (TextView) findViewById(cn.ralvitor.padcalendar.R.id.life_title_txt);
		backButton = (ETIconButtonTextView) findViewById(cn.ralvitor.padcalendar.R.id.btn_back);
		ViewUtils.applyTheme(backButton, appContext);
		backButton.setOnClickListener(clickListener);
		okButton = (TextView) findViewById(cn.ralvitor.padcalendar.R.id.btn_ok);
		ViewUtils.applyTheme(okButton, appContext);
		okButton.setOnClickListener(clickListener);
		contentEdit = (EditText) findViewById(cn.ralvitor.padcalendar.R.id.editText_content);
		pictureLayout = (LinearLayout) findViewById(cn.ralvitor.padcalendar.R.id.ll_detials_picture);
		pictureLayout.setVisibility(View.GONE);
		addressText = (TextView) findViewById(cn.ralvitor.padcalendar.R.id.text_address);
		addressText.setText(cn.ralvitor.padcalendar.R.string.findLocing);
		titleText = (TextView) findViewById(cn.ralvitor.padcalendar.R.id.tv_title);
		ViewUtils.applyTheme(titleText, appContext);
		addressLayout = (RelativeLayout) findViewById(cn.ralvitor.padcalendar.R.id.ll_address);
		addressLayout.setVisibility(View.GONE);
		addressLayout.setOnClickListener(clickListener);
		shareLayout = (ViewGroup) findViewById(cn.ralvitor.padcalendar.R.id.vg_share);
		loadingView = (LoadingView) findViewById(cn.ralvitor.padcalendar.R.id.loadingView);
		loadingView.setOnClickListener(null);
		weiboImage = (ImageView) findViewById(cn.ralvitor.padcalendar.R.id.iv_weibo);
		qzoneImage = (ImageView) findViewById(cn.ralvitor.padcalendar.R.id.iv_qzone);
		weiboImage.setOnClickListener(clickListener);
		qzoneImage.setOnClickListener(clickListener);
		phoneLayout = (RelativeLayout) findViewById(cn.ralvitor.padcalendar.R.id.rl_feed_phone);
		feedTypeLayout = (LinearLayout) findViewById(cn.ralvitor.padcalendar.R.id.ll_feed_type);
		phoneEdit = (EditText) findViewById(cn.ralvitor.padcalendar.R.id.et_feed_phone);
		fishImage = (ImageView) findViewById(cn.ralvitor.padcalendar.R.id.iv_fish);
		fishImage.setOnClickListener(clickListener);
		innerShareLayout = (LinearLayout) findViewById(cn.ralvitor.padcalendar.R.id.ll_inner_share);
		innerShareImage = (ETNetworkImageView) findViewById(cn.ralvitor.padcalendar.R.id.iv_inner_share_img);
		innerShareTitle = (TextView) findViewById(cn.ralvitor.padcalendar.R.id.tv_inner_share_title);
		innerShareDesc = (TextView) findViewById(cn.ralvitor.padcalendar.R.id.tv_inner_share_desc);
		setupWindowStyle();
		if (publishFlag == 0) {
			// A shared item prefills the text and puts the cursor at the trimmed length, so
			// trailing whitespace stays after the cursor.
			if (isLifeShare) {
				contentEdit.setText(shareContent);
				contentEdit.setSelection(shareContent.trim().length());
			}
			titleLayout = (LinearLayout) findViewById(cn.ralvitor.padcalendar.R.id.ll_title);
			TextView publishTo = (TextView) findViewById(cn.ralvitor.padcalendar.R.id.tv_publish_to);
			ViewUtils.applyTheme(publishTo, appContext);
			ETIconButtonTextView arrowDown = (ETIconButtonTextView) findViewById(cn.ralvitor.padcalendar.R.id.tv_arrow_down);
			ViewUtils.applyTheme(arrowDown, appContext);
			titleLayout.setOnClickListener(clickListener);
			publishTo.setVisibility(View.VISIBLE);
			arrowDown.setVisibility(View.VISIBLE);
			lifeTitleText.setVisibility(View.GONE);
			setRandomHint();
		} else if (publishFlag == 1) {
			notebookDataManager = NotebookDataManager.getInstance();
			titleText.setText(cn.ralvitor.padcalendar.R.string.settings_feedback_title);
			okButton.setText(getResources().getString(cn.ralvitor.padcalendar.R.string.finish));
			contentEdit.setHint(cn.ralvitor.padcalendar.R.string.settings_feedback_edit_hint);
			lifeTitleText.setVisibility(View.GONE);
			// The chosen type comes from the "feedBackSelectId" extra, which is 0 when it is
			// absent.
			feedbackBottomView = new FeedbackBottomView(appContext, feedBackSelectId);
			loadFeedbackTypes();
			loadCategories();
			feedTypeLayout.addView(feedbackBottomView.getRoot());
		} else if(publishFlag==3){
			titleText.setText(cn.ralvitor.padcalendar.R.string.comment);
			// The hint is chosen in this order: a reply nickname first, then the picture-comment
			// hint when lifeFrom is 1, and otherwise the plain comment hint.
			if (!TextUtils.isEmpty(replyToNick)) {
				contentEdit.setHint(this.getString(cn.ralvitor.padcalendar.R.string.life_msg_reply) + replyToNick);
			} else if (lifeFrom == 1) {
				contentEdit.setHint(this.getString(cn.ralvitor.padcalendar.R.string.life_comment_pic_hint));
			} else {
				contentEdit.setHint(this.getString(cn.ralvitor.padcalendar.R.string.life_comment_hint));
			}

			lifeTitleText.setVisibility(View.VISIBLE);
		}

		// Runs after the mode branches, so a prefilled shared text overrides any text set above.
		if (innerShareType > 0 && !TextUtils.isEmpty(defaultShareContent)) {
			contentEdit.setText(defaultShareContent);
			contentEdit.setSelection(defaultShareContent.length());
		}
		// The watcher is attached only after the prefills, so setting the text above is not
		// reported to it.
		contentEdit.addTextChangedListener(new TextChangeWatcher(this));
		contentEdit.postDelayed(new KeyboardHeightTask(this), 100L);
	}

	private void initPictureArea() {
		// The shared image is added before the placeholder so that the empty add slot stays last.
		if (isLifeShare) {
			pictureList.add(shareImgPath);
		}
		pictureList.add("");
		pictureLayout.removeAllViews();
		fishImage.setVisibility(View.GONE);
		// The fish toggle starts on only when both the app setting and the "Show_Fishpool" extra
		// allow it. The icon stays hidden here whichever way it is set.
		if(calendarSettings.isFishPoolEnabled()&&showFishPool){
			fishShare=true;
			fishImage.setImageResource(cn.ralvitor.padcalendar.R.drawable.fish_icon_share_enable);
		}else{
			fishShare=false;
			fishImage.setImageResource(cn.ralvitor.padcalendar.R.drawable.fish_icon_share_disable);
		}
		recordsPicturesLayout = new RecordsPicturesLayout(this);
		pictureLayout.addView(recordsPicturesLayout.getRecordsPicturesView());
		// The literal 3 columns and 9 pictures match pictureColumns and maxPictures, and the grid
		// keeps a reference to pictureList.
		recordsPicturesLayout.setData(3, pictureList, 9, true);
		recordsPicturesLayout.setRecordsPicturesListener(picturesListener);
		// The class name is passed as the request key, and the result comes back through
		// PublishCallbackListener.
		LocationHelper.getInstance(appContext).startLocation(LifePublishActivity.class.getName(), locationCallback);
		// Called last so that a prefilled share image already enables the button.
		updateSubmitButton();
	}

	/**
	 * Matches each icon to its toggle: shareToWeibo, shareToQzone and fishShare each select either
	 * the _sel/enable drawable or the plain/disable one.
	 */
	final void refreshShareIcons() {
		if (shareToWeibo) {
			weiboImage.setImageResource(cn.ralvitor.padcalendar.R.drawable.iv_weibo_sel);
		} else {
			weiboImage.setImageResource(cn.ralvitor.padcalendar.R.drawable.iv_weibo);
		}
		if (shareToQzone) {
			qzoneImage.setImageResource(cn.ralvitor.padcalendar.R.drawable.iv_qzone_sel);
		} else {
			qzoneImage.setImageResource(cn.ralvitor.padcalendar.R.drawable.iv_qzone);
		}
		if(fishShare){
			fishImage.setImageResource(cn.ralvitor.padcalendar.R.drawable.fish_icon_share_enable);
		}else{
			fishImage.setImageResource(cn.ralvitor.padcalendar.R.drawable.fish_icon_share_disable);
		}
	}

	private void setupWindowStyle() {
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawableResource(cn.ralvitor.padcalendar.R.color.white);
		}
		applyFitsSystemWindows(rootLayout);
		StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, cn.ralvitor.padcalendar.R.color.trans), true);
		// The 50dp value is converted to pixels for the current screen density before it is passed
		// on.
		ViewUtils.setStrokeStyle(okButton, ViewUtils.dip2px(this, 50.0F), AppConfig.primaryColor, AppConfig.secondaryColor);
	}

	private void setRandomHint() {
		String[] hints = getResources().getStringArray(cn.ralvitor.padcalendar.R.array.life_publish_arr);
		// Math.random() is in [0, 1), so the index runs from 0 to length - 1. With 5 hints and
		// 0.93, for example, 4.65 truncates to 4.
		int pick = (int) (Math.random() * hints.length);
		contentEdit.setHint(hints[pick]);
	}

	/**
	 * 如果已绑定微博和qzone分享类型，则进行分享处理
	 */
	final boolean shareToSocialNetworks() {
		String shareImgUrl = AppConfig.defaultShareImageUrl;
		String shareTitle = getString(cn.ralvitor.padcalendar.R.string.city_share_title) + contentEdit.getText().toString();
		if (shareToWeibo) {
			// The Weibo suffix is appended to shareTitle itself, so when both toggles are on, the
			// QZone content also carries that suffix.
			shareTitle = shareTitle + "\n" + getString(cn.ralvitor.padcalendar.R.string.comment_share_desc) + shareLink + " @DemoApp";
			WeiBoShareActivity.start(this, shareTitle, shareImgUrl);
		}
		if (shareToQzone) {
			String imagePath = shareImgUrl;
			// A size above 1 means at least one real picture besides the trailing placeholder, so
			// index 0 is the first real picture. Otherwise the default share image URL is used.
			if (pictureList != null && pictureList.size() > 1) {
				imagePath = pictureList.get(0);
			}
			Intent intent = new Intent();
			intent.putExtra("share", true);
			intent.putExtra("share_content", shareTitle);
			intent.putExtra("share_des", getString(cn.ralvitor.padcalendar.R.string.comment_share_desc) + shareLink);
			intent.putExtra("share_drawable_id", cn.ralvitor.padcalendar.R.drawable.share_comment);
			intent.putExtra("share_pic", imagePath);
			intent.putExtra("share_link", shareLink);
			QZoneShareActivity.startWithIntent(this, intent);
			// The same intent that launched the share screen is also set as this activity's
			// result.
			setResult(RESULT_OK, intent);
		}
		// Returns false in every path, whichever shares were started.
		return false;
	}

	final void confirmExit() {
		// The screen exits at once only when the trimmed text is empty and no pictures remain
		// besides the placeholder. Otherwise a dialog asks first, and its continue button has no
		// listener, so it only closes the dialog.
		if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) && pictureList.size() - 1 <= 0) {
			exitActivity();
		} else {
			ConfirmDialog confirmDialog = new ConfirmDialog(LifePublishActivity.this);
			confirmDialog.setTitleText(LifePublishActivity.this.getResources().getString(cn.ralvitor.padcalendar.R.string.wenxintishi));
			confirmDialog.setMessageText(LifePublishActivity.this.getResources().getString(cn.ralvitor.padcalendar.R.string.is_exit_edit));
			confirmDialog.setPositiveButton(LifePublishActivity.this.getResources().getString(cn.ralvitor.padcalendar.R.string.menu_exit), new ExitConfirmListener(this));
			confirmDialog.setNegativeButton(LifePublishActivity.this.getResources().getString(cn.ralvitor.padcalendar.R.string.manager_continue), null);
			confirmDialog.show();
		}
	}

	@Override
	protected void onExit() {
		// The deletion event is posted before the base exit runs, so other screens hear about it
		// while this one is closing.
		if (commentDeleted) {
			EventBus.getDefault().post(new CommentDeletedEvent());
		}
		ViewUtils.hideSoftInput(contentEdit);
		super.onExit();
	}

	public void startPublishThread() {
		new PublishThread(this).start();
	}

	public void showSyncConfirm() {
		final String nick = accountPrefs.getUserNick();
		// The nickname is read before the dialog opens and handed to SyncConfirmListener.
		final RenameDialog syncConfirm = new RenameDialog(LifePublishActivity.this);
		syncConfirm.setOnRenameListener(new SyncConfirmListener(this, nick));
		syncConfirm.show();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == requestPickPictures) {
				ArrayList<String> paths = data.getStringArrayListExtra("pictures");
				final ArrayList<Integer> oritations = data.getIntegerArrayListExtra("orientation");
				int actionType = data.getIntExtra("actionType", 0);
				// The "actionType" value is read here and passed on to handlePictures.
				handlePictures(paths, oritations, actionType);
			} else if (requestCode == requestDeletePictures) {
				ArrayList<Integer> delIndexs = data.getIntegerArrayListExtra("DelPositionArray");
				if (delIndexs != null && delIndexs.size() > 0) {
					int count = delIndexs.size();
					for (int i = 0; i < count; i++) {
						// Entries are removed one index at a time in the order the deletion screen
						// returned them. A single refresh message is then sent to redraw the grid.
						pictureList.remove(delIndexs.get(i).intValue());
					}
					mHandler.sendEmptyMessage(pictureRefreshWhat);
				}
			} else if (requestCode == requestAddress) {
				addressFlag = data.getIntExtra("address_flag", 0);
				if (addressFlag == 0) {
					// Choosing "current location" again redisplays an address that is already
					// known, or else shows the locating text and starts a new lookup.
					if (!TextUtils.isEmpty(addressName)) {
						mHandler.sendEmptyMessage(2);
					} else {
						addressText.setText(cn.ralvitor.padcalendar.R.string.findLocing);
						setLocationIcon(false);
						LocationHelper.getInstance(appContext).startLocation(LifePublishActivity.class.getName(), locationCallback);
					}
				} else if (addressFlag == 1) {
					addressText.setText(cn.ralvitor.padcalendar.R.string.city_no_address);
					setLocationIcon(false);
				} else {
					addressName = data.getStringExtra("name");
					cityKey = data.getStringExtra("cityKey");
					latitude = data.getStringExtra("lat");
					longitude = data.getStringExtra("lon");
					mHandler.sendEmptyMessage(2);
				}
			} else if (requestCode == 1002) {
				// This result turns Weibo sharing on and marks the Sina account as bound, then
				// redraws the icons.
				shareToWeibo = true;
				sinaBound = true;
				refreshShareIcons();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle arguments = intent.getExtras();
			if (arguments != null) {
				// The arguments must be read before initViews, which branches on publishFlag,
				// isLifeShare and innerShareType.
				readArguments(arguments);
			}
		}
		sinaBound = (new ThirdPartyLoginManager(this)).hasValidToken(ThirdPartyLoginManager.SINA_TOKEN_KEY);
		setContentView(cn.ralvitor.padcalendar.R.layout.life_publish_activity);
		ButterKnife.bind(this);
		// appContext and the managers are set before initViews, because theming, the feedback view
		// and loadFeedbackTypes all use them.
		appContext = getApplicationContext();
		appSettings = AppSettings.getInstance(appContext);
		mediaUploader = new MediaUploader(appContext);
		accountPrefs = AccountPrefs.getInstance(this);
		cacheManager = CacheManager.getInstance(appContext);
		initViews();
		// Runs after initViews, because it needs pictureLayout, fishImage and the button that
		// initViews looks up.
		initPictureArea();
		contentEdit.postDelayed(new LifePublishRunnable(this), 500L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On a life share, the image file at shareImgPath is deleted when the screen is destroyed,
		// so this activity owns that temporary file.
		if (isLifeShare && !TextUtils.isEmpty(shareImgPath)) {
			File imgFile = new File(shareImgPath);
			if (imgFile.exists()) {
				imgFile.delete();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK. It is consumed here so that back goes through the
		// same confirmation as the back button.
		if (keyCode == 4) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		StatisticsUtil.track("page_view", -1032L, 7, 0, "", "");
		StatisticsUtil.track("view", -10321L, 7, 0, "", "");
		// Feedback mode records one extra page-view event on top of the two recorded every time.
		if (publishFlag == 1) {
			StatisticsUtil.track("page_view", -3052L, 15, 0, "", "");
		}

	}

	final void setLocationIcon(boolean valid) {
		Drawable icon = null;
		if (valid) {
			icon = ContextCompat.getDrawable(this, cn.ralvitor.padcalendar.R.drawable.publish_icon_location_selected);
		} else {
			icon = ContextCompat.getDrawable(this, cn.ralvitor.padcalendar.R.drawable.publish_icon_location);
		}
		if (icon != null) {
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first, or nothing would show.
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			addressText.setCompoundDrawables(icon, null, null, null);
			addressText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(cn.ralvitor.padcalendar.R.dimen.common_len_10px));
		}
	}

	public void readArguments(Bundle args) {
		showFishPool=args.getBoolean("Show_Fishpool", false);
		publishFlag = args.getInt("flag", 0);
		fromType = args.getInt("from", 0);
		postId = ViewUtils.getStringArg(args, "post_id");
		// Some values, such as this one, the category id, lifeFrom and innerShareType, are read
		// straight from the intent rather than from args. In onCreate both come from the same
		// extras.
		adItemId = getIntent().getLongExtra("ad_item_id", -1L);
		userKey = ViewUtils.getStringArg(args, "userKey");
		replyToCommentId = ViewUtils.getStringArg(args, "reply_to_comment_id");
		replyToNick = ViewUtils.getStringArg(args, "reply_to_nick");
		shareLink = ViewUtils.getStringArg(args, "share_link");
		headlineCategoryId = getIntent().getIntExtra("headline_category_id", -1);
		baseCommentId = ViewUtils.getStringArg(args, "base_comment_id");
		isLifeShare = args.getBoolean("isLifeShare", false);
		if (isLifeShare) {
			shareContent = ViewUtils.getStringArg(args, "shareContent");
			shareImgPath = ViewUtils.getStringArg(args, "shareImgPath");
		}
		// Bundle.getInt returns 0 when the key is absent.
		feedBackSelectId = args.getInt("feedBackSelectId");
		lifeFrom = getIntent().getIntExtra("extra_life_from", -1);
		innerShareType = getIntent().getIntExtra("innerShareType", 0);
		if (innerShareType > 0) {
			defaultShareContent = getIntent().getStringExtra("defaultShareContent");
			String shareJson = getIntent().getStringExtra("shareJson");
			if (!TextUtils.isEmpty(shareJson)) {
				try {
					// shareInfo is assigned before parsing, so on a JSONException it keeps a new,
					// partly filled object and the error is only printed.
					shareInfo = new ShareInfo();
					shareInfo.parseJson(new JSONObject(shareJson));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void handlePictures(ArrayList<String> paths, java.util.ArrayList<Integer> orientations, int actionType) {
		// A null or empty selection starts no work. Otherwise PictureLoadThread processes the
		// paths together with their matching orientations.
		if (paths != null && paths.size() > 0) {
			new PictureLoadThread(this, paths, orientations).start();
		}
	}

	final void syncAccountInfo(final UserInfoBean userInfoBean) {
		// LifePublishSyncTask runs on a new plain thread, not on the UI thread.
		new Thread(new LifePublishSyncTask(this, userInfoBean)).start();
	}

	@Override
	public boolean useGestureView() {
		return false;
	}

	@Override
	protected boolean useTransparentStatusBar() {
		return true;
	}

}
