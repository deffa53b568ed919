/*
 * Builds the home screen's full-screen background card: an image cover, the Gregorian and lunar
 * date, a text line, like and comment counts, a gallery ad link, a share button and a night-talk
 * icon. Construction inflates the layout and fills the date fields with today's date. bindBg then
 * replaces the date from a bean, and bindData pushes everything into the views, so cover, text and
 * counts show bean data only after bindBg. setNightTalkBean and updateGalleryAd read the bound
 * bean's start/end window and hide their parts while no bean is bound. Clicks are forwarded to a
 * MainBgViewCallback, and delayed work is posted on the UiHandler as message codes 1001 and 1002,
 * which handlerMessage switches on.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.bean.DateBean;
import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ActivityCallback;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.UiHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.night.NightPlayService;
import cn.ralvitor.ecalendar.pad.night.NightTalkMainActivity;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacConstants;
import cn.ralvitor.ecalendar.pad.tools.almanac.ETAlmanacTextView;
import cn.ralvitor.ecalendar.pad.tools.almanac.LunarUtils;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.ADEventBean;

import java.util.Calendar;
import java.util.Random;

public class MainBgView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, ActivityCallback {
    public static boolean enabled = false;

    /**
     * Public because CoverFadeListener resets its alpha directly after each image load.
     */
    public ETNetworkCustomView cover;
    public TextView contentView;
    public LinearLayout dateLayout;
    private ETAlmanacTextView dateChinaMonth;
    private ETAlmanacTextView dateChina;
    public TextView weekText;
    private ETAlmanacTextView yearChina;
    public TextView commentText;
    public TextView zanText;
    public View moreView;
    private LifeTimeMainBgBean bgBean;
    private AdBean galleryAd;
    private AdConfig nightTalkBean;
    private Context context;
    /**
     * Null until setMainBgViewCallBack is called; until then the click handlers skip their
     * forwarding.
     */
    private MainBgViewCallback callback;
    private ViewGroup bottomLayout;
    private FrameLayout logoLayout;

    /**
     * Starts in life mode (2); setNightTalkBean reads it to decide whether to show the icon right
     * away.
     */
    private int mode = 2;

    public View adAction;

    /**
     * True only after setNightTalkBean found a current ad; setMode uses it to keep the icon hidden
     * when there is nothing to show.
     */
    private boolean hasNightTalk;

    public TextView detailText;
    public ETNetworkImageView nightTalkImage;

    /**
     * Index into nightTalkBean.ads; -1 means none has been picked yet, so the random choice
     * happens once and later calls reuse it.
     */
    private int nightTalkIndex = -1;

    public RelativeLayout imgBgLayout;
    public ImageView bgImage;
    /**
     * Created in initViews; getHandler returns it to meet the ActivityCallback contract.
     */
    private UiHandler handler;
    private View root;
    public View shareView;
    /**
     * Package-private so CoverFadeListener can read it; 0 keeps the cover transparent after every
     * bind and load, and any other value passed to bindBg makes it opaque.
     */
    int styleType = 0;
    /**
     * Read only in initViews, so it must be set before that call.
     */
    private boolean hasStatusBar = false;
    /**
     * Simple mode suppresses the ad link and the night-talk icon.
     */
    private boolean isSimpleMode = false;
    /**
     * Date shown on the card; getToday fills it from today, and bindBg overwrites it when the bean
     * has a date or a start time.
     */
    private int year;
    private int month;
    private int day;
    private int weekday;
    /**
     * Empty strings make bindData leave the matching lunar text views as they are.
     */
    private String lunarDay = "";
    private String lunarMonth = "";
    private String ganzhiYear = "";
    private ImageView shareHintImage;

    public MainBgView(Context context, int styleType, boolean hasStatusBar) {
        // Delegates with simple mode off.
        this(context, styleType, hasStatusBar, false);
    }

    public MainBgView(Context context, int styleType, boolean hasStatusBar, boolean simpleMode) {
        super(context);
        this.context = context;
        this.styleType = styleType;
        this.hasStatusBar = hasStatusBar;
        this.isSimpleMode = simpleMode;
        // The fields are assigned first because initViews reads styleType and hasStatusBar.
        initViews();
    }

    /**
     * Date and text are made visible first and hidden again only when the bean sets showDate to 0;
     * with no bean, the default image is shown and the like and comment controls are hidden.
     */
    private void bindData() {
        this.dateLayout.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.VISIBLE);
        this.weekText.setText(ViewUtils.formatTwoDigits(this.month) + "." + ViewUtils.formatTwoDigits(this.day) + " " +
                ViewUtils.getWeekName(this.weekday, 0));
        // Empty lunar strings are skipped, so each text view keeps its previous value rather than
        // being blanked.
        if (!TextUtils.isEmpty(this.lunarMonth))
            this.dateChinaMonth.setText(this.lunarMonth);
        if (!TextUtils.isEmpty(this.lunarDay))
            this.dateChina.setText(this.lunarDay);
        if (!TextUtils.isEmpty(this.ganzhiYear))
            this.yearChina.setText(this.ganzhiYear);
        if (bgBean != null) {
            if (bgBean.showDate == 0) {
                this.dateLayout.setVisibility(View.GONE);
                this.contentView.setVisibility(View.GONE);
            }
            // Loads the remote cover with home_bg as the placeholder; CoverFadeListener resets the
            // alpha when the load ends either way.
            this.cover.loadImage(bgBean.imageUrl, R.drawable.home_bg, new CoverFadeListener(this));
            String str = bgBean.content;
            // Empty content falls back to the love_time_tip string.
            if (TextUtils.isEmpty(bgBean.content))
                str = this.context.getString(R.string.love_time_tip);
            if (this.isSimpleMode) {
                this.adAction.setVisibility(View.INVISIBLE);
            }
            this.contentView.setText(str);
            // false refreshes the icons and counts without playing the like animation.
            updateZanAndComment(false);
        } else {
            this.cover.setImageResource(R.drawable.home_bg);
            this.zanText.setVisibility(View.GONE);
            this.commentText.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates main_bg_view, routes the clickable children to this view's listeners and shifts top
     * margins when a status bar is present. getToday runs first, so the date fields hold today's
     * values even if bindBg is never called.
     */
    private void initViews() {
        getToday();
        handler = new UiHandler(this);
        root = RelativeLayout.inflate(context, R.layout.main_bg_view, null);
        imgBgLayout = (RelativeLayout) root.findViewById(R.id.rl_img_bg);
        bottomLayout = (ViewGroup) root.findViewById(R.id.ll_bottom);
        cover = (ETNetworkCustomView) root.findViewById(R.id.iv_cover);
        cover.setImageResource(R.drawable.home_bg);
        // For style 0 the cover starts transparent; in this class, only setRefreshAlpha or bindBg
        // with another style raises it.
        if ((styleType == 0) && (AppConstants.sdkVersion >= 11))
            cover.setAlpha(0.0F);
        nightTalkImage = (ETNetworkImageView) root.findViewById(R.id.img_night_talk);
        contentView = (TextView) root.findViewById(R.id.tv_content);
        dateLayout = (LinearLayout) root.findViewById(R.id.ll_date);
        logoLayout = (FrameLayout) root.findViewById(R.id.fl_logo);
        commentText = (TextView) root.findViewById(R.id.tv_comment);
        zanText = (TextView) root.findViewById(R.id.tv_zan);
        moreView = root.findViewById(R.id.tv_more);
        if (this.hasStatusBar) {
            RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) this.logoLayout.getLayoutParams();
            // The logo sits below the status bar plus 16 dp, converted to pixels for the device
            // density.
            logoLayoutParams.topMargin = (ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 16.0F));
            this.logoLayout.setLayoutParams(logoLayoutParams);
            RelativeLayout.LayoutParams moreViewLayoutParams = (RelativeLayout.LayoutParams) this.moreView.getLayoutParams();
            // The more button clears only the status bar height, without the extra 16 dp.
            moreViewLayoutParams.topMargin = ViewUtils.getStatusBarHeight(context);
            this.moreView.setLayoutParams(moreViewLayoutParams);
        }

        dateChinaMonth = (ETAlmanacTextView) root.findViewById(R.id.tv_date_china_month);
        dateChina = (ETAlmanacTextView) root.findViewById(R.id.tv_date_china);
        weekText = (TextView) root.findViewById(R.id.tv_date_week);
        yearChina = (ETAlmanacTextView) root.findViewById(R.id.tv_year_china);
        bgImage = (ImageView) root.findViewById(R.id.iv_bg);
        detailText = (TextView) root.findViewById(R.id.tv_detail);
        adAction = root.findViewById(R.id.ad_action);
        shareView = root.findViewById(R.id.iv_share);
        shareHintImage = (ImageView) root.findViewById(R.id.iv_share_hint);
        ImageView localImageView = (ImageView) root.findViewById(R.id.image_arrow);
        // Draws the right arrow tinted white from its drawable instead of using the resource as
        // is.
        localImageView.setImageBitmap(ViewUtils.tintBitmap(ViewUtils.drawableToBitmap(this.context.getResources().getDrawable(R.drawable.ico_narrow_arrow_right)), context.getResources().getColor(R.color.white)));
        // -1 is MATCH_PARENT in both directions, so the inflated layout fills this view.
        addView(root, new ViewGroup.LayoutParams(-1, -1));
        zanText.setOnClickListener(this);
        commentText.setOnClickListener(this);
        moreView.setOnClickListener(this);
        imgBgLayout.setOnClickListener(this);
        // Both the image layout and the cover take long clicks, and onLongClick treats them alike.
        imgBgLayout.setOnLongClickListener(this);
        nightTalkImage.setOnClickListener(this);
        cover.setOnClickListener(this);
        cover.setOnLongClickListener(this);
        adAction.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    /**
     * Shows the like image and plays zan_anim on it; HideAfterAnimationListener hides the image
     * and calls showShareHint when the animation ends.
     */
    private void playZanAnimation() {
        ImageView localImageView = (ImageView) findViewById(R.id.iv_zan);
        localImageView.setVisibility(View.VISIBLE);
        Animation localAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zan_anim);
        localAnimation.setAnimationListener(new HideAfterAnimationListener(this, localImageView));
        localImageView.startAnimation(localAnimation);
    }

    /**
     * Runs only while the gallery_share_hint flag is unset and sets it on its first run, so later
     * calls do nothing. The flag is stored even when the hint view is missing, so there is no
     * second try.
     */
    final void showShareHint() {
        SettingsManager settingUtils = SettingsManager.getInstance(getContext());
        if (!settingUtils.isFlagSet("gallery_share_hint")) {
            int[] imgs = {R.drawable.share_hint1, R.drawable.share_hint2, R.drawable.share_hint3};
            // nextInt(3) gives 0, 1 or 2, always a valid index into imgs.
            int index = new Random().nextInt(imgs.length);
            if (shareHintImage != null) {
                shareHintImage.setVisibility(View.VISIBLE);
                shareHintImage.setImageResource(imgs[index]);
            }
            settingUtils.setFlag("gallery_share_hint");
            // hide the share hint after five seconds
            handler.sendEmptyMessageDelayed(1002, 5000L);
        }
    }

    /**
     * 判断夜听是否正在进行动画
     */
    private boolean isNightTalkAnimating() {
        if (nightTalkImage == null) {
            return false;
        }

        // Returns true only while an animation is attached and has not yet finished.
        Animation nightTalkAnimation = nightTalkImage.getAnimation();

        return (nightTalkAnimation != null && !nightTalkAnimation.hasEnded());
    }

    /**
     * 设置当前界面月、日数据
     */
    private void getToday() {
        // Calendar months are 0-based, hence the +1 on the month.
        Calendar c = Calendar.getInstance();
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH) + 1;
        this.day = c.get(Calendar.DATE);
        this.weekday = c.get(Calendar.DAY_OF_WEEK);
        CnNongLiManager mCnNongLiManager = new CnNongLiManager();
        // The code reads nl[1] and nl[2] as the 1-based lunar month and day, nl[6] as a flag for
        // the month prefix, nl[3] as a cyclic index and nl[0] as the lunar year.
        long[] nl = mCnNongLiManager.calGongliToNongli(year, month, day);
        this.lunarMonth = (nl[6] == 1 ? "\ue699" : "") + AlmanacConstants.MONTH_NAMES[(int) nl[1] - 1];
        this.lunarDay = AlmanacConstants.DAY_NAMES[(int) nl[2] - 1];

        if (LunarUtils.shouldShowZodiac(year, month, day)) {
            // Stem and branch come from nl[3] mod 10 and nl[3] mod 12; for example, nl[3] = 37
            // gives TIAN_GAN[7] and DI_ZHI[1]. The zodiac index is (nl[0] - 4) mod 12, so a lunar
            // year of 2024 gives 2020 % 12 = 4.
            this.ganzhiYear = AlmanacConstants.TIAN_GAN[(int) nl[3] % 10] + AlmanacConstants.DI_ZHI[(int) nl[3] % 12] + AlmanacConstants.SHENG_XIAO[((int) nl[0] - 4) % 12] + "\ue812";
        } else {
            // Same stem and branch, without the zodiac animal.
            this.ganzhiYear = AlmanacConstants.TIAN_GAN[(int) nl[3] % 10] + AlmanacConstants.DI_ZHI[(int) nl[3] % 12] + "\ue812";
        }
    }

    public LifeTimeMainBgBean getBgData() {
        return bgBean;
    }

    /**
     * Returns null when no background bean is bound.
     */
    public String getCoveUrl() {
        if (bgBean != null) {
            return bgBean.imageUrl;
        }
        return null;
    }

    public AdBean getGalleryAd() {
        return galleryAd;
    }

    public View getRoot() {
        return root;
    }

    @Override
    public void handlerMessage(Message message) {
        // 1001 is posted by updateNightTalkAnimation and 1002 by showShareHint, each after a
        // delay.
        switch (message.what) {
            case 1001:
                //夜听图标的动画效果
                if (getVisibility() == View.VISIBLE) {
                    Animation nightTalkAnimation = AnimationUtils.loadAnimation(this.context, R.anim.rotate_anim_night);
                    // Linear interpolation keeps the rotation speed constant instead of easing in
                    // and out.
                    nightTalkAnimation.setInterpolator(new LinearInterpolator());
                    nightTalkImage.startAnimation(nightTalkAnimation);

                }
                break;
            case 1002: //隐藏分享的提示条
                if (shareHintImage != null && shareHintImage.getVisibility() == View.VISIBLE) {
                    // Resource 0 clears the drawable before the view is hidden.
                    shareHintImage.setImageResource(0);
                    shareHintImage.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The cover check stands apart from the chain below, but the cover matches none of those
        // branches, so a cover click only triggers onCoverClick.
        if (view == this.cover) {
            //中间的图片点击事件
            if (callback != null) {
                callback.onCoverClick();
            }
        }

        if (view == this.zanText) {
            if (callback != null) {
                // The like click is reported only when a callback exists to receive it.
                StatisticsUtils.reportEvent("click", -103L, 10, 0, "", "");
                callback.onZanClick();
            }
        } else if (view == this.commentText) {
            if (callback != null) {
                StatisticsUtils.reportEvent("click", -104L, 10, 0, "", "");
                callback.onCommentClick();
            }
        } else if (view == this.moreView) {
            AnalyticsTracker.trackMoreClick();
            if (callback != null) {
                callback.onMoreClick();
            }
        } else if (view == this.shareView) {//分享按钮
            // Share and more both call onMoreClick; they differ only in the analytics event
            // tracked.
            AnalyticsTracker.trackPopupView();
            if (callback != null) {
                callback.onMoreClick();
            }
        } else if (view == this.imgBgLayout) {
            if (callback != null) {
                callback.onCoverClick();
            }
        } else if (view == adAction) {//广告点击事件
            // galleryAd can still hold an ad from an earlier updateGalleryAd call, so only a
            // visible link counts as a click.
            if (galleryAd != null && adAction.getVisibility() == View.VISIBLE) {
                AnalyticsTracker.trackEvent(context.getApplicationContext(), "fullPic", "clickImage");    //统计数据
                ADEventBean eventBean = new ADEventBean("click", System.currentTimeMillis(), galleryAd.id, 10, galleryAd.position);
                eventBean.tongji_type = 1;
                eventBean.tongji_url = "";
                StatisticsUtils.reportAdEvent(eventBean);
                // handleUrl gets the first chance at the URL; only when it returns false does
                // WebViewActivity open with the ad's URL, title and id.
                if (!ViewUtils.handleUrl(context, galleryAd.actionUrl)) {
                    Intent intent = new Intent(this.context, WebViewActivity.class);
                    intent.putExtra("fromLoadingView", true);
                    intent.putExtra("webUrl", galleryAd.actionUrl);
                    intent.putExtra("webTitle", galleryAd.title);
                    intent.putExtra("ad_item_id", galleryAd.id);
                    context.startActivity(intent);
                }
            }
        } else if (view == this.nightTalkImage) {
            reportNightTalkClick();
            Intent nightTalkIntent = new Intent(this.context, NightTalkMainActivity.class);
            // The cover URL is passed along only when a bean is bound; the night-talk screen opens
            // either way.
            if (this.bgBean != null)
                nightTalkIntent.putExtra("bg_bitmap", this.bgBean.imageUrl);
            this.context.startActivity(nightTalkIntent);
        }

    }

    @Override
    public boolean onLongClick(View view) {
        if (view == this.imgBgLayout || view == cover) {
            if (this.callback != null)
                this.callback.onCoverLongClick();
        }
        // Returning true consumes every long press, so no click follows it.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The spin follows window focus: gaining focus may restart it, and losing focus clears it.
        if (nightTalkImage.getVisibility() == View.VISIBLE)
            updateNightTalkAnimation(hasWindowFocus);
    }

    public void setMainBgViewCallBack(MainBgViewCallback mainBgViewCallback) {
        this.callback = mainBgViewCallback;
    }

    /**
     * 切换两种模式（生活、夜听）
     *
     * @param mode 模式类型（2、生活模式  1、夜听模式）
     */
    public void setMode(int mode) {
        this.mode = mode;
        boolean isNight = mode == 1;// 是否是夜听模式
        // Captured before clearAnimation, so the spin can be rescheduled after the enter
        // animations if it was running.
        boolean needAnim = isNightTalkAnimating();// 当前是否正处于动画效果中

        if (needAnim) {
            nightTalkImage.clearAnimation();
        }

        // The icon shows only in life mode and only when a night-talk ad was found.
        nightTalkImage.setVisibility(isNight || !hasNightTalk ? View.GONE : View.VISIBLE);
        imgBgLayout.setVisibility(isNight ? View.GONE : View.VISIBLE);
        bottomLayout.setVisibility(isNight ? View.GONE : View.VISIBLE);

        // Entering life mode replays the slide-in animations on the image and bottom bar; night
        // mode leaves the icon's spin cleared.
        if (!isNight) {
            Animation bgTopAnim = AnimationUtils.loadAnimation(this.context, R.anim.bg_enter_top);
            imgBgLayout.startAnimation(bgTopAnim);

            Animation bgBottomAnim = AnimationUtils.loadAnimation(this.context, R.anim.bg_enter_bottom);
            bottomLayout.startAnimation(bgBottomAnim);
            // 夜听动画效果
            updateNightTalkAnimation(needAnim);
        }
    }

    /**
     * Needs a non-empty ad list, simple mode off and a bound bean whose start/end window contains
     * the current time; otherwise hasNightTalk ends false. A null or empty config only clears
     * hasNightTalk and leaves the icon's visibility as it was.
     */
    public void setNightTalkBean(AdConfig adConfig) {
        this.nightTalkBean = adConfig;
        if (nightTalkBean != null && this.nightTalkBean.ads.size() > 0) {
            if (isSimpleMode) {
                hasNightTalk = false;
                nightTalkImage.setVisibility(View.GONE);
                return;
            }

            if ((bgBean != null) && (bgBean.startTime <= System.currentTimeMillis()) && (System.currentTimeMillis() <= bgBean.endTime)) {

                int index = this.nightTalkBean.ads.size();
                if (nightTalkIndex == -1) {
                    // The index is drawn only once; with three ads it is 0, 1 or 2 and is reused
                    // on later calls.
                    nightTalkIndex = new Random().nextInt(index);
                }


                // If a later config has fewer ads, for example index 2 with two ads, the index
                // falls back to 0.
                if (nightTalkIndex >= index) { // 大于数组下标最大值
                    nightTalkIndex = 0;
                }

                AdBean adBean = nightTalkBean.ads.get(nightTalkIndex);

                // A null entry leaves hasNightTalk and the icon as they were.
                if (adBean == null) return;

                hasNightTalk = true;

                // In night mode the icon stays hidden for now; setMode shows it when life mode
                // returns, because hasNightTalk is already true.
                if (this.mode == 2) {
                    nightTalkImage.setVisibility(View.VISIBLE);
                }

                // icon_yeting shows until the icon URL loads.
                nightTalkImage.setImageUrl(adBean.iconUrl, R.drawable.icon_yeting);

                updateNightTalkAnimation(true);
                nightTalkImage.getVisibility();

                updateNightTalkAnimation(true);

            } else {
                hasNightTalk = false;
                nightTalkImage.setVisibility(View.GONE);
                updateNightTalkAnimation(false);
            }
        } else {
            hasNightTalk = false;
        }
    }

    public void setRefreshAlpha(int alpha) {
        if (AppConstants.sdkVersion >= 11) {
            // Maps the 0–255 input onto view alpha; for example, 128 gives about 0.502. The cover,
            // date, text and more button fade together, and below API 11 nothing changes.
            float f = alpha / 255.0F;
            this.cover.setAlpha(f);
            this.dateLayout.setAlpha(f);
            this.contentView.setAlpha(f);
            this.moreView.setAlpha(f);
        }
    }

    /**
     * Stores the bean and style and sets the cover's starting alpha. The date comes from the
     * bean's DateBean when present, else from its startTime, else the values already held. A null
     * bean keeps the previous date and leads bindData to show the default image.
     */
    public void bindBg(LifeTimeMainBgBean bean, int styleType) {
        this.bgBean = bean;
        this.styleType = styleType;
        if (AppConstants.sdkVersion >= 11) {
            if (styleType == 0) {
                this.cover.setAlpha(0.0F);
            } else {
                this.cover.setAlpha(1.0F);
            }
        }
        if (bean != null) {
            DateBean localDateBean = bean.dateBean;
            if (localDateBean != null) {
                this.year = localDateBean.year;
                this.month = localDateBean.month;
                this.day = localDateBean.day;
                this.weekday = localDateBean.dayOfWeek;
                this.lunarDay = localDateBean.lunarDay;
                this.ganzhiYear = localDateBean.ganzhiYear;
                this.lunarMonth = localDateBean.lunarMonth;
            } else if (bean.startTime > 0L) {
                Calendar localCalendar = Calendar.getInstance();
                localCalendar.setTimeInMillis(bean.startTime);
                this.year = localCalendar.get(Calendar.YEAR);
                // Calendar months are 0-based, so 1 is added.
                this.month = (1 + localCalendar.get(Calendar.MONTH));
                this.day = localCalendar.get(Calendar.DATE);
                this.weekday = localCalendar.get(Calendar.DAY_OF_WEEK);
                CnNongLiManager nongliManager = new CnNongLiManager();
                long[] nongli = nongliManager.calGongliToNongli(year, month, day);
                this.lunarMonth = (nongli[6] == 1 ? "\ue699" : "") + AlmanacConstants.MONTH_NAMES[(int) nongli[1] - 1];
                this.lunarDay = AlmanacConstants.DAY_NAMES[(int) nongli[2] - 1];
                if (LunarUtils.shouldShowZodiac(year, month, day)) {
                    // Same stem, branch and zodiac arithmetic as getToday, applied to the bean's
                    // start date.
                    this.ganzhiYear = AlmanacConstants.TIAN_GAN[(int) nongli[3] % 10] + AlmanacConstants.DI_ZHI[(int) nongli[3] % 12] + AlmanacConstants.SHENG_XIAO[((int) nongli[0] - 4) % 12] + "\ue812";
                } else {
                    this.ganzhiYear = AlmanacConstants.TIAN_GAN[(int) nongli[3] % 10] + AlmanacConstants.DI_ZHI[(int) nongli[3] % 12] + "\ue812";
                }
            }

        }
        bindData();
    }

    public void reportNightTalkClick() {
        // The index is range-checked, so an unpicked or stale index reports nothing.
        if (nightTalkBean != null && nightTalkBean.ads.size() > 0 && ((nightTalkIndex >= 0) && (nightTalkIndex < nightTalkBean.ads.size()))) {
            AdBean adBean = nightTalkBean.ads.get(nightTalkIndex);
            if (adBean != null)
                StatisticsUtils.reportEvent("click", adBean.id, 10, adBean.position, "", "");
        }
    }

    public interface MainBgViewCallback {

        void onCoverClick();

        void onZanClick();

        void onCommentClick();

        void onCoverLongClick();

        /**
         * 更多分享使用
         */
        void onMoreClick();
    }


    @Override
    public UiHandler getHandler() {
        return handler;
    }

    /**
     * Does nothing while bgBean is null. hideInteraction of 1 hides both controls; otherwise a
     * likeStatus above 0 selects the liked icon, and the like animation plays only in that case
     * when the caller passes true.
     */
    public void updateZanAndComment(boolean hasDianZan) {
        if (bgBean != null)
            if (bgBean.hideInteraction == 1) {
                this.zanText.setVisibility(View.GONE);
                this.commentText.setVisibility(View.GONE);
            } else {
                this.zanText.setVisibility(View.VISIBLE);
                this.commentText.setVisibility(View.VISIBLE);
                if (bgBean.likeStatus <= 0) {
                    Drawable localDrawable = getResources().getDrawable(R.drawable.icon_dianzan);
                    // setCompoundDrawables needs explicit bounds, so the drawable's minimum size
                    // is used.
                    localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
                    this.zanText.setCompoundDrawables(localDrawable, null, null, null);
                } else {
                    Drawable localDrawable = getResources().getDrawable(R.drawable.icon_yidianzan);
                    localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
                    this.zanText.setCompoundDrawables(localDrawable, null, null, null);
                    if (hasDianZan) {
                        this.playZanAnimation();
                    }
                }
                TextView localTextView = this.zanText;
                String str = "";
                // A count of 0 or less shows empty text instead of a number.
                if (this.bgBean.likeCount > 0)
                    str = ViewUtils.formatCount(this.bgBean.likeCount);
                localTextView.setText(str);
                localTextView = this.commentText;
                str = "";
                if (this.bgBean.commentCount > 0)
                    str = ViewUtils.formatCount(this.bgBean.commentCount);
                localTextView.setText(str);
            }
    }

    /**
     * Considers only the first ad. The link shows only when simple mode is off, the bound bean's
     * start/end window and the ad's start/stop window both contain now, and the ad has an action
     * URL. Every other case leaves the link INVISIBLE, which keeps its space. galleryAd is set
     * only on success and is never cleared here.
     */
    public void updateGalleryAd(AdConfig adConfig, boolean hasStat) {
        if (isSimpleMode) {
            adAction.setVisibility(View.INVISIBLE);
            return;
        }
        if ((adConfig != null)
                && (adConfig.ads.size() > 0)) {
            AdBean adBean = adConfig.ads.get(0);
            //获取当前时间
            long currentTimeMillis = System.currentTimeMillis();
            // 根据bgbean中的开始时间和结束时间判断是否要生效
            if ((bgBean == null) || (bgBean.startTime > currentTimeMillis) || (currentTimeMillis > bgBean.endTime)) {
                adAction.setVisibility(View.INVISIBLE);//不展示
                return;
            }
            //根据广告数据中的开始时间和结束时间判断是否要展示
            if (adBean == null || adBean.stopTime < currentTimeMillis || (adBean.startTime > currentTimeMillis)) {
                adAction.setVisibility(View.INVISIBLE);
                return;
            }
            if (!TextUtils.isEmpty(adBean.actionUrl)) {
                galleryAd = adBean;
                adAction.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(adBean.title)) {
                    // A missing title falls back to see_details.
                    detailText.setText(R.string.see_details);
                } else {
                    detailText.setText(adBean.title);
                }
                // With hasStat false, the link is refreshed without reporting a view.
                if (hasStat)
                    StatisticsUtils.reportEvent("view", adBean.id, 10, adBean.position, "", "");
                return;
            }
        }
        adAction.setVisibility(View.INVISIBLE);
    }


    /**
     * With true, schedules the spin 500 ms later via message 1001. This happens only while
     * NightPlayService's player reports state 3 and play id 1 and this window has focus, and not
     * when a spin is already running. With false, the spin is cleared at once.
     */
    public void updateNightTalkAnimation(boolean hasNightTalk) {
        if (hasNightTalk) {
            if (NightPlayService.player != null && NightPlayService.player.getState() == 3 &&
                    NightPlayService.player.getPlayId() == 1 && hasWindowFocus()) {

                if (isNightTalkAnimating()) {
                    return;
                }
                nightTalkImage.clearAnimation();
                handler.sendEmptyMessageDelayed(1001, 500);
            }
        } else {
            nightTalkImage.clearAnimation();
        }

    }

    public void reportNightTalkView() {
        // Reports a view event for the chosen night-talk ad while its icon is visible.
        if (nightTalkImage.getVisibility() == View.VISIBLE && nightTalkBean != null && nightTalkBean.ads.size() > 0) {
            AdBean adBean = nightTalkBean.ads.get(nightTalkIndex);
            if (adBean != null)
                StatisticsUtils.reportEvent("view", adBean.id, 10, adBean.position, "", "");
        }
    }
}
