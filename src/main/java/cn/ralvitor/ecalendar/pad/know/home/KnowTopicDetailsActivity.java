/*
 * Shows one knowledge topic: a header with a cover, a three-tab pager (detail, sections,
 * comments), a title bar that fades in as the header scrolls away, a share button and a bottom bar
 * for buying or trying the topic. onCreate reads the item id, builds the views, pager, presenter
 * and tabs in that order, then requests the details. handlerMessage, reached through the
 * WeakHandler, switches between the content and empty states; on success it stores the bean and
 * bindDetails spreads it over the header, bottom bar and tab fragments. EventBus events for skin
 * changes, purchases and comment sync re-theme the bar, reload the details or refresh the
 * comments.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.TongjiData;
import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.TransSectionsBean;
import cn.ralvitor.ecalendar.pad.bus.event.BuySuccessEvent;
import cn.ralvitor.ecalendar.pad.bus.event.CommentSyncEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.MagicHeaderViewPager;
import cn.ralvitor.ecalendar.pad.know.KnowPrefs;
import cn.ralvitor.ecalendar.pad.know.net.ArtsDetailsNetUnit;
import cn.ralvitor.ecalendar.pad.know.adapter.TopicDetailFragment;
import cn.ralvitor.ecalendar.pad.know.adapter.TopicHeadHolder;
import cn.ralvitor.ecalendar.pad.know.adapter.TopicHeaderFragment;
import cn.ralvitor.ecalendar.pad.know.adapter.KnowTopicDetailFragment;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.ecalendar.pad.bus.event.SkinChangedEvent;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.adapter.HeaderPagerFragmentAdapter;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.tools.wallet.PayMethodDialog;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class KnowTopicDetailsActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {
    private ETIconButtonTextView btnBack;
    /**
     * Each result in handlerMessage hides this button and clears its animation.
     */
    ETIconButtonTextView btnRefresh;
    private Animation rotateAnimation;
    private ETIconButtonTextView btnShare;

    private RelativeLayout titleBar;

    private MagicHeaderViewPager pagerHeader;
    private LinearLayout contentLayout;

    private HeaderPagerFragmentAdapter pagerAdapter;

    private TopicHeadHolder headerAdapter;
    private TopicHeaderFragment detailFragment;
    private KnowTopicDetailFragment sectionFragment;
    private TopicDetailFragment commentFragment;

    private RelativeLayout gradientBg;

    private FrameLayout bottomLayout;
    private LinearLayout hasTryLayout;
    private LinearLayout buyLayout;
    private TextView tryText;
    private TextView priceText;
    private TextView priceOriginText;
    private LinearLayout noTryLayout;
    private LinearLayout buyLayout2;
    private TextView priceText2;
    private TextView priceOriginText2;

    private LinearLayout emptyLayout;
    private TextView emptyText;
    LoadingView loadingView;

    private PayMethodDialog payDialog;

    /**
     * Tab positions follow the order setupTabs adds fragments: 0 detail, 1 sections, 2 comments.
     */
    private final int TAB_SECTION = 1;
    private final int TAB_COMMENT = 2;

    /**
     * Added to the title bar height only when statusBarPending is set.
     */
    private int statusBarHeight = 0;
    /**
     * Set by loadDetails; a tap on the empty layout starts no second request while it is true.
     */
    boolean loading = false;

    private ArtsDetailsNetUnit presenter;
    /**
     * Last bean that arrived with a success message; stays null until then, so every reader checks
     * it first.
     */
    private KnowArtsItemDetailsBean detailsBean;

    Activity activity;

    /**
     * Rebuilt by setupTabs; its order fixes the tab positions used by refreshTab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Selected without animation in setupTabs; 0 opens the detail tab.
     */
    private int currentTab = 0;

    /**
     * Built with this activity as the callback, so its messages and posted tasks end up in
     * handlerMessage or on this activity.
     */
    WeakHandler handler = new WeakHandler(this);

    /**
     * -1 is both the intent default and the "no topic" value checked in onCreate.
     */
    private long itemId = -1;
    /**
     * Holds {"topic_id": itemId} and goes as the extra of every statistics call on this page.
     */
    private JSONObject trackJson;
    /**
     * Mode 1 paints the title bar with setupBackground; any other value uses the theme colour.
     */
    private int titleMode;

    /**
     * The share fields stay empty until bindDetails finds a sharelink; the share click does
     * nothing while shareLink is empty.
     */
    private String shareLink = "";
    private String shareTitle = "";
    private String shareSubtitle = "";
    private String shareCover = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_topic_details);
        // The default of -1 means the extra was missing.
        itemId = getIntent().getLongExtra("item_id", -1);
        calendarSettings = CalendarPreferences.getInstance(this);
        // Stores page 0 for this item in KnowPrefs before anything is loaded.
        KnowPrefs.getInstance(this).savePage(itemId, 0);
        // Without an id there is nothing to request, so the activity exits.
        if (itemId == -1) {
            exitActivity();
        }

        // put can throw JSONException; it is swallowed, leaving trackJson as an empty but usable
        // object.
        try {
            trackJson = new JSONObject();
            trackJson.put("topic_id", itemId);
        } catch (Exception e) {
        }

        activity = this;
        statusBarHeight = ViewUtils.getStatusBarHeight(getApplicationContext());
        titleMode = resolveBackgroundMode();

        // Registered before the first request so purchase and sync events are not missed;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Order matters: initViews creates pagerHeader and pagerAdapter, which setupTabs uses, and
        // the presenter must exist before loadDetails.
        initViews();
        initPresenter();
        setupTabs();
        loadDetails(itemId, false);
    }

    @Override
    protected boolean isStatCollectionEnabled() {
        return true;
    }

    private void initViews() {
        btnBack = (ETIconButtonTextView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        btnRefresh = (ETIconButtonTextView) findViewById(R.id.btn_refresh);
        btnShare = (ETIconButtonTextView) findViewById(R.id.btn_share);
        btnShare.setOnClickListener(this);

        // Linear, endlessly repeating rotation.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_cycle);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        gradientBg = (RelativeLayout) findViewById(R.id.rl_jianbian_bg);
        titleBar = (RelativeLayout) findViewById(R.id.rl_1);
        // When the status bar area belongs to the layout, the bar and gradient grow by its height;
        // e.g. 72px status bar plus 46dp at density 3 (138px) gives 210px.
        if (statusBarPending) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppConfig.screenWidth, statusBarHeight + ViewUtils.dip2px(activity, 46.0F));
            titleBar.setLayoutParams(params);
            gradientBg.setLayoutParams(params);
        }
        if (titleMode == 1) {
            setupBackground(titleBar);
        } else {
            titleBar.setBackgroundColor(AppConfig.themeColor);
        }

        bottomLayout = (FrameLayout) findViewById(R.id.ll_bottom);
        hasTryLayout = (LinearLayout) findViewById(R.id.ll_has_try);
        tryText = (TextView) findViewById(R.id.text_try);
        tryText.setOnClickListener(this);
        buyLayout = (LinearLayout) findViewById(R.id.ll_buy);
        buyLayout.setOnClickListener(this);
        priceText = (TextView) findViewById(R.id.text_prise);
        priceOriginText = (TextView) findViewById(R.id.text_prise_origin);
        // ORs the strike-through flag into the paint so the original price shows crossed out.
        priceOriginText.getPaint().setFlags(priceOriginText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        noTryLayout = (LinearLayout) findViewById(R.id.ll_no_try);
        buyLayout2 = (LinearLayout) findViewById(R.id.ll_buy_2);
        buyLayout2.setOnClickListener(this);
        priceText2 = (TextView) findViewById(R.id.text_prise_2);
        priceOriginText2 = (TextView) findViewById(R.id.text_prise_origin_2);
        priceOriginText2.getPaint().setFlags(priceOriginText2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        emptyLayout.setOnClickListener(this);

        emptyText = (TextView) findViewById(R.id.text_empty);
        loadingView = (LoadingView) findViewById(R.id.loading);

        headerAdapter = new TopicHeadHolder(activity);
        // INVISIBLE keeps the header's space in the layout until bindDetails binds
        // data and shows it.
        headerAdapter.getView().setVisibility(View.INVISIBLE);
        // The layout listener is attached only when the header has a cover view.
        if (headerAdapter.getCoverView() != null) {
            headerAdapter.getCoverView().getViewTreeObserver().addOnGlobalLayoutListener(
                    new TopicDetailsLayoutListener(this));
        }

        // Runs last because initPager adds headerAdapter's view, which must exist by then.
        initPager();
    }

    private void initPresenter() {
        presenter = new ArtsDetailsNetUnit();
        presenter.setListener(new TopicDetailsRequestListener(this));
    }

    private void setupTabs() {
        try {
            // Cleared so repeated calls don't duplicate tabs; fragments already created are
            // reused.
            fragments.clear();
            if (detailFragment == null) {
                detailFragment = TopicHeaderFragment.newInstance();
            }
            fragments.add(detailFragment);

            if (sectionFragment == null) {
                sectionFragment = KnowTopicDetailFragment.newInstance(itemId);
            }
            fragments.add(sectionFragment);

            if (commentFragment == null) {
                commentFragment = TopicDetailFragment.newInstance(itemId);
            }
            fragments.add(commentFragment);

            // Titles are indexed to match the fragment order above.
            String[] titles = new String[fragments.size()];
            titles[0] = getResources().getString(R.string.btn_detial);
            titles[1] = getResources().getString(R.string.know_section);
            titles[2] = getResources().getString(R.string.know_comment);

            pagerAdapter.setTitles(titles);
            pagerAdapter.setFragments(fragments);
            // The tab strip may be absent, so it is refreshed only when present.
            if (pagerHeader.getPagerSlidingTabStrip() != null) {
                pagerHeader.getPagerSlidingTabStrip().notifyDataSetChanged();
            }
            pagerHeader.getViewPager().setCurrentItem(currentTab, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPager() {
        pagerHeader = new TopicHeaderPager(this, activity);
        // The stable area equals the title bar height set in initViews, so the header scrolls up
        // to the bar's bottom edge.
        pagerHeader.addStableAreaHeight((statusBarPending ? statusBarHeight : 0) + ViewUtils.dip2px(activity, 46.0F));
        pagerHeader.setOnHeaderScrollListener(new TopicHeaderListener(this));

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(pagerHeader, params);

        pagerAdapter = new HeaderPagerFragmentAdapter(getSupportFragmentManager());
        pagerHeader.setPagerAdapter(pagerAdapter);
        // Page changes are handed to a helper that holds this activity.
        pagerHeader.setOnPageChangeListener(new TopicPagerBindListener(this));
        // The header view scrolls with the pager and is what updateTitleAlpha measures.
        pagerHeader.addHeaderView(headerAdapter.getView());
    }

    /**
     * Fades the title bar in as the header leaves; package-visible for use from the same package.
     */
    final void updateTitleAlpha() {
        int[] location = new int[2];
        headerAdapter.getView().getLocationInWindow(location);
        float alpha;
        // The header's window y turns negative as it scrolls up; the absolute value measures the
        // distance.
        float coor = Math.abs(location[1]);
        // Within 40dp the bar stays transparent over the gradient; beyond it alpha grows linearly
        // and reaches 1 at 120dp. At density 2 a header at y=-120 is past 80px, so alpha is
        // 120/240 = 0.5 and the bar gets 127.
        if (coor <= ViewUtils.dip2px(activity, 40.0F)) {
            if (titleBar.getBackground() != null) {
                titleBar.getBackground().setAlpha(0);
            }
            gradientBg.setVisibility(View.VISIBLE);
        } else {
            gradientBg.setVisibility(View.GONE);
            alpha = coor / ViewUtils.dip2px(activity, 120.0F);
            if (alpha >= 1) alpha = 1;
            if (titleBar.getBackground() != null) {
                titleBar.getBackground().setAlpha((int) (255 * alpha));
            }
        }
    }

    /**
     * The visible band starts below the status bar plus 86dp and ends 53dp above the screen bottom
     * when the bottom bar shows; e.g. screen 1920, density 3 gives endY 1920-159 = 1761.
     */
    final void reportExposure() {
        int startY = (statusBarHeight + ViewUtils.dip2px(activity, 86.0F));
        int endY = bottomLayout.getVisibility() == View.VISIBLE ? (AppConfig.screenHeight - ViewUtils.dip2px(activity, 53.0F)) : AppConfig.screenHeight;
        ETADExposureUtil.reportExposure(pagerHeader.getHeadView(), startY, endY);
    }

    /**
     * Position 0, the detail tab, needs no refresh.
     */
    final void refreshTab(int position) {
        if (position == TAB_SECTION) {
            if (sectionFragment != null) {
                sectionFragment.postRefresh();
            }
        } else if (position == TAB_COMMENT) {
            if (commentFragment != null) {
                commentFragment.scheduleListLayout();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (detailFragment != null) {
            detailFragment.onResume();
        }

        // Both calls carry trackJson as their extra.
        setStatInfo("exit", -2, 27, 0, "", trackJson.toString(), "");
        StatisticsUtil.logEvent("page_view", -2, 27, 0, "", trackJson.toString());
        // wasPaused is true only after onPause, so this logs the bottom bar view on returns to the
        // page; the first showing is logged in bindDetails.
        if (wasPaused) {
            wasPaused = false;
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                // A topic with trade and content but no positive price logs under -203, every
                // other case under -201.
                if (detailsBean != null && detailsBean.data.trade != null && detailsBean.data.content != null
                        && detailsBean.data.trade.price <= 0) {
                    StatisticsUtil.logEvent("view", -203, 27, 0, "", trackJson.toString());
                } else {
                    StatisticsUtil.logEvent("view", -201, 27, 0, "", trackJson.toString());
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Set before super so the next onResume knows this was a return.
        wasPaused = true;
        super.onPause();
        if (detailFragment != null) {
            detailFragment.onPause();
        }
    }

    boolean wasPaused = false;

    @Override
    protected void onDestroy() {
        // Unregistered first so no event handler runs while the fragment and views are torn down.
        EventBus.getDefault().unregister(this);
        if (detailFragment != null) {
            detailFragment.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handlerMessage(Message msg) {
        // alive is the inherited liveness flag; late messages after teardown are dropped.
        if (isFinishing() || !alive) {
            return;
        }
        switch (msg.what) {
            // what 1: content arrived. A null bean keeps the previous detailsBean and only
            // switches to the content state.
            case 1:
                contentLayout.setVisibility(View.VISIBLE);
                if (btnRefresh != null) {
                    btnRefresh.setVisibility(View.GONE);
                    btnRefresh.clearAnimation();
                }
                loadingView.hideLoading();
                KnowArtsItemDetailsBean bean = (KnowArtsItemDetailsBean) msg.obj;
                if (bean != null) {
                    detailsBean = bean;
                    bindDetails(bean);
                }
                emptyLayout.setVisibility(View.GONE);

                // Runs TopicDetailsExposureTask 500ms after content is shown, giving the new data
                // time to lay out.
                handler.postDelayed(new TopicDetailsExposureTask(this), 500);
                break;
            // what 2: failure. obj 1 hides the header and shows the no-data text; any other value
            // shows the load-failed text.
            case 2:
                contentLayout.setVisibility(View.GONE);

                if (btnRefresh != null) {
                    btnRefresh.setVisibility(View.GONE);
                    btnRefresh.clearAnimation();
                }
                loadingView.hideLoading();
                if ((Integer) msg.obj == 1) {
                    headerAdapter.getView().setVisibility(View.GONE);
                    emptyText.setText(R.string.noData);
                } else {
                    emptyText.setText(R.string.getDataFailed2);
                }
                emptyLayout.setVisibility(View.VISIBLE);
                // The bar goes fully opaque, since no header is left to fade over.
                if (titleBar.getBackground() != null) {
                    titleBar.getBackground().setAlpha(255);
                }
                gradientBg.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            exitActivity();
        } else if (v == buyLayout || v == buyLayout2) {
            if (AccountUtil.isLoggedIn(activity)) {
                if (detailsBean != null && detailsBean.data.trade != null && detailsBean.data.content != null
                        && detailsBean.data.trade.price > 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("topic_id", detailsBean.data.id);
                        jsonObject.put("price", detailsBean.data.trade.price);
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    TongjiData tongjiData = new TongjiData();
                    tongjiData.event = "pay_success";
                    tongjiData.id = -203;
                    tongjiData.type = 27;
                    tongjiData.extra = jsonObject.toString();
                    if (payDialog == null) {
                        payDialog = new PayMethodDialog(activity);
                    }
                    payDialog.setUp(detailsBean.data.content.title, detailsBean.data.trade.trade_id,
                            "" + detailsBean.data.trade.price);
                    payDialog.setTongjiData(tongjiData);
                    payDialog.setStatsInfo(27, -202, trackJson.toString());
                    payDialog.show();
                }
            } else {
                LoginTransActivity.launch(activity, getResources().getString(R.string.please_login));
            }

            // The click is logged whether or not the user is logged in, as long as the trade is
            // priced.
            if (detailsBean != null && detailsBean.data.trade != null && detailsBean.data.content != null
                    && detailsBean.data.trade.price > 0) {
                StatisticsUtil.logEvent("click", -201, 27, 0, "", trackJson.toString());
            }
        } else if (v == emptyLayout) {
            // A tap on the empty layout retries the load unless a request is under way.
            if (!loading) {
                loadDetails(itemId, false);
            }
        } else if (v == btnShare) {
            if (!TextUtils.isEmpty(shareLink)) {
                StatisticsUtil.logEvent("click", -205, 27, 0, "", trackJson.toString());
                SharePopupDialog shareDialog = new SharePopupDialog(activity);
                shareDialog.shareWithContent(shareTitle, shareSubtitle, shareCover, shareLink);
                shareDialog.show();
            }
        } else if (v == tryText) {
            // Opens the first article with can_try == 1; with no such article the click is logged
            // but nothing opens.
            if (detailsBean != null && detailsBean.data.arts.content.size() > 0) {
                StatisticsUtil.logEvent("click", -206, 27, 0, "", trackJson.toString());
                ArrayList<ArticleBean> list = detailsBean.data.arts.content;
                int position = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).can_try == 1) {
                        position = i;
                        break;
                    }
                }
                // nothing can be tried for free
                if (position < 0) {
                    return;
                }
                Intent intent = new Intent(activity, KnowClassDetailActivity.class);
                intent.putExtra("item_id", list.get(position).id);
                intent.putExtra("topic_id", itemId);
                // For a non-zero section_type the section list is passed along as JSON, with
                // current_position set to the chosen index.
                if (list.get(position).section_type != 0 && sectionFragment != null) {
                    TransSectionsBean tranObj = sectionFragment.adapter.getSectionsBean();
                    if (tranObj != null) {
                        tranObj.current_position = position;
                        intent.putExtra("str_content", TransSectionsBean.toJson(tranObj));
                    }
                }
                activity.startActivity(intent);
            }
        }
    }

    private void loadDetails(long id, boolean isRouting) {
        // Marked before the request so the retry tap is blocked while it runs.
        loading = true;
        presenter.loadDetails(activity, id, isRouting);
    }

    private void bindDetails(KnowArtsItemDetailsBean detailBean) {
        // The header starts at the top, so the bar resets to transparent over the gradient, as in
        // updateTitleAlpha's first branch.
        if (titleBar.getBackground() != null) {
            titleBar.getBackground().setAlpha(0);
        }
        gradientBg.setVisibility(View.VISIBLE);
        headerAdapter.getView().setVisibility(View.VISIBLE);
        headerAdapter.bindArticle(detailBean.data);

        //填充分享
        if (!TextUtils.isEmpty(detailBean.data.sharelink)) {
            btnShare.setVisibility(View.VISIBLE);
            shareLink = detailBean.data.sharelink;
            // The share title is content title, then "|" and the author nick when present; e.g.
            // "Sleep" and "Lin" give "Sleep|Lin".
            shareTitle = "";
            if (detailBean.data.content != null) {
                shareTitle = shareTitle + detailBean.data.content.title;
                shareCover = detailBean.data.content.cover;
                shareSubtitle = detailBean.data.content.subtitle;
            }
            if (detailBean.data.author != null && !TextUtils.isEmpty(detailBean.data.author.nick)) {
                shareTitle = shareTitle + "|" + detailBean.data.author.nick;
            }
            StatisticsUtil.logEvent("view", -205, 27, 0, "", trackJson.toString());
        } else {
            btnShare.setVisibility(View.GONE);
        }

        // The buy bar shows only when the trade is unbought (buy_status 0) and priced above 0.
        if (detailBean.data.trade != null && detailBean.data.trade.buy_status == 0 && detailBean.data.trade.price > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            // can_try 1 uses the layout with a trial button; otherwise the buy-only layout is
            // shown.
            if (detailBean.data.can_try == 1) {
                hasTryLayout.setVisibility(View.VISIBLE);
                noTryLayout.setVisibility(View.GONE);
                // section_type 1 picks the first trial label, any other value the second.
                if (detailBean.data.section_type == 1) {
                    tryText.setText("免费试听");
                } else {
                    tryText.setText("免费试看");
                }
                priceText.setText("¥" + detailBean.data.trade.price);
                priceOriginText.setVisibility(View.GONE);
                // The struck original price shows only when trade_status is 2 and origin_price is
                // positive; e.g. price 9.9 and origin 19.9 show "¥9.9" and a crossed-out "¥19.9".
                if (detailBean.data.trade.trade_status == 2 && detailBean.data.trade.origin_price > 0) {
                    priceOriginText.setVisibility(View.VISIBLE);
                    priceOriginText.setText("¥" + detailBean.data.trade.origin_price);
                }
                StatisticsUtil.logEvent("view", -206, 27, 0, "", trackJson.toString());
            } else {
                hasTryLayout.setVisibility(View.GONE);
                noTryLayout.setVisibility(View.VISIBLE);
                priceText2.setText("¥" + detailBean.data.trade.price);
                priceOriginText2.setVisibility(View.GONE);
                if (detailBean.data.trade.trade_status == 2 && detailBean.data.trade.origin_price > 0) {
                    priceOriginText2.setVisibility(View.VISIBLE);
                    // The buy-only layout puts a text label in front of the original price.
                    priceOriginText2.setText("原价：¥" + detailBean.data.trade.origin_price);
                }
            }
            StatisticsUtil.logEvent("view", -201, 27, 0, "", trackJson.toString());
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // The detail tab gets the content's detail_url, or "" when content is missing.
        if (detailFragment != null) {
            if (detailBean.data.content != null) {
                detailFragment.showHeaderText(detailBean.data.content.detail_url);
            } else {
                detailFragment.showHeaderText("");
            }
        }
        if (sectionFragment != null) {
            sectionFragment.setDetailBean(detailBean);
        }
        if(commentFragment != null){
            commentFragment.setDetail(detailBean);
        }
    }

    /**
     * A skin change can change the background mode, so it is resolved again instead of using
     * titleMode.
     */
    public void onEvent(SkinChangedEvent value) {
        if(value != null && titleBar != null){
            if (resolveBackgroundMode() == 1) {
                setupBackground(titleBar);
            } else {
                titleBar.setBackgroundColor(AppConfig.themeColor);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitActivity, the same path as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Hides the bar at once, then reloads so buy_status and the sections reflect the purchase.
     */
    public void onEvent(BuySuccessEvent event) {
        if (event != null) {
            bottomLayout.setVisibility(View.GONE);
            ViewUtils.showToast(activity, activity.getResources().getString(R.string.know_buy_success));
            loadDetails(itemId, false);
        }
    }

    public void onEventMainThread(ValueHolderG event) {
        // A value of 0 hides the bar and reloads, as after a purchase.
        if (event.value == 0) {
            bottomLayout.setVisibility(View.GONE);
            loadDetails(itemId, false);
        }
    }

    /**
     * Only the comment tab is refreshed; the rest of the page stays as it is.
     */
    public void onEventMainThread(CommentSyncEvent event) {
        if (event != null && commentFragment != null) {
            commentFragment.refreshComments();
        }
    }

}
