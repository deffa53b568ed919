/*
 * Drives the header of a wish screen: a paged carousel of wishes, with the current wish's
 * description and level shown above it and praise, shifei, add-wish, my-garden and cheats controls
 * beside it. The constructor inflates and sizes the layout, reads the VIP flag and the
 * reward-video ad config, and wires every control to this object. setData and addWishes fill
 * wishData, which the inner pager adapter reads to build pages. The pager's current index picks
 * the WishItem that bindItem shows and that the praise and shifei buttons act on. Network replies
 * come back through callbacks built with this, and delayed steps run on handler.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.RewardVideoActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.LifeAnimUtils;
import cn.ralvitor.ecalendar.pad.tools.pubnotice.detail.PublicNoticePunchAnimationView;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;

/**
 * One click listener serves every control, and onClick tells the views apart by identity, so a new
 * button must be compared there as well.
 */
public class WishHeadView implements View.OnClickListener {
    Activity activity;
    private View headView;
    /**
     * Receives the empty message sent when an already praised wish is tapped, and runs the delayed
     * runnables posted by setData, updateItem and doShifei.
     */
    Handler handler = new WishHeadHandler(this);
    WishVisibilityListener visibilityListener;
    RelativeLayout praiseGuideLayout;
    RelativeLayout addGuideLayout;
    ETADLayout levelLayout;
    private RelativeLayout noDataLayout;
    private WishPagerAdapter pagerAdapter;
    private WishApiHelper wishApiHelper;
    SettingsManager settingManager;
    /**
     * Read once from the VIP flag in the constructor. When true, a shifei tap skips the reward
     * video and goes straight to onShifeiSuccess.
     */
    private boolean isAutoShifei;
    /**
     * True whenever the ad string is non-empty. onShifeiSuccess clears it, so later taps on a wish
     * not yet fertilised take the plain doShifei path.
     */
    private boolean isRewardVideoEnabled = false;
    /**
     * Holds the first ad of the parsed config. It stays null when the config has no ads, and then
     * both reward-video branches in onClick do nothing.
     */
    private AdBean rewardVideoItem;
    WishLevelViewPager bannerPager;
    /**
     * This state is shared by the adapter, getCurrentWish and every update method. setData
     * replaces it and addWishes prepends to its list.
     */
    WishGardenData wishData;
    ImageView leftArrow;
    ImageView rightArrow;
    private WishLevelView levelView;
    private LinearLayout mineGardenLayout;
    private LinearLayout goMyGardenLayout;
    private LinearLayout shifeiLayout;
    ImageView shifeiImage;
    private TextView descText;
    ImageView praiseButton;
    private LinearLayout descLayout;
    private ImageView cheatsImage;
    private TextView levelText1;
    private TextView levelText2;
    private boolean hasStatusBarOffset;
    /**
     * Created lazily by showShifeiTip and reused afterwards. It is dismissed on shifei success, by
     * markShifeiDone and by dismissShifeiTip.
     */
    PopupWindow shifeiTipWindow = null;

