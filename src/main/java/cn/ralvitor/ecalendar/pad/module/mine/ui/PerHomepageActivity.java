/*
 * Shows one user's homepage: a header with avatar, nickname, location, join days, gender, medals
 * and VIP mark, a praise count, a follow or edit button, and three pager tabs holding a comment
 * list and two fan-style lists. onCreate binds the views, registers for bus events, builds the
 * tabs and pager in initViews, then loadIntentData asks the presenter for the user named by the
 * "userKey" extra. The presenter answers through showHomepageInfo, which fills the header, the
 * counts and the follow button in that order. App-bar scrolling drives the top bar's opacity, its
 * icon set and the status bar style through two shared flags. Bus events and clicks either
 * re-request the same userKey or hand work to the presenter.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.mine.HomepageInfoBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.MedalBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.UserStatBean;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.mine.presenter.HomepagePresenter;
import cn.ralvitor.ecalendar.pad.module.mine.view.HomepageView;
import cn.ralvitor.ecalendar.pad.bus.event.AttentionChangedEvent;
import cn.ralvitor.ecalendar.pad.bus.event.ProfileSyncEvent;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.core.adapter.FragmentPageAdapter;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.module.mine.component.adapter.TitleNavigatorAdapter;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MedalView;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.pad.settings.UserInfoSettingsActivity;
import cn.ralvitor.ecalendar.pad.sync.BindPhoneActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.ecalendar.pad.tools.life.message.LifePrivateMessageChatActivity;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * des: 用户主页
 **/
public class PerHomepageActivity extends BaseActivity<HomepagePresenter, HomepageView> implements HomepageView, AppBarLayout.OnOffsetChangedListener {
    /**
     * Filled by PerHomepageActivity_ViewBinding from the layout during ButterKnife.bind and set
     * back to null by its unbind.
     */
    AppBarLayout mAppbarLayout;
    ConstraintLayout mUserInfoLayout;
    ViewPager mViewPager;
    RelativeLayout mTopBarLayout;
    ImageView mBackImg;
    ImageView mMoreImg;
    TextView mTopTitleTxt;
    RoundedImageView mAvatarImg;
    TextView mNickTxt;
    MedalView mMedalView;
    TextView mLocationTxt;
    TextView mPraiseNumTxt;
    TextView mJoinDaysTxt;
    ImageView mFollowStatusImg;
    TextView mFollowStatusTxt;
    LinearLayout mFollowStatusLayout;
    LinearLayout mHomePagePrivateMessage;
    MagicIndicator mTabView;
    ImageView mHomeGenderImg;
    ImageView mUserVipImg;

    /**
     * Read from the intent in loadIntentData and reused for each later requestHomepageInfo and
     * sendPrivateMessage call; it stays null when the extra is absent.
     */
    private String userKey;
    /**
     * Sent as the "from" value of the statistic reported on each onResume.
     */
    private String fromPage;
    /**
     * Its title views get the comment, follow and fan counts written into them in updateStatInfo.
     */
    private TitleNavigatorAdapter tabAdapter;
    private PerCommentFragment commentFragment;
    private PerFansFragment followFragment;
    private PerFansFragment fansFragment;
    private SharePopupDialog shareDialog;
    private boolean isTopBarTransparent = true;//顶部栏半透明
    /**
     * Keeps the last style applied, so updateStatusBarStyle calls setStatusBarColor only when the
     * style has to flip and not on every scroll callback.
     */
    private boolean isStatusBarTinted = false;//状态栏是否染色过

    @Override
    protected Class<HomepagePresenter> getPresenterClass() {
        return HomepagePresenter.class;
    }

