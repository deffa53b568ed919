/*
 * A WebView subclass that, on construction, turns on JavaScript, storage, cookies and a user-agent
 * suffix, and exposes a helper object to page script as "etouch_client". Link handling is split
 * four ways: .apk URLs start a download, listed hosts get app parameters appended, web schemes
 * load in place, and other schemes go out as VIEW intents. Back navigation uses a URL-to-value
 * history map and skips entries whose value is 600 or less. Attaching to a window registers a
 * receiver for login and payment broadcasts. Detaching unregisters it and clears the caches. Ad
 * data is requested through AdLoaderManager and written into the page with a javascript: call.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoaderManager;
import cn.ralvitor.padcalendar.R;
import base.util.log.Logger;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jallalor.mobi.market.download.DownloadMarketService;

public class ETWebView extends WebView implements View.OnLongClickListener {
    /**
     * Set in initSettings. It is used to start VIEW intents and to register and unregister the
     * broadcast receiver.
     */
    private Context appContext;

    BroadcastReceiver loginReceiver;
    Activity hostActivity;
    protected ETWebViewHelper helper;
    /** Gets the share info and theme that the page hands over. */
    public ETWebViewHelper.Callback webCallback;
    /** Set once the user has touched the page. */
    public boolean isTouched = false;

    WebViewClient webViewClient = null;

    View.OnTouchListener touchListener = null;
    private WebChromeClient chromeClient = null;

    /**
     * History values above this count as pages that back navigation may land on. Values at or
     * below it are skipped.
     */
    private final int historyThreshold = 600;
    /**
     * Maps a URL to the value tested against historyThreshold. canGoBack fills in 800 for any URL
     * it has not seen. The map is cleared on detach and handed out by getHistory.
     */
    LinkedHashMap<String, Long> history = new LinkedHashMap<>();
    long timestamp = 0;
    String lastUrl = "";
    public boolean needReload = false;
    /** When set, the page's follow-up checks run at once instead of 1.5 s after it starts. */
    public boolean loadImmediately = false;
    public boolean loadFailed = false;
    /** When set, a host's link handler opens links in a new screen instead of this view. */
    public boolean openInNewPage = false;

    String jsCode = "", additionalJs;
    Hashtable<String, Integer> paramsCache = new Hashtable<>();

    boolean jsEnabled = false;

    private String userAgent = "";
    private boolean visibleWithWindow = true;
    private boolean longClickSaveEnabled = true;

    /**
     * Installed on the superclass in initSettings. The setOnTouchListener override only stores the
     * caller's listener in touchListener, so this one stays on the view.
     */
    private OnTouchListener defaultTouchListener = new WebTouchListener(
	    this);

    /**
     * Installed through super.setWebViewClient in initSettings. The setWebViewClient override only
     * stores the caller's client in webViewClient, so this client stays installed.
     */
    private WebViewClient defaultWebViewClient = new SslErrorDialog(this);

    private String extra = "";
    AdItem adInfo = null;
    private AdLoaderManager adLoader;
    private AdLoaderManager.AdLoadCallback adLoadCallback;

    ETWebViewListener listener;

    /**
     * Passed to the ETWebViewHelper created in initSettings.
     */
    private ETWebViewHelper.Callback helperCallback = new WebCallbackForwarder(this);

    /**
     * registerLoginReceiver creates and registers a receiver only while this is false.
     */
    private boolean receiverRegistered = false;
    boolean needReceive = false;

    private ScrollChangedListener scrollListener;
    private String adCollectTrackUrl;

    /**
     * Runs WebInjectScriptLoader off the UI thread through ApplicationManager. It is called from
     * setHostActivity when script injection is requested.
     */
    private void getJsString() {
        ApplicationManager.getInstance().executeBackground(new WebInjectScriptLoader(this));
    }

    @Override
    public boolean canGoBack() {
	// When the platform says there is no history, the URL map is not consulted at all.
	boolean back = super.canGoBack();
	if (!back) {
	    return false;
	}
	WebBackForwardList bfList = copyBackForwardList();
	int currId = bfList.getCurrentIndex();
	int backId = currId - 1;
	long his;
	String h5url;
	// Walks back from the entry before the current one and stops at the first entry whose value is
	// above the threshold. For example, with A=500, B=300 and current C, the index runs 1, 0, -1
	// and the result is false even though the platform could go back. An unrecorded B counts as
	// 800 and stops the walk at once.
	while (backId >= 0) {
	    h5url = bfList.getItemAtIndex(backId).getUrl();
	    if (history.containsKey(h5url)) {
		his = history.get(h5url);
	    } else {
		// 未记录的页面按可返回处理并记入历史
		his = historyThreshold + 200;
		// Unseen URLs are recorded here as a side effect, so later lookups find 800.
		history.put(h5url, his);
	    }
	    if (his > historyThreshold) {
		break;
	    } else {
		backId--;
	    }
	}
	return backId >= 0;
    }

    public Map<String, Long> getHistory() {
	return history;
    }

    public String getTheTitleWhenGoBack() {
	WebBackForwardList bfList = copyBackForwardList();
	int currId = bfList.getCurrentIndex();
	int size = bfList.getSize();
	// Returns the title of the entry at the current index, or "" when the index is not below the
	// list size.
	if (size > currId)
	    return bfList.getItemAtIndex(currId).getTitle();
	return "";
    }

    @Override
    public void goBack() {
	WebBackForwardList bfList = copyBackForwardList();
	int currId = bfList.getCurrentIndex();
	int backId = currId - 1;
	long his;
	String h5url;
	// Same walk as canGoBack, except that unseen URLs are treated as 800 without being recorded.
	while (backId >= 0) {
	    h5url = bfList.getItemAtIndex(backId).getUrl();
	    his = (history.containsKey(h5url) ? history.get(h5url)
		    : (historyThreshold + 200));
	    if (his > historyThreshold) {
		break;
	    } else {
		backId--;
	    }
	}
	// When no earlier entry qualifies, the view jumps to the very first entry instead of staying
	// put.
	if (backId < 0) {
	    backId = 0;
	}
	// Turns the target index into a negative step. For example, current 3 and target 0 give
	// goBackOrForward(-3).
	backId = backId - currId;
	goBackOrForward(backId);
	// Reports a title to a chrome client that was set through setWebChromeClient.
	if (chromeClient != null) {
	    chromeClient.onReceivedTitle(this, getTheTitleWhenGoBack());
	}
    }

    @Override
    public void loadUrl(String url) {
	try {
	    // The scheme test uses a lowercase copy cut at the first '?'. The URL that is loaded keeps
	    // its original case.
	    String headUrl = url.toLowerCase();//处理url中参数大写转换成小写的问题
	    int index = url.indexOf("?");
	    if (index != -1) {
		headUrl = headUrl.substring(0,index);
	    }
	    if (headUrl.startsWith("http")
		    || headUrl.startsWith("https")
		    || headUrl.startsWith("ftp")
		    || headUrl.startsWith("javascript")
		    || headUrl.startsWith("file")) {
		try {
		    Map<String, String> hashMap = new HashMap<>();
		    // Web-style schemes are sent with the current page URL as Referer. If that call
		    // throws, the URL is retried without headers.
		    hashMap.put("Referer", getUrl());
		    super.loadUrl(url, hashMap);
		} catch (Exception e) {
		    e.printStackTrace();
		    try {
			super.loadUrl(url);
		    } catch (Exception e2) {
			e2.printStackTrace();
		    }
		}
	    } else {
		try {
		    super.loadUrl(url);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    try {
		super.loadUrl(url);
	    } catch (Exception e2) {
		e2.printStackTrace();
	    }
	}
    }

    public void clearParamsCache() {
	paramsCache.clear();
    }

    /**
     * Returns true when the URL was consumed. The checks run in order: .apk download, parameter
     * append for listed hosts, web schemes, and finally a VIEW intent for anything else. Empty
     * input returns false.
     */
    public boolean handleUrl(String url, boolean loadOtherUrl) {
        if (TextUtils.isEmpty(url))
            return false;

        String head = url.toLowerCase();
        int param = url.indexOf("?");
        if (param != -1) {
            head = head.substring(0, param);
        }
        if (head.endsWith(".apk")) {
            String apkName = head.substring(head.lastIndexOf("/") + 1);
            DownloadMarketService.startDownloadOrLaunch(hostActivity, 0L, "", apkName, url, null);
            return true;
        } else if (isTrustedHost(url) && url.contains("require_id=") && !url.contains("_web_auth-token=")
                && !url.contains("_web_app-key=") && !url.contains("_web_channel=")
                && !url.contains("_web_up=") && !url.contains("_web_ver-code=")
                && !url.contains("_web_ver-name=") && !url.contains("_web_uid=") && !url.contains("_web_web_city=")
                && !url.contains("_web_device=")) {
            // The id is everything after the first "require_id=" up to the end of the URL, later
            // parameters included. buildParams only checks which names it contains. The added keys
            // start with "wnl" and so contain the "_web_" markers tested above, so once any
            // parameter has been appended, the URL is not extended a second time.
            int start = url.indexOf("require_id=") + "require_id=".length();
            String id = url.substring(start, url.length());
            // 只对url拼接参数
            String fullUrl = appendParams(getContext(), url, id);
            // Loads through the superclass directly, skipping the Referer path in loadUrl.
            super.loadUrl(fullUrl);
            return true;
        } else if (head.startsWith("http") || head.startsWith("https") || head.startsWith("ftp")
                || head.startsWith("javascript") || head.startsWith("file")) {
            // When loadOtherUrl is false, web URLs are left to the caller by returning false.
            if (loadOtherUrl) {
                loadUrl(url);
                return true;
            } else
                return false;
        } else {
            // Non-web schemes open as ACTION_VIEW. The retry adds FLAG_ACTIVITY_NEW_TASK for a
            // context that is not an Activity. The method returns true even if both attempts fail.
            try {
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                appContext.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(i);
                } catch (Exception e2) {
                }
            }
            return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
	try {
	    super.onAttachedToWindow();
	    // Registering here is paired with the unregister call in onDetachedFromWindow.
	    registerLoginReceiver();
	    if (visibleWithWindow) {
		setVisibility(VISIBLE);
	    }
	} catch (Exception e) {
	    Logger.error(e.getMessage());
	}
    }

    @Override
    protected void onDetachedFromWindow() {
	if (visibleWithWindow) {
	    setVisibility(GONE);
	}
	// Relies on onAttachedToWindow having registered loginReceiver.
	appContext.unregisterReceiver(loginReceiver);
	paramsCache.clear();
	if (history != null) {
	    history.clear();
	}
	super.onDetachedFromWindow();
    }

    @Override
    public boolean onLongClick(View v) {
        // With saving disabled, every long press is consumed by returning true. With saving
        // enabled, only an image with a non-empty URL is consumed, and it opens the save prompt.
        // Everything else returns false.
        if (longClickSaveEnabled) {
            HitTestResult result = ((WebView) v).getHitTestResult();
            if (result == null)
                return false;

            int type = result.getType();
            if (type == HitTestResult.UNKNOWN_TYPE)
                return false;

            if (type == HitTestResult.IMAGE_TYPE) {
                String saveImgUrl = result.getExtra();
                ViewUtils.log("saveImgUrl:" + saveImgUrl);

                if (!TextUtils.isEmpty(saveImgUrl)) {
                    saveImage(saveImgUrl);
                    return true;
                }
            }

        } else {
            return true;
        }
        return false;
    }

    public void setNeedVisibilityForWindow(boolean isNeed) {
	// When false, attaching and detaching leave visibility alone.
	visibleWithWindow = isNeed;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	super.onScrollChanged(l, t, oldl, oldt);
	if (scrollListener != null) {
	    scrollListener.onScrolled(l, t, oldl, oldt);
	}
    }

    public void setAdCollectTrack(String url) {
        adCollectTrackUrl = url;
        if (helper != null) {
            // A URL set before the helper exists is kept only in adCollectTrackUrl. The helper is
            // always created in initSettings, so it exists once a constructor returns.
            helper.setWeiLiClientAdReportURL(url);
        }
    }

    public void setAdditionalJs(String js) {
	additionalJs = js;
    }

    public void setETWebViewListener(ETWebViewListener listener) {
	this.listener = listener;
    }

    public void setIsNeedReceive(boolean isNeed) {
	needReceive = isNeed;
    }

    @Override
    public void setOnTouchListener(OnTouchListener envOnTouchListener) {
	touchListener = envOnTouchListener;
    }

    public void setWVOnScrollChangedListener(ScrollChangedListener lis) {
	scrollListener = lis;
    }

    @Override
    public void setWebChromeClient(WebChromeClient chromeClient) {
	// Kept so that goBack can push the new title to it.
	this.chromeClient = chromeClient;
	super.setWebChromeClient(chromeClient);
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
	this.webViewClient = webViewClient;
    }

    public interface ETWebViewListener {
	void onAdStatus(int status);

	void onAdDataLoaded(String adTitle, String adSubtitle, String adIconUrl, String adContentUrl);
    }

    public interface ScrollChangedListener {
	void onScrolled(int l, int t, int oldl, int oldt);
    }

    private void saveImage(final String Url) {
	// A dialog needs an Activity, so nothing happens until setHostActivity has supplied one.
	if (null == hostActivity) {
	    return;
	}
	ConfirmDialog confirmDialog = new ConfirmDialog(hostActivity);
	confirmDialog.setMessageText(
		hostActivity.getString(R.string.save_to_photo) + "?");
	confirmDialog.setPositiveButton(R.string.btn_ok,
		new WebLinkClickListener(this, Url));
	confirmDialog.setNegativeButton(R.string.btn_cancel,
		new WebEmptyClickListener(this));
	confirmDialog.show();
    }

    final void pushAdData() {
	if (adInfo != null) {
	    // Builds javascript:setDivContent('title','desc','icon','img') with each value escaped.
	    // The exposure is then reported to the ad item.
	    StringBuffer sb = new StringBuffer("javascript:setDivContent(");
	    sb.append("'").append(escapeJs(adInfo.getTitle())).append("',");
	    sb.append("'").append(escapeJs(adInfo.getDesc())).append("',");
	    sb.append("'").append(escapeJs(adInfo.getIconUrl())).append("',");
	    sb.append("'").append(escapeJs(adInfo.getImgUrl())).append("')");
	    loadUrl(sb.toString());

	    adInfo.onExposured(this);
	}
    }

    // keeps the value inside its single-quoted JavaScript string literal
    static String escapeJs(String s) {
        String v = String.valueOf(s);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < v.length(); i++) {
            char ch = v.charAt(i);
            if (ch < 128 && Character.isLetterOrDigit(ch)) {
                out.append(ch);
            } else {
                out.append(String.format("\\u%04x", (int) ch));
            }
        }
        return out.toString();
    }

    private String appendParams(Context c, String okUrl, String id) {
        String result = "";

        if (!TextUtils.isEmpty(okUrl)) {
            if (!okUrl.contains("?")) {
                result = okUrl + "?";
                result += buildParams(c, id);
            } else {
                if (!okUrl.endsWith("?"))
                    okUrl += "&";

                result = okUrl;
                result += buildParams(c, id);
            }
        }

        return result;
    }

    /**
     * Adds a key only when the id names it, so an id containing "_web_uid" yields
     * "wnl_web_uid=<user id>". Keys follow Hashtable iteration order, not insertion order.
     */
    private String buildParams(Context c, String id) {
        DeviceInfo deviceInfo = new DeviceInfo(c);

        Hashtable<String, String> dataMap = new Hashtable<>();

        AppSettings prefs = AppSettings.getInstance(c);

        String t = "wnl";
        if (id.contains("_web_app-key")) {
            dataMap.put(t + "_web_app-key", "YOUR_APP_KEY");
        }
        if (id.contains("_web_channel")) {
            dataMap.put(t + "_web_channel", DeviceInfo.getChannel(c));
        }
        if (id.contains("_web_ver-code")) {
            dataMap.put(t + "_web_ver-code", deviceInfo.getVersionCode() + "");
        }
        if (id.contains("_web_ver-name")) {
            dataMap.put(t + "_web_ver-name", deviceInfo.getVersionName());
        }
        if (id.contains("_web_auth-token")) {
            dataMap.put(t + "_web_auth-token", SyncPrefs.getInstance(c).getAccessToken());
        }
        if (id.contains("_web_uid")) {
            dataMap.put(t + "_web_uid", SyncPrefs.getInstance(c).getUserId() + "");
        }
        if (id.contains("_web_up")) {
            dataMap.put(t + "_web_up", "android");
        }
        if (id.contains("_web_web_city")) {
            dataMap.put(t + "_web_web_city", prefs.getCityKey2());
        }
        // The device key is added only while ApplicationManager.deviceInfoEnabled is set. Its
        // value is the MD5 of IMEI, MAC and IMSI joined together.
        if (ApplicationManager.deviceInfoEnabled)
        {
            if (id.contains("_web_device")) {
                AppSettings appSettings = AppSettings.getInstance(c);
                String rawDeviceId = appSettings.getImei() + appSettings.getMacAddress() + appSettings.getImsi();
                String deviceId = ViewUtils.md5(rawDeviceId.getBytes());

                dataMap.put(t + "_web_device", deviceId);
            }
        }

        StringBuffer params = new StringBuffer();
        Set<String> keys = dataMap.keySet();
        int i = 0;
        for (String key : keys) {
            String value = dataMap.get(key);
            // Empty values are dropped, and i counts only the pairs written, so '&' appears only
            // between pairs.
            if (TextUtils.isEmpty(value))
                continue;

            if (i > 0)
                params.append("&");
            params.append(key);
            params.append("=");
            params.append(value);

            i++;
        }

        return params.toString();
    }

    final void loadAd(String url) {
	// The loader and callback are created on first use and reused for later requests.
	if (adLoader == null) {
	    adLoader = AdLoaderManager.getInstance(hostActivity);
	    adLoadCallback = new WebLifeDataCallback(this);
	}
	adLoader.requestAd(adInfo, adLoadCallback, url, "", "", 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings(Context context) {
        appContext = context;

        // The helper is built before it is exposed to script, and both happen before the default
        // client is installed.
        helper = new ETWebViewHelper(context, helperCallback);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(helper, "etouch_client");

        super.setWebViewClient(defaultWebViewClient);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        int sdkInt = Build.VERSION.SDK_INT;

        // An exception from any setter here skips the remaining settings in this block without
        // notice.
        try {
            // 允许访问文件
            webSettings.setAllowFileAccess(true);

            if (sdkInt >= 5) {
                // 开启database storage API功能

                webSettings.setDatabaseEnabled(true);
                webSettings.setGeolocationEnabled(true);
            }
            if (sdkInt >= 7) {
                // 开启Application Cache功能
                webSettings.setAppCacheEnabled(true);

                webSettings.setDomStorageEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
            }
            if (sdkInt >= 8) {
                // 启用插件
                webSettings.setPluginState(WebSettings.PluginState.ON);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Allow insecure content
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(this, true);
            }

            if (sdkInt >= 17) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }

            // 取消自动内缩放的关键代码片段
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);

            // 强制把字体显示成大小100%，取消webview字体大小改变的影响
            webSettings.setTextZoom(100);

            String cacheDir = context.getCacheDir().getAbsolutePath();

            // 设置Application Cache的使用路径
            webSettings.setAppCachePath(cacheDir);
        } catch (Exception e) {}

        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // 如果使用touch事件，使用自定义的touch listener
        super.setOnTouchListener(defaultTouchListener);

        // The base agent is saved before the suffix is added, so refreshUserAgent can append a
        // fresh suffix without stacking them.
        userAgent = webSettings.getUserAgentString();
        CalendarPreferences.getInstance(context).setUserAgent(userAgent);
        webSettings.setUserAgentString(userAgent
                + HttpManager.getUserAgentSuffix(context, isInWebViewActivity(context)));

        needReload = false;
        loadFailed = false;

        setOnLongClickListener(this);
    }

    final void onAdClicked() {
	if (adInfo != null) {
	    adInfo.onClicked(this);
	}
    }

    /**
     * True only when the app is in the foreground and the top activity's class name ends with
     * WebViewActivity's name. The context is only null-checked. Any exception gives false.
     */
    private boolean isInWebViewActivity(Context context) {
        if (context != null) {
            try {
                Activity act = ApplicationManager.getInstance().getTopActivity();
                if (act != null) {
                    if (ApplicationManager.getInstance().isInForeground()
                            && act.getClass().getName().endsWith(WebViewActivity.class.getName()))
                        return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Only URLs starting with "http" are parsed. Their host is checked against each entry of
     * TrustedDomains.DOMAINS until one matches. A parse error leaves the result false.
     */
    private boolean isTrustedHost(String url) {
        boolean checkHost = false;
        if (url.startsWith("http") || url.startsWith("https")) {
            try {
                Uri u = Uri.parse(url);
                String host = u.getHost();
                for (int i = 0; i < TrustedDomains.DOMAINS.length && !checkHost; i++) {
                    if (matchesDomain(host, TrustedDomains.DOMAINS[i])) {
                        checkHost = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            checkHost = false;
        }

        ViewUtils.logInfo("checkHost:" + checkHost);

        return checkHost;
    }

    /**
     * For domain ".example.com", both "a.example.com" and "example.com" match. For "example.com",
     * "badexample.com" fails because a '.' boundary is required.
     */
    private static boolean matchesDomain(String host, String domain) {
        if (host == null || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase();
        String d = domain.toLowerCase();
        if (d.startsWith(".")) {
            return h.endsWith(d) || h.equals(d.substring(1));
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    private void registerLoginReceiver() {
        if (!receiverRegistered) {
            loginReceiver = new WebPayResultReceiver(this);

            // 注册登录及支付结果广播接受者
            IntentFilter statusChangeFilter = new IntentFilter();
            // Listens for three actions: login success, payment success and payment cancel.
            statusChangeFilter.addAction("zhwnl_login_succ");
            statusChangeFilter.addAction("zhwnl_pay_succ");
            statusChangeFilter.addAction("zhwnl_pay_cancel");
            appContext.registerReceiver(loginReceiver, statusChangeFilter);
        }
    }

    public void refreshUserAgent() {
        // Rebuilds the suffix, whose input depends on whether WebViewActivity is on top at the
        // time of the call.
        WebSettings webSettings = getSettings();
        webSettings.setUserAgentString(userAgent
                + HttpManager.getUserAgentSuffix(appContext, isInWebViewActivity(appContext)));
    }

    /**
     * @param addJs 标识是否要注入js
     */
    public void setHostActivity(Activity hostActivity, boolean addJs) {
        this.hostActivity = hostActivity;
        jsEnabled = addJs;
        // Injection starts the background script load and sets jsCode to "javascript:" followed by
        // the stored ad script.
        if (jsEnabled) {
            getJsString();
            CalendarPreferences pref = CalendarPreferences.getInstance(getContext());
            jsCode = "javascript:" + pref.getADJsStr();
        }
    }

    public ETWebView(Context context) {
        super(context);
        // Each constructor calls initSettings right after the superclass, so every setting and the
        // helper are ready before any load.
        initSettings(context);
    }

    public void fetchUrlAsync(final String location) {
        // Runs SaveImageTask on a background thread with the given location.
        ApplicationManager.getInstance().executeBackground(new SaveImageTask(this, location));
    }

    public ETWebView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initSettings(context);
    }

    public ETWebView(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
	initSettings(context);
    }
}
