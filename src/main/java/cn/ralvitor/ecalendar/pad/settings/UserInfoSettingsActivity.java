/*
 * Shows and edits a user profile, taken either from the logged-in account (userInfo) or, when
 * nobody is logged in, from a locally stored record (lunarProfile). It also runs manual sync
 * through a bound SynService. The "fromType" extra sets pageMode once in onCreate: mode 0 shows
 * the avatar, binding rows and the sync button, while mode 1 hides them, shows a save row and
 * turns off pull-to-refresh. Edits start in onClick and return through dialog listeners or
 * onActivityResult, then either go to the server via startSync or are written by saveLocalProfile.
 * Numbered messages posted to handler are handled in handlerMessage, and EventBus events re-run
 * refreshUserData. The fields birthYear, birthMonth, birthDay and birthHour are shared by both
 * profile sources.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.UgcStats;
import cn.ralvitor.ecalendar.pad.bean.UserInfoBean;
import cn.ralvitor.ecalendar.pad.bus.event.AdapterRefreshEvent;
import cn.ralvitor.ecalendar.pad.sync.event.LoginSuccessEvent;
import cn.ralvitor.ecalendar.pad.bus.event.UserInfoChangedEvent;
import cn.ralvitor.ecalendar.pad.bus.event.ProfileUpdatedEvent;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ItemListDialog;
import cn.ralvitor.ecalendar.pad.common.NoticeDialog;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.ActivityCallback;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.UiHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountManager;
import cn.ralvitor.ecalendar.pad.sync.BindPhoneActivity;
import cn.ralvitor.ecalendar.pad.sync.ChangePwdActivity;
import cn.ralvitor.ecalendar.pad.sync.MyBindingWXActivity;
import cn.ralvitor.ecalendar.pad.sync.SetPwdActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.sync.SynService;
import cn.ralvitor.ecalendar.pad.sync.event.BindPhoneEvent;
import cn.ralvitor.ecalendar.pad.sync.events.SyncDataEvent;
import cn.ralvitor.ecalendar.pad.sync.events.SyncStatusEvent;
import cn.ralvitor.ecalendar.pad.sync.event.WeixinAuthEvent;
import cn.ralvitor.ecalendar.pad.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.pad.sync.account.AccountLogin;
import cn.ralvitor.ecalendar.pad.sync.info.BaiduAuth;
import cn.ralvitor.ecalendar.pad.sync.info.XiaoMiTokenStore;
import cn.ralvitor.ecalendar.pad.sync.info.QqAuth;
import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;
import cn.ralvitor.ecalendar.pad.sync.info.SinaAuth;
import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacRecord;
import cn.ralvitor.ecalendar.pad.tools.astro.ObservableScrollView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.notebook.DateFormatter;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.pad.tools.weather.ChooseCityActivity;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelDatePicker;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;
import cn.ralvitor.padcalendar.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * handlerMessage overrides a callback from the implemented interfaces, and handler is a UiHandler
 * built around this activity. Messages sent through handler therefore end up in the large switch
 * below.
 */
public class UserInfoSettingsActivity extends EFragmentActivity implements View.OnClickListener, ActivityCallback {
    /**
     * File path where the cropped avatar is written. onCreate and message 4 reset it to a new
     * timestamped .jpg under AppConstants.photoDir, and cropPhoto moves it to the public Pictures
     * folder when storage permission is granted.
     */
    String photoPath = "";
    // --UI部分--
    private ETIconButtonTextView backButton;
    private LinearLayout nickNameLayout, addressLayout, birthAddressLayout, avatarLayout, signatureLayout; // 账号信息
    TextView nickNameText, signatureText, realNameText;// 账号信息
    private TextView addressText, birthAddressText; // 账号信息
    private ETNetworkImageView avatarImage; // 账号信息
    private ETADLayout loginAdLayout; // 登录注册按钮
    private ImageView refreshIcon, loginTypeIcon; // 登录注册按钮
    TextView loginText; // 登录注册按钮
    private TextView unsyncCountText; // 登录注册按钮
    TextView syncRateText; // 登录注册按钮
    private TextView messageCountText; // 登录注册按钮
    PullToRefreshRelativeLayout pullRefreshLayout;// 登录注册按钮
    private ObservableScrollView scrollView; // 登录注册按钮
    private TextView lunarTypeText, birthdayText; // 出生日期部分
    private LinearLayout birthdayLayout; // 出生日期部分
    TextView genderText; // 基本资料部分
    private LinearLayout genderLayout; // 基本资料部分
    private TextView emailText; // 基本资料部分
    private RelativeLayout emailLayout; // 基本资料部分
    private TextView changePwdText; // 基本资料部分
    private LinearLayout changePwdLayout; // 基本资料部分
    private TextView loginTypeText;// 当前登陆方式
    private LinearLayout realNameLayout; // 真实姓名面板

    private ImageView saveLineIcon;// 保存按钮相关UI
    private TextView saveText;// 保存按钮相关UI
    private RelativeLayout bindPhoneLayout, bindWeixinLayout;// 绑定电话和微信相关信息
    private TextView bindPhoneStateText, bindWeixinStateText;
    private LinearLayout bindInfoLayout;
    private ImageView bindWeixinIcon;

    // --Data-部分--
    private int pageMode;// 传一个状态，来区分农历界面和用户界面
    /**
     * Created on the first message 1 and reused afterwards; message 2 dismisses it if it is
     * showing.
     */
    private LoadingProgressDialog uploadDialog = null;// 图像上传等待
    /**
     * Makes message 8 with result "1004" start UserInfoSyncCheckThread at most once per activity
     * instance.
     */
    private boolean hasRetriedLogin = false;// 是否进行登陆重试
    /**
     * Checked by handleBackAction outside mode 1. When true, leaving the page shows a confirm
     * dialog instead of exiting at once.
     */
    boolean hasPendingSave = false;// 是否 同步到了服务器
    UiHandler handler = new UiHandler(this);
    UserInfoBean userInfo; // 用户信息
    AlmanacRecord lunarProfile = new AlmanacRecord();// 农历用户信息，把AlmanacRecord当成User用；
    SyncManager syncManager; // 同步管理类
    AccountManager accountManager;// 当前登录用户
    Activity activity;// 保存当前activity
    /**
     * Set by saveLocalProfile(false) and cleared by activity result 1001. handleBackAction and
     * onExit read it to decide whether a completed profile must be reported.
     */
    private boolean hasUnsavedChanges = false;// 是否具备保存退出时的条件 农历完善信息页面
    /**
     * Set by activity result 1001. The next loadProfileFromAccount consumes it and skips the theme
     * refresh once.
     */
    private boolean skipNextLoad = false;// 恢复时是否保留数据
    /**
     * Sum of the seven content counters in the cached UGC stats JSON. It keeps its previous value
     * when that JSON cannot be parsed.
     */
    private int refreshCount = 0;
    /**
     * Local records still waiting for upload. It is re-read from CalendarDatabase on each
     * updateSyncStatus call.
     */
    private int unsyncLocalCount = 0; // 未同步相关
    private final int stateIdle = 0;// 当前登录状态
    private final int stateLogin = 1;// 正在进行登录
    private final int stateRegister = 2;// 正在注册
    /**
     * Set just before handleBackAction exits, so that onExit does not post the refresh event or
     * set the result a second time.
     */
    boolean shouldFinishWithResult = false;// 完善信息页面 保存完毕才能结束

    GenderPicker genderPicker; // 性别选择
    WheelDatePicker datePicker; // 真是日期选择
    RotateAnimation refreshAnimation;
    /**
     * Message id handled in handlerMessage. It writes the picked birth fields back into the active
     * profile and saves it.
     */
    private final int msgRefreshProfile = 100;// 更新个人信息界面
    /**
     * Message id that keeps retrying every 200 ms until the content view has a height, then places
     * the login button below it.
     */
    private final int msgPositionLoginAd = 101;// 登陆注册按钮相关
    /**
     * Working copy of the birth date: the month is 1-based, and birthHour -1 means the hour is
     * unknown. Both the picker and the formatters read these fields, not the profile records
     * directly.
     */
    int birthYear, birthDay, birthMonth, birthHour;
    ItemListDialog itemDialog;
    UgcStats ugcStats;

    boolean isActive = true;
    boolean isServiceBound;
    Messenger serviceMessenger = null;
    Messenger clientMessenger = null;
    private ValueAnimator progressAnimator;
    /**
     * Connection used in onStart and onStop to bind and unbind SynService.
     */
    private ServiceConnection syncConnection = new UserInfoServiceConnection(this);
    private final int stateBind = 3;
    // 进度条动画相关
    int syncProgress = 0;
    int lastProgress = 0;
    boolean isProgressAnimating = false;
    boolean canPullToRefresh = true;
    /**
     * Posted 3 seconds after showSyncResult to restore the sync button. startSyncAnimation removes
     * it so that an old reset cannot overwrite a new sync in progress.
     */
    private Runnable resetSyncRunnable = new SyncStatusRunnable(this);


