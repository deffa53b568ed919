/*
 * Shows a bottom share sheet and sends the user's choice to the matching channel processor
 * registered in the shared ShareContext. Callers set content, status flags and modes first. show()
 * then runs prepareShare, which builds one processor per channel key from shareStatus and
 * lifeCircleMode and refreshes the share-URL tip. Each button click calls shareManager.share with
 * its key, sends optional analytics and statistics events, and dismisses the sheet. While shown,
 * the dialog is registered on EventBus, so a CalendarEvent with action 1 can fill in a share URL
 * that was missing for pendingId.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SynService;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.BindPhoneDialog;
import cn.ralvitor.ecalendar.pad.tools.share.processor.CopyShareProcessor;
import cn.ralvitor.ecalendar.pad.tools.share.processor.LifeShareProcessor;
import cn.ralvitor.ecalendar.pad.tools.share.processor.QqFriendShareProcessor;
import cn.ralvitor.ecalendar.pad.tools.share.processor.QqShareProcessor;
import cn.ralvitor.ecalendar.pad.tools.share.processor.QzoneShareProcessor;
import cn.ralvitor.ecalendar.pad.tools.share.processor.ShareProcessor;
import cn.ralvitor.ecalendar.pad.tools.share.processor.SmsShareProcessor;
import cn.ralvitor.ecalendar.pad.tools.share.processor.TextShareProcessor;
import cn.ralvitor.ecalendar.pad.tools.share.processor.WeChatImageShare;
import cn.ralvitor.ecalendar.pad.tools.share.processor.WeChatMediaShare;
import cn.ralvitor.ecalendar.pad.tools.share.processor.WeiboShareProcessor;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePopupDialog extends Dialog
  implements View.OnClickListener
{
  public static String shareDir;
  /**
   * Static, so every instance shares one ShareContext; each constructor reassigns it from
   * ShareContext.getInstance and points its handler at the newest dialog's ShareHandler.
   */
  public static ShareContext shareManager;
  private final int defaultMaxCount = 12;
  private int extraType;
  /**
   * Switches the SMS/life button between posting to the life circle and sending SMS;
   * updateShareView, onClick and buildShareHandlers all read it, so set it before show.
   */
  private boolean lifeCircleMode = false;
  public LinearLayout llCopyToClip;
  private LinearLayout llMore;
  private LinearLayout llMoreContent;
  public LinearLayout llOther;
  public LinearLayout llQq;
  public LinearLayout llQzone;
  public LinearLayout llSina;
  public LinearLayout llSmsLife;
  public LinearLayout llWxPy;
  public LinearLayout llWxPyq;
  private LinearLayout shareFirstLayout;
  private LinearLayout shareSecLayout;
  public TextView tvCancel;
  public TextView tvFetchShare;
  Activity activity;
  Context appContext;
  public Button btnLogin;
  Dialog innerDialog = null;
  ShareActionListener actionListener = null;
  /**
   * When non-empty, WeChat, moments, Weibo, QQ and Qzone clicks send an AnalyticsHelper event with
   * this tag and a channel suffix such as Sharewx.
   */
  private String detailTag = "";
  Handler handler;
  /**
   * Per-channel mode keyed by channel name: 0 after construction, 1 after enableAllShares, 2 for
   * "wx" after disableWxShare, or any value merged in. Every key read here must be present,
   * because get(...).intValue() would throw on a missing key.
   */
  private Hashtable<String, Integer> shareStatus;
  private boolean shareClicked = false;
  /**
   * Empty means no StatisticsUtil events; setStatParams supplies it together with extraId and
   * extraType.
   */
  private String statCode = "";
  private long extraId;
  /**
   * When true, the "other" button only shows the not-supported toast.
   */
  private boolean otherShareDisabled = false;
  /**
   * Set only by showMoreItems when item id 2 is shown. It makes the social buttons open
   * BindPhoneDialog instead of sharing whenever ViewUtils.shouldBindPhone also holds.
   */
  private boolean needBindPhone = false;
  /**
   * Id whose share URL is still awaited from sync; -1 means none, and onEvent sets it back to -1
   * once the sync event arrives.
   */
  private int pendingId = -1;
  private LinearLayout layoutMain;
  /**
   * Guards EventBus so register and unregister each run at most once per show cycle.
   */
  private boolean registered = false;
  private RelativeLayout rlTips;
  private String shareDesc = "";
  private String shareTitle = "";
  private ImageView ivOther;
  private TextView tvOther;
  private ImageView ivSmsLife;
  private TextView tvSmsLife;

  public SharePopupDialog(Activity activity)
  {
    super(activity, R.style.no_background_bottom_in_dialog);
    this.handler = new ShareHandler(this);
    this.appContext = activity.getApplicationContext();
    this.activity = activity;
    setContentView(R.layout.share_popwindow);
    // AppConfig.storageDir is created as a directory with any missing parents; a failed mkdirs is
    // ignored.
    File localFile = new File(AppConfig.storageDir);
    if (!localFile.exists())
      localFile.mkdirs();
    this.shareManager = ShareContext.getInstance(activity);
    this.shareManager.init();
    this.shareManager.handler = this.handler;
    this.pendingId = -1;
    findViews();
    // Must run before buildShareHandlers and onClick, which unbox values for keys that only this
    // call creates.
    initShareStatus();
  }

  /**
   * Resets all eight channel keys to 0, including "sms" and "cpty_2_clip", and keeps the existing
   * table if there is one.
   */
  private void initShareStatus()
  {
    if (this.shareStatus == null)
      this.shareStatus = new Hashtable<>();
    this.shareStatus.put("wx", Integer.valueOf(0));
    this.shareStatus.put("pyq", Integer.valueOf(0));
    this.shareStatus.put("qq", Integer.valueOf(0));
    this.shareStatus.put("qq_zone", Integer.valueOf(0));
    this.shareStatus.put("weibo", Integer.valueOf(0));
    this.shareStatus.put("life_circle", Integer.valueOf(0));
    this.shareStatus.put("sms", Integer.valueOf(0));
    this.shareStatus.put("cpty_2_clip", Integer.valueOf(0));
  }

  private void findViews()
  {
    this.layoutMain = ((LinearLayout)findViewById(R.id.layout_main));
    this.llCopyToClip = ((LinearLayout)findViewById(R.id.ll_copy2clip));
    this.llWxPy = ((LinearLayout)findViewById(R.id.ll_wxpy));
    this.llWxPyq = ((LinearLayout)findViewById(R.id.ll_wx_pyq));
    this.shareFirstLayout = ((LinearLayout)findViewById(R.id.share_first_layout));
    this.shareSecLayout = ((LinearLayout)findViewById(R.id.share_sec_layout));
    this.tvCancel = ((TextView)findViewById(R.id.tv_cancel));
    this.llSina = ((LinearLayout)findViewById(R.id.ll_sina));
    this.llQq = ((LinearLayout)findViewById(R.id.ll_qq));
    this.llQzone = ((LinearLayout)findViewById(R.id.ll_qzone));
    this.llOther = ((LinearLayout)findViewById(R.id.ll_other));
    this.llSmsLife = ((LinearLayout)findViewById(R.id.ll_sms_life));
    this.llMore = ((LinearLayout)findViewById(R.id.ll_more));
    this.llMoreContent = ((LinearLayout)findViewById(R.id.ll_more_content));
    this.llCopyToClip.setOnClickListener(this);
    this.llWxPy.setOnClickListener(this);
    this.llWxPyq.setOnClickListener(this);
    this.tvCancel.setOnClickListener(this);
    this.llSina.setOnClickListener(this);
    this.llQq.setOnClickListener(this);
    // The outer layout matches no branch in onClick, so tapping it only reaches the final dismiss
    // there.
    this.layoutMain.setOnClickListener(this);
    this.llQzone.setOnClickListener(this);
    this.llOther.setOnClickListener(this);
    this.llSmsLife.setOnClickListener(this);
    this.ivSmsLife = ((ImageView)findViewById(R.id.iv_sms_life));
    this.tvSmsLife = ((TextView)findViewById(R.id.tv_sms_life));
    this.rlTips = ((RelativeLayout)findViewById(R.id.rl_tips));
    this.btnLogin = ((Button)findViewById(R.id.btn_login));
    this.tvFetchShare = ((TextView)findViewById(R.id.tv_fetch_share_share));
    this.ivOther = ((ImageView)findViewById(R.id.iv_other));
    this.tvOther = ((TextView)findViewById(R.id.tv_other));
  }

  /**
   * Chooses one of four tip states: URL already fetched; pending id with a logged-in user, where
   * the DB is re-read and shows success or "fetching"; pending id with no user, where a login
   * button appears; or no pending id, where the tip is hidden. It then sets the SMS/life button's
   * icon and label from lifeCircleMode.
   */
  private void updateShareView()
  {
    if (!TextUtils.isEmpty(this.shareManager.fetchedUrl))
    {
      this.tvFetchShare.setText(R.string.fetch_url_success);
      // 0 and 8 are View.VISIBLE and View.GONE.
      this.rlTips.setVisibility(0);
      this.btnLogin.setVisibility(8);
    }
    else if (this.pendingId != -1)
    {
      this.rlTips.setVisibility(0);
      if (!TextUtils.isEmpty(AccountPrefs.instance(this.appContext).getUserUid()))
      {
        // For example, with pendingId 5 the cached URL for entry 5 is read; if it is still empty,
        // the text shows the fetching state until onEvent re-reads it.
        this.shareManager.fetchedUrl = CalendarDbManager.getInstance(this.activity).getShareUrl(this.pendingId);
        if (!TextUtils.isEmpty(this.shareManager.fetchedUrl))
        {
          this.tvFetchShare.setText(R.string.fetch_url_success);
          this.btnLogin.setVisibility(8);
        }
        else
        {
          this.tvFetchShare.setText(R.string.fetch_url_ing);
          this.btnLogin.setVisibility(8);
        }
      }
      else
      {
        this.tvFetchShare.setText(R.string.can_not_get_shareurl);
        this.btnLogin.setVisibility(0);
        this.btnLogin.setOnClickListener(new LoginClickListener(this));
      }
    }
    else
    {
      this.rlTips.setVisibility(8);
    }
    if (this.lifeCircleMode)
    {
      this.ivSmsLife.setImageResource(R.drawable.icon_share_post);
      this.tvSmsLife.setText(R.string.tool_life);
    }
    else
    {
      this.ivSmsLife.setImageResource(R.drawable.icon_share_message);
      this.tvSmsLife.setText(R.string.duanxin);
    }
  }

  /**
   * Unregisters first so no CalendarEvent reaches a closed sheet. The isShowing check lets onClick
   * branches that already dismissed fall through to the final dismiss harmlessly.
   */
  @Override
  public void dismiss()
  {
    unregister();
    if (isShowing())
      super.dismiss();
  }

  public void setDetailTag(String detailTag)
  {
    this.detailTag = detailTag;
  }

  /**
   * Called from show. It registers for CalendarEvent, starts a sync when neither URL is known but
   * an entry is pending, and builds processors and refreshes the view only while the activity is
   * alive.
   */
  public void prepareShare()
  {
    if (!this.registered)
    {
      EventBus.getDefault().register(this);
      this.registered = true;
    }
    // The sync is what later posts the CalendarEvent that onEvent waits for.
    if ((TextUtils.isEmpty(this.shareManager.shareUrl)) && (TextUtils.isEmpty(this.shareManager.fetchedUrl)) && (this.pendingId != -1))
      SynService.startSync(this.appContext);
    if (!this.activity.isFinishing())
    {
      this.shareManager.activity = this.activity;
      buildShareHandlers();
      updateShareView();
    }
  }

  /**
   * Sets every channel except "sms" to 1. For "cpty_2_clip" that value makes the copy button show
   * the not-supported toast instead of copying.
   */
  public void enableAllShares()
  {
    if (this.shareStatus == null)
      return;
    this.shareStatus.put("wx", Integer.valueOf(1));
    this.shareStatus.put("pyq", Integer.valueOf(1));
    this.shareStatus.put("qq", Integer.valueOf(1));
    this.shareStatus.put("qq_zone", Integer.valueOf(1));
    this.shareStatus.put("weibo", Integer.valueOf(1));
    this.shareStatus.put("life_circle", Integer.valueOf(1));
    this.shareStatus.put("cpty_2_clip", Integer.valueOf(1));
  }

  public void enableExtraOption()
  {
    this.shareManager.extraOptionEnabled = true;
  }

  public void disableOtherShare()
  {
    this.otherShareDisabled = true;
  }

  /**
   * Each channel branch follows the same pattern: optional bind-phone gate, the share call keyed
   * by channel, then events guarded by detailTag and statCode. Every path except the
   * Weibo-not-installed return ends in dismiss.
   */
  @Override
  public void onClick(View v)
  {
    if (v == this.llWxPy)
    {
      // The gate applies only if showMoreItems set needBindPhone. It shows BindPhoneDialog, closes
      // the sheet and skips sharing and events.
      if ((ViewUtils.shouldBindPhone(this.activity)) && (this.needBindPhone))
      {
        new BindPhoneDialog(this.activity).show();
        dismiss();
        return;
      }
      this.shareClicked = true;
      // A static call that hands this dialog's title and description to ShareContext before
      // sharing; the QQ and Qzone branches do not make it.
      ShareContext.setTitleAndDesc(this.shareTitle, this.shareDesc);
      this.shareManager.share("wx");
      if (!TextUtils.isEmpty(this.detailTag))
        AnalyticsHelper.sendEventWithSuffix(this.appContext, "detail", this.detailTag, "Sharewx");
      if (!TextUtils.isEmpty(this.statCode))
      {
        JSONObject localJSONObject4 = new JSONObject();
        try
        {
          localJSONObject4.put("share_to", "weixin");
        }
        catch (JSONException localJSONException4)
        {
          localJSONException4.printStackTrace();
        }
        // The last argument is the JSON object as a string, for example {"share_to":"weixin"}; the
        // 0 and "" are passed unchanged by every branch.
        StatisticsUtil.sendEvent(this.statCode, this.extraId, this.extraType, 0, "", "" + localJSONObject4);
      }
    }
    else if (v == this.llWxPyq)
    {
      if ((ViewUtils.shouldBindPhone(this.activity)) && (this.needBindPhone))
      {
        new BindPhoneDialog(this.activity).show();
        dismiss();
        return;
      }
      this.shareClicked = true;
      ShareContext.setTitleAndDesc(this.shareTitle, this.shareDesc);
      this.shareManager.share("pyq");
      if (!TextUtils.isEmpty(this.detailTag))
        AnalyticsHelper.sendEventWithSuffix(this.appContext, "detail", this.detailTag, "Sharepyq");
      if (!TextUtils.isEmpty(this.statCode))
      {
        JSONObject localJSONObject3 = new JSONObject();
        try
        {
          localJSONObject3.put("share_to", "weixin_moments");
        }
        catch (JSONException localJSONException3)
        {
          localJSONException3.printStackTrace();
        }
        StatisticsUtil.sendEvent(this.statCode, this.extraId, this.extraType, 0, "", "" + localJSONObject3);
      }
    }
    else if (v == this.llSina)
    {
      if ((ViewUtils.shouldBindPhone(this.activity)) && (this.needBindPhone))
      {
        new BindPhoneDialog(this.activity).show();
        dismiss();
        return;
      }
      // Returns without dismiss, so the sheet stays open behind the toast.
      if (!ViewUtils.isAppInstalled(this.activity, "com.sina.weibo"))
      {
        ViewUtils.showToast((Context)this.activity, R.string.weibo_not_installed);
        return;
      }
      this.shareClicked = true;
      ShareContext.setTitleAndDesc(this.shareTitle, this.shareDesc);
      this.shareManager.share("weibo");
      if (!TextUtils.isEmpty(this.detailTag))
        AnalyticsHelper.sendEventWithSuffix(this.appContext, "detail", this.detailTag, "Sharewb");
      if (!TextUtils.isEmpty(this.statCode))
      {
        JSONObject localJSONObject2 = new JSONObject();
        try
        {
          localJSONObject2.put("share_to", "weibo");
        }
        catch (JSONException localJSONException2)
        {
          localJSONException2.printStackTrace();
        }
        StatisticsUtil.sendEvent(this.statCode, this.extraId, this.extraType, 0, "", "" + localJSONObject2);
      }
    }
    else if (v == this.llQq)
    {
      if ((ViewUtils.shouldBindPhone(this.activity)) && (this.needBindPhone))
      {
        new BindPhoneDialog(this.activity).show();
        dismiss();
        return;
      }
      this.shareClicked = true;
      this.shareManager.share("qq");
      if (!TextUtils.isEmpty(this.detailTag))
        AnalyticsHelper.sendEventWithSuffix(this.appContext, "detail", this.detailTag, "Shareqqf");
      if (!TextUtils.isEmpty(this.statCode))
      {
        JSONObject localJSONObject1 = new JSONObject();
        try
        {
          localJSONObject1.put("share_to", "QQ_friend");
        }
        catch (JSONException localJSONException1)
        {
          localJSONException1.printStackTrace();
        }
        StatisticsUtil.sendEvent(this.statCode, this.extraId, this.extraType, 0, "", "" + localJSONObject1);
      }
    }
    else if (v == this.llQzone)
    {
      if ((ViewUtils.shouldBindPhone(this.activity)) && (this.needBindPhone))
      {
        new BindPhoneDialog(this.activity).show();
        dismiss();
        return;
      }
      this.shareClicked = true;
      this.shareManager.share("qq_zone");
      if (!TextUtils.isEmpty(this.detailTag))
        AnalyticsHelper.sendEventWithSuffix(this.appContext, "detail", this.detailTag, "Shareqqz");
      if (!TextUtils.isEmpty(this.statCode))
      {
        JSONObject localJSONObject = new JSONObject();
        try
        {
          localJSONObject.put("share_to", "QQ_zone");
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
        StatisticsUtil.sendEvent(this.statCode, this.extraId, this.extraType, 0, "", "" + localJSONObject);
      }
    }
    else if (v == this.llCopyToClip)
    {
      this.shareClicked = false;
      // A value of 1, as set by enableAllShares, blocks copying; the statistics event is still
      // sent either way.
      if (this.shareStatus.get("cpty_2_clip").intValue() == 1)
        ViewUtils.showToast(this.appContext, R.string.share_not_support);
      else
        this.shareManager.share("cpty_2_clip");
      if (!TextUtils.isEmpty(this.statCode))
      {
        JSONObject localJSONObject5 = new JSONObject();
        try
        {
          localJSONObject5.put("share_to", "link");
        }
        catch (JSONException localJSONException5)
        {
          localJSONException5.printStackTrace();
        }
        StatisticsUtil.sendEvent(this.statCode, this.extraId, this.extraType, 0, "", "" + localJSONObject5);
      }
    }
    else if (v == this.llOther)
    {
      // The "other" key maps to TextShareProcessor, or also to an SMS processor in life circle
      // mode; see buildShareHandlers.
      if (!this.otherShareDisabled)
      {
        this.shareClicked = false;
        this.shareManager.share("other_share_type");
        if (!TextUtils.isEmpty(this.statCode))
        {
          JSONObject localJSONObject6 = new JSONObject();
          try
          {
            localJSONObject6.put("share_to", "other");
          }
          catch (JSONException localJSONException6)
          {
            localJSONException6.printStackTrace();
          }
          StatisticsUtil.sendEvent(this.statCode, this.extraId, this.extraType, 0, "", "" + localJSONObject6);
        }
      }
      else
      {
        ViewUtils.showToast(this.appContext, R.string.share_not_support);
      }
    }
    else if (v == this.llSmsLife)
    {
      this.shareClicked = false;
      // In life mode, status 1 is required to share. For "sms" the sense is reversed, and 1 means
      // not supported.
      if (this.lifeCircleMode)
      {
        if (this.shareStatus.get("life_circle").intValue() == 1)
          this.shareManager.share("life_circle");
        else
          ViewUtils.showToast(this.appContext, R.string.share_not_support);
      }
      else
      {
        // Outside life circle mode the "life_circle" slot holds the SMS processor
        if (this.shareStatus.get("sms").intValue() == 1)
          ViewUtils.showToast(this.appContext, R.string.share_not_support);
        else
          this.shareManager.share("life_circle");
        // Statistics are sent only in SMS mode; a life-circle share sends none.
        if (!TextUtils.isEmpty(this.statCode))
        {
          JSONObject localJSONObject7 = new JSONObject();
          try
          {
            localJSONObject7.put("share_to", "message");
          }
          catch (JSONException localJSONException7)
          {
            localJSONException7.printStackTrace();
          }
          StatisticsUtil.sendEvent(this.statCode, this.extraId, this.extraType, 0, "", "" + localJSONObject7);
        }
      }
    }
    // Also handles tvCancel and layoutMain, which have no branch of their own.
    dismiss();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Window localWindow = getWindow();
    if (localWindow != null)
    {
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM, so the
      // sheet spans the width at the bottom with no dim behind it.
      localWindow.setLayout(-1, -2);
      localWindow.setGravity(80);
      localWindow.setDimAmount(0.0F);
    }
    setCancelable(true);
    setCanceledOnTouchOutside(true);
  }

  /**
   * EventBus delivers here only while registered. Action 1 re-reads the URL for pendingId when
   * neither URL is known and redraws the tip. pendingId is cleared afterwards, so later
   * updateShareView calls no longer show the fetching state.
   */
  public void onEvent(CalendarEvent event)
  {
    if (event.action == 1)
    {
      if ((TextUtils.isEmpty(this.shareManager.fetchedUrl)) & (TextUtils.isEmpty(this.shareManager.shareUrl)))
      {
        this.shareManager.fetchedUrl = CalendarDbManager.getInstance(this.activity).getShareUrl(this.pendingId);
        updateShareView();
      }
      this.pendingId = -1;
    }
  }

  /**
   * Repurposes Dialog.setTitle to set the share title; concatenating with "" turns a null title
   * into the text "null".
   */
  @Override
  @Deprecated
  public void setTitle(CharSequence title)
  {
    this.shareManager.title = ("" + title);
  }

  /**
   * prepareShare has already registered on EventBus, so a finishing activity needs the explicit
   * unregister to undo it.
   */
  @Override
  public void show()
  {
    prepareShare();
    if (!this.activity.isFinishing())
      super.show();
    else
      unregister();
  }

  /**
   * Covers windows removed without dismiss, so registration never outlives the view.
   */
  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    unregister();
  }

  public void unregister()
  {
    if (this.registered)
    {
      EventBus.getDefault().unregister(this);
      this.registered = false;
    }
  }

  /**
   * Hides both rows of channel buttons; the "more" row from showMoreItems is not affected.
   */
  public void hideShareLayouts()
  {
    this.shareFirstLayout.setVisibility(8);
    this.shareSecLayout.setVisibility(8);
  }

  @Deprecated
  public void setShareUrl(String url)
  {
    this.shareManager.shareUrl = url;
  }

  /**
   * Sets "wx" to 2, which buildShareHandlers turns into WeChatMediaShare with mode 2. It is a
   * no-op if shareStatus is missing.
   */
  public void disableWxShare()
  {
    if (this.shareStatus == null)
      return;
    this.shareStatus.put("wx", Integer.valueOf(2));
  }

  public void setLifeCircleMode(boolean lifeCircleMode)
  {
    this.lifeCircleMode = lifeCircleMode;
  }

  /**
   * Registers one processor per key in shareManager from the current shareStatus and
   * lifeCircleMode. WeChat processors report through a WeChatProgressListener, QQ, Qzone and Weibo
   * through a ProgressListener, and the copy, text, SMS and life processors get no callback.
   */
  public void buildShareHandlers()
  {
    ProgressListener localProgressListener = new ProgressListener(this);
    WeChatProgressListener localWeChatListener = new WeChatProgressListener(this);
    int i = this.shareStatus.get("wx").intValue();
    ShareProcessor localLifeProcessor = null;
    ShareProcessor localWxProcessor;
    // Example: status 1 gives WeChatImageShare with target 0, while 0 gives WeChatMediaShare with
    // target 0. Any value other than 0, 1 or 2 adds nothing for "wx".
    if (i == 2)
    {
      localWxProcessor = new WeChatMediaShare(2, shareManager, i);
      localWxProcessor.setCallback(localWeChatListener);
    }
    else if (i == 1)
    {
      localWxProcessor = new WeChatImageShare(0, shareManager, i);
      localWxProcessor.setCallback(localWeChatListener);
    }
    else if (i == 0)
    {
      localWxProcessor = new WeChatMediaShare(0, shareManager, i);
      localWxProcessor.setCallback(localWeChatListener);
    }
    else
    {
      localWxProcessor = null;
    }
    if (localWxProcessor != null)
      shareManager.addProcessor("wx", localWxProcessor);
    // Same scheme as "wx" but with target 1 and no mode 2.
    int k = this.shareStatus.get("pyq").intValue();
    ShareProcessor localPyqProcessor;
    if (k == 1)
    {
      localPyqProcessor = new WeChatImageShare(1, shareManager, k);
      localPyqProcessor.setCallback(localWeChatListener);
    }
    else if (k == 0)
    {
      localPyqProcessor = new WeChatMediaShare(1, shareManager, k);
      localPyqProcessor.setCallback(localWeChatListener);
    }
    else
    {
      localPyqProcessor = null;
    }
    if (localPyqProcessor != null)
      shareManager.addProcessor("pyq", localPyqProcessor);
    // 1 gives the generic QqShareProcessor with target 0; 0 gives the dedicated friend processor.
    int m = this.shareStatus.get("qq").intValue();
    ShareProcessor localQqProcessor;
    if (m == 1)
    {
      localQqProcessor = new QqShareProcessor(0, shareManager, m);
      localQqProcessor.setCallback(localProgressListener);
    }
    else if (m == 0)
    {
      localQqProcessor = new QqFriendShareProcessor(shareManager, m);
      localQqProcessor.setCallback(localProgressListener);
    }
    else
    {
      localQqProcessor = null;
    }
    if (localQqProcessor != null)
      shareManager.addProcessor("qq", localQqProcessor);
    // Mirrors "qq": 1 gives QqShareProcessor with target 1, and 0 gives QzoneShareProcessor.
    int n = this.shareStatus.get("qq_zone").intValue();
    ShareProcessor localQzoneProcessor;
    if (n == 1)
    {
      localQzoneProcessor = new QqShareProcessor(1, shareManager, n);
      localQzoneProcessor.setCallback(localProgressListener);
    }
    else if (n == 0)
    {
      localQzoneProcessor = new QzoneShareProcessor(shareManager, n);
      localQzoneProcessor.setCallback(localProgressListener);
    }
    else
    {
      localQzoneProcessor = null;
    }
    if (localQzoneProcessor != null)
      shareManager.addProcessor("qq_zone", localQzoneProcessor);
    // The "life_circle" slot shares to the life circle in life circle mode, otherwise by SMS
    if ((this.shareStatus.get("life_circle").intValue() == 1) && (this.lifeCircleMode))
      localLifeProcessor = new LifeShareProcessor(shareManager);
    else if (!this.lifeCircleMode)
      localLifeProcessor = new SmsShareProcessor(shareManager);
    // In life circle mode with status other than 1 no processor is created, and onClick shows the
    // not-supported toast for that case.
    if (localLifeProcessor != null)
      shareManager.addProcessor("life_circle", localLifeProcessor);
    // Weibo, copy and other are always registered; Weibo passes its raw status value to the
    // processor.
    int i1 = this.shareStatus.get("weibo").intValue();
    ShareProcessor localWeiboProcessor = new WeiboShareProcessor(shareManager, i1);
    localWeiboProcessor.setCallback(localProgressListener);
    shareManager.addProcessor("weibo", localWeiboProcessor);
    CopyShareProcessor localCopyShareProcessor = new CopyShareProcessor(shareManager);
    shareManager.addProcessor("cpty_2_clip", localCopyShareProcessor);
    TextShareProcessor localTextShareProcessor = new TextShareProcessor(shareManager);
    shareManager.addProcessor("other_share_type", localTextShareProcessor);
    // Adds a second processor under "other_share_type"; which one share() uses is decided inside
    // ShareContext.addProcessor.
    if (this.lifeCircleMode)
    {
      SmsShareProcessor localSmsShareProcessor = new SmsShareProcessor(shareManager);
      shareManager.addProcessor("other_share_type", localSmsShareProcessor);
    }
  }

  public void setShareTitleAndDesc(String title, String desc)
  {
    this.shareTitle = title;
    this.shareDesc = desc;
  }

  public void setShareSource(String source)
  {
    this.shareManager.source = source;
  }

  public void setShareExtra(String extra)
  {
    this.shareManager.setExtra(extra);
  }

  /**
   * Receives a share's start, success, failure and cancel. setActionListener stores one in
   * actionListener.
   */
  public static abstract interface ShareActionListener
  {
    public abstract void onShareStart();

    public abstract void onShareSuccess();

    public abstract void onShareFailed();

    public abstract void onShareCancel();
  }

  public void setShareLocation(String location)
  {
    this.shareManager.location = location;
  }

  /**
   * Replaces the "more" row with at most four items, each a quarter of the screen wide. Example:
   * ids {2, 5, 7, 9, 11} show four items and set needBindPhone. Null or empty ids hide the row.
   * Every id shown needs entries in both resource maps, or the unboxing throws.
   */
  public void showMoreItems(int[] itemIds, ShareMenuResources.ShareItemListener itemListener)
  {
    if ((itemIds != null) && (itemIds.length > 0))
    {
      this.llMore.setVisibility(0);
      this.llMoreContent.removeAllViews();
      for (int i = 0; (i < 4) && (i < itemIds.length); i++)
      {
        View localView = getLayoutInflater().inflate(R.layout.share_more_item_view, null);
        int j = itemIds[i];
        // Id 2 switches on the bind-phone gate for the social buttons in onClick.
        if (j == 2)
          this.needBindPhone = true;
        LinearLayout localLinearLayout = (LinearLayout)localView.findViewById(R.id.ll_item);
        ((ImageView)localView.findViewById(R.id.iv_item)).setImageResource(ShareMenuResources.iconResMap.get(j).intValue());
        ((TextView)localView.findViewById(R.id.tv_item)).setText(ShareMenuResources.titleResMap.get(Integer.valueOf(j)).intValue());
        localLinearLayout.setOnClickListener(new ShareItemClickListener(this, itemListener, localLinearLayout, j));
        this.llMoreContent.addView(localView, new LinearLayout.LayoutParams(AppConfig.screenWidth / 4, -2));
      }
    }
    else
    {
      this.llMore.setVisibility(8);
    }
  }

  public void setStatParams(String statCode, long extraId, int extraType)
  {
    this.statCode = statCode;
    this.extraId = extraId;
    this.extraType = extraType;
  }

  public void setShareType(int shareType)
  {
    this.shareManager.shareType = shareType;
  }

  /**
   * Copies only the keys present in status and leaves the rest unchanged. "cpty_2_clip" is never
   * merged, so only initShareStatus and enableAllShares set it. It must run before show for the
   * new values to affect the processors.
   */
  public void mergeShareStatus(Hashtable<String, Integer> status)
  {
    if ((status != null) && (status.size() != 0))
    {
      if (status.containsKey("wx"))
        this.shareStatus.put("wx", status.get("wx"));
      if (status.containsKey("pyq"))
        this.shareStatus.put("pyq", status.get("pyq"));
      if (status.containsKey("qq"))
        this.shareStatus.put("qq", status.get("qq"));
      if (status.containsKey("qq_zone"))
        this.shareStatus.put("qq_zone", status.get("qq_zone"));
      if (status.containsKey("weibo"))
        this.shareStatus.put("weibo", status.get("weibo"));
      if (status.containsKey("life_circle"))
        this.shareStatus.put("life_circle", status.get("life_circle"));
      if (status.containsKey("sms"))
        this.shareStatus.put("sms", status.get("sms"));
    }
  }

  public void setShareImagePath(String imagePath)
  {
    this.shareManager.imagePath = imagePath;
  }

  public void setShareTag(String tag)
  {
    this.shareManager.tag = tag;
  }

  public void setPendingId(int pendingId)
  {
    this.pendingId = pendingId;
  }

  /**
   * The server id of the shared entry; the processors take it as contentId. Call after
   * shareWithContent or shareWithType, which clear it.
   */
  public void reportShare(String contentId)
  {
    this.shareManager.contentId = contentId;
  }

  /**
   * reset runs first so nothing from a previous share carries over; call reportShare and other
   * ShareContext setters after this.
   */
  public void shareWithContent(String title, String desc, String image, String url)
  {
    this.shareManager.reset();
    this.shareManager.setContent(title, desc, image, url);
  }

  /**
   * Like shareWithContent but with no image, and it records the content type instead.
   */
  public void shareWithType(String title, String desc, int contentType, String url)
  {
    this.shareManager.reset();
    this.shareManager.setContent(title, desc, "", url);
    this.shareManager.contentType = contentType;
  }

  public void setActionListener(ShareActionListener listener)
  {
    this.actionListener = listener;
  }

  /**
   * Posts message 4 to the ShareHandler built in the constructor.
   */
  public void sendRefreshMessage()
  {
    this.handler.sendEmptyMessage(4);
  }
}
