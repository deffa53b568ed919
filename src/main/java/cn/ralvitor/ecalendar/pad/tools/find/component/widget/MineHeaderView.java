/*
 * Builds the header of the "mine" page: it inflates its layout, binds the child views with
 * ButterKnife, then fills them from account, preference, database and VIP-cache singletons.
 * initView runs once from the constructor, and the public refreshUserInfo, updateRedPoints and
 * updateThemeColors let the host re-run those steps when account state, unread counts or theme
 * change. A VIP banner list feeds a grid whose item taps come back through onItemClick. The
 * header's other tappable views arrive at onViewClicked, which opens an activity, records a click
 * statistic and in some branches clears a red dot. Non-VIP users get a repeating scale animation
 * and a delayed-message timer, and VIP users have both stopped.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bus.event.MessageReadEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.util2.DelayHandler;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.mine.model.MinePopManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.component.adapter.MineVipAdapter;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MineUgcNumLayout;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.module.mine.ui.PerHomepageActivity;
import cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity;
import cn.ralvitor.ecalendar.pad.module.system.ui.SettingActivity;
import cn.ralvitor.ecalendar.pad.settings.UserInfoSettingsActivity;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.find.ui.SearchActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.message.LifeMessageActivity;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements the adapter's item-click callback so the VIP grid reports taps back to this view,
 * where onItemClick resolves the tapped banner.
 */
