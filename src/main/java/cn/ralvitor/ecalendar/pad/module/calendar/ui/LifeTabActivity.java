/*
 * Hosts the life tab screen: a header with today's Gregorian and lunar dates above a content area
 * holding the LifeFootController view. initViews reads the tab id, creates mHandler, builds the
 * controller and starts a background LifeTabCacheLoader. parseCards turns a JSON response into
 * mCards and posts message 2, which handlerMessage answers by passing the cards to the controller.
 * Exposure is reported on message 4 and whenever list scrolling turns idle through
 * LifeTabScrollListener. onResume reports a page view keyed by the tab id, and onDestroy
 * unregisters the controller's events.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.LifeFootController;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.ThemeColors;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.common.mvp.presenter.ClearCachePresenter;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;
import cn.ralvitor.ecalendar.pad.common.ui.ScreenUtils;
import cn.ralvitor.ecalendar.pad.manager.ActivityCallback;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.UiHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.CardItem;
import cn.ralvitor.ecalendar.pad.tools.life.LifeAnimUtils;
import cn.ralvitor.ecalendar.pad.tools.life.item.CardData;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.ecalendar.pad.tools.notebook.DateFormatter;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生活tab页面
 */
public class LifeTabActivity extends BaseActivity<ClearCachePresenter, BaseView> implements BaseView, ActivityCallback {
    @BindView(R.id.life_tab_layout)
    LinearLayout mLifeTabLayout;
    @BindView(R.id.life_content)
    FrameLayout mLifeContent;
    @BindView(R.id.gl_title_txt)
    TextView mGlTitleTxt;
    @BindView(R.id.nl_title_txt)
    TextView mNlTitleTxt;

    /**
     * From the tab_id extra; when the intent lacks it this is null, and JSONObject.put then leaves
     * category out of the page view data.
     */
    private String mTabId;
    /**
     * Created in initViews before loadCards, since parseCards posts through it.
     */
    UiHandler mHandler;
    private LifeFootController mLifeFragment;
    private final int mTabLimit = 4;
    private final int mPreloadCount = 2;
    // 文章数据
    private ArrayList<CardItem> mCards = new ArrayList<>();

    @Override
    protected Class<ClearCachePresenter> getPresenterClass() {
        return ClearCachePresenter.class;
    }

    @Override
    protected Class<BaseView> getModelClass() {
        return BaseView.class;
    }