    /**
     * The flags and the ad config are read before inflation. Every findViewById below depends on
     * the wish_main_head_view layout holding those ids.
     */
    @TargetApi(11)
    public WishHeadView(Activity activity, boolean hasStatusBarOffset) {
        this.activity = activity;
        wishApiHelper = new WishApiHelper(activity);
        settingManager = SettingsManager.getInstance(activity);
        this.hasStatusBarOffset = hasStatusBarOffset;
        isAutoShifei = CalendarCardCache.getInstance().isVip();
        String peacockStr = PeacockManager.getInstance(ApplicationManager.appContext, AppConstants.appKey).getCommonADJSONData(ApplicationManager.appContext, 69, "xyhy");
        // If the string is non-empty but parses to no ads, this flag is still true while
        // rewardVideoItem stays null.
        isRewardVideoEnabled = !StringUtils.isEmpty(peacockStr);
        if (!StringUtils.isEmpty(peacockStr)) {
            AdConfig adConfig = AdConfig.parse(peacockStr, SettingsManager.getInstance(activity));
            if (adConfig != null && adConfig.ads != null && !adConfig.ads.isEmpty()) {
                rewardVideoItem = adConfig.ads.get(0);
            }
        }
        headView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.wish_main_head_view, null);
        // The height is the screen height minus 150dp in pixels. For example, a 1920px screen at
        // density 2 gives 1920 - 300 = 1620. AbsListView params are used so the view can sit as a
        // child of a list.
        headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppConstants.screenHeight - ViewUtils.dip2px(activity, 150.0f)));

        levelLayout = headView.findViewById(R.id.rl_wish_level);
        LinearLayout.LayoutParams levelLp = (LinearLayout.LayoutParams) levelLayout.getLayoutParams();
        // The margin is 46dp plus the status bar height only when hasStatusBarOffset is set. For
        // example, at density 3 with a 72px bar this gives 138 + 72 = 210px.
        levelLp.topMargin = ViewUtils.dip2px(activity, 46.0f) + (hasStatusBarOffset ? ViewUtils.getStatusBarHeight(activity) : 0);
        // With clipping off, neighbouring pages that the transformer scales and shifts can draw
        // outside the level layout's bounds.
        levelLayout.setClipChildren(false);

        noDataLayout = headView.findViewById(R.id.rl_no_data);
        // The empty-state placeholder is built once from a WishItemView in no-data mode and stays
        // in noDataLayout. showEmpty only toggles its visibility.
        WishItemView nodataView = new WishItemView(activity, hasStatusBarOffset);
        nodataView.showNoData();
        noDataLayout.addView(nodataView.getRoot());

        bannerPager = headView.findViewById(R.id.wish_banner);
        RelativeLayout.LayoutParams bannerLp = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
        // The division runs before the multiplication, so remainders drop. For example, 1080 gives
        // 216 * 3 = 648, and 1082 also gives 648.
        bannerLp.width = AppConstants.screenWidth / 5 * 3;
        pagerAdapter = new WishPagerAdapter();

        bannerPager.setClipChildren(false);
        bannerPager.setPageMargin(0);
        // Up to three pages on each side stay instantiated, so getItemView can usually return
        // views for neighbours as well as the current page.
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setPageTransformer(true, new WishPageTransformer());
        bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));

        levelLayout.setOnTouchListener(new LevelTouchListener(this));

        descText = headView.findViewById(R.id.text_desc);
        praiseButton = headView.findViewById(R.id.image_wish_praise);
        // The praise and shifei buttons start with their "_1" images. bindItem switches them to
        // the selector drawables only when the item's state is 0.
        praiseButton.setImageResource(R.drawable.wish_btn_praise_1);
        praiseButton.setOnClickListener(this);

        mineGardenLayout = headView.findViewById(R.id.wish_mine_garden);
        mineGardenLayout.setOnClickListener(this);
        goMyGardenLayout = headView.findViewById(R.id.wish_go_my_garden);
        goMyGardenLayout.setOnClickListener(this);
        shifeiLayout = headView.findViewById(R.id.wish_shifei);
        shifeiLayout.setOnClickListener(this);

        shifeiImage = headView.findViewById(R.id.iv_wish_shifei);
        shifeiImage.setImageResource(R.drawable.wish_btn_shifei_1);

        rightArrow = headView.findViewById(R.id.image_right);
        rightArrow.setOnClickListener(this);
        leftArrow = headView.findViewById(R.id.image_left);
        leftArrow.setOnClickListener(this);

        levelText1 = headView.findViewById(R.id.text_level_1);
        levelText2 = headView.findViewById(R.id.text_level_2);
        levelView = headView.findViewById(R.id.wish_level_view);
        descLayout = headView.findViewById(R.id.ll_wish_desc);

        addGuideLayout = headView.findViewById(R.id.rl_guide_add);
        // The two guide overlays take touches through their own listeners. setData, addWishes and
        // showEmpty decide whether each overlay is visible.
        addGuideLayout.setOnTouchListener(new AddGuideTouchListener(this));

        praiseGuideLayout = headView.findViewById(R.id.rl_guide_praise);
        praiseGuideLayout.setOnTouchListener(new PraiseGuideTouchListener(this));

        cheatsImage = headView.findViewById(R.id.image_garden_cheats);
        RelativeLayout.LayoutParams cheatsLp = (RelativeLayout.LayoutParams) cheatsImage.getLayoutParams();
        // Same rule as the level layout's margin, with a base of 56dp instead of 46dp.
        cheatsLp.topMargin = ViewUtils.dip2px(activity, 56.0f) + (hasStatusBarOffset ? ViewUtils.getStatusBarHeight(activity) : 0);
        cheatsImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The praise path only acts on a wish with praiseState 0. It swaps the button image at
        // once, sends the request and plays the water animation on the current page. Otherwise it
        // sends message 1000 to the handler. Both cases log a click.
        if (v == praiseButton) {
            WishItem currentWish = getCurrentWish();
            if (currentWish != null) {
                if (currentWish.praiseState == 0) {
                    praiseButton.setImageResource(R.drawable.wish_btn_praise_1);
                    wishApiHelper.praiseWish(new PraiseResultCallback(this), currentWish.id);
                    // The page view can be null when that page has not been instantiated, so the
                    // animation is skipped in that case.
                    View currentView = bannerPager.getItemView(bannerPager.getCurrentItem());
                    if (currentView != null) {
                        ((WishPraiseWaterView) currentView.findViewById(R.id.wish_praise_water)).playWaterAnim(1, 0);
                    }
                } else {
                    handler.sendEmptyMessage(1000);
                }
                // The position label is 1-based. For example, pager index 0 gives "-2.1.1".
                StatisticsUtils.logEvent("click", (int) currentWish.id, 5, 0, "-2.1." + (bannerPager.getCurrentItem() + 1), "", currentWish.statData);
            } else {
                ViewUtils.showToast(activity, activity.getResources().getString(R.string.wish_no_praise));
            }
        } else if (v == cheatsImage) {
            // Nothing opens until data holding a non-empty cheats URL has arrived. Until then the
            // tap is ignored without logging.
            if (wishData != null && !TextUtils.isEmpty(wishData.cheatsUrl)) {
                Intent webViewIntent = new Intent(activity, WebViewActivity.class);
                webViewIntent.putExtra("webTitle", activity.getResources().getString(R.string.wish_garden_cheats));
                webViewIntent.putExtra("webUrl", wishData.cheatsUrl);
                webViewIntent.setFlags(268435456);
                activity.startActivity(webViewIntent);
                StatisticsUtils.logEvent("click", -2002L, 5, 0, "", "");
            }
        } else if (v == mineGardenLayout) {
            // Adding a wish is allowed once per day: a stored last-add date equal to the helper's
            // today value means one was already added. The click is logged either way.
            if (settingManager.getLastWishAddDate() == wishApiHelper.getTodayDate()) {
                ViewUtils.showToast(activity, activity.getResources().getString(R.string.wish_add_no));
            } else {
                Intent addIntent = new Intent(activity, WishingPublishActivity.class);
                activity.startActivity(addIntent);
            }
            StatisticsUtils.logEvent("click", -2004L, 5, 0, "", "");
        } else if (v == goMyGardenLayout) {
            Intent mineIntent = new Intent(activity, WishingGardenMineActivity.class);
            activity.startActivity(mineIntent);
            StatisticsUtils.logEvent("click", -2003L, 5, 0, "", "");
        } else if (v == leftArrow) {
            // The index is bounded at 0, so a tap on the first page is ignored.
            if (wishData != null && wishData.wishList != null && bannerPager.getCurrentItem() > 0) {
                bannerPager.setCurrentItem(bannerPager.getCurrentItem() - 1);
            }
        } else if (v == rightArrow) {
            // The index is bounded at size - 1. For example, with 3 wishes at index 2 a right tap
            // does nothing.
            if (wishData != null && wishData.wishList != null && bannerPager.getCurrentItem() < wishData.wishList.size() - 1) {
                bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
            }
        } else if (v == shifeiLayout) {
            // The checks run in this order: already fertilised shows a toast, VIP fertilises
            // directly, reward video is next, and the plain request comes last. The click event is
            // logged even when there is no current wish.
            WishItem currentWish = getCurrentWish();
            if (currentWish != null) {
                if (currentWish.shifeiState == 1) {
                    ViewUtils.showToast((Context) activity, R.string.wish_had_shifei);
                } else if (isAutoShifei) {
                    onShifeiSuccess();
                } else if (isRewardVideoEnabled) {
                    // Until the stored tip flag is set, a confirm dialog comes before the video.
                    // Nothing in this class sets that flag.
                    if (SettingsManager.getInstance(activity).isRewardVideoTipShown()) {
                        if (rewardVideoItem != null) {
                            RewardVideoActivity.start(activity, rewardVideoItem.adId, 256);
                        }
                    } else {
                        WishRewardVideoDialog rewardVideoDialog = new WishRewardVideoDialog(activity);
                        rewardVideoDialog.setOnConfirmListener(() -> {
                            if (rewardVideoItem != null) {
                                RewardVideoActivity.start(activity, rewardVideoItem.adId, 256);
                            }
                        });
                        rewardVideoDialog.show();
                    }
                } else {
                    // With a zero delay, doShifei marks the wish and resets the button right after
                    // sending the request.
                    doShifei(currentWish, 0L);
                }
            } else {
                ViewUtils.showToast(activity, activity.getResources().getString(R.string.wish_no_manure));
            }
            StatisticsUtils.logEvent("click", -201L, 5, 0, "", "");
        }
    }

    public View getView() {
        return headView;
    }

    /**
     * A null data object or a null list shows the empty state. A non-null but empty list first
     * makes the pager visible and reports true, then showEmpty reverses both.
     */
    public void setData(WishGardenData data) {
        wishData = data;
        if (wishData == null || wishData.wishList == null) {
            showEmpty();
        } else {
            bannerPager.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            if (visibilityListener != null) {
                visibilityListener.setHasWishes(true);
            }
            int size = data.wishList.size();
            if (size > 0) {
                // Setting the adapter again rebuilds the pages, because getItemPosition returns
                // POSITION_NONE and instantiateItem always creates new views.
                bannerPager.setAdapter(pagerAdapter);
                WishItem item = data.wishList.get(bannerPager.getCurrentItem());
                bindItem(item);
                // The level layout's ad info and event extras are tied to the wish now on display,
                // using the same 1-based position label as the praise click.
                levelLayout.setAdInfo((int) item.id, 5, 0);
                levelLayout.setAdEventExtra(item.statData, "-2.1." + (bannerPager.getCurrentItem() + 1), "");

                handler.postDelayed(new AfterSetDataRunnable(this), 500L);

                // The praise guide stays visible until guide 2 is recorded as shown.
                if (!settingManager.isGuideShown(2)) {
                    praiseGuideLayout.setVisibility(View.VISIBLE);
                } else {
                    praiseGuideLayout.setVisibility(View.GONE);
                }
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                // Both checks can hide an arrow. With a single wish, index 0 is both the first and
                // the last page, so both arrows become invisible.
                if (bannerPager.getCurrentItem() == size - 1) {
                    rightArrow.setVisibility(View.INVISIBLE);
                }
                if (bannerPager.getCurrentItem() == 0) {
                    leftArrow.setVisibility(View.INVISIBLE);
                }
            } else {
                showEmpty();
            }
        }
    }

    /**
     * Pages are built from wishData on demand. Each root view is registered with the pager by
     * position so other methods can find it through getItemView.
     */
    private class WishPagerAdapter extends PagerAdapter {
        WishPagerAdapter() {
        }

        @Override
        public int getCount() {
            return (wishData != null && wishData.wishList != null) ? wishData.wishList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WishItemView itemView = new WishItemView(activity, hasStatusBarOffset);
            WishItem item = wishData.wishList.get(position);

            // A newly added item is rendered once through setAddWishData, then its flag is cleared
            // so later rebuilds of the same page use setData.
            if (item.newAdded) {
                itemView.setAddWishData(item);
                item.newAdded = false;
            } else {
                itemView.setData(item);
            }
            container.addView(itemView.getRoot(), ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            bannerPager.putItemView(itemView.getRoot(), position);
            return itemView.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the view registered for the position, not the object passed in, so it
            // relies on putItemView having kept that mapping current.
            container.removeView(bannerPager.getItemView(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every existing page count as stale whenever the pager refreshes
            // its data, so pages are recreated rather than reused.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Fills the shared header from one item. Level 8 or above shows "Lv.MAX", hides the exp text
     * and fills the bar as 3 of 3. Below that, for example level 3 with 40 of 100 exp, it shows
     * "Lv.3" and "40/100" and passes (100, 40).
     */
    final void bindItem(WishItem item) {
        descLayout.setVisibility(View.VISIBLE);
        descText.setText(item.desc);
        if (item.level >= 8) {
            levelText1.setText("Lv.MAX");
            levelText2.setVisibility(View.GONE);
            levelView.setLevelProgress(3, 3);
        } else {
            levelText1.setText("Lv." + item.level);
            levelText2.setVisibility(View.VISIBLE);
            levelText2.setText(item.currentExp + "/" + item.levelExp);
            levelView.setLevelProgress(item.levelExp, item.currentExp);
        }

        // A state of 0 gets the pressable selector and any other state gets the static "_1" image.
        // The shifei button below follows the same rule.
        if (item.praiseState == 0) {
            praiseButton.setImageResource(R.drawable.wish_praise_btn_selector);
        } else {
            praiseButton.setImageResource(R.drawable.wish_btn_praise_1);
        }

        if (item.shifeiState == 0) {
            shifeiImage.setImageResource(R.drawable.wish_shifei_btn_selector);
        } else {
            shifeiImage.setImageResource(R.drawable.wish_btn_shifei_1);
        }
    }

    /**
     * The add guide is hidden once guide 1 has been shown, or when a wish was already added today.
     */
    public void showEmpty() {
        praiseGuideLayout.setVisibility(View.GONE);
        if (settingManager.isGuideShown(1) || settingManager.getLastWishAddDate() == wishApiHelper.getTodayDate()) {
            addGuideLayout.setVisibility(View.GONE);
        } else {
            addGuideLayout.setVisibility(View.VISIBLE);
        }
        descLayout.setVisibility(View.INVISIBLE);
        noDataLayout.setVisibility(View.VISIBLE);
        bannerPager.setVisibility(View.GONE);
        if (visibilityListener != null) {
            visibilityListener.setHasWishes(false);
        }
    }

    public void reportExposure() {
        try {
            // The offset always includes the status bar height, with 46dp as the base. Any
            // exception from the exposure check is printed and then ignored.
            int offset = (ViewUtils.dip2px(activity, 46.0f) + ViewUtils.getStatusBarHeight(activity));
            int height = AppConstants.screenHeight;
            LifeAnimUtils.checkViewExposure(levelLayout, offset, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first entry whose id matches is updated. copyData gets the stored entry first, and
     * that stored instance is what gets bound and redrawn. Exceptions while redrawing are
     * swallowed, so the list update is kept even if the view update fails.
     */
    public void updateItem(WishItem item) {
        if (wishData != null && wishData.wishList != null && item != null) {
            for (int i = 0; i < wishData.wishList.size(); i++) {
                WishItem tempItem = wishData.wishList.get(i);
                if (tempItem.id == item.id) {
                    WishItem.copyData(tempItem, item);
                    try {
                        View wishItemView = bannerPager.getItemView(i);
                        // The header is rebound only for the page on display. Other pages get
                        // their views refreshed directly through setData.
                        if (i == bannerPager.getCurrentItem()) {
                            bindItem(tempItem);
                            if (wishItemView != null && wishItemView instanceof WishItemView) {
                                if (tempItem.levelUp) {
                                    PublicNoticePunchAnimationView punchView = wishItemView.findViewById(R.id.lever_ani);
                                    punchView.startPunchAnim();
                                }
                                // A level-up delays the page refresh by 500ms so the punch
                                // animation starts first. Otherwise the refresh is posted with no
                                // delay.
                                handler.postDelayed(new ItemRefreshRunnable(this, wishItemView, tempItem), tempItem.levelUp ? 500L : 0L);
                            }
                        } else {
                            if (wishItemView != null && wishItemView instanceof WishItemView) {
                                ((WishItemView) wishItemView).setData(tempItem);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
            }
        }
    }

    /**
     * New wishes go to the front and the pager jumps to index 0 to show the first of them. A
     * missing wishList is created before addAll.
     */
    public void addWishes(ArrayList<WishItem> data) {
        if (data != null && data.size() > 0) {
            if (wishData == null) {
                wishData = new WishGardenData();
            }
            if (wishData.wishList == null) {
                wishData.wishList = new ArrayList<>();
            }
            // Because the new items are inserted at index 0, data.get(0) is also the list's first
            // entry, and that entry gets bound after the jump below.
            wishData.wishList.addAll(0, data);
            bannerPager.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            if (visibilityListener != null) {
                visibilityListener.setHasWishes(true);
            }
            // Setting the adapter again recreates all pages, which is how the inserted items get
            // views. The level layout's ad info is not updated here, unlike in setData.
            bannerPager.setAdapter(pagerAdapter);
            bannerPager.setCurrentItem(0);
            bindItem(data.get(0));
            if (!settingManager.isGuideShown(2)) {
                praiseGuideLayout.setVisibility(View.VISIBLE);
            } else {
                praiseGuideLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Persists the reward-done flag and disables the reward-video path for this view. It then
     * sends the shifei request for the current wish, but delays the local state change by 300ms
     * through doShifei.
     */
    public void onShifeiSuccess() {
        SettingsManager.getInstance(activity).setRewardShifeiDone(true);
        isRewardVideoEnabled = false;
        if (shifeiTipWindow != null) {
            shifeiTipWindow.dismiss();
        }
        ViewUtils.showToast((Context) activity, R.string.wish_shifei_success);
        StatisticsUtils.logEvent("view", -2502L, 5, 0, "", "");
        WishItem currentWish = getCurrentWish();
        doShifei(currentWish, 300L);
    }

    /**
     * A null wish sends nothing. Otherwise the request goes out at once, and marking shifeiState
     * as 1 and resetting the button happen now or in DelayedShifeiRunnable after the delay.
     */
    private void doShifei(WishItem currentWish, long delay) {
        if (currentWish == null) {
            return;
        }
        wishApiHelper.shifeiWish(new ShifeiResultCallback(this), currentWish);
        if (delay <= 0) {
            currentWish.shifeiState = 1;
            resetShifeiButton();
        } else {
            handler.postDelayed(new DelayedShifeiRunnable(this, currentWish), delay);
        }
    }

    /**
     * Shows the finished shifei image and plays the water animation with a second argument of 1,
     * where the praise path uses 0. It needs the current page to be instantiated to animate.
     */
    final void resetShifeiButton() {
        shifeiImage.setImageResource(R.drawable.wish_btn_shifei_1);
        View currentView = bannerPager.getItemView(bannerPager.getCurrentItem());
        if (currentView != null) {
            ((WishPraiseWaterView) currentView.findViewById(R.id.wish_praise_water)).playWaterAnim(1, 1);
        }
    }

    /**
     * Marks the matching wish as fertilised and swaps the header image, even when that wish is not
     * the page on display.
     */
    public void markShifeiDone(WishItem item) {
        if (shifeiTipWindow != null) {
            shifeiTipWindow.dismiss();
        }

        if (wishData != null && wishData.wishList != null && item != null) {
            for (int i = 0; i < wishData.wishList.size(); i++) {
                WishItem tempItem = wishData.wishList.get(i);
                if (tempItem.id == item.id) {
                    tempItem.shifeiState = 1;
                    shifeiImage.setImageResource(R.drawable.wish_btn_shifei_1);
                    break;
                }
            }
        }
    }

    /**
     * Hides the new-praise badge only on the page view registered for the wish with a matching id.
     * Pages that have not been instantiated are skipped.
     */
    public void clearNewPraiseNum(WishItem item) {
        if (wishData != null && wishData.wishList != null && item != null) {
            for (int i = 0; i < wishData.wishList.size(); i++) {
                WishItem tempItem = wishData.wishList.get(i);
                if (tempItem.id == item.id) {
                    View wishItemView = bannerPager.getItemView(i);
                    if (wishItemView != null && wishItemView instanceof WishItemView) {
                        ((WishItemView) wishItemView).setNewPraiseNumVisible(false);
                    }
                    break;
                }
            }
        }
    }

    public void dismissShifeiTip() {
        if (shifeiTipWindow != null && shifeiTipWindow.isShowing()) {
            shifeiTipWindow.dismiss();
        }
    }

    public void showTipIfNeeded() {
        showShifeiTip();
    }

    /**
     * Returns early once the stored tip flag is set. The popup is built once and is not focusable,
     * with its width taken from a dimension resource. It is skipped while already showing, and the
     * show itself is queued on shifeiImage rather than run inline.
     */
    private void showShifeiTip() {
        if (SettingsManager.getInstance(activity).isRewardVideoTipShown()) {
            return;
        }
        if (shifeiTipWindow == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_wish_shifei_tip, null, false);
            shifeiTipWindow = new PopupWindow(contentView, activity.getResources().getDimensionPixelSize(R.dimen.common_len_348px), ViewGroup.LayoutParams.WRAP_CONTENT, false);
            shifeiTipWindow.setOutsideTouchable(false);
        }

        if (shifeiTipWindow.isShowing()) {
            return;
        }
        shifeiImage.post(new ShifeiTipShowRunnable(this));
    }

    public void setVisibilityListener(WishVisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * Returns null when there is no data or when the pager index falls outside the list, for
     * example when the list is empty. Every caller checks for this null.
     */
    public WishItem getCurrentWish() {
        if (wishData != null && wishData.wishList != null) {
            int position = bannerPager.getCurrentItem();
            if (position >= 0 && position < wishData.wishList.size()) {
                return wishData.wishList.get(position);
            }
        }
        return null;
    }

    // Pages away from the center shrink, fade out and shift toward the center page.
    class WishPageTransformer implements ViewPager.PageTransformer {
        WishPageTransformer() {
        }

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                com.nineoldandroids.view.ViewHelper.setScaleX(view, 0.8f);
                com.nineoldandroids.view.ViewHelper.setScaleY(view, 0.8f);
                com.nineoldandroids.view.ViewHelper.setAlpha(view, 0.6f);
            } else if (position <= 1) {
                // Inside the range the scale runs from 0.8 at the edges to 1.0 at the centre. For
                // example, a position of 0.5 gives 0.8 + 0.2 * 0.5 = 0.9. The translation is 2 *
                // scale pixels toward the centre page and is left unchanged at position 0.
                float scale = 0.8f + (0.19999999f * (1 - Math.abs(position)));
                com.nineoldandroids.view.ViewHelper.setScaleX(view, scale);
                if (position > 0) {
                    com.nineoldandroids.view.ViewHelper.setTranslationX(view, -2 * scale);
                } else if (position < 0) {
                    com.nineoldandroids.view.ViewHelper.setTranslationX(view, 2 * scale);
                }
                com.nineoldandroids.view.ViewHelper.setScaleY(view, scale);
                // Opacity follows the same curve from 0.6 to 1.0. For example, a position of 0.5
                // gives 0.6 + 0.4 * 0.5 = 0.8.
                com.nineoldandroids.view.ViewHelper.setAlpha(view, 0.6f + (0.39999998f * (1 - Math.abs(position))));
            } else {
                // Pages beyond one page away on either side stay fixed at 0.8 scale and 0.6 alpha,
                // so no value jumps at the range edges.
                com.nineoldandroids.view.ViewHelper.setScaleX(view, 0.8f);
                com.nineoldandroids.view.ViewHelper.setScaleY(view, 0.8f);
                com.nineoldandroids.view.ViewHelper.setAlpha(view, 0.6f);
            }
        }
    }

    /**
     * setData, addWishes and showEmpty call setHasWishes to report whether the carousel or the
     * empty placeholder is on screen.
     */
    public interface WishVisibilityListener {
        void setHasWishes(boolean hasWishes);

        void setShowing(boolean showing);
    }
}