    @Override
    protected Class<HomepageView> getModelClass() {
        return HomepageView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.bind looks views up, and
        // initViews must create tabAdapter before any presenter result reaches updateStatInfo,
        // which reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_per_home_page);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; the onEventMainThread handlers receive events
        // only while registered.
        de.greenrobot.event.EventBus.getDefault().register(this);
        initViews();
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // The share dialog is built lazily in showShareDialog, so it can still be null here.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * With a null intent nothing is requested and the header keeps its layout defaults.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            userKey = intent.getStringExtra("userKey");
            fromPage = intent.getStringExtra("fromPage");
            presenter.requestHomepageInfo(userKey);
        }
    }

    private void initViews() {
        setGestureEnabled(false);
        // Starts with the un-tinted style that updateStatusBarStyle later switches by changing
        // only the last argument.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), false);
        if (StatusBarUtils.isKitKatOrAbove()) {
            //沉浸式状态栏，顶部栏与用户信息区需让出状态栏高度
            mTopBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
            // The top bar's height is added on top of the status bar height; for example, a 92
            // dimension and a 24 status bar give a top padding of 116.
            mUserInfoLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.common_len_92px)
                    + ScreenUtils.getStatusBarHeight(this), 0, getResources().getDimensionPixelSize(R.dimen.common_len_30px));
        } else {
            mUserInfoLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.common_len_92px), 0, getResources().getDimensionPixelSize(R.dimen.common_len_30px));
        }
        // Scroll offsets come back through onOffsetChanged.
        mAppbarLayout.addOnOffsetChangedListener(this);

        //tab栏和viewpager相关样式初始化
        List<String> tabTitleList = Arrays.asList(getResources().getStringArray(R.array.homepage_tab_list));
        tabAdapter = new TitleNavigatorAdapter(this, tabTitleList, mViewPager);
        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the indicator's width instead of letting them
        // scroll.
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(tabAdapter);
        mTabView.setNavigator(mCommonNavigator);
        FragmentPageAdapter mAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        //添加fragment
        commentFragment = (PerCommentFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(mViewPager.getId(), 0L));
        if (commentFragment == null) {
            commentFragment = new PerCommentFragment();
        }
        followFragment = (PerFansFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(mViewPager.getId(), 1L));
        if (followFragment == null) {
            followFragment = new PerFansFragment();
            // Only a newly created fragment gets its list type (1 for this tab, 2 for the next
            // one); a restored fragment is used as found.
            followFragment.setListType(1);
        }
        fansFragment = (PerFansFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(mViewPager.getId(), 2L));
        if (fansFragment == null) {
            fansFragment = new PerFansFragment();
            fansFragment.setListType(2);
        }
        // The add order sets the pager positions 0, 1 and 2, which must match the item ids in the
        // tag lookups above and the title indexes in updateStatInfo.
        mAdapter.addFragment(commentFragment);
        mAdapter.addFragment(followFragment);
        mAdapter.addFragment(fansFragment);
        mViewPager.setAdapter(mAdapter);
        ViewPagerHelper.bind(mTabView, mViewPager);
        // Reports the first tab's view by hand, because the pager opens on page 0 and its
        // page-change listener fires only when the page changes.
        onPageChanged(0);
    }

    /**
     * Empty text fields fall back to placeholder strings; the nickname fills both the header and
     * the collapsed top-bar title.
     */
    private void updateUserInfo(HomepageInfoBean.HomepageInfo response) {
        //基本信息
        if (response.user_base_info != null) {
            ImageLoaderHolder.getInstance().loadUrlWithOptions(this, mAvatarImg, response.user_base_info.avatar, new ImageLoader.ImageOptions(R.drawable.person_default, R.drawable.person_default));
            mNickTxt.setText(StringUtils.isEmpty(response.user_base_info.nick_name) ? getString(R.string.unknown) : response.user_base_info.nick_name);
            mTopTitleTxt.setText(StringUtils.isEmpty(response.user_base_info.nick_name) ? getString(R.string.unknown) : response.user_base_info.nick_name);
            mLocationTxt.setText(StringUtils.isEmpty(response.user_base_info.city) ? getString(R.string.unknown_location) : response.user_base_info.city);
            mJoinDaysTxt.setText(getString(R.string.homepage_join_days_title, String.valueOf(response.user_base_info.join_days)));
            //性别
            int sex = response.user_base_info.sex;
            if (sex == 0) {
                mHomeGenderImg.setVisibility(View.VISIBLE);
                mHomeGenderImg.setImageResource(R.drawable.icon_female);
            } else if (sex == 1) {
                mHomeGenderImg.setVisibility(View.VISIBLE);
                mHomeGenderImg.setImageResource(R.drawable.icon_male);
            } else {
                mHomeGenderImg.setVisibility(View.GONE);
            }
            if (response.isSelfPage()) {
                // On the user's own page the returned user_key is written back into the intent
                // extras; the userKey field itself is left unchanged.
                getIntent().putExtra("userKey", response.user_base_info.user_key);
            }
        } else {
            // Without base info only these three texts are reset; the avatar, top title and gender
            // icon keep their earlier state.
            mNickTxt.setText(R.string.unknown);
            mLocationTxt.setText(R.string.unknown);
            mJoinDaysTxt.setText(R.string.unknown);
        }

        //勋章
        List<MedalBean> medalList = response.medal_list;
        // Medals show only for a non-null, non-empty list; otherwise the view is hidden.
        if (medalList != null && !medalList.isEmpty()) {
            mMedalView.setViewData(response.medal_list);
            mMedalView.setVisibility(View.VISIBLE);
        } else {
            mMedalView.setVisibility(View.GONE);
        }

        //会员标识
        if (response.isVipUser()) {
            mUserVipImg.setVisibility(View.VISIBLE);
            mAvatarImg.setBorderColor(ContextCompat.getColor(this, R.color.color_FAC889));
        } else {
            mUserVipImg.setVisibility(View.GONE);
            mAvatarImg.setBorderColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    public void updateStatInfo(HomepageInfoBean.HomepageInfo response) {
        //中部统计信息
        UserStatBean stat = response.stat;
        if (stat != null) {
            // Also called by the presenter on its own, so the praise count can refresh without
            // redrawing the rest of the header.
            mPraiseNumTxt.setText(String.valueOf(stat.win_praise_count));

            // Tab titles are rewritten only once the navigator has created exactly three title
            // views. Before that, or with any other count, only the praise number changes.
            if (tabAdapter.getTitleViews() != null && tabAdapter.getTitleViews().size() == 3) {
                // Indexes 0, 1 and 2 carry the comment, attention and fan counts, in the same
                // order as the fragments added in initViews.
                tabAdapter.getTitleViews().get(0).setText(getString(R.string.homepage_tab_comment_title, String.valueOf(response.stat.comment_count)));
                tabAdapter.getTitleViews().get(1).setText(getString(R.string.homepage_tab_follow_title, String.valueOf(response.stat.attention_count)));
                tabAdapter.getTitleViews().get(2).setText(getString(R.string.homepage_tab_fans_title, String.valueOf(response.stat.fans_count)));
            }
        } else {
            mPraiseNumTxt.setText(R.string.unknown);
        }
    }

    @Override
    public void updateFollowStatus(HomepageInfoBean.HomepageInfo response, int followType) {
        // A followType of 0 shows the "followed" toast and reports a statistic, 1 shows the
        // "unfollowed" toast and reports another, and any other value, such as the 2 passed by
        // showHomepageInfo, only redraws the button.
        if (followType == 0) {
            showToast(R.string.txt_attention);
            StatisticsUtil.reportStat("view", -6L, 56, 0, "", "");
        } else if (followType == 1) {
            showToast(R.string.txt_cancle_attention);
            StatisticsUtil.reportStat("view", -7L, 56, 0, "", "");
        }

        // On the user's own page the follow button turns into an edit-profile entry, and the share
        // and private-message entries are hidden.
        if (response.isSelfPage()) {//自己
            mMoreImg.setVisibility(View.GONE);
            mFollowStatusImg.setVisibility(View.GONE);
            mFollowStatusTxt.setText(R.string.homepage_edit_user_title);
            mFollowStatusTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
            mFollowStatusLayout.setBackgroundResource(R.drawable.shap_white_40_rd_40);
            mHomePagePrivateMessage.setVisibility(View.GONE);
        } else {
            mHomePagePrivateMessage.setVisibility(View.VISIBLE);
            mMoreImg.setVisibility(View.VISIBLE);
            // An attention_status of 1 means followed, 3 means mutual follow, and any other value
            // is drawn as not followed with the follow icon.
            int followStatus = response.attention_status;
            if (followStatus == 1) {//已关注
                mFollowStatusImg.setVisibility(View.VISIBLE);
                mFollowStatusTxt.setText(R.string.homepage_has_follow_title);
                mFollowStatusImg.setVisibility(View.GONE);
                mFollowStatusTxt.setTextColor(ContextCompat.getColor(this, R.color.white_60));
                mFollowStatusLayout.setBackgroundResource(R.drawable.shap_white_40_rd_40);
            } else if (followStatus == 3) {//相互关注
                mFollowStatusImg.setVisibility(View.GONE);
                mFollowStatusTxt.setText(R.string.homepage_both_follow_title);
                mFollowStatusTxt.setTextColor(ContextCompat.getColor(this, R.color.white_60));
                mFollowStatusLayout.setBackgroundResource(R.drawable.shap_white_40_rd_40);
            } else {//未关注
                mFollowStatusImg.setVisibility(View.VISIBLE);
                mFollowStatusImg.setImageResource(R.drawable.profile_icon_fcous2);
                mFollowStatusTxt.setText(R.string.homepage_follow_title);
                mFollowStatusTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
                mFollowStatusLayout.setBackgroundResource(R.drawable.shap_white_40_rd_40);
            }
        }
    }

    /**
     * offsetY is how far the app bar has collapsed (0 when fully open) and ScrollRange is the
     * total. For a range of 400 and an offset of 300, alpha is 191, which is above 180, so dark
     * icons are used and the title alpha is 0.75. An offset of 200 gives 127 and light icons. A
     * range of 0 fails the check and takes the fully opaque branch, so there is no division by
     * zero.
     */
    private void updateTopBarAlpha(int offsetY, int ScrollRange) {
        if (offsetY < ScrollRange) {
            int alpha = Math.min((int) (255 * offsetY / (float) ScrollRange), 255);
            // mutate() gives this view its own drawable state, so the alpha change does not leak
            // to other users of the same background drawable.
            mTopBarLayout.getBackground().mutate().setAlpha(alpha);
            mTopTitleTxt.setAlpha(offsetY * 1f / ScrollRange);

            if (alpha > 180f) {
                mBackImg.setImageResource(R.drawable.icon_back_black);
                mMoreImg.setImageResource(R.drawable.video_icon_more_black);
                isTopBarTransparent = false;
            } else {
                mBackImg.setImageResource(R.drawable.icon_back);
                mMoreImg.setImageResource(R.drawable.video_icon_more_white);
                isTopBarTransparent = true;
            }
        } else {
            // When fully collapsed, the bar, title and dark icons are forced fully visible.
            mTopBarLayout.getBackground().mutate().setAlpha(255);
            mTopTitleTxt.setAlpha(1.0f);
            mBackImg.setImageResource(R.drawable.icon_back_black);
            mMoreImg.setImageResource(R.drawable.video_icon_more_black);
            isTopBarTransparent = false;
        }

        // Runs after isTopBarTransparent is set, since the status bar style is chosen from that
        // flag.
        updateStatusBarStyle();
    }

    /**
     * A transparent top bar wants the un-tinted status bar and an opaque one wants the tinted
     * style; each branch flips isStatusBarTinted and applies the style only on a change.
     */
    private void updateStatusBarStyle() {
        if (isTopBarTransparent) {
            if (isStatusBarTinted) {
                isStatusBarTinted = false;
                StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), false);
            }
        } else {
            if (!isStatusBarTinted) {
                isStatusBarTinted = true;
                StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
            }
        }
    }

    private void reportFromPage() {
        try {
            JSONObject ja = new JSONObject();
            // org.json drops a key whose value is null, so with no "fromPage" extra the reported
            // payload is "{}".
            ja.put("from", fromPage);
            StatisticsUtil.reportStat("view", -1, 56, 0, "", ja.toString());
        } catch (Exception e) {
            // A failure to build or report the payload is logged and not rethrown, so resuming
            // never fails because of it.
            Logger.error(e.getMessage());
        }
    }

    /**
     * The dialog is created and configured once, on first use, then shown again on later clicks;
     * onDestroy dismisses it.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new SharePopupDialog(this);
            shareDialog.hideShareLayouts();
            shareDialog.showMoreItems(new int[]{1}, new PerHomepageShareListener(this));
        }
        shareDialog.show();
    }

    @Override
    public void showDisabledUserMessage() {
        showToast(R.string.disabale_user_message_str);
    }

    @Override
    public void showBindPhoneDialog() {
        // The toast is centered before the bind-phone screen opens, and "fromBind" is set to true
        // for that screen.
        Toast toast = Toast.makeText(this, R.string.private_message_bind_phone_str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("fromBind", true);
        startActivity(intent);
    }

    @Override
    public void openUserInfoSettings() {
        Intent intent = new Intent(this, UserInfoSettingsActivity.class);
        startActivity(intent);
        StatisticsUtil.reportStat("click", -2L, 56, 0, "", "");
    }

    @Override
    public void openPrivateMessageChat(String fromOsn, long uid, String nick, String avatar) {
        Intent intent = new Intent(this, LifePrivateMessageChatActivity.class);
        intent.putExtra("uid", uid + "");
        intent.putExtra("name", nick);
        intent.putExtra("avatar", avatar);
        intent.putExtra("userKey", fromOsn);
        startActivity(intent);
    }

    @Override
    public void showHomepageInfo(HomepageInfoBean.HomepageInfo response) {
        updateUserInfo(response);
        updateStatInfo(response);
        updateFollowStatus(response, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileSyncEvent event) {
        // A profile sync reloads the same user; the null check covers an event that arrives before
        // the presenter exists.
        if (presenter != null) {
            presenter.requestHomepageInfo(userKey);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolderG valueHolderG) {
        int value = valueHolderG.value;
        // Only values 0 and 1 trigger a reload; any other value is ignored.
        if (value == 0 || value == 1) {
            presenter.requestHomepageInfo(userKey);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AttentionChangedEvent event) {
        // Follow changes raised elsewhere are passed to the presenter with their status, which
        // decides what to update.
        if (event != null && presenter != null) {
            presenter.handleFragmentFollowStatusChange(event.status);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The app bar reports offsets from 0 down to minus the total range, so the value is
        // negated to get a collapse distance of 0 or more.
        updateTopBarAlpha(-verticalOffset, appBarLayout.getTotalScrollRange());
    }

    /**
     * Called by PerHomepagePageChangeListener on page changes and once from initViews; positions
     * other than 0, 1 and 2 report nothing.
     */
    public void onPageChanged(int position) {
        if (position == 0) {
            StatisticsUtil.reportStat("view", -3, 56, 0, "", "");
        } else if (position == 1) {
            StatisticsUtil.reportStat("view", -4, 56, 0, "", "");
        } else if (position == 2) {
            StatisticsUtil.reportStat("view", -5, 56, 0, "", "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from screens opened here, so the "from"
        // statistic can be sent several times per visit.
        reportFromPage();
    }

    /**
     * PerHomepageClickListener forwards clicks here from the five views bound with click
     * listeners; the view id selects the action.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.homepage_back_img:
                onToolBarBackClick();
                break;
            case R.id.homepage_more_img:
                showShareDialog();
                break;
            case R.id.homepage_avatar_img:
                // The presenter supplies the avatar link, which opens in the image viewer at index
                // 0.
                String link = presenter.getUserAvatar();
                ImageViewer.start(this, link, 0);
                break;
            case R.id.homepage_follow_status_layout:
                // The login state is passed with a prompt string, so the presenter can decide
                // between following, unfollowing and asking the user to log in.
                boolean isLogined = AccountUtil.isLoggedIn(this);
                presenter.handleFollowEvent(isLogined, getString(R.string.please_login));
                break;
            case R.id.homepage_private_message:
                // Only active members, as reported by isMemberActiveNoCache, can start a private
                // message; others get the VIP guide dialog with its statistic and source set.
                if (CalendarCardCache.getInstance().isMemberActiveNoCache()) {
                    presenter.sendPrivateMessage(userKey, this);
                } else {
                    VipGuideDialog vipGuideDialog = new VipGuideDialog(this, 3);
                    vipGuideDialog.setStat(-11, 56);
                    vipGuideDialog.setFrom("user_center");
                    vipGuideDialog.show();
                }
                break;
        }
    }
}
