/*
 * Shows a web page, by default the user protocol, in a WebView under a themed title bar. onCreate
 * reads the "url" and "title" extras before initViews, because initViews depends on them; start
 * builds that intent for callers. When no URL is passed, the protocol URL from ViewUtils is used.
 * A timestamp parameter is appended before loading, and a no-data view lets the user retry the
 * load.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class UserProtocolActivity extends EFragmentActivity implements View.OnClickListener {

    private LinearLayout rootLayout;

    private String url;

    private WebView webView;

    LinearLayout noDataLayout;

    private ETIconButtonTextView backButton;
    private String title;

    private void initViews() {
    	rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		applyWindowStyle(rootLayout);

		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		if (!StringUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
        backButton = (ETIconButtonTextView) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.etwebview_user);
        // Clears the WebView cache, disk files included, before the first load.
        webView.clearCache(true);

        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataLayout.setOnClickListener(this);
        webView.setWebViewClient(new UserProtocolWebViewClient(this));
        
        // A missing or empty "url" extra falls back to the protocol URL.
        if(TextUtils.isEmpty(url)){
        	url = ViewUtils.getUserProtocolUrl(UserProtocolActivity.this);
        }
		
        // a timestamp parameter keeps the page from being served from cache
        if (StringUtils.contains(url, "?")) {
            // Example: a URL ending in "?a=1" becomes "...?a=1&currentTimeMillis=<now>", and one
            // without a query gets "?currentTimeMillis=<now>". The stamped value is kept in the
            // url field.
            url += "&currentTimeMillis=" + System.currentTimeMillis();
        } else {
            url += "?currentTimeMillis=" + System.currentTimeMillis();
        }
        
        webView.loadUrl(url);
        
        ViewUtils.applyTheme(backButton,this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title),this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            this.finish();
        } else if (v == noDataLayout) {
            // Hides the retry view and loads again; url already carries the timestamp added in
            // initViews, so a retry reuses that same stamp.
            noDataLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(url)) {
                webView.loadUrl(ViewUtils.getUserProtocolUrl(this));
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initViews();
    }

	/**
	 * Launches this screen; an empty url makes it load the default protocol page, and an empty
	 * title leaves the layout's own title text.
	 */
	public static void start(Context ctx,String url,String title){
		Intent intent = new Intent(ctx, UserProtocolActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		ctx.startActivity(intent);
	}

}