public class MineHeaderView extends LinearLayout implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * The views below are assigned by MineHeaderView_ViewBinding during ButterKnife.bind in
     * initView and set back to null by its unbind, so they must not be touched before binding or
     * after unbinding.
     */
    LinearLayout mParentLayout;
    ETNetworkImageView mUserAvatarImg;
    ETNetworkImageView mUserDefaultAvatarImg;
    ImageView mSyncDataRed;
    ETADLayout mUserAvatarLayout;
    LinearLayout mUserLoginLayout;
    TextView mUserNameTxt;
    CustomCircleView mMsgRedPointView;
    ETADLayout mMsgLayout;
    LinearLayout mTopUserLayout;
    RecyclerView mFucRecyclerView;
    View mAvatarBgView;
    ImageView mUserVipImg;
    ImageView mVipOpenImg;
    TextView mVipGuideTitleTxt;
    ImageView mMineVipBgImg;
    CustomCircleView mSettingRedPointView;
    MineUgcNumLayout mMineUgcNumLayout;
    View mRemindLineView;
    LinearLayout mAddUgcLayout;
    ImageView mAddUgcImg;
    TextView mAddUgcTxt;

    /**
     * Context given to the constructor; used for inflation, resources, the singletons and for
     * starting every activity in onViewClicked.
     */
    private Context mContext;
    private AccountPrefs mUserManager;
    private CalendarPreferences mSettingsManager;
    /**
     * Only its unsynced count is read, in updateRedPoints, to decide whether the sync dot shows.
     */
    private CalendarDbManager mSyncCountManager;

    /**
     * Supplies the VIP banner list once, in initView; this class does not rebuild the grid later.
     */
    private MinePopManager mBannerModel;
    /**
     * Created only when there is at least one banner, so it stays null for a null or empty list;
     * the grid then has no adapter and no items to click.
     */
    private MineVipAdapter mVipAdapter;
    /**
     * Account id and avatar URL seen by the last refreshUserInfo; comparing against them lets a
     * repeat refresh skip reloading an unchanged avatar.
     */
    private String mLastAvatarUrl;
    private String mLastUserId;
    /**
     * When true, forces the next refreshUserInfo to redraw the avatar even if id and URL are
     * unchanged; setUserIcon clears it on every call.
     */
    boolean mNeedRefreshAvatar;

    public MineHeaderView(Context context) {
        this(context, null);
    }

    public MineHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and initView needs mContext, so it is assigned first. Field
     * initializers such as mRedPointTimer have already run once super returns, so the timer exists
     * by the time initView reaches startRedPointBlink.
     */
    public MineHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates straight into this LinearLayout (attachToRoot true). bind must come before any
        // bound field is used below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_mine_header_view, this, true);
        ButterKnife.bind(this, view);
        mUserAvatarImg.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        // The singletons are fetched before updateThemeColors and refreshUserInfo, which both read
        // them.
        mUserManager = AccountPrefs.getInstance(mContext);
        mSettingsManager = CalendarPreferences.getInstance(mContext);
        mSyncCountManager = CalendarDbManager.getInstance(mContext);

        mBannerModel = new MinePopManager();
        setMineVipBannerAd(mBannerModel.getVipBanners());
        // Sizes the VIP background to the screen width minus a fixed margin, with a 0.145 height
        // ratio. A resulting 1000px width gives a 145px height; 1010px gives 146.45, which the
        // cast truncates to 146.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMineVipBgImg.getLayoutParams();
        lp.width = AppConfig.screenWidth - mContext.getResources().getDimensionPixelSize(R.dimen.common_len_60px);
        lp.height = (int) (lp.width * 0.145f);
        // The setting dot shows until this stored flag is true. onViewClicked writes the flag when
        // settings is opened, so after that this check hides the dot.
        if (mSettingsManager.getBoolean("s_is_setting_click", false)) {
            mSettingRedPointView.setVisibility(GONE);
        } else {
            mSettingRedPointView.setVisibility(VISIBLE);
        }

        updateThemeColors();
        refreshUserInfo();
    }

    /**
     * Created lazily on the first startRedPointBlink and reused afterwards; it is null until then,
     * and stopRedPointBlink tolerates that.
     */
    ScaleAnimation mRedPointAnimation;

    private void initRedPointAnimation() {
        // Scales from 1x to 1.2x around the view's centre. Each pass takes 250 ms, and 3 repeats
        // in REVERSE mode give four passes (grow, shrink, grow, shrink), about 1 s in all, ending
        // at the original size.
        mRedPointAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRedPointAnimation.setDuration(250);
        mRedPointAnimation.setRepeatCount(3);
        mRedPointAnimation.setRepeatMode(Animation.REVERSE);
        mRedPointAnimation.setAnimationListener(new HeaderAnimationListener(this));
    }

    private void startRedPointBlink() {
        // Stops first, so the repeated calls from refreshUserInfo do not stack animations or queue
        // a second pending message.
        stopRedPointBlink();
        if (mRedPointAnimation == null) {
            initRedPointAnimation();
        }
        // Only schedules a delayed message 500 ms ahead; what runs then is decided by the handler
        // given to the timer.
        if (mRedPointTimer != null) {
            mRedPointTimer.sendEmptyMessageDelayed(273, 500);
        }
    }

    /**
     * Initialized at construction, before initView runs.
     */
    DelayHandler mRedPointTimer = new DelayHandler(new HeaderMessageHandler(this));

    /**
     * Cancels any running scale and asks the timer to drop its pending callbacks and messages.
     */
    private void stopRedPointBlink() {
        if (mRedPointAnimation != null) {
            mRedPointAnimation.cancel();
        }
        if (mRedPointTimer != null) {
            mRedPointTimer.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Does nothing for a null or empty list, leaving the grid as the layout defines it. The column
     * count is the banner count capped at 5: 3 banners give 3 columns, and 7 banners give 5
     * columns with the other 2 wrapping to a second row.
     */
    private void setMineVipBannerAd(List<AdDexBean> ads) {
        if (ads != null && !ads.isEmpty()) {
            int num = Math.min(ads.size(), 5);
            mFucRecyclerView.setVisibility(VISIBLE);
            mFucRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mFucRecyclerView.setLayoutManager(new GridLayoutManager(mContext, num));
            mVipAdapter = new MineVipAdapter(mContext);
            mVipAdapter.setOnItemClickListener(this);
            mFucRecyclerView.setAdapter(mVipAdapter);
            mVipAdapter.replaceItems(ads);
        }
    }

    /**
     * The url argument only chooses the branch; the image that loads comes from
     * AccountPrefs.getAvatarUrl. A non-blank sync uid counts as signed in here. A blank URL then
     * shows the locally chosen avatar resource, or a default when that value is -1. Otherwise the
     * network image loads with a placeholder and a listener.
     */
    private void setUserIcon(String url) {
        mNeedRefreshAvatar = false;
        if (!StringUtils.isBlank(SyncPrefs.getInstance(mContext).getUid())) {
            mUserDefaultAvatarImg.setImageResource(R.drawable.message_head_single);
            if (StringUtils.isBlank(url)) { //本地上传头像文字背景设置、头像设置
                mUserAvatarImg.setVisibility(VISIBLE);
                if (AccountPrefs.getInstance(mContext).getLocalAvatarRes() != -1) {
                    mUserAvatarImg.setImageResource(AccountPrefs.getInstance(mContext).getLocalAvatarRes());
                } else {
                    mUserAvatarImg.setImageResource(R.drawable.login_head_icon);
                }
            } else { // 接口返回头像url设置
                mUserAvatarImg.setVisibility(VISIBLE);
                mUserAvatarImg.loadImage(AccountPrefs.getInstance(mContext).getAvatarUrl(), R.drawable.shape_user_avatar_bg, new MineHeaderImageListener(this));
            }
        } else {
            // Signed out: the round avatar is hidden and cleared, so only the default image
            // remains.
            mUserAvatarImg.setVisibility(GONE);
            mUserAvatarImg.setImageResource(0);
            mUserDefaultAvatarImg.setImageResource(R.drawable.message_head_single);
        }
    }

    /**
     * Public alias for updateRedPoints.
     */
    public void refreshRedPoints() {
        updateRedPoints();
    }

    /**
     * The whole body sits in one try, so any exception (for example a background that is not a
     * GradientDrawable) is logged and every later step is skipped.
     */
    public void updateThemeColors() {
        try {
            // The version tag is lower-cased before the compare, so any casing of that tag selects
            // the blue dot colours; a null tag throws and is logged.
            String themeName = AppSettings.getInstance(mContext).getVersionTag().toLowerCase();
            if (themeName.equals("bg_yanzhi_default")) {
                mSyncDataRed.setImageResource(R.drawable.icon_life_dian_blue);
                mMsgRedPointView.setRoundColor(ContextCompat.getColor(mContext, R.color.color_7FAEF8));
                mSettingRedPointView.setRoundColor(ContextCompat.getColor(mContext, R.color.color_7FAEF8));
            } else {
                mSyncDataRed.setImageResource(R.drawable.icon_life_dian);
                mMsgRedPointView.setRoundColor(AppConfig.accentColor);
                mSettingRedPointView.setRoundColor(AppConfig.accentColor);
            }

            GradientDrawable gradientDrawable = (GradientDrawable) mUserDefaultAvatarImg.getBackground();
            if (gradientDrawable != null)
                gradientDrawable.setColor(Color.argb(102, Color.red(AppConfig.themeColor), Color.green(AppConfig.themeColor), Color.blue(AppConfig.themeColor)));
            ViewUtils.setThemeBackground(mRemindLineView, (float) mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
            // Decodes the add icon and tints it with the theme colour on every call.
            mAddUgcImg.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.me_icon_add), AppConfig.themeColor));
            mAddUgcTxt.setTextColor(AppConfig.themeColor);
            int radius = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
            ViewUtils.setRoundBackground(mAddUgcLayout, radius, ViewUtils.adjustAlpha(AppConfig.themeColor, 51), ViewUtils.adjustAlpha(AppConfig.themeColor, 128));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Redraws everything that depends on the account: avatar, red dots, name or login prompt, VIP
     * badge and strip text, blink state and UGC counts.
     */
    public void refreshUserInfo() {
        // If both cached values are set, the avatar is reloaded only when the id or URL changed or
        // mNeedRefreshAvatar is set. If either cache is blank, as on the first call, it is always
        // reloaded.
        if (!StringUtils.isBlank(mLastUserId) && !StringUtils.isBlank(mLastAvatarUrl)) {
            if (!StringUtils.isEqual(mUserManager.getUserId(), mLastUserId) || !StringUtils.isEqual(mUserManager.getAvatarUrl(), mLastAvatarUrl) || mNeedRefreshAvatar) {
                setUserIcon(mUserManager.getAvatarUrl());
            }
        } else {
            setUserIcon(mUserManager.getAvatarUrl());
        }
        // The caches are updated after the comparison, so the next call compares against this
        // call's values.
        mLastUserId = mUserManager.getUserId();
        mLastAvatarUrl = mUserManager.getAvatarUrl();
        updateRedPoints();
        // When logged in, the nickname shows. Otherwise the name text holds the login prompt but
        // is made INVISIBLE, keeping its space, while the login layout shows.
        mUserNameTxt.setText(AccountUtil.isLoggedIn(mContext) ? mUserManager.getNickName() : mContext.getResources().getString(R.string.notice_loginNow));
        mUserLoginLayout.setVisibility(AccountUtil.isLoggedIn(mContext) ? INVISIBLE : VISIBLE);
        mUserNameTxt.setVisibility(AccountUtil.isLoggedIn(mContext) ? VISIBLE : INVISIBLE);

        boolean isVip = CalendarCardCache.getInstance().isVip();
        GradientDrawable gradientDrawable = (GradientDrawable) mAvatarBgView.getBackground();
        // VIP tints the avatar ring with the color_FAC889 resource and everyone else with white,
        // both at 40% alpha as in updateThemeColors.
        int color = isVip ? ContextCompat.getColor(mContext, R.color.color_FAC889) : ContextCompat.getColor(mContext, R.color.white);
        if (gradientDrawable != null) {
            gradientDrawable.setColor(Color.argb(102, Color.red(color), Color.green(color), Color.blue(color)));
        }
        mUserVipImg.setVisibility(isVip ? VISIBLE : GONE);
        mVipOpenImg.setImageResource(isVip ? R.drawable.mine_vip_enter : R.drawable.mine_vip_open);
        // VIP users get the stored show text, or a default title, and no blinking. Others get the
        // guide text, or a default, and the blink restarts on each refresh.
        if (isVip) {
            String vipShowStr = CalendarPreferences.getInstance(mContext).getVipShowStr();
            mVipGuideTitleTxt.setText(StringUtils.isBlank(vipShowStr) ? mContext.getString(R.string.vip_show_title) : vipShowStr);
            stopRedPointBlink();
        } else {
            String vipShowStr = CalendarPreferences.getInstance(mContext).getVipGuideStr();
            mVipGuideTitleTxt.setText(StringUtils.isBlank(vipShowStr) ? mContext.getString(R.string.vip_guide_title) : vipShowStr);
            startRedPointBlink();
        }
        mMineUgcNumLayout.refresh();

    }

    /**
     * 用户是否已点击过同步小红点（点击后不再显示）
     */
    public boolean mClickSyncRed;

    public boolean getClickSyncRed() {
        return mClickSyncRed;
    }


    /**
     * The sync dot shows only when the unsynced count is above 0 and mClickSyncRed is false. This
     * class never resets that flag. For example, 3 unsynced and not yet tapped shows the dot; 0
     * unsynced hides it.
     */
    public void updateRedPoints() {
        try {
            int num = mSyncCountManager.getUnsyncedCount();
            mSyncDataRed.setVisibility(num > 0 ? ((mClickSyncRed) ? View.GONE : View.VISIBLE) : View.GONE);
            mMsgRedPointView.setVisibility(mSettingsManager.isIfHaveNewMsg() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Entry point for a full redraw of account data and red dots.
     */
    public void refreshAll() {
        refreshUserInfo();
        updateRedPoints();
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // Finds the holder for the tapped position and passes that position's banner to its ad
            // layout. If the holder is not laid out, the resulting exception is caught and logged,
            // and the tap is dropped.
            MineVipAdapter.MineAdHolder holder = (MineVipAdapter.MineAdHolder) mFucRecyclerView.findViewHolderForAdapterPosition(position);
            holder.mFucAdLayout.jumpToAd(mVipAdapter.getItems().get(position));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Click target for every view wired in MineHeaderView_ViewBinding, dispatched by id. Each
     * branch starts an activity and logs a click statistic; ids not listed do nothing.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.mine_add_ugc_layout:
                Intent addIntent = new Intent(mContext, UGCDataAddActivity.class);
                addIntent.putExtra("selectType", 1);
                mContext.startActivity(addIntent);
                StatisticsUtils.addStatistics("click", -223, 22, 0, "", "");
                break;
            // Signed in opens the personal homepage tagged with its source page; signed out goes
            // to login instead.
            case R.id.mine_homepage_enter_txt:
                if (AccountUtil.isLoggedIn(mContext)) {
                    Intent intent = new Intent(mContext, PerHomepageActivity.class);
                    intent.putExtra("fromPage", "wode");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginTransActivity.class);
                    mContext.startActivity(intent);
                }
                StatisticsUtils.addStatistics("click", -1111, 2, 0, "", "");
                break;
            case R.id.mine_setting_txt: // 设置
                mContext.startActivity(new Intent(mContext, SettingActivity.class));
                // Persisting this flag is what keeps the setting dot hidden on later initView
                // calls.
                mSettingsManager.putBoolean("s_is_setting_click", true);
                mSettingRedPointView.setVisibility(GONE);
                StatisticsUtils.addStatistics("click", -115, 15, 0, "", "");
                break;
            case R.id.mine_search_img: // 搜索
                mContext.startActivity(new Intent(mContext, SearchActivity.class));
                JSONObject obj_search = new JSONObject();
                // JSONObject.put declares a checked JSONException, hence the local try.
                try {
                    obj_search.put("from", "2");
                    StatisticsUtils.addStatistics("click", -1, 52, 0, "", obj_search.toString());
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                break;
            case R.id.mine_msg_txt: // 消息
                mContext.startActivity(new Intent(mContext, LifeMessageActivity.class));
                // Clears the new-message flag and posts MessageReadEvent only while the flag is
                // set, so repeat taps with nothing new post no event.
                if (mSettingsManager.isIfHaveNewMsg()) {
                    mSettingsManager.setIfHaveNewMsg(false);
                    de.greenrobot.event.EventBus.getDefault().post(new MessageReadEvent());
                }
                StatisticsUtils.addStatistics("click", -111, 15, 0, "", "");
                break;
            // Three views share one branch: profile settings when signed in, login otherwise.
            case R.id.mine_user_avatar_layout:
            case R.id.mine_user_login_layout:
            case R.id.mine_user_name_txt:
                if (AccountUtil.isLoggedIn(mContext)) {
                    Intent intent = new Intent(mContext, UserInfoSettingsActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginTransActivity.class);
                    mContext.startActivity(intent);
                }
                // Tapping here while the sync dot is visible hides it and sets mClickSyncRed,
                // which updateRedPoints then honours for the rest of this view's life.
                if (mSyncDataRed.getVisibility() == VISIBLE) {
                    mClickSyncRed = true;
                    mSyncDataRed.setVisibility(GONE);
                }
                StatisticsUtils.addStatistics("click", -1113, 2, 0, "", "");
                break;
            case R.id.mine_vip_layout:
                Intent vipIntent = new Intent(mContext, VipCenterActivity.class);
                vipIntent.putExtra("vip_from", "wode-touxiang");
                mContext.startActivity(vipIntent);
                StatisticsUtils.addStatistics("click", -1112, 2, 0, "", "");
                break;
        }
    }
}
