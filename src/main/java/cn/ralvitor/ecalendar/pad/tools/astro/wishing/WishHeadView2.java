package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

/**
 * Head screen of the wish garden: the banner wishes in a narrowed pager with arrows, the selected
 * wish's text and level, its water (praise) and manure buttons, and the two first-use tips.
 */
public class WishHeadView2 implements View.OnClickListener {
    /** Tells the screen whether its swipe-back may run (first page) and whether a wish can be shared. */
    public interface ActionListener {
        void onEnabledChanged(boolean enabled);

        void onShareVisibilityChanged(boolean visible);
    }

    Activity activity;
    Handler handler = new HeadPraiseMessageHandler(this);
    ActionListener firstPageListener;
    CalendarPreferences gestureHelper;
    WishLevelViewPager touchTarget;
    WishPagerAdapter pagerAdapter = new WishPagerAdapter();
    private WishPagerListener pageListener = new WishPagerListener(this);
    ImageView leftArrow, rightArrow, praiseImage;
    ETADLayout statistics;
    View firstTouchTip, secondTouchTip;
    private View headView, descLayout, noDataLayout, manureButton;
    private ImageView manureImage;
    private TextView descText, levelText1, levelText2;
    private WishLevelView levelView;
    private WishingRecommendManager manager;
    private RotateAnimation shakeAnimation;

