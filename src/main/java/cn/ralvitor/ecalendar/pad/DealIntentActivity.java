/*
 * Routes external launch intents into the app, then finishes unless it still has work that keeps
 * it open. onCreate inspects the intent once. VIEW intents with a zhwnl URI are dispatched by
 * prefix to the calendar, almanac, add-data, share, login or post handling. Other intents with a
 * zhwnl URI or the exact string tbopenAPP_KEY bring ECalendar up. Intents without data may request
 * saveshare through extras. Save-share shows a loading layout and starts ShareDataLoader with
 * mHandler, and a share URL may show a ShareDialog that keeps the activity alive.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.ShareDataLoader;
import cn.ralvitor.ecalendar.pad.keeplive.KeepAliveHelper;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.pad.tools.share.WeChatLauncher;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

public class DealIntentActivity extends EFragmentActivity
    implements View.OnClickListener
{
    Context context;
    Intent intent;
    LoadingView loadingView;
    /**
     * mchId and appId start empty and are filled by handleShareUrl from the mch_id and appid
     * pairs. They are then passed to the share dialog and to WeChatLauncher.
     */
    String mchId = "";
    String appId = "";
    private String shareParams;

    /**
     * Set only by the tools/share branch. When it is true and no save-share is pending, onCreate
     * does not finish the activity.
     */
    private boolean shareStarted = false;

    private ShareDialog.ShareDialogListener shareListener = new DealIntentShareCallback(this);

    private Handler mHandler = new DealIntentHandler(this);

    private void initLoadingView()
    {
        this.loadingView = ((LoadingView)findViewById(R.id.loadingView));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.context = this;

        KeepAliveHelper.start(this.context);
        // Becomes true only when a saveshare request carries non-empty params. It decides between
        // showing the loading layout and finishing.
        boolean needSaveShare = false;

        String intentAction = getIntent().getAction();
        this.intent = new Intent();
        if ("android.intent.action.VIEW".equals(intentAction)) {
            Uri myUri = getIntent().getData();
            if (myUri != null) {
                String url = myUri.toString();
                if (url.startsWith("zhwnl://calendar")) {
                    String dateparams = myUri.getQueryParameter("date");
                    int[] date = parseDateParams(dateparams);

                    Intent i = new Intent(this.context, ECalendar.class);
                    // Date extras are added only when month and day are both non-zero, so a
                    // missing or malformed date opens ECalendar without them.
                    if (date[2] != 0 && date[1] != 0) {
                        i.putExtra("bootInterfaceFromWidget", 0);
                        i.putExtra("yearFromWidget",
                            date[0]);
                        i.putExtra("monthFromWidget",
                            date[1]);
                        i.putExtra("dateFromWidget",
                            date[2]);
                    }
                    this.context.startActivity(i);
                    PeacockManager peacockManager = PeacockManager.getInstance(this.context, AppConstants.PEACOCK_APP_KEY);
                    peacockManager.onEvent(ApplicationManager.appContext,
                        "app-start", AnalyticsHelper.buildStartParams("app_third_party"));
                } else if (url.startsWith("zhwnl://almanac")) {
                    String dateParams = myUri.getQueryParameter("date");
                    int[] date = parseDateParams(dateParams);

                    String typeValue = myUri.getQueryParameter("type");
                    // type defaults to 0 and stays 0 when the value is empty or not a number; only
                    // the value 1 selects tab 1.
                    int type = 0;
                    if (!TextUtils.isEmpty(typeValue)) {
                        try {
                            type = Integer.parseInt(typeValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Intent logI = new Intent();

                    // Unlike the calendar link, all three date parts must be non-zero here before
                    // the date extras are sent.
                    if (date[2] != 0 && date[1] != 0 && date[0] != 0) {
                        logI.putExtra("year",
                            date[0]);
                        logI.putExtra("month",
                            date[1]);
                        logI.putExtra("date",
                            date[2]);
                    }
                    if (type == 1) {
                        logI.putExtra("tabId", 1);
                    } else {
                        logI.putExtra("tabId", 0);
                    }
                    logI.setClass(this, ECalendar.class);
                    logI.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA,
                        DealIntentActivity.class.getName());
                    logI.putExtra("startActivityWhenFinish", 12);
                    startActivity(logI);
                } else if (url.startsWith("zhwnl://saveshare")) {
                    this.shareParams = myUri.getQueryParameter("params");
                    // Save-share is flagged only for non-empty params; otherwise this URL just
                    // leads to finish().
                    needSaveShare = !TextUtils.isEmpty(this.shareParams);
                } else if (url.startsWith("zhwnl://main/adddata")) {
                    openAddData(url);
                } else if (url.startsWith("zhwnl://tools/share")) {
                    // The result keeps the activity open when the share dialog is shown or the
                    // type is weibo.
                    this.shareStarted = handleShareUrl(url);
                } else if (url.startsWith("zhwnl://login")) {
                    ViewUtils.openLoginUrl(this.context, url, null);
                } else if (url.startsWith("zhwnl://tools/post")) {
                    String start_from = myUri.getQueryParameter("start_from");
                    // app-start is logged with the start_from value only when that value is
                    // present; the post URL is opened either way.
                    if (!TextUtils.isEmpty(start_from)) {
                        PeacockManager.getInstance(this.context, AppConstants.PEACOCK_APP_KEY).onEvent(ApplicationManager.appContext,
                            "app-start", AnalyticsHelper.buildStartParams(start_from), 1);
                    }
                    ViewUtils.openPostUrl(this.context, url, null);
                } else if (url.startsWith("zhwnl://")) {
                    startActivity(new Intent(this.context, ECalendar.class));
                }
            }
        } else {
            Uri myUri = getIntent().getData();
            if (myUri != null) {
                String url = myUri.toString();
                // Outside VIEW, only zhwnl links and the exact string tbopenAPP_KEY are acted on;
                // any other URI goes straight to finish().
                if ((url.startsWith("zhwnl://")) || (url.equals("tbopenAPP_KEY"))) {
                    // If appManager tracks no activity, a fresh ECalendar starts. Otherwise a
                    // launcher-style MAIN intent aimed at the ECalendar component is sent with
                    // flags, and a failure to start it is only logged.
                    if (this.appManager.getActivityCount() == 0) {
                        startActivity(new Intent(this.context, ECalendar.class));
                    } else {
                        try {
                            ComponentName cn = new ComponentName(getPackageName(),
                                ECalendar.class.getName());
                            Intent send2ECalen = new Intent("android.intent.action.MAIN");
                            send2ECalen.setComponent(cn);
                            send2ECalen.addCategory("android.intent.category.LAUNCHER");
                            send2ECalen.addFlags(270532608);
                            startActivity(send2ECalen);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Without a data URI, the action and params extras are read. params is stored even
                // when the action is not saveshare, but save-share runs only for that action.
                String action = getIntent().getStringExtra("action");
                this.shareParams = getIntent().getStringExtra("params");
                if (TextUtils.equals(action, "saveshare")) {
                    needSaveShare = !TextUtils.isEmpty(this.shareParams);
                }
            }
        }

        // The activity finishes only when neither save-share nor a started share keeps it open.
        if (needSaveShare) {
            setContentView(R.layout.activity_deal_intent_new);
            initLoadingView();
            startSaveShare(this.shareParams);
        } else if (!this.shareStarted)
            finish();
    }

    /**
     * Returns whether the activity should stay open. Without a question mark, or if parsing
     * throws, it returns false so the activity closes.
     */
    private boolean handleShareUrl(String url)
    {
        try
        {
            if (url.contains("?")) {
                // The query is everything after the first question mark, split on &. A URL ending
                // in ? yields no pairs, so every field stays empty and the dialog is shown.
                String paramline = TextUtils.substring(url, TextUtils.indexOf(url, "?") + 1, url.length());
                String[] params = TextUtils.split(paramline, "&");
                String shareTitle = "";
                String shareDesc = "";
                String shareImageUrl = "";
                String shareUrl = "";
                String shareType = "";
                int l = params.length;
                for (int i = 0; i < l; i++) {
                    String paramPair = params[i];
                    // Each pair goes to the first of these names it contains anywhere, tested in
                    // this order. Its value is the text after the first '='; a pair with no '='
                    // gives indexOf -1, so the whole pair becomes the value.
                    if (paramPair.contains("type")) {
                        shareType = TextUtils.substring(paramPair, TextUtils.indexOf(paramPair, "=") + 1, paramPair.length());
                    } else if (paramPair.contains("title")) {
                        shareTitle = TextUtils.substring(paramPair, TextUtils.indexOf(paramPair, "=") + 1, paramPair.length());
                    } else if (paramPair.contains("desc")) {
                        shareDesc = TextUtils.substring(paramPair, TextUtils.indexOf(paramPair, "=") + 1, paramPair.length());
                    } else if (paramPair.contains("img")) {
                        shareImageUrl = TextUtils.substring(paramPair, TextUtils.indexOf(paramPair, "=") + 1, paramPair.length());
                    } else if (paramPair.contains("url")) {
                        shareUrl = TextUtils.substring(paramPair, TextUtils.indexOf(paramPair, "=") + 1, paramPair.length());
                    } else if (paramPair.contains("mch_id")) {
                        this.mchId = TextUtils.substring(paramPair, TextUtils.indexOf(paramPair, "=") + 1, paramPair.length());
                    } else if (paramPair.contains("appid")) {
                        this.appId = TextUtils.substring(paramPair, TextUtils.indexOf(paramPair, "=") + 1, paramPair.length());
                    }
                }

                // The dialog is fully configured before the type is examined, but only the default
                // branch shows it.
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setShareListener(this.shareListener);
                shareDialog.prepareChannels();
                shareDialog.prepareViews();
                shareDialog.setWxParams(this.mchId, this.appId);
                shareDialog.setOnDismissListener(new DealIntentDismissListener(this));
                // An empty title is replaced by the app_name3 string; description, image and URL
                // are passed as parsed, possibly empty.
                shareDialog.setShareContent(TextUtils.isEmpty(shareTitle) ? getString(R.string.app_name3) : shareTitle, shareDesc, shareImageUrl, shareUrl);
                // Direct channel shares report false; weibo and the dialog report true
                switch (shareType) {
                    case "weibo":
                        ShareDialog.ShareStats.record("weibo");
                        return true;
                    case "wx":
                        // For wx and pyq, the parsed mchId and appId go to WeChatLauncher before
                        // the channel is recorded. An exception is only logged, and false is still
                        // returned.
                        try {
                            WeChatLauncher.configure(this.mchId, this.appId);
                            ShareDialog.ShareStats.record("wx");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    case "pyq":
                        try {
                            WeChatLauncher.configure(this.mchId, this.appId);
                            ShareDialog.ShareStats.record("pyq");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    case "qq":
                        try {
                            ShareDialog.ShareStats.record("qq");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    case "qzone":
                        try {
                            ShareDialog.ShareStats.record("qq_zone");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    case "copy":
                        try {
                            ShareDialog.ShareStats.record("cpty_2_clip");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    default:
                        // Any other type shows the dialog, including an empty type when no pair
                        // matched type.
                        shareDialog.show();
                        return true;
                }
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        // Reached when the URL has no question mark, or when an exception is thrown before a
        // branch returns.
        return false;
    }

    private int[] parseDateParams(String dateParams) {
        // Always returns three slots for year, month and day, left at 0 unless the value is
        // exactly eight characters long.
        int[] date = new int[3];
        if (!TextUtils.isEmpty(dateParams) && dateParams.length() == 8) {
            // The string is cut into 4, 2 and 2 digits with no range check, so 12345678 gives
            // {1234, 56, 78}. A parse failure keeps the slots already filled, so 1234ab78 gives
            // {1234, 0, 0}, which both callers treat as no date.
            try {
                date[0] = Integer.parseInt(dateParams.substring(0, 4));
                date[1] = Integer.parseInt(dateParams.substring(4, 6));
                date[2] = Integer.parseInt(dateParams.substring(6, 8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Only replaces the stored intent; the routing in onCreate does not run again for it.
        super.setIntent(intent);
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    public boolean isPeacockEnabled()
    {
        return false;
    }

    public boolean isTitleBarHidden()
    {
        return false;
    }

    public void openAddData(String fromStatisticsName) {
        ViewUtils.openAddDataUrl(this, fromStatisticsName, true);
    }

    public void startSaveShare(String params) {
        // Called from onCreate only after the save-share layout and loading view are set up. The
        // loader receives this activity, the params and mHandler, a DealIntentHandler bound to
        // this activity.
        new ShareDataLoader().loadEventAsync(this, params, this.mHandler);
    }
}
