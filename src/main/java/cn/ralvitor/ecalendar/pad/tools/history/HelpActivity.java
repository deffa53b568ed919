/*
 * Shows a web page in an in-app web view, picking one of two fixed addresses from the integer
 * "type" extra that launch puts into the starting intent. onCreate runs initData, initViews and
 * refreshPage in that order, because the URL and type must be known before the views are set up
 * and the page is requested. A HelpWebViewClient reads and writes this activity's loading view,
 * no-data layout, web view and failedUrl to report progress and retry failed loads. Back, by
 * button or key, first walks the web view's history and leaves the activity only when there is
 * none.
 */
package cn.ralvitor.ecalendar.pad.tools.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.FeedbackDialog;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class HelpActivity extends EFragmentActivity implements View.OnClickListener {

    Activity activity;
    private ETIconButtonTextView backButton;
    ETWebView webView;
    LinearLayout noDataLayout;
    LoadingView loadingView;
    private TextView feedbackButton, titleView;

    /**
     * Any value other than 0 or 1 leaves url empty and skips both branches of refreshPage.
     */
    private int type = 0;// 0: common questions, 1: help & feedback

    private String url = "";

    private void initData() {
        activity = this;
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            // The installed version code is appended as a query parameter, so each build requests
            // its own address.
            url = "http://www.app.example/s_html/question.html?ver=" + new DeviceInfo(activity).getVersionCode();
        } else if (type == 1) {
            url = "https://coins.app.example/coin/help.html";
        }
    }

    private void initViews() {
        applyWindowStyle((RelativeLayout) findViewById(R.id.root_layout));
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        webView = (ETWebView) findViewById(R.id.webView1);
        // The client keeps this activity and later reads loadingView and noDataLayout, which are
        // assigned below; both are set before refreshPage starts the first load.
        webView.setWebViewClient(new HelpWebViewClient(this));
        feedbackButton = (TextView) findViewById(R.id.tv_tofeedback);
        feedbackButton.setBackgroundColor(AppConfig.themeColor);
        feedbackButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        ViewUtils.applyTheme(backButton, this);

        loadingView = (LoadingView) findViewById(R.id.web_loading_view);

        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataLayout.setOnClickListener(this);
    }

    private void refreshPage() {
        // The loading view stays up until HelpWebViewClient.onPageFinished hides it.
        loadingView.showLoading();
        // Type 0 keeps the layout's title and shows the feedback button; type 1 replaces the title
        // with fixed text and hides the button.
        if (type == 0) {
            feedbackButton.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            titleView.setText("\u5e2e\u52a9&\u53cd\u9988");
            feedbackButton.setVisibility(View.GONE);
        }
        webView.loadUrl(url);
    }

    private void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            exitActivity();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            handleBack();
        } else if (v == feedbackButton) {
            StatisticsUtil.onEvent("click", -3052L, 15, 0, "", "");
            new FeedbackDialog(activity).show();
        } else if (v == noDataLayout) {
            // Tapping the no-data layout hides it and retries failedUrl, the address
            // HelpWebViewClient recorded on the last error.
            noDataLayout.setVisibility(View.GONE);
            webView.loadUrl(failedUrl);
        }
    }

    /**
     * Written by HelpWebViewClient.onReceivedError; it starts empty, so the first failure of any
     * address is not treated as a repeat.
     */
    String failedUrl = ""; // last URL that failed to load

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initData();
        initViews();
        refreshPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here routes it through handleBack, so web history is unwound
        // before the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on creation.
        StatisticsUtil.onEvent("page_view", -305L, 15, 0, "", "");
    }

    /**
     * Type selects the page as in initData; only 0 or 1 leads to a load.
     */
    public static void launch(Activity act, int type) {
        Intent intent = new Intent(act, HelpActivity.class);
        intent.putExtra("type", type);
        act.startActivity(intent);
    }


}