    public WishHeadView2(Activity activity, boolean hasStatusBarOffset) {
        this.activity = activity;
        manager = new WishingRecommendManager(activity);
        gestureHelper = CalendarPreferences.getInstance(activity);
        headView = LayoutInflater.from(activity).inflate(R.layout.wish_main_head_view, null);
        // The vertical pager gives its head screen this height.
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppConfig.screenHeight - ViewUtils.dip2px(activity, 150f)));
        statistics = headView.findViewById(R.id.rl_wish_level);
        ((ViewGroup.MarginLayoutParams) statistics.getLayoutParams()).topMargin = ViewUtils.dip2px(activity, 46f)
                + (hasStatusBarOffset ? ViewUtils.getStatusBarHeight(activity) : 0);
        statistics.setOnTouchListener(new WishTouchForwarder(this));
        touchTarget = headView.findViewById(R.id.wish_banner);
        touchTarget.getLayoutParams().width = AppConfig.screenWidth / 5 * 3;
        touchTarget.setOffscreenPageLimit(3);
        touchTarget.addOnPageChangeListener(pageListener);
        noDataLayout = headView.findViewById(R.id.rl_no_data);
        descLayout = headView.findViewById(R.id.ll_wish_desc);
        descText = headView.findViewById(R.id.text_desc);
        levelText1 = headView.findViewById(R.id.text_level_1);
        levelText2 = headView.findViewById(R.id.text_level_2);
        levelView = headView.findViewById(R.id.wish_level_view);
        praiseImage = headView.findViewById(R.id.image_wish_praise);
        manureButton = headView.findViewById(R.id.wish_shifei);
        manureImage = headView.findViewById(R.id.iv_wish_shifei);
        leftArrow = headView.findViewById(R.id.image_left);
        rightArrow = headView.findViewById(R.id.image_right);
        praiseImage.setOnClickListener(this);
        manureButton.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        firstTouchTip = headView.findViewById(R.id.rl_guide_add);
        firstTouchTip.setOnTouchListener(new FirstTouchListener(this));
        secondTouchTip = headView.findViewById(R.id.rl_guide_praise);
        secondTouchTip.setOnTouchListener(new SecondTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        WishData wish = getSelectedWish();
        int current = touchTarget.getCurrentItem();
        if (v == leftArrow && current > 0) {
            touchTarget.setCurrentItem(current - 1);
        } else if (v == rightArrow && current < pagerAdapter.getCount() - 1) {
            touchTarget.setCurrentItem(current + 1);
        } else if (v == praiseImage) {
            // Only an unwatered wish sends a request; the button shows "watered" before the reply.
            if (wish == null) {
                ViewUtils.showToast(activity, R.string.wish_no_praise);
            } else if (wish.praiseState == 0) {
                praiseImage.setImageResource(R.drawable.wish_btn_praise_1);
                manager.runWithCallback(new PraiseCallback(this), wish.wishId);
                playWater(0);
            } else {
                handler.sendEmptyMessage(1000);
            }
            statistics.reportClick();
        } else if (v == manureButton) {
            if (wish == null) {
                ViewUtils.showToast(activity, R.string.wish_no_manure);
            } else if (wish.manureState == 1) {
                ViewUtils.showToast(activity, R.string.wish_had_shifei);
            } else {
                manure(wish, 0L);
            }
        }
    }

    public View getHeaderView() {
        return headView;
    }

    public void setListener(ActionListener listener) {
        firstPageListener = listener;
    }

    /** Null when the head shows no wish. */
    public WishData getSelectedWish() {
        int position = touchTarget.getCurrentItem();
        return position >= 0 && position < pagerAdapter.items.size() ? pagerAdapter.items.get(position) : null;
    }

    /** The reward video (request 256) was watched to the end: the selected wish gets its manure. */
    public void manureSelectedWish() {
        WishData wish = getSelectedWish();
        if (wish != null && wish.manureState != 1) {
            SettingsManager.getInstance(activity).setRewardShifeiDone(true);
            ViewUtils.showToast(activity, R.string.wish_shifei_success);
            manure(wish, 300L);
        }
    }

    /** The request is sent at once; the wish shows as manured after delay, without waiting for the reply. */
    private void manure(WishData wish, long delay) {
        manager.runWishTask(null, wish);
        playWater(1);
        handler.postDelayed(new WishStatusRunnable(this, wish), delay);
    }

    /** starNum 1 drops fertilizer on the selected page, 0 water. */
    private void playWater(int starNum) {
        View page = touchTarget.getPageView(touchTarget.getCurrentItem());
        if (page != null) {
            ((WishPraiseWaterView) page.findViewById(R.id.wish_praise_water)).setStyle(1, starNum);
        }
    }

    public void bindData(WishListResponse data) {
        if (data == null || data.wishes.isEmpty()) {
            showEmpty();
            return;
        }
        pagerAdapter.items = data.wishes;
        showWishes(0);
        // The exposure check needs the laid-out head.
        handler.postDelayed(new WishHeadExposureTask(this), 500L);
    }

    private void showWishes(int position) {
        noDataLayout.setVisibility(View.GONE);
        firstTouchTip.setVisibility(View.GONE);
        secondTouchTip.setVisibility(gestureHelper.isWishGuideShown(2) ? View.GONE : View.VISIBLE);
        touchTarget.setVisibility(View.VISIBLE);
        touchTarget.setAdapter(pagerAdapter);
        touchTarget.setCurrentItem(position, false);
        pageListener.onPageSelected(position);
        if (firstPageListener != null) {
            firstPageListener.onShareVisibilityChanged(true);
        }
    }

    public void showEmpty() {
        pagerAdapter.items = new ArrayList<>();
        touchTarget.setAdapter(pagerAdapter);
        touchTarget.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        descLayout.setVisibility(View.INVISIBLE);
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        secondTouchTip.setVisibility(View.GONE);
        // The add tip shows until it is touched once, and not on a day a wish was already made.
        boolean addedToday = SettingsManager.getInstance(activity).getLastWishAddDate() == manager.todayDate();
        firstTouchTip.setVisibility(gestureHelper.isWishGuideShown(1) || addedToday ? View.GONE : View.VISIBLE);
        if (firstPageListener != null) {
            firstPageListener.onShareVisibilityChanged(false);
            firstPageListener.onEnabledChanged(true);
        }
    }

    private int indexOf(WishData wish) {
        for (int i = 0; i < pagerAdapter.items.size(); i++) {
            if (pagerAdapter.items.get(i).wishId == wish.wishId) {
                return i;
            }
        }
        return -1;
    }

    /** A changed wish is copied into the head's own copy; one the head lacks goes in front. */
    public void addWish(WishData wish) {
        if (indexOf(wish) < 0) {
            ArrayList<WishData> wishes = new ArrayList<>();
            wishes.add(wish);
            addNewWishes(wishes);
        } else {
            updateWish(wish);
        }
    }

    public void updateWish(WishData wish) {
        int index = indexOf(wish);
        if (index >= 0) {
            WishData.updateFrom(pagerAdapter.items.get(index), wish);
            refreshWishViews();
        }
    }

    public void removeWish(WishData wish) {
        int index = indexOf(wish);
        if (index < 0) {
            return;
        }
        pagerAdapter.items.remove(index);
        if (pagerAdapter.items.isEmpty()) {
            showEmpty();
        } else {
            showWishes(Math.min(touchTarget.getCurrentItem(), pagerAdapter.items.size() - 1));
        }
    }

    /** New wishes go in front and the pager shows the first of them. */
    public void addNewWishes(ArrayList<WishData> wishes) {
        if (wishes != null && !wishes.isEmpty()) {
            pagerAdapter.items.addAll(0, wishes);
            showWishes(0);
        }
    }

    /** Binds the head's text, level and buttons to the selected wish. */
    void setCurrentWish(WishData wish) {
        descLayout.setVisibility(View.VISIBLE);
        descText.setText(wish.desc);
        if (wish.currentLevel >= 8) {
            levelText1.setText("Lv.MAX");
            levelText2.setVisibility(View.GONE);
            levelView.setLevel(3, 3);
        } else {
            levelText1.setText("Lv." + wish.currentLevel);
            levelText2.setVisibility(View.VISIBLE);
            levelText2.setText(wish.currentExp + "/" + wish.totalExp);
            levelView.setLevel(wish.totalExp, wish.currentExp);
        }
        praiseImage.setImageResource(wish.praiseState == 0 ? R.drawable.wish_praise_btn_selector : R.drawable.wish_btn_praise_1);
        manureImage.setImageResource(wish.manureState == 0 ? R.drawable.wish_shifei_btn_selector : R.drawable.wish_btn_shifei_1);
    }

    /** Redraws the pages and the head after a wish changed. */
    void refreshWishViews() {
        pagerAdapter.notifyDataSetChanged();
        WishData wish = getSelectedWish();
        if (wish != null) {
            setCurrentWish(wish);
        }
    }

    /** Reports the exposure of the selected wish while the head is on screen. */
    public void reportExposure() {
        statistics.checkExposure(ViewUtils.dip2px(activity, 46f), AppConfig.screenHeight);
    }

    /** While the head is shown, the water button shakes as long as the selected wish is unwatered. */
    public void resumeAnimation() {
        WishData wish = getSelectedWish();
        if (wish != null && wish.praiseState == 0) {
            if (shakeAnimation == null) {
                shakeAnimation = new RotateAnimation(-6, 6, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                shakeAnimation.setDuration(100);
                shakeAnimation.setRepeatCount(10);
                shakeAnimation.setRepeatMode(Animation.REVERSE);
            }
            praiseImage.startAnimation(shakeAnimation);
        }
    }

    public void pauseAnimation() {
        praiseImage.clearAnimation();
    }

    /** One page per wish: background, flower, soil and pot of its level, and the water drops. */
    class WishPagerAdapter extends PagerAdapter {
        ArrayList<WishData> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(activity).inflate(R.layout.wish_head_item, container, false);
            int[] images = manager.getFlowerImages(items.get(position));
            ((ImageView) page.findViewById(R.id.image_bg)).setImageResource(images[0]);
            ImageView flower = page.findViewById(R.id.image_level);
            // -1: no flower before the first watering.
            flower.setVisibility(images[1] == -1 ? View.INVISIBLE : View.VISIBLE);
            if (images[1] != -1) {
                flower.setImageResource(images[1]);
            }
            ((ImageView) page.findViewById(R.id.image_terra)).setImageResource(images[2]);
            ((ImageView) page.findViewById(R.id.image_flowerpot)).setImageResource(images[3]);
            container.addView(page);
            touchTarget.putPageView(page, position);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is rebuilt on a change, so inserts in front shift all of them.
            return POSITION_NONE;
        }
    }
}