    /**
     * check real data availability, for lunar users to complete their lunar
     * information, for logged-in users to complete their profiles
     */
    private boolean isProfileComplete() {
        // The login state decides which record is checked. Each record needs a non-empty real
        // name, a sex value of 0 or more, a calendar type of 0 or more and a non-empty birth date.
        // Any one missing makes the profile incomplete.
        if (AccountHelper.isLoggedIn(activity)) {
            if (!TextUtils.isEmpty(userInfo.realName) && userInfo.sex > -1 && userInfo.isNormal >= 0
                    && !TextUtils.isEmpty(userInfo.birth)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (!TextUtils.isEmpty(lunarProfile.realName) && lunarProfile.sex > -1 && lunarProfile.calendarType >= 0
                    && !TextUtils.isEmpty(lunarProfile.birthday))
                return true;
            else
                return false;
        }
    }

    /**
     * Built lazily and then reused: a full turn from 0 to 359 degrees around the view's centre,
     * lasting 1 second at constant speed. The end of each turn is handled by AnimationEndListener.
     */
    private RotateAnimation getRefreshAnimation() {
        if (refreshAnimation == null) {
            refreshAnimation = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            refreshAnimation.setDuration(1000L);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            refreshAnimation.setAnimationListener(new AnimationEndListener(this));
        }
        return refreshAnimation;
    }

    /**
     * Fills messageCountText with one of three texts. With nothing unsynced and a user logged in,
     * it shows the cloud item count and the last sync time. With nothing unsynced and no login, it
     * hides the text. With pending items, it shows the pending count, worded for the logged-in or
     * logged-out case.
     */
    void updateSyncStatus() {
        // Reads the database on the calling thread, so each call of this method costs one query.
        loadUnsyncCount();
        if (unsyncLocalCount <= 0) {
            if (AccountHelper.isLoggedIn(activity)) {
                long t_time = syncManager.getLastSyncTime();
                String syn_state = "";
                // A last sync time of 0 means no sync was ever recorded, so the noTongbu text
                // replaces the time.
                if (t_time == 0) {
                    syn_state = getResources().getString(R.string.noTongbu);
                } else {
                    Date d = new Date(t_time);
                    // The time is shown as month-day and hour:minute in the device time zone,
                    // followed by the str_syn suffix.
                    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                    String t = format.format(d);
                    syn_state = t + getResources().getString(R.string.str_syn);
                }
                messageCountText.setVisibility(View.VISIBLE);
                String ugcStatsStr = syncManager.getUgcStats(getApplicationContext());
                if (!TextUtils.isEmpty(ugcStatsStr)) {
                    try {
                        JSONObject ugcObject = new JSONObject(ugcStatsStr);
                        refreshCount = ugcObject.optInt("festival") + ugcObject.optInt("notice") +
                                ugcObject.optInt("note") + ugcObject.optInt("event") + ugcObject.optInt("todo") +
                                ugcObject.optInt("rec") + ugcObject.optInt("article");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                messageCountText.setText(getResources().getString(R.string.user_center_message_num_yunduan, refreshCount) + "，" + syn_state);
            } else {
                messageCountText.setVisibility(View.GONE);
            }
        } else if (!AccountHelper.isLoggedIn(this.activity)) {
            // Not logged in but with pending items: the count goes into the personal_syn_num_no1
            // template as a string.
            messageCountText
                    .setText(String.format(getResources().getString(R.string.personal_syn_num_no1), "" + unsyncLocalCount));
        } else {
            messageCountText.setText(String
                    .format(getResources().getString(R.string.user_center_message_unsyn_num), "" + unsyncLocalCount));
        }
    }

    /**
     * Counts unsynced records on a separate thread, so that initViews and the sync result do not
     * block the UI thread with the query.
     */
    private void startLoadUnsyncTask() {
        new LoadUnsyncThread(this).start();
    }

    private void loadUnsyncCount() {
        unsyncLocalCount = CalendarDatabase.getInstance(getApplicationContext()).getUnsyncCount();
    }

    /**
     * Asks the server for fresh account data with the stored uid and token. The reply is handled
     * by UserInfoAccountListener.
     */
    final void fetchUserInfo() {
        AccountLogin.fetchUserInfo(accountManager.getUid(), accountManager.getToken(),
                new UserInfoAccountListener(this), activity);
    }

    /**
     * Shared by the back button, the hardware back key and the save row. In mode 1 the page either
     * finishes at once or insists on a complete profile; in the other modes it only warns about a
     * pending save.
     */
    private void handleBackAction() {
        if (pageMode == 1) {
            // Nothing was saved locally, so the page exits with shouldFinishWithResult set and
            // without RESULT_OK.
            if (!hasUnsavedChanges) {
                shouldFinishWithResult = true;
                exitActivity();
            } else {
                // An incomplete profile keeps the user on the page behind a warning dialog. OK
                // goes to ProfileEditClickListener, and Cancel just closes the dialog.
                if (!isProfileComplete()) {
                    ConfirmDialog dialog = new ConfirmDialog(this.activity);
                    dialog.setTitleText(getResources().getString(R.string.warn));
                    dialog.setMessage(getString(R.string.fortune_info_not_completed));
                    dialog.setPositiveButton(getResources().getString(R.string.btn_ok), new ProfileEditClickListener(this));
                    dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
                    dialog.show();
                } else {
                    // A complete, saved profile reports RESULT_OK to the caller before the page
                    // finishes.
                    setResult(RESULT_OK);
                    shouldFinishWithResult = true;
                    exitActivity();
                }
            }
        } else {
            // hasPendingSave decides whether to exit directly or to offer continuing the sync or
            // giving up through the two listener classes.
            if (!hasPendingSave) {
                exitActivity();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(this.activity);
                dialog.setTitleText(getResources().getString(R.string.warn));
                dialog.setMessage(getResources().getString(R.string.unsave_setting_warming));
                dialog.setPositiveButton(getResources().getString(R.string.syn_go_on), new UserInfoSettingsClickListener(this));
                dialog.setNegativeButton(getResources().getString(R.string.giveUp), new UserInfoSettingsOpenListener(this));
                dialog.show();
            }
        }
    }

    /**
     * Requires activity and pageMode to be set first, which onCreate does: dip2px reads activity,
     * and the scroll and pull-to-refresh setup branches on pageMode.
     */
    private void initViews() {
        setupRootView((LinearLayout) findViewById(R.id.ll_root));
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        avatarLayout = (LinearLayout) findViewById(R.id.ll_touxiang);
        nickNameLayout = (LinearLayout) findViewById(R.id.ll_nickName);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        nickNameText = (TextView) findViewById(R.id.tv_nickName);
        avatarImage = (ETNetworkImageView) findViewById(R.id.img_touxiang);
        // The avatar is always drawn as a circle, whether it comes from a URL or from a local
        // resource.
        avatarImage.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        addressText = (TextView) findViewById(R.id.tv_address);

        genderLayout = (LinearLayout) findViewById(R.id.ll_sex);
        genderLayout.setOnClickListener(this);
        genderText = (TextView) findViewById(R.id.text_sex);

        backButton.setOnClickListener(this);

        avatarLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        emailLayout = (RelativeLayout) findViewById(R.id.ll_email);
        emailText = (TextView) findViewById(R.id.text_email);

        changePwdLayout = (LinearLayout) findViewById(R.id.ll_change_pwd);
        changePwdLayout.setOnClickListener(this);
        changePwdText = (TextView) findViewById(R.id.text_set_change_pwd);

        birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
        birthdayLayout.setOnClickListener(this);
        birthdayText = (TextView) findViewById(R.id.text_birthday);

        lunarTypeText = (TextView) findViewById(R.id.text_normal);
        loginTypeText = (TextView) findViewById(R.id.text_now_login);

        loginTypeIcon = (ImageView) findViewById(R.id.image_now_login);

        realNameLayout = (LinearLayout) findViewById(R.id.ll_real_name);
        realNameLayout.setOnClickListener(this);
        realNameText = (TextView) findViewById(R.id.tv_real_name);

        saveLineIcon = (ImageView) findViewById(R.id.iv_line_above_save);
        saveText = (TextView) findViewById(R.id.tv_save_info);
        saveText.setOnClickListener(this);
        signatureLayout = (LinearLayout) findViewById(R.id.ll_signature);
        signatureLayout.setOnClickListener(this);
        signatureText = (TextView) findViewById(R.id.tv_signature);

        birthAddressLayout = (LinearLayout) findViewById(R.id.ll_birth_address);
        birthAddressText = (TextView) findViewById(R.id.tv_birth_address);
        birthAddressLayout.setOnClickListener(this);

        ViewUtils.applyTheme(backButton, this);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        ViewUtils.applyTheme(titleView, this);

        bindPhoneLayout = (RelativeLayout) findViewById(R.id.layout_bind_phone);
        bindPhoneLayout.setOnClickListener(this);
        bindPhoneStateText = (TextView) findViewById(R.id.tv_bind_phone_state);

        bindWeixinLayout = (RelativeLayout) findViewById(R.id.layout_bind_weixin);
        bindWeixinLayout.setOnClickListener(this);
        bindWeixinStateText = (TextView) findViewById(R.id.tv_bind_weixin_state);

        bindInfoLayout = (LinearLayout) findViewById(R.id.ll_bind_info);

        bindWeixinIcon = (ImageView) findViewById(R.id.img_bind_weixin);

        // 同步部分
        loginAdLayout = (ETADLayout) findViewById(R.id.rl_login);
        // The login/sync button gets the theme background with 1 dp corners, while the
        // unsynced-count badge below is a white pill with theme-coloured text.
        ViewUtils.setThemeBackground(loginAdLayout, ViewUtils.dip2px(activity, 1f));
        loginAdLayout.setOnClickListener(this);

        refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
        loginText = (TextView) findViewById(R.id.tv_login);
        unsyncCountText = (TextView) findViewById(R.id.tv_without_syn_count);
        ViewUtils.setRoundBackground(unsyncCountText, ViewUtils.dip2px(activity, 8f),
                activity.getResources().getColor(R.color.white),
                activity.getResources().getColor(R.color.white));

        unsyncCountText.setTextColor(AppConstants.themeColor);

        syncRateText = (TextView) findViewById(R.id.tv_syn_rate);

        messageCountText = (TextView) findViewById(R.id.tv_ugc_num_time);
        pullRefreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pull_to_refresh_layout);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        // The pull-to-refresh layout must know its scroll view so it can tell when the content is
        // scrolled to the top.
        pullRefreshLayout.setScrollView(scrollView);
        pullRefreshLayout.setHeaderLabels(getResources().getString(R.string.refresh_release_syn),
                getResources().getString(R.string.refresh_pull_syn), getResources().getString(R.string.refresh_syning));
        pullRefreshLayout.setTextColorType(0);
        // A pull-to-refresh release is handled by UserInfoRefreshListener; the three header labels
        // are for release, pull and syncing.
        pullRefreshLayout.setOnRefreshListener(new UserInfoRefreshListener(this));
        // Only mode 0 listens to scrolling; every other mode disables pull-to-refresh entirely.
        if (pageMode == 0)
            scrollView.setScrollViewListener(new UserInfoScrollListener(this));
        else
            pullRefreshLayout.setIsCanPullToRefresh(false);

        // The unsynced count is only needed for the sync UI, which only mode 0 shows.
        if (pageMode == 0) {
            startLoadUnsyncTask();
        }

        // Runs last because it fills the views that were just looked up.
        refreshLoginState();
    }

    /**
     * Mode 0 shows the account rows, binds the cached account data at once, then asks the server
     * for fresh data. Mode 1 hides the account-only rows. It then shows either a login button plus
     * the local profile, or the logged-in account data.
     */
    private void refreshLoginState() {
        if (pageMode == 0) {
            avatarLayout.setVisibility(View.VISIBLE);
            saveLineIcon.setVisibility(View.GONE);
            saveText.setVisibility(View.GONE);
            bindInfoLayout.setVisibility(View.VISIBLE);
            loginAdLayout.setVisibility(View.VISIBLE);
            refreshIcon.setVisibility(View.GONE);
            messageCountText.setVisibility(View.VISIBLE);
            refreshUserData();
            fetchUserInfo();
        } else {
            avatarLayout.setVisibility(View.GONE);
            nickNameLayout.setVisibility(View.GONE);
            findViewById(R.id.rl_now_login).setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
            changePwdLayout.setVisibility(View.GONE);

            saveLineIcon.setVisibility(View.VISIBLE);
            saveText.setVisibility(View.VISIBLE);
            bindInfoLayout.setVisibility(View.GONE);
            messageCountText.setVisibility(View.GONE);

            signatureLayout.setVisibility(View.GONE);

            if (!AccountHelper.isLoggedIn(this.activity)) {
                // The button's top margin depends on the content height, which is only known after
                // layout, so positioning is done later through msgPositionLoginAd.
                handler.sendEmptyMessageDelayed(msgPositionLoginAd, 200);
                loginAdLayout.setVisibility(View.VISIBLE);
                refreshIcon.setVisibility(View.GONE);
                loginText.setText(R.string.login_account);
                loadLocalProfile();
            } else {
                loginAdLayout.setVisibility(View.GONE);
                refreshUserData();
                fetchUserInfo();
            }
        }
    }

    /**
     * Does nothing when logged out. Otherwise it copies AccountManager's stored fields into
     * userInfo and redraws every account view from them.
     */
    private void refreshUserData() {
        if (AccountHelper.isLoggedIn(this.activity)) {
            loadProfileFromAccount(false);
            bindProfileViews();
        }
    }

    /**
     * Leaves lunarProfile untouched when an account is logged in or nothing was stored, so the
     * birth fields keep their defaults from onCreate.
     */
    private void loadLocalProfile() {
        if (AccountHelper.isLoggedIn(this.activity)) {
            return;
        }

        String str = SettingsManager.getInstance(this).getLunarProfile();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        lunarProfile.parse(str);
        bindLocalProfileViews();
    }

    /**
     * A second tap while the picker is open is ignored. The picker opens on the current birth
     * fields. Its second argument is true when the active record's calendar flag is 1.
     */
    private void showBirthdayPicker() {
        if (datePicker != null && datePicker.isShowing())
            return;
        if (AccountHelper.isLoggedIn(this.activity)) {
            // Logged in: confirming goes to UserInfoSettingsConfirmListener. Logged out:
            // confirming goes to UserInfoSettingsSaveListener.
            datePicker = new WheelDatePicker(this.activity, userInfo.isNormal == 1, birthYear,
                    birthMonth, birthDay, birthHour);
            datePicker.setTitleText(getString(R.string.select_date_title));
            datePicker.setPositiveButton("\t" + getResources().getString(R.string.btn_ok) + "\t", new UserInfoSettingsConfirmListener(this));
        } else {
            datePicker = new WheelDatePicker(this.activity, lunarProfile.calendarType == 1, birthYear,
                    birthMonth, birthDay, birthHour);
            datePicker.setTitleText(getString(R.string.select_date_title));
            datePicker.setPositiveButton("\t" + getResources().getString(R.string.btn_ok) + "\t", new UserInfoSettingsSaveListener(this));
        }
        datePicker.setNegativeButton(getResources().getString(R.string.btn_cancel), new UserInfoSettingsCancelListener(this));
        datePicker.show();
    }

    /**
     * Limits birthDay to the length of the chosen month before formatting. For example, day 31 in
     * a 30-day month becomes 30. The calendar flag passed to getDaysInMonth is userInfo.isNormal
     * != 0.
     */
    private void updateBirthdayText() {
        if (birthDay > ViewUtils.getDaysInMonth(userInfo.isNormal != 0, birthYear, birthMonth, 0))
            birthDay = ViewUtils.getDaysInMonth(userInfo.isNormal != 0, birthYear, birthMonth, 0);
        if (AccountHelper.isLoggedIn(this.activity)) {
            // isNormal 0 shows the nongli label and 1 the gongli label; any other value leaves the
            // label unchanged.
            if (userInfo.isNormal == 0) {
                lunarTypeText.setText(R.string.nongli);
            } else if (userInfo.isNormal == 1) {
                lunarTypeText.setText(R.string.gongli);
            }
            birthdayText.setText(DateFormatter.formatDate(birthYear, birthMonth, birthDay,
                    userInfo.isNormal != 0));
        } else {
            if (lunarProfile.calendarType == 0) {
                lunarTypeText.setText(R.string.nongli);
            } else if (lunarProfile.calendarType == 1) {
                lunarTypeText.setText(R.string.gongli);
            }
            // For a local profile, the date text is only replaced when a birthday has been stored.
            if (!TextUtils.isEmpty(lunarProfile.birthday)) {
                birthdayText.setText(DateFormatter.formatDate(birthYear, birthMonth, birthDay,
                        lunarProfile.calendarType != 0));
            }
        }

        // Appends to whatever date text is already shown. An hour from 0 to 23 is padded to two
        // digits (8 becomes " 08") and followed by the shijian_shi suffix. -1, or any other value,
        // shows the unknown text.
        if (birthHour >= 0 && birthHour <= 23)
            birthdayText.append(" " + ViewUtils.formatTwoDigits(birthHour)
                    + getString(R.string.shijian_shi));
        else
            birthdayText.append(" " + getString(R.string.unknown));
    }

    /**
     * Redraws every account view from userInfo. It also loads the birth fields from userInfo.birth
     * and, in mode 0, refreshes the sync and login-type views.
     */
    private void bindProfileViews() {
        nickNameText.setText(userInfo.nickName);
        signatureText.setText(userInfo.personalSign);
        realNameText.setText(userInfo.realName);

        // Any sex value other than 1, including -1, is shown with the girl text.
        if (userInfo.sex == 1) {
            genderText.setText(getResources().getString(R.string.boy));
        } else {
            genderText.setText(getResources().getString(R.string.girl));
        }

        // The location field is preferred; the address field is only shown when the location is
        // empty.
        if (!TextUtils.isEmpty(userInfo.address))
            addressText.setText(userInfo.address);
        else
            addressText.setText(userInfo.addr);

        if (!TextUtils.isEmpty(userInfo.birthAddress))
            birthAddressText.setText(userInfo.birthAddress);
        else
            birthAddressText.setText("");

        // Fallback order: remote avatar URL, then the resource id saved in AccountManager (-1
        // means none), then the default person image.
        if (!TextUtils.isEmpty(userInfo.avatar)) {
            avatarImage.loadImage(userInfo.avatar, R.drawable.person_default);
        } else {
            if (accountManager.getAvatarResId() != -1) {
                avatarImage.setImageResource(accountManager.getAvatarResId());
            } else
                avatarImage.setImageResource(R.drawable.person_default);
        }
        // The email row is hidden when there is no email, and always hidden in mode 1.
        if (TextUtils.isEmpty(userInfo.email) || pageMode == 1) {
            emailLayout.setVisibility(View.GONE);
        } else {
            emailLayout.setVisibility(View.VISIBLE);
            emailText.setText(userInfo.email);
        }
        try {
            if (!TextUtils.isEmpty(userInfo.birth)) {
                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
                // parse() sets the formatter's own Calendar, which is read right after.
                // Calendar.MONTH is zero-based, so 1 is added to store a 1-based month.
                formater.parse(userInfo.birth);
                Calendar c = formater.getCalendar();
                birthYear = c.get(Calendar.YEAR);
                birthMonth = c.get(Calendar.MONTH) + 1;
                birthDay = c.get(Calendar.DAY_OF_MONTH);
                // birthTime is stored as hours followed by minutes, and only its first two
                // characters become the hour, so "0830" gives 8. Empty or "-1" means unknown (-1).
                if (!TextUtils.isEmpty(userInfo.birthTime)
                        && !TextUtils.equals(userInfo.birthTime, "-1")) {
                    birthHour = Integer.parseInt(userInfo.birthTime.substring(0, 2));
                } else
                    birthHour = -1;
                updateBirthdayText();
            } else
                userInfo.isNormal = 1; // 新添
        } catch (Exception e) {
            userInfo.isNormal = 1;// 新添
            e.printStackTrace();
        }

        // The password row appears in mode 0 when the login type is "0" or the phone is verified.
        // pwdExists 0 labels it as setting a password; any other value labels it as changing one.
        if ((syncManager.getLoginType().equals("0") || userInfo.mobilePhoneVerified == 1) && pageMode == 0) {
            changePwdLayout.setVisibility(View.VISIBLE);
            if (userInfo.pwdExists == 0)
                changePwdText.setText(getResources().getString(R.string.set_pwd_title));
            else
                changePwdText.setText(getResources().getString(R.string.change_pwd_title));
        } else {
            this.changePwdLayout.setVisibility(View.GONE);
        }

        // The phone row shows the number when the bind state is 1, otherwise a green "not bound".
        // The Weixin row shows the bound nickname and hides its arrow icon, otherwise a green "not
        // bound" with the icon.
        if (AccountHelper.isLoggedIn(activity) && pageMode == 0) {
            bindInfoLayout.setVisibility(View.VISIBLE);
            if (accountManager.getPhoneBindState() == 1) {
                bindPhoneStateText.setTextColor(getResources()
                        .getColor(R.color.color_333333));
                bindPhoneStateText.setText(accountManager.getPhone());
            } else {
                bindPhoneStateText.setTextColor(getResources()
                        .getColor(R.color.color_4bc91e));
                bindPhoneStateText.setText(R.string.noBind);
            }

            if (accountManager.isWeixinBound()) {
                bindWeixinStateText.setTextColor(getResources().getColor(
                        R.color.color_999999));
                bindWeixinStateText.setText(accountManager.getWeixinNickName());
                bindWeixinIcon.setVisibility(View.INVISIBLE);
            } else {
                bindWeixinStateText.setTextColor(getResources().getColor(
                        R.color.color_4bc91e));
                bindWeixinStateText.setText(R.string.noBind);
                bindWeixinIcon.setVisibility(View.VISIBLE);
            }
        } else {
            bindInfoLayout.setVisibility(View.GONE);
        }

        // The badge next to the sync button shows the pending count just loaded by
        // updateSyncStatus, or is hidden when that count is 0 or less.
        if (pageMode == 0) {
            updateSyncStatus();
            if (unsyncLocalCount > 0) {
                unsyncCountText.setVisibility(View.VISIBLE);
                unsyncCountText.setText(unsyncLocalCount + "");
            } else
                unsyncCountText.setVisibility(View.GONE);
            updateThirdPartyLogin();
        }
    }

    /**
     * Shows how the current account logged in. An empty login type shows the stored user name. A
     * numeric type picks an icon and a display name from that provider's auth store, each falling
     * back to its own default string.
     */
    private void updateThirdPartyLogin() {
        try {
            String thirdPartyTypeStr = syncManager.getLoginType();
            if (TextUtils.isEmpty(thirdPartyTypeStr)) {
                String userName = syncManager.getUserName();
                loginTypeIcon.setVisibility(View.GONE);
                loginTypeText.setText(TextUtils.isEmpty(userName) ? getString(R.string.login_activity_11) : userName);
                return;
            }
            // A non-numeric login type throws here. The empty catch below then leaves the
            // login-type views as they were.
            int mLoginType = Integer.valueOf(thirdPartyTypeStr);
            loginTypeIcon.setVisibility(View.VISIBLE);
            switch (mLoginType) {
                case 4:
                    String baiduUserName = BaiduAuth.getInstance(activity).getUsername();
                    loginTypeIcon.setImageResource(R.drawable.ic_baidu_big);
                    loginTypeText.setText(TextUtils.isEmpty(baiduUserName)
                            ? getString(R.string.login_activity_0) : baiduUserName);
                    break;
                case 3:
                    String renrenUserName = RenrenAuth.getInstance(activity).getUserName();
                    loginTypeIcon.setImageResource(R.drawable.ic_renren_big);
                    loginTypeText.setText(TextUtils.isEmpty(renrenUserName)
                            ? getString(R.string.login_activity_1) : renrenUserName);
                    break;
                case 2:
                    String qqUserName = QqAuth.getInstance(activity).getUserName();
                    loginTypeIcon.setImageResource(R.drawable.ic_qq_big);
                    loginTypeText.setText(TextUtils.isEmpty(qqUserName)
                            ? getString(R.string.login_activity_2) : qqUserName);
                    break;
                case 1:
                    String weiboUserName = SinaAuth.getInstance(activity).getUserName();
                    loginTypeIcon.setImageResource(R.drawable.ic_weibo_big);
                    loginTypeText.setText(TextUtils.isEmpty(weiboUserName)
                            ? getString(R.string.login_activity_3) : weiboUserName);
                    break;
                case 5:
                    String weixinUserName = CalendarSyncManager.getInstance(activity).getUserName();
                    loginTypeIcon.setImageResource(R.drawable.ic_weixin_big);
                    loginTypeText.setText(TextUtils.isEmpty(weixinUserName)
                            ? getString(R.string.login_activity_14) : weixinUserName);
                    break;
                case 6:
                    String miUserName = XiaoMiTokenStore.getInstance(activity).getMiliaoNick();
                    loginTypeIcon.setImageResource(R.drawable.ic_mi_big);
                    loginTypeText.setText(TextUtils.isEmpty(miUserName)
                            ? getString(R.string.login_activity_15) : miUserName);
                    break;
                // Type "0" and any unlisted number are shown like an empty type: no icon, just the
                // stored user name or the default text.
                default:
                    String userName = syncManager.getUserName();
                    loginTypeIcon.setVisibility(View.GONE);
                    loginTypeText.setText(TextUtils.isEmpty(userName) ? getString(R.string.login_activity_11) : userName);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the logged-out profile. Empty fields leave the real name and sex texts unchanged and
     * clear both address texts. The stored date and hour are parsed into the shared birth fields
     * before the birthday text is built.
     */
    private void bindLocalProfileViews() {
        avatarImage.loadImage(lunarProfile.avatar, R.drawable.person_default);
        if (!TextUtils.isEmpty(lunarProfile.realName)) {
            realNameText.setText(lunarProfile.realName);
        }

        // Only 1 and 0 change the sex text; an unset value such as -1 leaves it as it was.
        if (lunarProfile.sex == 1)
            genderText.setText(R.string.boy);
        else if (lunarProfile.sex == 0)
            genderText.setText(R.string.girl);

        if (!TextUtils.isEmpty(lunarProfile.birthday)) {
            int[] date = ViewUtils.parseDate(lunarProfile.birthday);
            // When the date cannot be parsed, the birth fields keep their earlier values, which
            // start as today's date.
            if (date != null) {
                birthYear = date[0];
                birthMonth = date[1];
                birthDay = date[2];
            }
        }

        if (!TextUtils.isEmpty(lunarProfile.birthTime)
                && !TextUtils.equals(lunarProfile.birthTime, "-1")) {
            int[] time = ViewUtils.parseTime(lunarProfile.birthTime);
            if (time != null) {
                birthHour = time[0];
            }
        }

        if (TextUtils.isEmpty(lunarProfile.location)) {
            addressText.setText("");
        } else
            addressText.setText(lunarProfile.location);

        if (TextUtils.isEmpty(lunarProfile.birthAddress)) {
            birthAddressText.setText("");
        } else
            birthAddressText.setText(lunarProfile.birthAddress);

        updateBirthdayText();
    }

    /**
     * The list order is boy then girl. So sex 1 preselects index 0, sex 0 preselects index 1, and
     * anything else selects nothing (-1). The picker object is created once and reused.
     */
    private void showGenderPicker() {
        String[] genders = new String[]{
                getResources().getString(R.string.boy), getResources().getString(R.string.girl)};
        if (genderPicker == null)
            genderPicker = new GenderPicker(this);
        if (AccountHelper.isLoggedIn(activity)) {
            // The logged-in and logged-out cases use different listeners, because each writes its
            // choice into a different record.
            genderPicker.setItems(genders, new GenderSelectListener(this),
                    userInfo.sex == 1 ? 0 : (userInfo.sex == 0 ? 1 : -1));
        } else {
            genderPicker.setItems(genders, new GenderSelectItemClickListener(this),
                    lunarProfile.sex == 1 ? 0 : (lunarProfile.sex == 0 ? 1 : -1));
        }
        genderPicker.show();
    }

    /**
     * Disables the button so that repeated taps cannot send overlapping sync requests. It also
     * cancels any pending reset from an earlier result and starts the spinning icon and the
     * percentage text.
     */
    void startSyncAnimation() {
        loginAdLayout.setEnabled(false);
        loginText.setText(activity.getResources().getString(R.string.syning));
        handler.removeCallbacks(resetSyncRunnable);
        refreshIcon.setVisibility(View.VISIBLE);
        refreshIcon.clearAnimation();
        refreshIcon.setAnimation(getRefreshAnimation());
        syncRateText.setVisibility(View.VISIBLE);
    }

    /**
     * Catches exits that did not go through handleBackAction's finishing branches. If locally
     * saved changes form a complete profile, mode 0 notifies other screens by event and broadcast,
     * and other modes return RESULT_OK.
     */
    @Override
    protected void onExit() {
        super.onExit();
        if (!shouldFinishWithResult && hasUnsavedChanges && isProfileComplete()) {
            if (pageMode == 0) {
                AdapterRefreshEvent event = new AdapterRefreshEvent();
                EventBus.getDefault().post(event);
                sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification"));
            } else setResult(RESULT_OK);
        }
    }

    public void startWeixinLogin() {
        String appId = "";
        // The app id sent to the SDK is chosen by the build channel number from
        // ViewUtils.getChannelType.
        switch (ViewUtils.getChannelType(this)) {
            case 0:
                appId = "YOUR_WX_APP_ID";
                break;

            case 1:
                appId = "YOUR_WX_APP_ID_CHANNEL_1";
                break;

            case 2:
                appId = "YOUR_WX_APP_ID";
                break;

            case 3:
                appId = "YOUR_WX_APP_ID_CHANNEL_3";
                break;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(UserInfoSettingsActivity.this, appId, true);
        if (api.isWXAppInstalled()) {
            // onEvent(WeixinAuthEvent) only acts while pendingCount is 4, so this marks the coming
            // auth reply as one that this page should turn into an account binding.
            ApplicationManager.pendingCount = 4;
            api.registerApp(appId);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The auth state comes from WXEntryActivity.newAuthState, and the scope asks for the
            // user-info permission.
            req.state = WXEntryActivity.newAuthState();
            api.sendReq(req);
        } else {
            ViewUtils.showToast(this, R.string.WXNotInstalled);
        }
    }

    /**
     * 在后台线程中重新加载用户信息
     */
    public void reloadUserInfo() {
        // Runs the reload off the UI thread; activity result 3 calls it after a password change.
        new FetchUserInfoThread(this).start();
    }

    /**
     * Makes sure the folder for photoPath exists, then opens the image picker in single-pick mode
     * with request code 0. Result 0 passes the first picked path to cropPhoto.
     */
    protected void startPhotoCapture() {
        try {
            File file = new File(photoPath);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            Intent intent = new Intent(UserInfoSettingsActivity.this,
                    DealImageActivity.class);
            intent.putExtra("actionType", 2);
            intent.putExtra("only", true);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends message -1 to the sync service, with replyTo set so the service can answer this
     * activity's messenger. If the service is not connected or the send throws, the failure state
     * is shown at once. On API 11 and above, the progress animator is also reset.
     */
    public void sendSyncRequest() {
        if (serviceMessenger != null) {
            Message msg = Message.obtain(null, -1, 0, 0);
            msg.replyTo = clientMessenger;
            try {
                serviceMessenger.send(msg);
            } catch (Exception e) {
                if (AppConstants.sdkVersion >= 11)
                    stopSyncProgress(false);
                else
                    showSyncResult(false);
                e.printStackTrace();
            }
        } else {
            if (AppConstants.sdkVersion >= 11)
                stopSyncProgress(false);
            else
                showSyncResult(false);
        }
    }

    /**
     * Central callback for every numbered message sent through handler.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            // Used after activity result 2 (password set). It re-reads the account with fromWeixin
            // true and redraws the views.
            case 7:
                loadProfileFromAccount(true);
                bindProfileViews();
                break;
            case msgPositionLoginAd: {
                RelativeLayout content = (RelativeLayout) findViewById(R.id.rl_content);
                if (content.getHeight() > 0) {
                    // The margin pushes the login button down to the visible bottom. It is the
                    // screen height minus the status bar, a 46 dp bar and the content height,
                    // floored at 0. Example: 1280 - 50 - 92 (46 dp at density 2) - 900 = 238.
                    int height = AppConstants.screenHeight - ViewUtils.getStatusBarHeight(activity)
                            - ViewUtils.dip2px(activity, 46f) - content.getHeight();
                    int topMargin = height < 0 ? 0 : height;
                    ((LinearLayout.LayoutParams) loginAdLayout.getLayoutParams()).topMargin = topMargin;
                    loginAdLayout.requestLayout();
                    loginAdLayout.setVisibility(View.VISIBLE);
                } else {
                    handler.sendEmptyMessageDelayed(msgPositionLoginAd, 200);
                }
                break;
            }
            // Avatar upload finished: hide the dialog, show the new avatar, and pick a fresh
            // photoPath so the next capture does not reuse the old file.
            case 4:
                handler.sendEmptyMessage(2);
                avatarImage.loadImage(userInfo.avatar, R.drawable.person_default);
                photoPath = AppConstants.photoDir + System.currentTimeMillis() + ".jpg";
                ViewUtils.showToast(activity,
                        getString(R.string.uploadsuccess_photo));
                break;
            // Upload error: use the server's text when the message carries one, otherwise the
            // default upload-logo error.
            case 6: {
                handler.sendEmptyMessage(2);
                String errMsg = (String) msg.obj;
                if (TextUtils.isEmpty(errMsg))
                    ViewUtils.showToast(activity,
                            getString(R.string.uploadlogoerr));
                else
                    ViewUtils.showToast(activity, errMsg);
            }
            break;
            // After this broadcast, the login page opens in forced mode, LoginSuccessEvent is
            // posted, and this page exits.
            case 16: {
                handler.sendEmptyMessage(2);
                BroadcastUtils.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
                Intent i = new Intent(activity, LoginTransActivity.class);
                i.putExtra("isForcedLogin", true);
                startActivity(i);
                EventBus.getDefault().post(new LoginSuccessEvent());
                exitActivity();
                break;
            }

            // Caches the latest ugcStats as JSON under the same seven keys that updateSyncStatus
            // adds up, then refreshes the status line. Nothing happens while ugcStats is null.
            case 4005:
                if (ugcStats != null) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("note", ugcStats.note);
                        json.put("festival", ugcStats.festival);
                        json.put("event", ugcStats.event);
                        json.put("notice", ugcStats.notice);
                        json.put("todo", ugcStats.todo);
                        json.put("rec", ugcStats.rec);
                        json.put("article", ugcStats.article);
                        SyncManager.getInstance(getApplicationContext())
                                .setUgcStats(json.toString());
                        updateSyncStatus();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4007:
                ViewUtils.showToast(this, R.string.bindLogoffSuccess);
                break;

            // Weixin binding succeeded: store the bound flag and nickname, then update the row
            // without a full redraw.
            case 4001: {
                String nickName = (String) msg.obj;
                accountManager.setWeixinBound(true);
                accountManager.setWeixinNickName(nickName);
                ViewUtils.showToast(this,
                        R.string.bindSuccess);
                bindWeixinStateText.setText(nickName);
                bindWeixinIcon.setVisibility(View.INVISIBLE);
                break;
            }

            // Binding reply. Status 1017 asks for confirmation through showBindTip, 1018 offers
            // logging off through showLogoffDialog, and any other status shows the server's desc
            // or the generic binding failure.
            case 4002: {
                JSONObject object = (JSONObject) msg.obj;
                if (object != null) {
                    JSONObject data = object.optJSONObject("data");
                    if (object.optInt("status") == 1017) {
                        showBindTip(data.optString("tip"));
                    } else if (object.optInt("status") == 1018) {
                        showLogoffDialog(data.optString("tip"), data.optString("sub_tip"));
                    } else {
                        if (TextUtils.isEmpty(object.optString("desc"))) {
                            ViewUtils.showToast(this,
                                    R.string.binding_fail);
                        } else {
                            ViewUtils.showToast(this,
                                    object.optString("desc"));
                        }
                    }
                } else {
                    ViewUtils.showToast(this,
                            R.string.binding_fail);
                }
                break;
            }

            // Final sync result from the service: "resultCode" plus upload, download and fail
            // counts in the message's Bundle.
            case 1002: {
                if (pullRefreshLayout.isRefreshing()) {
                    pullRefreshLayout.hideHeader();
                }
                Bundle bundle = msg.getData();
                String resultCode = bundle.getString("resultCode");
                String tongbuString = "";
                int failedUpload = 0;
                int download = 0;
                // Only "1000" records the sync time and reads the counts. With no failures, items
                // moved in either direction trigger a background recount and the two-number text;
                // nothing moved gives the plain text. Any failure gives the three-number text.
                if (TextUtils.equals(resultCode, "1000")) {
                    syncManager.setLastSyncTime(System.currentTimeMillis());
                    failedUpload = bundle.getInt("fail");
                    int upload = bundle.getInt("upload");
                    download = bundle.getInt("download");

                    if (failedUpload <= 0) {
                        if (upload + download > 0) {
                            startLoadUnsyncTask();
                            tongbuString = String
                                    .format(getResources()
                                            .getString(
                                                    R.string.tongbuSuccess_2),
                                            upload, download);
                        } else {
                            updateSyncStatus();
                            tongbuString = getResources().getString(R.string.tongbuSuccess_3);
                        }
                    } else {
                        tongbuString = String
                                .format(getResources()
                                        .getString(R.string.tongbuSuccess_1),
                                        upload, download, failedUpload);
                    }


                } else if (TextUtils.equals(resultCode, "2001")) {
                    tongbuString = getResources().getString(R.string.syn_nonetwork);
                } else if (TextUtils.equals(resultCode, "2002")) {
                    tongbuString = getResources().getString(R.string.syn_readdataerror);
                } else if (TextUtils.equals(resultCode, "2003")) {
                    // nothing
                } else {
                    tongbuString = getResources().getString(R.string.syn_fail);
                }

                // Every code other than "1000" resets the button and progress here as a failure.
                // "1000" does not reach this reset in this case.
                if (!TextUtils.equals(resultCode, "1000")) {
                    if (AppConstants.sdkVersion >= 11)
                        stopSyncProgress(false);
                    else
                        showSyncResult(false);
                }

                // Failed uploads get a dialog that offers the failed items through
                // ShowNotSyncDataClickListener. Every other non-empty result only gets a toast.
                if (failedUpload > 0 && TextUtils.equals(resultCode, "1000")) {
                    // 操作失败的数据
                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setTitle(R.string.notice);
                    dialog.setMessage(tongbuString);
                    dialog.setPositiveButtonRes(R.string.btn_ok, null);
                    dialog.setNegativeButtonRes(R.string.syn_viewfaildata,
                            new ShowNotSyncDataClickListener(this));
                    dialog.show();
                } else {
                    if (!TextUtils.isEmpty(tongbuString))
                        ViewUtils.showToast(getApplicationContext(),
                                tongbuString);
                }
                // Other screens are told to reload only when something was downloaded.
                if (download > 0)
                    BroadcastUtils.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
                break;
            }
            // Progress tick with arg1 items done out of arg2. Integer percentage, so 3 of 8 gives
            // 37, and a total of 0 counts as 100. Below API 11 the number is set directly with no
            // animation.
            case 1001: {
                unsyncCountText.setVisibility(View.GONE);
                int total = msg.arg2, tongbuCount = msg.arg1;
                syncProgress = total == 0 ? 100 : tongbuCount * 100 / total;
                if (AppConstants.sdkVersion >= 11) {
                    if (!isProgressAnimating)
                        animateSyncProgress(syncProgress);
                } else
                    syncRateText.setText(syncProgress + "");
                break;
            }
            // Shows the shared loading dialog with the tip text carried in msg.obj, creating it on
            // first use.
            case 1: {
                if (uploadDialog == null) {
                    uploadDialog = ViewUtils.createLoadingDialog(activity,
                            getString(R.string.uploading_photo), false);
                }
                String infoTip = (String) msg.obj;
                uploadDialog.setTipText(infoTip);
                uploadDialog.show();
                break;
            }

            case 2:
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
                break;

            // Shows a fixed toast, then closes the page.
            case 18:
                ViewUtils.showToast(activity, "\u4e0a\u4f20\u6210\u529f");
                exitActivity();
                break;
            // Failed account read. Result "1004" starts one background recheck per activity; every
            // other code just shows read_fail.
            case 8: {
                if (AppConstants.sdkVersion >= 11)
                    stopSyncProgress(false);
                else
                    showSyncResult(false);
                String resultCode = (String) msg.obj;
                if (TextUtils.equals(resultCode, "1004")) {
                    if (!hasRetriedLogin) {
                        hasRetriedLogin = true;
                        new UserInfoSyncCheckThread(this).start();
                    }
                } else
                    ViewUtils.showToast(activity,
                            getString(R.string.read_fail));
                break;
            }
            case msgRefreshProfile: {
                // Logged in: birth becomes year-MM-dd, and the hour becomes "0000" for 0, "HH00"
                // for 1 to 23 (9 gives "0900"), or "-1" when unknown. birthSet marks the field for
                // upload before startSync.
                if (AccountHelper.isLoggedIn(activity)) {
                    userInfo.birth = birthYear + "-" + ViewUtils.formatTwoDigits(birthMonth) + "-"
                            + ViewUtils.formatTwoDigits(birthDay);
                    if (birthHour == 0)
                        userInfo.birthTime = "0000";
                    else if (birthHour > 0)
                        userInfo.birthTime = ViewUtils.formatTwoDigits(birthHour) + "00";
                    else
                        userInfo.birthTime = "-1";
                    userInfo.birthSet = true;
                    startSync(false, false);
                } else {
                    // Logged out: the three parts are joined with no separators, each passed
                    // through formatTwoDigits (month 3 gives "03"). saveLocalProfile(false) then
                    // marks the page as having unsaved changes.
                    lunarProfile.birthday = ViewUtils.formatTwoDigits(birthYear) + ViewUtils.formatTwoDigits(birthMonth)
                            + ViewUtils.formatTwoDigits(birthDay);
                    if (birthHour == 0)
                        lunarProfile.birthTime = "0000";
                    else if (birthHour > 0)
                        lunarProfile.birthTime = ViewUtils.formatTwoDigits(birthHour) + "00";
                    else
                        lunarProfile.birthTime = "-1";
                    saveLocalProfile(false);
                }
                updateBirthdayText();
                break;
            }
            // Generic upload error: the server's text if present, otherwise uploaderr.
            case 17: {
                String errorMsg = (String) msg.obj;
                if (TextUtils.isEmpty(errorMsg))
                    ViewUtils.showToast(activity,
                            getString(R.string.uploaderr));
                else
                    ViewUtils.showToast(activity, errorMsg);
                break;
            }
            case 12:
                AccountLogin.relogin(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled children fall straight through to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        // Only the first path in the "pictures" list is cropped.
                        ArrayList<String> paths = data
                                .getStringArrayListExtra("pictures");
                        if (paths != null && paths.size() > 0) {
                            cropPhoto(paths.get(0));
                        }
                    }
                    break;
                // Crop done: avatarSet marks the new avatar for upload, and startSync's second
                // argument is true.
                case 1:
                    userInfo.avatarSet = true;
                    startSync(false, true);
                    break;

                case 2:
                    handler.sendEmptyMessage(7);
                    break;

                case 3:
                    reloadUserInfo();
                    break;

                // Joins province and city when they differ, so province P and city C give "P C".
                // Logged in with a non-empty name, a changed value is uploaded. Otherwise, a
                // changed value is saved locally with saveLocalProfile(true), which does not set
                // hasUnsavedChanges.
                case 1000: {
                    String str = data.getStringExtra("cityname");
                    String prov = data.getStringExtra("province");
                    if (!TextUtils.isEmpty(prov) && !TextUtils.equals(prov, str))
                        str = prov + " " + str;
                    if (AccountHelper.isLoggedIn(activity) && !TextUtils.isEmpty(str.trim())) {
                        if (!TextUtils.equals(userInfo.address, str.trim())) {
                            userInfo.addressSet = true;
                            userInfo.address = str.trim();
                            addressText.setText(userInfo.address);
                            startSync(false, false);
                        }
                    } else {
                        if (!TextUtils.equals(lunarProfile.location, str.trim())) {
                            lunarProfile.location = str.trim();
                            addressText.setText(lunarProfile.location);
                            saveLocalProfile(true);
                        }
                    }
                    break;
                }
                // Same flow as request 1000 but for the birth address. The logged-in branch also
                // sets addressSet.
                case 1002: {
                    String str = data.getStringExtra("cityname");
                    String prov = data.getStringExtra("province");
                    if (!TextUtils.isEmpty(prov) && !TextUtils.equals(prov, str))
                        str = prov + " " + str;
                    if (AccountHelper.isLoggedIn(activity) && !TextUtils.isEmpty(str.trim())) {
                        if (!TextUtils.equals(userInfo.birthAddress, str.trim())) {
                            userInfo.addressSet = true;
                            userInfo.birthAddress = str.trim();
                            birthAddressText.setText(userInfo.birthAddress);
                            startSync(false, false);
                        }
                    } else {

                        if (!TextUtils.equals(lunarProfile.birthAddress, str.trim())) {
                            lunarProfile.birthAddress = str.trim();
                            birthAddressText.setText(lunarProfile.birthAddress);
                            saveLocalProfile(true);
                        }
                    }
                    break;
                }

                // Clears the local-changes flag and sets skipNextLoad, then rebuilds the page for
                // the current login state.
                case 1001:
                    hasUnsavedChanges = false;
                    skipNextLoad = true;
                    refreshLoginState();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Views are matched by identity against the stored fields, so each branch handles exactly one
     * row.
     */
    @Override
    public void onClick(View v) {
        // 返回按钮
        if (v == backButton) { // 点击返回
            handleBackAction();
        } else if (v == nickNameLayout) {// 填写用户名
            // Text rows share one edit dialog. The codes 333, 555 and 444 pick the title in
            // getEditTitle and tell UserInfoInputCallback which field to write.
            showEditDialog(333, userInfo.nickName);
        } else if (v == signatureLayout) {// 个人签名
            showEditDialog(555, userInfo.personalSign);
        } else if (v == realNameLayout) {// 点击编辑真实姓名
            if (AccountHelper.isLoggedIn(activity))
                showEditDialog(444, userInfo.realName);
            else
                showEditDialog(444, lunarProfile.realName);
        } else if (v == avatarLayout) {// 填写用户头像
            startPhotoCapture();
        } else if (v == addressLayout) {// 填写地址
            // Both address rows open the city chooser with fromType 2. Request codes 1000 and 1002
            // decide in onActivityResult which field gets the result.
            Intent intent = new Intent(this, ChooseCityActivity.class);
            intent.putExtra("fromType", 2);
            startActivityForResult(intent, 1000);
        } else if (v == birthAddressLayout) {
            Intent intent = new Intent(this, ChooseCityActivity.class);
            intent.putExtra("fromType", 2);
            startActivityForResult(intent, 1002);
        } else if (v == genderLayout) {
            showGenderPicker();
        } else if (v == changePwdLayout) {
            // pwdExists 0 opens the set-password page (result 2); any other value opens
            // change-password (result 3).
            if (userInfo.pwdExists == 0)
                startActivityForResult(new Intent(getApplicationContext(),
                        SetPwdActivity.class), 2);
            else
                startActivityForResult(new Intent(getApplicationContext(),
                        ChangePwdActivity.class), 3);
        } else if (v == birthdayLayout) {
            showBirthdayPicker();
        } else if (v == saveText) {
            handleBackAction();
        } else if (v == bindPhoneLayout) {
            // A bound phone (state 1) opens the binding details with the number; otherwise the
            // bind page opens with fromBind set.
            if (accountManager.getPhoneBindState() == 1) {
                Intent intent = new Intent(this, MyBindingPhone.class);
                intent.putExtra("phone", accountManager.getPhone());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, BindPhoneActivity.class);
                intent.putExtra("fromBind", true);
                startActivity(intent);
            }
        } else if (v == bindWeixinLayout) {
            if (accountManager.isWeixinBound()) {
                startActivity(new Intent(this, MyBindingWXActivity.class));
            } else {
                startWeixinLogin();
            }
        } else if (v == loginAdLayout) {
            // Mode 0 turns the button into a sync trigger; mode 1 opens the login page.
            if (pageMode == 0) {
                startSyncAnimation();
                sendSyncRequest();
            } else if (pageMode == 1) {
                Intent i = new Intent(this, LoginTransActivity.class);
                startActivity(i);
            }

        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.userinfo_setting_activity);
        // activity and pageMode must be set before initViews, which reads both.
        activity = this;
        pageMode = getIntent().getIntExtra("fromType", 0);
        syncManager = SyncManager.getInstance(activity);
        accountManager = AccountManager.getInstance(activity);
        userInfo = new UserInfoBean();
        photoPath = AppConstants.photoDir
                + System.currentTimeMillis() + ".jpg";
        // When no birthday is stored, the birth fields default to today with an unknown hour, so
        // the picker opens on today.
        Calendar c = Calendar.getInstance();
        birthYear = c.get(Calendar.YEAR);
        birthMonth = c.get(Calendar.MONTH) + 1;
        birthDay = c.get(Calendar.DAY_OF_MONTH);
        birthHour = -1;
        initViews();
        // Registered after the views exist, because the event handlers redraw them; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the avatar bitmap kept in userInfo when the activity goes away.
        if (userInfo.avatarBitmap != null) {
            userInfo.avatarBitmap.recycle();
            userInfo.avatarBitmap = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any code other than 333, 555 or 444 gets the generic settings title.
     */
    private int getEditTitle(int type) {
        int ret;
        switch (type) {
            case 333:
                ret = R.string.user_nick;
                break;
            case 555:
                ret = R.string.user_signature;
                break;
            case 444:
                ret = R.string.real_name;
                break;
            default:
                ret = R.string.menu_settings;
                break;
        }
        return ret;
    }

    /**
     * 微信登录成功
     */
    public void onEvent(WeixinAuthEvent event) {
        // A method named onEvent is called by EventBus on the posting thread. It only starts a
        // binding when pendingCount is still 4 as set by startWeixinLogin, passing the stored open
        // id and access token with confirm and bindType both 0.
        if (event != null) {
            if (ApplicationManager.pendingCount == 4) {
                handler.sendEmptyMessage(0);
                CalendarSyncManager mWeichatLogin = CalendarSyncManager.getInstance(this);
                startUploadTask(mWeichatLogin.getOpenId(), mWeichatLogin.getAccessToken(), 0, 0);
            }
        }
    }

    /**
     * Runs the Weixin binding request on its own thread; confirm and bindType are passed through
     * unchanged.
     */
    void startUploadTask(String openId, String accessToken, int confirm, int bindType) {
        new WeixinBindThread(this, openId, accessToken, confirm, bindType).start();
    }

    /**
     * An onEventMainThread method runs on the UI thread, so it can redraw the views directly.
     */
    public void onEventMainThread(UserInfoChangedEvent event) {
        refreshUserData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled the same way as the on-screen back button and is consumed; other
        // keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            onClick(backButton);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * When this activity is brought back with a new intent, it redraws from cached data and then
     * asks the server again.
     */
    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        refreshUserData();
        fetchUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to mode 1 after logging in elsewhere hides the login button at once.
        if (pageMode == 1) {
            if (AccountHelper.isLoggedIn(activity))
                loginAdLayout.setVisibility(View.GONE);
        }
        StatisticsUtils.logEvent("page_view", -112, 15, 0, "", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding auto-creates SynService; the flag prevents binding a second time.
        if (!isServiceBound)
            bindService(new Intent(getApplicationContext(), SynService.class), syncConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        // Sends message -2 to the service while the messenger is still usable, before unbinding.
        if (serviceMessenger != null) {
            try {
                Message msg = Message.obtain(null, -2, 0, 0);
                serviceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A bound connection is released and the flag cleared; when the flag is false, the service
        // is stopped directly instead.
        if (isServiceBound) {
            unbindService(syncConnection);
            isServiceBound = false;
        } else {
            stopService(new Intent(getApplicationContext(), SynService.class));
        }
        super.onStop();
    }

    /**
     * Copies every stored account field into userInfo, overwriting any edits not yet uploaded.
     * skipNextLoad suppresses one call's theme refresh. Otherwise the theme is refreshed only when
     * fromWeixin is true in mode 1.
     */
    private void loadProfileFromAccount(boolean fromWeixin) {
        if (skipNextLoad)
            skipNextLoad = false;
        else if (fromWeixin && pageMode == 1) {
            ThemeSwitcher.getInstance().refresh(this, true);
        }
        userInfo.uid = accountManager.getUid();
        userInfo.token = accountManager.getToken();
        userInfo.nickName = accountManager.getNickName();
        userInfo.avatar = accountManager.getAvatar();
        userInfo.sex = accountManager.getSex();
        userInfo.birth = accountManager.getBirthday();
        userInfo.email = accountManager.getEmail();
        userInfo.mobilePhone = accountManager.getPhone();
        // addr and address are read from two different AccountManager fields; bindProfileViews
        // shows address first.
        userInfo.addr = accountManager.getAddress();
        userInfo.address = accountManager.getLocation();
        userInfo.isNormal = accountManager.getCalendarType();
        userInfo.mobilePhoneVerified = accountManager.getPhoneBindState();
        userInfo.pwdExists = accountManager.getPasswordState();
        userInfo.realName = accountManager.getRealName();
        userInfo.birthTime = accountManager.getBirthTime();
        userInfo.birthAddress = accountManager.getBirthAddress();
        userInfo.personalSign = accountManager.getSignature();
    }

    /**
     * Shows the result, then clears all progress state so the next sync's animation starts again
     * from 0.
     */
    final void stopSyncProgress(boolean success) {
        showSyncResult(success);
        isProgressAnimating = false;
        syncProgress = 0;
        lastProgress = 0;
        if (progressAnimator != null && progressAnimator.isRunning())
            progressAnimator.cancel();
    }

    /**
     * Restores the idle button: hides the spinner and percentage, resets the text to "0%", shows
     * success or failure, and schedules the label reset 3 seconds later.
     */
    private void showSyncResult(boolean success) {
        pullRefreshLayout.hideHeader();
        loginAdLayout.setEnabled(true);
        refreshIcon.clearAnimation();
        refreshIcon.setVisibility(View.GONE);
        syncRateText.setVisibility(View.GONE);
        syncRateText.setText("0%");
        if (success)
            loginText.setText(activity.getResources().getString(R.string.syn_login_success));
        else
            loginText.setText(activity.getResources().getString(R.string.syn_login_fail));
        handler.postDelayed(resetSyncRunnable, 3000);
    }

    /**
     * Writes lunarProfile to settings and posts a refreshAll event. With false it also sets
     * hasUnsavedChanges, so back/exit will check completeness. When logged out,
     * HuangliSaveRunnable then runs on the UI thread with the same serialized string.
     */
    final void saveLocalProfile(boolean synchronously) {
        if (lunarProfile != null) {
            if (!synchronously)
                hasUnsavedChanges = true;
            String serialized = lunarProfile.toStorageString();
            SettingsManager.getInstance(this).saveLunarProfile(serialized);
            AdapterRefreshEvent event = new AdapterRefreshEvent();
            event.refreshAll = true;
            EventBus.getDefault().post(event);
            if (!AccountHelper.isLoggedIn(this)) {
                runOnUiThread(new HuangliSaveRunnable(this, serialized));
            }
        }
    }

    /**
     * Yes goes to BindTipListener; No just closes the dialog.
     */
    private void showBindTip(String tip) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.notice2);
        dialog.setMessage(tip);
        dialog.setPositiveButtonRes(R.string.btn_yes, new BindTipListener(this));
        dialog.setNegativeButtonRes(R.string.btn_no, null);
        dialog.show();
    }

    public void onEventMainThread(ProfileUpdatedEvent event) {
        refreshUserData();
    }

    /**
     * With storage permission, photoPath moves to a new timestamped file under external
     * Pictures/etouch; without it, the earlier path is kept. The source is shared through
     * FileProvider with a read grant, cropped square to 400x400, and written to photoPath as a
     * file URI. Result 1 then uploads it.
     */
    public void cropPhoto(String imagePath) {
        try {
            if (PermissionUtils.hasStoragePermission(this)) {
                File extStorage = new File(
                        Environment.getExternalStorageDirectory()
                                + "/Pictures/etouch");
                if (!extStorage.exists()) {
                    extStorage.mkdirs();
                }
                String filePath = extStorage.getAbsolutePath();
                photoPath = new File(filePath, System.currentTimeMillis() + ".jpg").getAbsolutePath();
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(
                    FileProvider.getUriForFile(getApplicationContext(), "cn.ralvitor.ecalendar.pad.fileprovider", new File(imagePath)), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);// 输出是X方向的比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("output", Uri.parse("file://" + photoPath));
            intent.putExtra("noFaceDetection", true); // no face detection
            // return-data false means the crop result is read from photoPath, not from the result
            // intent.
            intent.putExtra("return-data", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(SyncDataEvent syndata) {
        if (syndata != null)
            refreshUserData();
    }

    public void onEventMainThread(SyncStatusEvent event) {
        // Only status 0 triggers a redraw; other sync statuses are ignored here.
        if (event != null && event.status == 0)
            refreshUserData();
    }

    /**
     * Runs the upload on its own thread. Note that the thread takes weatherCall before editServer,
     * the reverse of this method's parameters.
     */
    void startSync(boolean editServer, boolean weatherCall) {
        new AvatarUploadThread(this, weatherCall, editServer).start();
    }

    public void onEventMainThread(BindPhoneEvent event) { // 绑定手机回调
        // Reads the number fresh from AccountManager, since the event itself carries nothing that
        // is used.
        String phoneNumber = AccountManager.getInstance(getApplicationContext()).getPhone();
        bindPhoneStateText.setText(phoneNumber);
    }

    /**
     * One dialog object is reused. Each call resets its mode, text and title and attaches a new
     * UserInfoInputCallback for editType.
     */
    private void showEditDialog(int editType, String content) {
        if (itemDialog == null)
            itemDialog = new ItemListDialog(activity);
        itemDialog.setMode(0);
        itemDialog.setContent(content);
        itemDialog.setTitle(getEditTitle(editType));
        itemDialog.setOnConfirmListener(new UserInfoInputCallback(this, editType));
        itemDialog.show();
    }

    private void showLogoffDialog(String tip, String description) {
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.setTitle(R.string.notice2);
        dialog.setMessage(tip);
        dialog.setSubMessage(description);
        // The confirm button goes to LogoffListener; cancel just closes the dialog.
        dialog.setPositiveButton(R.string.btn_logoff, new LogoffListener(this));
        dialog.setNegativeButton(R.string.btn_cancel, null);
        dialog.show();
    }

    /**
     * Animates from lastProgress to endV at 10 ms per percent, capped at 500 ms. Example: 20 to 37
     * takes 170 ms, and 0 to 100 is capped at 500 ms. ProgressAnimatorListener receives endV for
     * when it finishes.
     */
    void animateSyncProgress(int endV) {
        progressAnimator = ValueAnimator.ofInt(lastProgress, endV);
        int duration = Math.abs((endV - lastProgress) * 10);
        if (duration > 500)
            duration = 500;
        progressAnimator.setTarget(syncRateText);
        progressAnimator.setDuration(duration).start();
        // Set so that message 1001 does not start a second animator while this one runs.
        isProgressAnimating = true;
        progressAnimator.addUpdateListener(new ProgressAnimatorUpdateListener(this));
        progressAnimator.addListener(new ProgressAnimatorListener(this, endV));
    }

    final void saveLunarDay(int personCalendar, int year, int month, int day) {
        int solarMonth, solarDay;
        // A calendar flag other than 1 means the date is converted with nongliToGongli, taking the
        // solar month and day from indices 1 and 2. Flag 1 uses the date as given.
        if (personCalendar != 1) {
            CnNongLiManager cnNongliManager = new CnNongLiManager();
            long[] solarInfo = cnNongliManager.nongliToGongli(year, month, day, false);
            solarMonth = (int) solarInfo[1];
            solarDay = (int) solarInfo[2];
        } else {
            solarMonth = month;
            solarDay = day;
        }

        String key = "" + ViewUtils.getDateKey(solarMonth, solarDay);
        SettingsManager settings = SettingsManager.getInstance(this);
        // The key is built from the solar month and day only. It is written only when it differs
        // from the stored "birthday_key", so repeated saves of the same day change nothing.
        if (settings.getString("birthday_key").equals(key))
            return;
        settings.putString("birthday_key", key);
    }

}
