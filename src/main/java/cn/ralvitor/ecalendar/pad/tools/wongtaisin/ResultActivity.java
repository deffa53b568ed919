/*
 * Shows the result of one draw: onCreate reads the intent extras, builds the views and the date
 * line, then queues a LoadResultDataTask on a single-thread executor. renderContent fills one
 * TextView from the shared qianData and qianRecord fields; handlerMessage runs it on
 * msgRefreshContent, and onActivityResult runs it after a reward video returns. For non-VIP users
 * with locked set and a record that is not yet unlocked, the text stops after the explanation and
 * the share button starts a reward video instead. The same qianData feeds the share text and the
 * saved note.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.DailyInfoBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.base.EmptyCache;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;
import cn.ralvitor.ecalendar.pad.common.util2.DelayHandler;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.BannerAndItemPoffAdView;
import cn.ralvitor.ecalendar.pad.module.main.ui.RewardVideoActivity;
import cn.ralvitor.ecalendar.pad.tools.dream.DreamButtonView;
import cn.ralvitor.ecalendar.pad.tools.dream.DreamButtonWhiteView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.view.ETScrollView;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResultActivity extends BaseActivity<EmptyCache, Controller>
    implements Controller, MessageHandlerCallback, View.OnClickListener {
  /**
   * Created in onCreate as a single-thread executor and shut down in onDestroy; it is typed as
   * Executor, so onDestroy checks instanceof before calling shutdown.
   */
  private Executor executor;
  /**
   * Set to -1 when the intent has no "qianId"; it ends up as the id parameter of buildShareUrl.
   */
  int qianId;
  private TextView qianText;
  private TextView qianNumberText;
  private TextView qianTimeText;
  private TextView contentText;
  private ETIconButtonTextView moreButton;
  Context context;
  private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
  /**
   * Starts as an empty bean so views can be built before loading finishes; renderContent,
   * shareQian and saveQianNote all read it.
   */
  DailyInfoBean qianData = new DailyInfoBean();
  QianRecord qianRecord = new QianRecord();
  private ETScrollView scrollView;
  private String lunarDate;
  private BannerAndItemPoffAdView bannerAdView;
  private PeacockManager peacockManager;
  ETADLayout adLayout;
  private ETNetworkImageView adCover;
  private TextView adTitle, adDesc, adLookText;
  private SharePopupDialog shareHelper;
  private RelativeLayout shareQianLayout, oneMoreLayout, lockLayout;
  private TextView oneMoreText, shareQianText;
  private boolean isVip;
  boolean locked;
  /**
   * A value of 1 makes the share button share the result and shows the one-more row; any other
   * value makes it reopen WongTaiSinActivity.
   */
  private int needShare;
  /**
   * onCreate replaces this with the intent extra, which may be null, hence the null checks in
   * renderContent. Index 0 maps to fortunes[1], 1 to fortunes[5], 2 to fortunes[8] and 3 to
   * fortunes[2].
   */
  private boolean[] selectStatus = new boolean[4];
  /**
   * Zero when the extra is missing, in which case initDate uses the current time.
   */
  private long time;
  private String title;
  private PopupWindow popupWindow;
  private final String shareImageUrl = "http://static.calendar.example/apps/share/imgs/futureshare.png";
  AdDexBean currentAd;
  /**
   * Holds the delayed popup tasks from refreshShareState; onDestroy clears them so none runs after
   * the activity is gone.
   */
  private DelayHandler taskScheduler = new DelayHandler();
  private boolean firstResume = true;
  /**
   * Last scroll position seen by the msgScrollCheck polling in handlerMessage; reset to 0 once
   * scrolling stops.
   */
  int lastScrollY = 0;

  /**
   * Three states. Not locked: the needShare label and the more button show. Locked but unlocked:
   * the same.
   * Locked and still locked: the lock text shows, the more button is hidden but keeps its space,
   * and a tip popup is anchored over shareQianText.
   */
  private void refreshShareState(boolean show_share) {
    if (!locked) {
      // Content is reachable in this branch, so any lock tip still showing from an earlier call is
      // removed.
      if (popupWindow != null) popupWindow.dismiss();
      shareQianText.setText(needShare == 1 ? R.string.share_qian_think : R.string.look_my_qian);
      moreButton.setVisibility(View.VISIBLE);
    } else if (show_share) {
      if (popupWindow != null) popupWindow.dismiss();
      shareQianText.setText(needShare == 1 ? R.string.share_qian_think : R.string.look_my_qian);
      moreButton.setVisibility(View.VISIBLE);
    } else {
      shareQianText.setText(R.string.lock_qian_think);
      moreButton.setVisibility(View.INVISIBLE);
      // Built once and reused on later calls; it is not focusable and outside touches do not
      // dismiss it, so it stays until dismissed in code.
      if (popupWindow == null) {
        View contentView =
            LayoutInflater.from(this).inflate(R.layout.pop_hdx_lock_tip, null, false);
        popupWindow =
            new PopupWindow(
                contentView,
                getResources().getDimensionPixelSize(R.dimen.common_len_400px),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false);
        popupWindow.setOutsideTouchable(false);
      }
      // Skips scheduling when the tip is already up, so a re-render does not show it a second
      // time.
      if (!popupWindow.isShowing()) {
        // Waits 500 ms and then posts to the view's queue, so the location and size below are read
        // after the view has been laid out in its window.
        taskScheduler.runDelayed(
            () -> {
              shareQianText.post(
                  () -> {
                    try {
                      // 获取View在窗口中的位置
                      int[] location = new int[2];
                      shareQianText.getLocationInWindow(location);

                      int viewWidth = shareQianText.getWidth();
                      int popupWidth =
                          getResources()
                              .getDimensionPixelSize(R.dimen.common_len_400px);

                      // 计算弹出窗口的X坐标，使其居中
                      int xOffset = location[0] + viewWidth / 2 - popupWidth / 2;

                      // 计算弹出窗口的Y坐标，使其位于View上方
                      int yOffset = location[1] - shareQianText.getHeight() - 5;

                      popupWindow.showAtLocation(shareQianText, Gravity.NO_GRAVITY, xOffset, yOffset);
                    } catch (Exception e) {
                      // Errors, such as the window no longer being able to show popups, are only
                      // logged.
                      Logger.log(e.getMessage());
                    }
                  });
            },
            500);
      }
    }
  }

  private void reportNativeView() {
    // Runs when the full content is shown and again after a successful unlock.
    bannerAdView.loadAdsWithKey(31, "native_cesuan");
  }

  private void initDate() {
    Calendar c = Calendar.getInstance();
    // A zero or negative time falls back to the current moment.
    if (time > 0) {
      c.setTimeInMillis(time);
    }
    EcalendarTableDataBean bean = new EcalendarTableDataBean();
    bean.year = c.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, so 1 is added to get a month from 1 to 12.
    bean.month = c.get(Calendar.MONTH) + 1;
    bean.date = c.get(Calendar.DAY_OF_MONTH);
    bean.isNormal = 1;
    // The result feeds qianTimeText and the saved note header.
    lunarDate = bean.getDateText() + " 农历" + bean.getLunarDateText();
  }

  private void loadAdData() {
    peacockManager = PeacockManager.getInstance(this, AppConfig.peacockAppKey);
    AdParser parser =
        AdParser.parseAdList(
            peacockManager.getCommonADJSONData(this, 54, "lingqian"),
            CalendarPreferences.getInstance(this));
    // With no ad parsed, adLayout keeps its layout visibility and no exposure is reported.
    if (parser == null || parser.adList.size() <= 0) return;
    // Only the first ad in the list is shown.
    AdDexBean bean = parser.adList.get(0);
    adLayout.setVisibility(View.VISIBLE);
    adLayout.setAdInfo(bean.id, 2, bean.isAnchor);
    adLayout.setPosInfo("", "-3.1", "");
    adCover.loadImage(bean.iconUrl, R.drawable.blank);
    adTitle.setText(bean.title);
    adDesc.setText(bean.desc);
    adLayout.setOnClickListener(new OpenBeanLinkClickListener(this, bean));
    adLookText.setOnClickListener(new OpenItemLinkClickListener(this, bean));
    // Reported right after the views are filled, so the ad is counted as soon as it is on screen.
    reportExposure();
  }

  private void loadShareData() {
    int[] items = {3};
    shareHelper.showMoreItems(items, new ShareItemClickListener(this));
  }

  private void initViews() {
    RelativeLayout layout = findViewById(R.id.layout_wongtaisin_result);
    // Uses the root layout of activity_wongtaisin_result, which must already be set by onCreate.
    applyWindowStyle(layout);
    ETIconButtonTextView backBtn = findViewById(R.id.btn_back);
    backBtn.setOnClickListener(new FinishClickListener(this));
    moreButton = findViewById(R.id.btn_more);
    moreButton.setOnClickListener(new ActionClickListener(this));
    scrollView = findViewById(R.id.content);
    scrollView.setScrollViewListener(new ResultScrollListener(this));
    bannerAdView = findViewById(R.id.wongtaisin_ad_view);

    qianText = findViewById(R.id.qian);
    qianNumberText = findViewById(R.id.tv_qian_number);
    qianTimeText = findViewById(R.id.qian_time);
    contentText = findViewById(R.id.tv_content);

    adLayout = findViewById(R.id.et_ad);
    adCover = findViewById(R.id.iv_ad_cover);
    adCover.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
    adTitle = findViewById(R.id.tv_ad_title);
    adDesc = findViewById(R.id.tv_ad_desc);
    adLookText = findViewById(R.id.tv_ad_look);
    adLookText.setTextColor(AppConfig.themeColor);
    ViewUtils.applyButtonStyle(adLookText);

    oneMoreLayout = findViewById(R.id.rl_one_more);
    oneMoreLayout.addView(new DreamButtonWhiteView(this).getView());
    shareQianLayout = findViewById(R.id.rl_share_qian);
    shareQianLayout.addView(new DreamButtonView(this).getView());

    oneMoreText = findViewById(R.id.tv_one_more);
    oneMoreText.setOnClickListener(this);
    oneMoreText.setTextColor(AppConfig.themeColor);
    shareQianText = findViewById(R.id.tv_share_qian);
    shareQianText.setOnClickListener(this);
    RelativeLayout rlOneMore = findViewById(R.id.rl_one_more_);
    // Reads needShare, so onCreate must read the intent extras before calling initViews.
    if (needShare == 1) {
      shareQianText.setText(R.string.share_qian_think);
      rlOneMore.setVisibility(View.VISIBLE);
    } else {
      shareQianText.setText(R.string.look_my_qian);
      rlOneMore.setVisibility(View.GONE);
    }
    lockLayout = findViewById(R.id.lock_layout);

    // Runs after the ad views are found, because it fills them.
    loadAdData();
    ViewUtils.applyTheme(backBtn, this);
    ViewUtils.applyTheme(moreButton, this);
    ViewUtils.applyTheme((TextView) findViewById(android.support.v4.R.id.title), this);
  }

  private void showRewardVideo() {
    // Only starts when an ad is held; request code 258 is the one onActivityResult checks.
    if (currentAd != null) {
      RewardVideoActivity.openFromUrl(this, currentAd.actionUrl, 258);
    }
  }

  private void fetchQianData() {
    // The task runs off the UI thread; renderContent touches views and is run from handlerMessage.
    executor.execute(new LoadResultDataTask(this));
  }

  private void renderContent() {
    qianText.setText(qianData.level + "签");
    qianNumberText.setText(getString(R.string.qian_num, qianData.number));
    qianTimeText.setText(lunarDate);
    // Cleared first so that a second render, for example after unlocking, does not append a second
    // copy.
    contentText.setText("");
    contentText.append(Html.fromHtml("<font color=\"#a9692d\">签题：</font>"));
    contentText.append("\n");
    contentText.append(Html.fromHtml("<font color=\"#a9692d\">" + qianData.title + " </font>"));
    contentText.append("\n");
    contentText.append(Html.fromHtml("<font color=\"#a9692d\">签词：</font>"));
    contentText.append("\n");
    contentText.append(Html.fromHtml("<font color=\"#a9692d\">" + qianData.poem + " </font>"));
    contentText.append("\n");
    contentText.append(Html.fromHtml("<font color=\"#a9692d\">签解：</font>"));
    contentText.append("\n" + qianData.explanation);
    // VIP users skip the lock checks entirely.
    if (!isVip) {
      refreshShareState(qianRecord.isUnlocked());
      // Still locked: only title, poem and explanation are shown, the banner ad is not loaded, and
      // the lock layout covers the rest.
      if (locked && !qianRecord.isUnlocked()) {
        lockLayout.setVisibility(View.VISIBLE);
        return;
      }
    }
    contentText.append("\n");
    lockLayout.setVisibility(View.GONE);

    reportNativeView();
    // 选中的运势项先以红色显示
    if (selectStatus != null && selectStatus[0]) {
      contentText.append(Html.fromHtml("<font color=\"#d22c2c\">事业：</font>"));
      contentText.append("\n");
      // fortunes needs at least ten entries, indices 0 to 9, or these reads throw.
      contentText.append(Html.fromHtml("<font color=\"#d22c2c\">" + qianData.fortunes[1] + " </font>"));
      contentText.append("\n");
    }
    if (selectStatus != null && selectStatus[3]) {
      contentText.append(Html.fromHtml("<font color=\"#d22c2c\">财富：</font>"));
      contentText.append("\n");
      contentText.append(Html.fromHtml("<font color=\"#d22c2c\">" + qianData.fortunes[2] + " </font>"));
      contentText.append("\n");
    }
    if (selectStatus != null && selectStatus[1]) {
      contentText.append(Html.fromHtml("<font color=\"#d22c2c\">姻缘：</font>"));
      contentText.append("\n");
      contentText.append(Html.fromHtml("<font color=\"#d22c2c\">" + qianData.fortunes[5] + " </font>"));
      contentText.append("\n");
    }
    if (selectStatus != null && selectStatus[2]) {
      contentText.append(Html.fromHtml("<font color=\"#d22c2c\">健康：</font>"));
      contentText.append("\n");
      contentText.append(Html.fromHtml("<font color=\"#d22c2c\">" + qianData.fortunes[8] + " </font>"));
      contentText.append("\n");
    }
    contentText.append(Html.fromHtml("<font color=\"#a9692d\">流年：</font>"));
    contentText.append("\n" + qianData.fortunes[0] + "\n");
    // A null selectStatus prints all ten items here in brown with none in red.
    if (selectStatus == null || !selectStatus[0]) {
      contentText.append(Html.fromHtml("<font color=\"#a9692d\">事业：</font>"));
      contentText.append("\n" + qianData.fortunes[1] + "\n");
    }
    if (selectStatus == null || !selectStatus[3]) {
      contentText.append(Html.fromHtml("<font color=\"#a9692d\">财富：</font>"));
      contentText.append("\n" + qianData.fortunes[2] + "\n");
    }
    contentText.append(Html.fromHtml("<font color=\"#a9692d\">自身：</font>"));
    contentText.append("\n" + qianData.fortunes[3] + "\n");
    contentText.append(Html.fromHtml("<font color=\"#a9692d\">家庭：</font>"));
    contentText.append("\n" + qianData.fortunes[4] + "\n");
    if (selectStatus == null || !selectStatus[1]) {
      contentText.append(Html.fromHtml("<font color=\"#a9692d\">姻缘：</font>"));
      contentText.append("\n" + qianData.fortunes[5] + "\n");
    }
    contentText.append(Html.fromHtml("<font color=\"#a9692d\">移居：</font>"));
    contentText.append("\n" + qianData.fortunes[6] + "\n");
    contentText.append(Html.fromHtml("<font color=\"#a9692d\">命运：</font>"));
    contentText.append("\n" + qianData.fortunes[7] + "\n");
    if (selectStatus == null || !selectStatus[2]) {
      contentText.append(Html.fromHtml("<font color=\"#a9692d\">健康：</font>"));
      contentText.append("\n" + qianData.fortunes[8] + "\n");
    }
    contentText.append(Html.fromHtml("<font color=\"#a9692d\">友谊：</font>"));
    contentText.append("\n" + qianData.fortunes[9] + "\n");
  }

  final void shareQian() {
    // The dialog is created once and reused on later shares.
    if (shareHelper == null) {
      shareHelper = new SharePopupDialog(this);
      shareHelper.setStatParams("share", -15121L, 2);
    }
    uiHandler.postDelayed(new ShowResultRunnable(this), 100);
    // The share text has three lines: header with number and level, then title, then poem.
    StringBuilder sb = new StringBuilder("黄大仙灵签  ");
    sb.append("第").append(qianData.number).append(" ").append(qianData.level).append("签").append("\n");
    sb.append("签题").append(qianData.title).append("\n");
    sb.append("签词").append(qianData.poem);
    shareHelper.shareWithContent(
        getString(R.string.huangdaxian_share_title), sb.toString(), shareImageUrl, buildShareUrl());
    shareHelper.setShareSource(getString(R.string.huangdaxian_share_title));
    // Extra items are added before show so they appear when the dialog opens.
    loadShareData();
    shareHelper.show();
  }

  private void reportExposure() {
    // Example: a 1080 px wide screen at density 3 gives 1080 - 138 = 942. The coordinates use the
    // context field, which is set in onCreate.
    int x = ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(context, 46.0F);
    int y = AppConfig.screenHeight - ViewUtils.dip2px(context, 50.0F);
    adLayout.checkExposure(x, y);
    bannerAdView.reportExposure();
  }

  /**
   * The note is dated at the moment of saving, not at the draw time, and the caller supplies the
   * category id.
   */
  final void saveQianNote(int c_id) {
    EcalendarTableNoteBook Notebook_bean = new EcalendarTableNoteBook();
    Calendar currentDate = Calendar.getInstance();
    Notebook_bean.catId = c_id;
    Notebook_bean.year = currentDate.get(Calendar.YEAR);
    Notebook_bean.month = currentDate.get(Calendar.MONTH) + 1;
    Notebook_bean.date = currentDate.get(Calendar.DAY_OF_MONTH);
    Notebook_bean.hour = currentDate.get(Calendar.HOUR_OF_DAY);
    Notebook_bean.minute = currentDate.get(Calendar.MINUTE);
    Notebook_bean.time = currentDate.getTimeInMillis();
    Notebook_bean.updateTime = System.currentTimeMillis();
    Notebook_bean.isSyn = 0;
    // An empty or null title is stored as an empty string.
    Notebook_bean.title = TextUtils.isEmpty(qianData.title) ? "" : qianData.title;

    StringBuilder sb = new StringBuilder("黄大仙灵签  ");
    // Lines are joined with <br>, so the content is stored as HTML-style text rather than with
    // newline characters.
    sb.append("第").append(qianData.number).append(" ").append(lunarDate).append("<br>");
    sb.append("<br>");
    sb.append("第").append(qianData.number).append(" ").append(qianData.level).append("签").append("<br>");
    sb.append("<br>");
    sb.append("签题：").append(qianData.title).append("<br>");
    sb.append("签词：").append(qianData.poem).append("<br>");
    sb.append("签文背景：").append(qianData.explanation).append("<br>");
    sb.append("流年：").append(qianData.fortunes[0]).append("<br>");
    sb.append("事业：").append(qianData.fortunes[1]).append("<br>");
    sb.append("财富：").append(qianData.fortunes[2]).append("<br>");
    sb.append("自身：").append(qianData.fortunes[3]).append("<br>");
    sb.append("家庭：").append(qianData.fortunes[4]).append("<br>");
    sb.append("姻缘：").append(qianData.fortunes[5]).append("<br>");
    sb.append("移居：").append(qianData.fortunes[6]).append("<br>");
    sb.append("命运：").append(qianData.fortunes[7]).append("<br>");
    sb.append("健康：").append(qianData.fortunes[8]).append("<br>");
    sb.append("友谊：").append(qianData.fortunes[9]);
    Notebook_bean.content = sb.toString();
    insertNoteBook(Notebook_bean);
  }

  private void insertNoteBook(EcalendarTableNoteBook dbinfo) {
    CalendarDbManager mCalendarDbManager = CalendarDbManager.getInstance(getApplicationContext());
    // These fields are set before buildExtraData so the extra data is built from the final values.
    dbinfo.lineType = 5;
    dbinfo.subCatId = 0;
    dbinfo.otherData = dbinfo.buildExtraData();
    dbinfo.source = "huangdaxianqian";
    long id = mCalendarDbManager.insertNote(dbinfo);
    // insertNote returns -1 on failure; then neither sync nor toast happens.
    if (id != -1) {
      // The row id is narrowed to int to fit the bean's id field.
      dbinfo.id = (int) id; // 新添加日记的id
      SyncManager.getInstance(getApplicationContext())
          .sync(dbinfo.id, 5, dbinfo.flag, dbinfo.lineType);
      ViewUtils.showToast(getApplicationContext(), "灵签保存到记录成功");
    }
  }

  @Override
  protected Class<EmptyCache> getPresenterClass() {
    return EmptyCache.class;
  }

  @Override
  protected Class<Controller> getModelClass() {
    return Controller.class;
  }

  public String buildShareUrl() {
    // gl is today's date with no separators, and id is qianId, which is -1 when it was missing
    // from the intent.
    return "http://yun.calendar.example/chouqian/index.html?"
        + "gl="
        + dateFormat.format(Calendar.getInstance().getTime())
        + "&id="
        + qianId;
  }

  private static final int msgRefreshContent = 100;
  private static final int msgScrollCheck = 200;
  /**
   * The handler calls back into handlerMessage through MessageHandlerCallback.
   */
  WeakHandler uiHandler = new WeakHandler(this);

  @Override
  public void handlerMessage(Message message) {
    switch (message.what) {
      case msgRefreshContent:
        {
          renderContent();
          break;
        }
      case msgScrollCheck:
        {
          // Scroll-stop detection: the position is read every 500 ms, and two equal reads count as
          // stopped. Example: 300 then 450 stores 450 and checks again; 450 then 450 resets to 0
          // and reports exposure.
          int y = scrollView.getScrollY();
          if (y == lastScrollY) {
            lastScrollY = 0;
            reportExposure();
          } else {
            lastScrollY = y;
            uiHandler.sendEmptyMessageDelayed(msgScrollCheck, 500);
          }

          break;
        }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 258 matches the request from showRewardVideo; other results are ignored apart from the super
    // call.
    if (resultCode == RESULT_OK && requestCode == 258) {
      ViewUtils.showToast(this, R.string.lock_success);
      reportNativeView();
      // The new state is saved to the database before the re-render, so refreshShareState and the
      // lock check see the updated record.
      qianRecord.state = 1;
      CalendarDbManager.getInstance(this).updateQianRecord(qianRecord);
      renderContent();
      StatisticsUtil.onEvent("view", -1515, 2, 0, "", "");
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_one_more:
        {
          // 重新抽签
          Intent intentNext = new Intent(context, WongTaiSinActivity.class);
          // The title is forwarded only when present, along with fromType 1.
          if (!TextUtils.isEmpty(title)) {
            intentNext.putExtra("title", title);
          }
          intentNext.putExtra("fromType", 1);
          startActivity(intentNext);
          StatisticsUtil.onEvent("click",-15122,2,0,"","");
          // An extra event is logged when the user draws again while the result is still locked.
          if(locked&&!qianRecord.isUnlocked()){
            StatisticsUtil.onEvent("click",-15141,2,0,"","");
          }
          break;
        }
      case R.id.tv_share_qian:
        {
          // Non-VIP users on a locked result get the reward video instead, and the return skips
          // sharing.
          if (!isVip && locked && !qianRecord.isUnlocked()) {
            showRewardVideo();
            StatisticsUtil.onEvent("click",-15142,2,0,"","");
            return;
          }
          if (needShare == 1) {
            shareQian();
          } else {
            Intent intent = new Intent(context, WongTaiSinActivity.class);
            if (!TextUtils.isEmpty(title)) {
              intent.putExtra("title", title);
            }
            startActivity(intent);
          }

          break;
        }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wongtaisin_result);
    // Extras are read before initViews and fetchQianData, which depend on them.
    qianId = getIntent().getIntExtra("qianId", -1);
    needShare = getIntent().getIntExtra("is_need_share", 0);
    selectStatus = getIntent().getBooleanArrayExtra("selectStatus");
    time = getIntent().getLongExtra("time", 0);
    title = getIntent().getStringExtra("title");
    context = this;
    // Must exist before fetchQianData submits the load task.
    executor = Executors.newSingleThreadExecutor();
    // Read once here; renderContent and onClick use this cached value.
    isVip = CalendarCardCache.getInstance().isVip();
    initViews();
    // Sets lunarDate before the load starts, so renderContent has the date line.
    initDate();
    fetchQianData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The return event is sent only for launches from home, with defaults md 1, c_id -1 and pos
    // "".
    if (getIntent().getBooleanExtra("isFromHome", false)) {
      int md = getIntent().getIntExtra("md", 1);
      int c_id = getIntent().getIntExtra("c_id", -1);
      String pos = getIntent().getStringExtra("pos");
      if (TextUtils.isEmpty(pos)) pos = "";
      StatisticsUtil.onEvent("return", c_id, md, 0, pos, "");
    }
    if (taskScheduler != null) {
      // Drops pending popup tasks so none tries to show over a destroyed window.
      taskScheduler.removeAll(null);
    }
    if (popupWindow != null) popupWindow.dismiss();
    // shutdown lets a running load finish but accepts no new tasks.
    if (executor instanceof ExecutorService) ((ExecutorService) executor).shutdown();
  }

  @Override
  protected void onResume() {
    super.onResume();
    StatisticsUtil.onEvent("page_view", -1512, 2, 0, "", "");
    // View events are logged only for buttons currently visible; the share one also needs
    // needShare 1.
    if(oneMoreText.getVisibility() == View.VISIBLE){
      StatisticsUtil.onEvent("view", -15122, 2, 0, "", "");
    }
    if(shareQianText.getVisibility() == View.VISIBLE && needShare == 1){
      StatisticsUtil.onEvent("view", -15123, 2, 0, "", "");
    }
    // On every resume after the first, reportExposure runs twice; on the first resume it runs
    // once.
    if (firstResume) {
      firstResume = false;
    } else {
      reportExposure();
    }
    reportExposure();
    // The locked page view is counted only while the record is still locked.
    if(locked && qianRecord != null && !qianRecord.isUnlocked()){
      StatisticsUtil.onEvent("page_view", -1514, 2, 0, "", "");
    }
  }
}