    /**
     * Back, from the key or the back text, goes through exitActivity rather than the default finish.
     */
    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_tab);
        // Binding must come before initViews, which reads the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLifeFragment != null) {
            // Releases the controller's event registrations when the screen is destroyed.
            mLifeFragment.unregisterEvents();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so every return to the screen counts as a page view; a JSON failure
        // is logged and no event is sent.
        try {
            JSONObject data = new JSONObject();
            data.put("category", mTabId);
            StatisticsUtils.reportEvent("page_view", -1, 28, 0, "", data.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Swipe-back is turned off for this screen.
        return false;
    }

    private void initViews() {
        DeviceUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        if (DeviceUtils.supportsImmersiveStatusBar()) {
            // With an immersive status bar over a transparent color, top padding equal to the
            // status bar height starts the layout below it.
            mLifeTabLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        Intent intent = getIntent();
        if (intent != null) {
            mTabId = intent.getStringExtra("tab_id");
        }

        mHandler = new UiHandler(this);

        updateDateTitle();

        // The scroll listener keeps this activity so that idle scrolling can call reportExposure.
        mLifeFragment = new LifeFootController(this, getSupportFragmentManager(), new LifeTabScrollListener(this), 5);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mLifeContent.addView(mLifeFragment.getView(), lp);
        // Loading runs on a background executor, and its results reach the controller through
        // mHandler.
        loadCards();
        mLifeFragment.showLifeTab();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Message 2 hands the parsed cards to the controller, skipped when none were kept; message
        // 4 reports exposure; other values are ignored.
        switch (msg.what) {
            case 2:
                // 更新UI
                if (mLifeFragment != null && mCards != null && mCards.size() > 0) {
                    mLifeFragment.setData(mCards);
                }
                break;
            case 4:
                // 上报曝光
                reportExposure();
                break;
        }
    }

    /**
     * Package-private so the scroll listener can call it; errors from the exposure check are
     * printed and swallowed.
     */
    final void reportExposure() {
        try {
            // Checks the band from 0 to the screen height less 50dp. For example, 1600px at density 2
            // gives 1600 - 100 = 1500px.
            LifeAnimUtils.checkContentExposure(mLifeContent, 0, ThemeColors.screenHeight - ViewUtils.dip2px(LifeTabActivity.this, 50));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDateTitle() {
        try {
            Calendar d = Calendar.getInstance();
            int year = d.get(Calendar.YEAR);
            // Calendar months are zero-based, so one is added; January gives 1.
            int month = d.get(Calendar.MONTH) + 1;
            int date = d.get(Calendar.DATE);
            mGlTitleTxt.setText(getString(R.string.month_date_week_holder, month, date, DateFormatter.getWeekName(year, month, date, true)));
            CnNongLiManager nongLiManager = new CnNongLiManager();
            // Indices 1 and 2 are one-based, hence the minus one when indexing lunarMonth and
            // lunarDate; index 3 goes to cyclicalm for the year name, and index 6 equal to 1 adds
            // the run string before the month.
            long[] nongli = nongLiManager.calGongliToNongli(year, month, date);
            StringBuffer nongliSb = new StringBuffer();
            nongliSb.append(nongLiManager.cyclicalm((int) nongli[3]) + getString(R.string.str_year));
            nongliSb.append(" ");
            if ((int) nongli[6] == 1) {
                nongliSb.append(getString(R.string.run));
            }
            nongliSb.append(CnNongLiManager.lunarMonth[(int) nongli[1] - 1]).append(CnNongLiManager.lunarDate[(int) nongli[2] - 1]);
            mNlTitleTxt.setText(nongliSb.toString());
        } catch (Exception e) {
            // Any failure is logged and leaves the title text not yet set as the layout had it.
            Logger.error(e.getMessage());
        }
    }

    @OnClick(R.id.back_txt)
    public void onViewClicked() {
        onBackPressed();
    }

    private void loadCards() {
        ApplicationManager.getInstance().executeBackground(new LifeTabCacheLoader(this));
    }

    /**
     * Synchronized so two loads cannot interleave on mCards. Returns false for bad JSON or a
     * success status with no cards, and true otherwise; a status other than 1000 returns true and
     * leaves mCards unchanged.
     */
    final synchronized boolean parseCards(String json, boolean isFromCache) {
        try {
            JSONObject root = new JSONObject(json);
            int respCode = root.optInt("status");
            if (respCode == 1000) {
                // Cleared before the emptiness check, so an empty card list also empties mCards.
                mCards.clear();
                JSONArray list = root.optJSONObject("data").optJSONArray("cards");
                int size = list != null ? list.length() : 0;
                if (size == 0) {
                    return false;
                }
                CardItem cardItem;
                for (int i = 0; i < size; i++) {
                    JSONObject obj = list.getJSONObject(i);
                    if (obj != null) {
                        cardItem = new CardItem();
                        CardData cardData = new CardData();
                        cardData.parse(obj, isFromCache);
                        cardItem.data = cardData;
                        // Only type 9 cards are kept, each reduced to a type 9 item wrapping its
                        // first LifeItem; other types are parsed and then dropped, so cards of
                        // types 9, 5 and 9, each with items, leave two entries.
                        if (cardData.cardType == 9) {
                            CardItem articleItem = new CardItem();
                            articleItem.type = 9;
                            if (cardData.items != null && cardData.items.size() > 0) {
                                LifeItem item1 = cardData.items.get(0);
                                articleItem.data = item1;
                                applyLocalCount(item1);
                                mCards.add(articleItem);
                            }
                        }
                    }
                }
                if (mCards != null && mCards.size() > 0) {
                    // Posted only when some card survived, so a response with no type 9 items
                    // leaves the controller's data as before yet still returns true.
                    mHandler.sendEmptyMessage(2);
                }
                return true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void applyLocalCount(LifeItem lifeItem) {
        // Looks the item up by its id as a string; a positive result replaces localCount, while
        // zero or less keeps the parsed value.
        int commentCount = CalendarDatabase.getInstance(this).findEventIdByOtherData(String.valueOf(lifeItem.itemId));
        if (commentCount > 0) {
            lifeItem.localCount = commentCount;
        }
    }
}
