/*
 * Shows one tab's web page in an embedded web view and loads it lazily. onCreate inflates the
 * layout once and reads the arguments that newInstance stores. onCreateView and setUserVisibleHint
 * both call loadIfReady, which loads only when the view exists, the tab is visible, a tab id is
 * set and no page has finished yet. PageWebViewClient records the finish, shows a retry panel on
 * error, and a tap on that panel loads the page again. Of the callback methods, only setNightMode
 * (which reloads) and isPageEditable (which returns true) do anything.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bus.event.RefreshVideoEvent;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.PermissionGuideCallback;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

public class WebFragment extends Fragment implements PermissionGuideCallback,View.OnClickListener{
    private Activity hostActivity;
    protected View rootView;
    private ETWebView webView;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    /**
     * Bundle.getInt returns 0 for a missing key, so -1 remains only when there is no arguments
     * bundle, and then loadIfReady never loads.
     */
    private int tabId = -1;
    private String url = "";
    private int tabIndex;
    private LoadingView loadingView;
    /**
     * These three flags gate loadIfReady; pageLoaded is only ever set to true, so retries and
     * night-mode changes call loadUrl directly.
     */
    private boolean created = false;
    private boolean visibleToUser = false;
    private boolean pageLoaded = false;

    private void readArguments(){
        Bundle arguments = getArguments();
        if(arguments != null){
            tabId = arguments.getInt("tab_id");
            url = arguments.getString("url");
            tabIndex = arguments.getInt("tab_index");
        }
    }

    private void initWebView(){
        webView = (ETWebView) rootView.findViewById(R.id.webView);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noDataLayout.setOnClickListener(this);
        noDataText = (TextView) rootView.findViewById(R.id.tv_nodata);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        // needReload decides, in shouldOverrideUrlLoading below, whether this client takes over
        // link navigation.
        webView.needReload = false;
        webView.loadFailed = false;
        webView.setNeedVisibilityForWindow(false);
        webView.setWebViewClient(new PageWebViewClient());
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Once this is set, loadIfReady no longer loads the page.
            pageLoaded = true;
            if (loadingView.isLoadingVisible()) {
                loadingView.hideLoading();
            }
            EventBus.getDefault().post(new RefreshVideoEvent());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (loadingView.isLoadingVisible()) {
                loadingView.hideLoading();
            }
            noDataText.setText(hostActivity.getString(R.string.getDataFailed2));
            noDataLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When needReload is true and the fragment is attached, links are consumed: schemes
            // handled by ViewUtils.handleUrlScheme stay there, other http urls open in
            // WebViewActivity, and anything else is dropped; otherwise returning false lets the
            // web view follow the link itself.
            if (webView.needReload && isAdded() && getActivity() != null) {
                if (ViewUtils.handleUrlScheme(hostActivity, url)) {

                } else {
                    if (url.startsWith("http")) {
                        Intent intent = new Intent(hostActivity, WebViewActivity.class);
                        intent.putExtra("webUrl", url);
                        startActivity(intent);
                    }
                }
                return true;
            }
            return false;
        }
    }

    private void loadUrl(){
        webView.loadUrl(url);
    }

    protected void loadIfReady(){
        if(created && visibleToUser && tabId!=-1 && !pageLoaded){
            loadUrl();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void setNightMode(boolean isNight) {
        loadUrl();
    }

    @Override
    public void onCalendarModeChanged() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDialogDismiss() {

    }

    @Override
    public void showNextPage() {

    }

    @Override
    public void showPreviousPage() {

    }

    @Override
    public boolean isPageEditable() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if(v == noDataLayout){
            // pageLoaded is not checked here, so a retry always loads.
            loadingView.showLoading();
            noDataLayout.setVisibility(View.GONE);
            loadUrl();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once per fragment instance without a parent, so onCreateView can return the
        // same view each time the fragment's view is recreated.
        rootView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_web_fragment,null);
        readArguments();
        initWebView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // A reused root may still be attached to its old container and must be detached first,
            // or adding it to the new container throws IllegalStateException.
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        created = true;
        loadIfReady();
        return rootView;
    }
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // This can run before onCreateView; created is then still false, and the load waits until
        // onCreateView calls loadIfReady.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            loadIfReady();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * These argument keys must match the ones readArguments reads.
     */
    public static WebFragment newInstance(int tabId,String url,int tabIndex){
        WebFragment fragment = new WebFragment();
        Bundle arg = new Bundle();
        arg.putInt("tab_id",tabId);
        arg.putInt("tab_index",tabIndex);
        arg.putString("url",url);
        fragment.setArguments(arg);
        return fragment;
    }
}
