/*
 * Hosts an in-app web page opened by URL, with a title, a progress bar, sharing, an upload file
 * chooser and a collect bar. onCreate finds the views and installs the page, chrome, touch and
 * scroll listeners and the script callback. parseIntent then reads the extras and loads the URL.
 * The helper classes write back into the package-visible fields, and WebHandler turns their
 * messages into progress-bar, collect-state and redirect-report changes. Pending upload callbacks
 * wait until onActivityResult answers and clears them, and onDestroy drops queued messages and
 * stops the animator before destroying the web view.
 */
package cn.ralvitor.ecalendar.pad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.pad.tools.read.request.NovelCollectRequest;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;
import cn.ralvitor.padcalendar.R;

/**
 * The in-app web page: opens the "webUrl" extra with a progress bar and the page title, goes back
 * through the page history, and offers share, file upload (camera or gallery) and, for novels
 * ("nid") and collectable pages ("canCollect"), a collect bar at the bottom.
 */
public class WebViewActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Request codes for the camera and the gallery pick; onActivityResult ignores any other code
     * and uses these two to decide where the picked Uri comes from.
     */
    private static final int REQUEST_CAMERA = 4118;
    private static final int REQUEST_PICK = 4119;

    ETWebView webView;
    ProgressBar progressBar;
    TextView titleView;
    ETIconButtonTextView secondButton;
    View bottomArea;
    View noDataLayout;
    private TextView collectButton;
    private View shareButton;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity; onDestroy empties its queue.
     */
    final Handler handler = new WebHandler(this);
    ProgressAnimator progressAnimator;

    /**
     * The strings start empty instead of null, and parseIntent maps missing extras to empty, so a
     * TextUtils.isEmpty check stands for "absent" throughout.
     */
    String webUrl = "", domain = "", errorUrl = "", webTitle = "", pageTitle = "", currentBaseUrl = "";
    String shareTitle = "", shareContent = "", clickUrlTrackUrl = "";
    String pageShareTitle = "", pageShareUrl = "", pageShareImage = "", pageShareDesc = "";
    private String tcollectScript = "";
    /**
     * isPostMode is whether the novel is currently collected and drives the collect button;
     * collectBusy is set when an add or remove request starts, and onClick refuses another one
     * while it is set.
     */
    boolean shareWithImage, busy, titleLoaded, loadingFlag = true, canCollect, isPostMode, collectPending, collectBusy;
    boolean isSSYWebPay, readAllVisible, showReadAllFlag, pageFinished, scrollDisabled, redirectReported;
    boolean activityPaused, isRequesting;
    /**
     * -1 means no novel. toggleBottomBar and readAllVisible accept any id above -1, but fetching
     * the collect status, showing the bar in updateCollectButton and collect clicks all need an id
     * above 0, so an id of 0 is treated differently by the two groups.
     */
    long nid = -1;
    int loadingTrackType;
    /** Last touch position, used to tell an upward from a downward drag. */
    int pendingRetryCount, pendingRequestCode;
    JSONObject logJson = new JSONObject();
    Uri cameraUri;
    /**
     * onActivityResult answers whichever of these upload callbacks is set and then nulls it, so
     * each is answered once.
     */
    ValueCallback<Uri> uploadMessage;
    ValueCallback<Uri[]> uploadMessageArray;

    /**
     * A context that is not an activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
     * required there.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        openUrl(context, url);
    }

    /** Fills a click-tracking URL's __TYPE__, __LOC__, __ADDR__, __REASON__, __DESC__ and __IP__. */
    static String replaceTrackTokens(Context context, String url, String type, String locName, String address,
                                     String reason, String desc, String ip) {
        // Each token is replaced by the Uri.encode form of its value, so spaces or & in a value
        // can't break the query; for example, type "a b" fills __TYPE__ with "a%20b". Every value
        // must be non-null: Uri.encode passes null through, and String.replace throws on a null
        // replacement.
        return url.replace("__TYPE__", Uri.encode(type)).replace("__LOC__", Uri.encode(locName))
                .replace("__ADDR__", Uri.encode(address)).replace("__REASON__", Uri.encode(reason))
                .replace("__DESC__", Uri.encode(desc)).replace("__IP__", Uri.encode(ip));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (ETWebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        titleView = (TextView) findViewById(R.id.tv_title);
        secondButton = (ETIconButtonTextView) findViewById(R.id.btn_close);
        bottomArea = findViewById(R.id.bottom_area);
        noDataLayout = findViewById(R.id.no_data_layout);
        collectButton = (TextView) findViewById(R.id.btn_collect);
        shareButton = findViewById(R.id.btn_share);
        // Back goes through onBackPressed, so it steps back through the page history before
        // leaving.
        findViewById(R.id.btn_back).setOnClickListener(this);
        secondButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);

        // The clients and listeners are installed before parseIntent loads the URL, so they
        // already see the first load.
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebChromeHandler(this));
        webView.setOnTouchListener(new WebViewTouchListener(this));
        webView.setWVOnScrollChangedListener(new WebViewScrollListener(this));
        progressAnimator = new ProgressAnimator(this);
        webView.webCallback = new WebPageInfoCallback(this);
        webView.setIsNeedReceive(true);
        // Must run after the views are found, because it sets the share button, the title and the
        // collect bar.
        parseIntent();
    }

    /** Reads the extras and loads the page. */
    void parseIntent() {
        Intent intent = getIntent();
        webUrl = valueOf(intent.getStringExtra("webUrl"));
        pageTitle = valueOf(intent.getStringExtra("webTitle"));
        domain = valueOf(intent.getStringExtra("domain"));
        clickUrlTrackUrl = valueOf(intent.getStringExtra("clickUrlTrackUrl"));
        tcollectScript = valueOf(intent.getStringExtra("tcollectScript"));
        loadingTrackType = intent.getIntExtra("loadingTrackType", 0);
        // Any Number extra is accepted, so both an int and a long id work; a missing extra or
        // another type gives -1.
        Object id = intent.getExtras() == null ? null : intent.getExtras().get("nid");
        nid = id instanceof Number ? ((Number) id).longValue() : -1;
        canCollect = intent.getBooleanExtra("canCollect", false);
        isSSYWebPay = intent.getBooleanExtra("isSSYWebPay", false);
        readAllVisible = nid > -1;
        // The intent's title and URL are the share fallbacks onClick uses when the page supplies
        // nothing.
        shareTitle = pageTitle;
        shareContent = webUrl;
        shareButton.setVisibility(intent.getBooleanExtra("isNeedHideShareBtn", false) ? View.GONE : View.VISIBLE);
        titleView.setText(pageTitle);
        try {
            logJson.put("url", webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each parse resets the error state: the base URL returns to the start page, no failed URL
        // is kept, no redirect counts as reported, and the error view is hidden.
        currentBaseUrl = webUrl;
        errorUrl = "";
        redirectReported = false;
        noDataLayout.setVisibility(View.GONE);
        // An empty URL loads nothing and leaves the page blank.
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
        if (nid > 0) {
            // The collect status arrives later through NovelCollectStatusCallback.
            new NovelCollectRequest().getCollectStatus(this, nid, new NovelCollectStatusCallback(this));
        }
        // Runs at once, using only the extras, so the bar reflects canCollect and nid before the
        // status answer arrives.
        updateCollectButton();
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    boolean isSameHost(String url1, String url2) {
        String host1 = Uri.parse(url1).getHost(), host2 = Uri.parse(url2).getHost();
        // Hosts are compared ignoring case. A first URL with no host gives false, and so does a
        // missing second host, since equalsIgnoreCase(null) is false.
        return host1 != null && host1.equalsIgnoreCase(host2);
    }

    /** Hands a link that is not http(s) to the app that handles its scheme; http(s) loads here when forced. */
    boolean shouldOverrideUrl(WebView view, String url, boolean force) {
        // Returning false lets the web view handle an empty URL itself.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // For http(s) the result equals force: true after loading the URL here explicitly, false
        // to let the web view load it normally.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (force) {
                view.loadUrl(url);
            }
            return force;
        }
        // Any other scheme is offered to another app. If no app takes it, the exception is
        // swallowed, and true is still returned so the web view doesn't try to load the link.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /** Slides the collect bar in or out, for pages that have one. */
    void toggleBottomBar(boolean show) {
        // Returns early when the page has no collect bar, when scrolling is disabled, or when the
        // bar is already in the requested state, so repeated scroll events start no new animation.
        if (!(canCollect || nid > -1) || scrollDisabled || show == (bottomArea.getVisibility() == View.VISIBLE)) {
            return;
        }
        // Before the first layout the height is 0, so 48 dp in pixels is used instead; at density
        // 2.0 that is 96 px.
        float height = bottomArea.getHeight() > 0 ? bottomArea.getHeight() : 48 * getResources().getDisplayMetrics().density;
        // The bar slides by its own height: up from below into place when shown, down out of view
        // when hidden.
        TranslateAnimation animation = show ? new TranslateAnimation(0, 0, height, 0) : new TranslateAnimation(0, 0, 0, height);
        animation.setDuration(200);
        animation.setAnimationListener(show ? new WebViewShowAnimationListener(this) : new WebViewHideAnimationListener(this));
        bottomArea.startAnimation(animation);
    }

    void sendTrackEvent(String type, String locName, String address, String reason, String desc, String ip) {
        // Nothing is sent without a tracking URL, and the request runs as a background task.
        if (!TextUtils.isEmpty(clickUrlTrackUrl)) {
            ApplicationManager.getInstance().executeBackground(new WebRequestTask(this, type, locName, address, reason, desc, ip));
        }
    }

    void injectTcollectScript() {
        if (!TextUtils.isEmpty(tcollectScript)) {
            // The script runs inside the current page through a javascript: URL.
            webView.loadUrl("javascript:" + tcollectScript);
        }
    }

    void finishPayPage() {
        finish();
    }

    void updateCollectButton() {
        boolean collectable = canCollect || nid > 0;
        bottomArea.setVisibility(collectable ? View.VISIBLE : View.GONE);
        // isPostMode sets both the selected state and the label, so the two always match.
        collectButton.setSelected(isPostMode);
        collectButton.setText(isPostMode ? "已收藏" : "收藏");
    }

    /** The collect dialog explains collecting the first time only; later a toast does. */
    boolean shouldShowCollectDialog() {
        SettingsManager settings = SettingsManager.getInstance(this);
        // The flag is written in the same call that reads it as false, so only the first call on
        // this settings store returns true.
        if (settings.getBoolean("collect_dialog_shown", false)) {
            return false;
        }
        settings.putBoolean("collect_dialog_shown", true);
        return true;
    }

    void showCollectSuccessDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.collect_success)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    void showShareDialog(String title, String desc, String imgUrl, String defaultTitle, String url, boolean withImage) {
        ShareDialog shareDialog = new ShareDialog(this);
        // An empty title falls back to defaultTitle, and the image is sent only when withImage is
        // set; otherwise an empty string goes in its place.
        shareDialog.setShareContent(TextUtils.isEmpty(title) ? defaultTitle : title, desc, withImage ? imgUrl : "", url);
        shareDialog.setShareListener(new WebViewShareCallback(this));
        shareDialog.show();
    }

    /** The file chooser of an upload field: camera or gallery; cancelling answers the page with nothing. */
    void showPhotoPickerDialog() {
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{"拍照", "从相册选择"}));
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(list)
                .setOnCancelListener(new FileChooserCancelListener(this)).create();
        final ImagePickItemListener pickListener = new ImagePickItemListener(this);
        // The dialog is dismissed before the click is passed on. dismiss does not fire the cancel
        // listener, so after a pick the page's callback is answered in onActivityResult.
        list.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            pickListener.onItemClick(parent, view, position, id);
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests are left to super, which has already run.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_PICK) {
            return;
        }
        Uri result = null;
        // A cancelled or failed pick leaves result null. A camera result is read from cameraUri,
        // not from data, while a gallery result comes from the returned data.
        if (resultCode == RESULT_OK) {
            result = requestCode == REQUEST_CAMERA ? cameraUri : (data == null ? null : data.getData());
        }
        if (uploadMessageArray != null) {
            // When nothing was picked, the array callback gets null rather than an empty array.
            uploadMessageArray.onReceiveValue(result == null ? null : new Uri[]{result});
            uploadMessageArray = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_close) {
            finish();
        } else if (id == R.id.btn_share) {
            // The live page URL is preferred; the start URL is used only while the web view has
            // none.
            String url = TextUtils.isEmpty(webView.getUrl()) ? shareContent : webView.getUrl();
            // Share info supplied by the page's script wins over the page title and the live URL,
            // and shareTitle, the intent's title, is the last fallback.
            showShareDialog(TextUtils.isEmpty(pageShareTitle) ? webTitle : pageShareTitle, pageShareDesc, pageShareImage, shareTitle,
                    TextUtils.isEmpty(pageShareUrl) ? url : pageShareUrl, shareWithImage);
        } else if (id == R.id.no_data_layout) {
            noDataLayout.setVisibility(View.GONE);
            // Retry reloads the URL that failed, or the start URL if no failed URL was recorded.
            webView.loadUrl(TextUtils.isEmpty(errorUrl) ? webUrl : errorUrl);
        } else if (id == R.id.btn_collect && nid > 0 && !collectBusy) {
            collectBusy = true;
            NovelCollectRequest request = new NovelCollectRequest();
            if (isPostMode) {
                request.removeCollect(this, nid, new CancelCollectCallback(this));
            } else {
                request.addCollect(this, nid, new CollectCallback(this));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history first and leaves the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityPaused = true;
    }

    @Override
    protected void onDestroy() {
        // Queued messages are dropped first, so none reaches the activity after its web view is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        progressAnimator.cancel();
        webView.destroy();
        super.onDestroy();
    }

    /** Runs the progress bar up to 90 % while a page loads. */
    static class ProgressAnimator {
        /**
         * The animator runs from 0 to 1 over 3 seconds, and WebProgressListener receives each
         * update.
         */
        private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

        ProgressAnimator(WebViewActivity activity) {
            animator.setDuration(3000);
            animator.addUpdateListener(new WebProgressListener(activity));
        }

        void cancel() {
            animator.cancel();
        }

        void restart() {
            // Cancelling before starting makes a new load begin again from 0 instead of continuing
            // the old run.
            animator.cancel();
            animator.start();
        }
    }

    /**
     * 1/2 show/hide the progress bar; 7 remembers the page for collecting; 1000 reports a redirect
     * to another host once; 5/6 are the report's answer.
     */
    static class WebHandler extends Handler {
        private final WebViewActivity activity;

        WebHandler(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    activity.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // The bar is set full before it is hidden, so the last progress it showed is
                    // 100.
                    activity.progressBar.setProgress(100);
                    activity.progressBar.setVisibility(View.GONE);
                    break;
                case 5:
                    // Once 5 marks the redirect as reported, a later 1000 sends nothing; 6 clears
                    // the mark so a later 1000 may try again.
                    activity.redirectReported = true;
                    break;
                case 6:
                    activity.redirectReported = false;
                    break;
                case 7:
                    // msg.obj must be the page URL as a String, or the cast throws.
                    activity.currentBaseUrl = (String) msg.obj;
                    activity.updateCollectButton();
                    break;
                case 1000:
                    // No new report starts while one is running (isRequesting) or after one has
                    // been marked reported.
                    if (!activity.isRequesting && !activity.redirectReported) {
                        activity.isRequesting = true;
                        ApplicationManager.getInstance().executeBackground(new WebViewReportTask(activity, (String) msg.obj, true));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
