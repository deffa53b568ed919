/*
 * Screen for writing and submitting a new wish. initViews wires the back and ok buttons to
 * PublishClickListener, attaches WishLengthWatcher to the editor and opens the soft keyboard on
 * it. publish creates the WishingRecommendManager with the application context on first use, then
 * starts a SubmitThread with the text. reminderListener and mHandler are a WishSubmitCallback and
 * a PublishHandler bound to this activity.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.remind.ResultCallback;
import cn.ralvitor.padcalendar.R;

public class WishingPublishActivity extends EFragmentActivity {

    /**
     * Application context, set in onCreate before initViews; publish builds wishHelper from it.
     */
    Context appContext;
    ETIconButtonTextView backButton;
    ImageView okButton;
    EditText contentEdit;
    TextView numText;
    LoadingView loadingView;
    WishingRecommendManager wishHelper;

    private final int MSG_PUBLISHED = 1;
    private final int MSG_FAILED = 2;
    private final int MSG_NET_ERROR = 3;

    private final int maxLength = 30;

    private View.OnClickListener clickListener = new PublishClickListener(this);

    ResultCallback reminderListener = new WishSubmitCallback(this);

    Handler mHandler = new PublishHandler(this);

    private void initViews() {
        RelativeLayout root = findViewById(R.id.rl_root);
        applyFitsSystemWindows(root);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(clickListener);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(clickListener);

        contentEdit = findViewById(R.id.editText_content);
        contentEdit.addTextChangedListener(new WishLengthWatcher(this));

        numText = findViewById(R.id.text_edit_num);

        ViewUtils.showSoftInput(contentEdit);

        loadingView = findViewById(R.id.loadingView);
        // A null listener still marks the view clickable, so while it is shown it absorbs taps
        // meant for the editor and buttons beneath it.
        loadingView.setOnClickListener(null);
    }

    final void publish(String content) {
        // wishHelper is created on the first publish only and reused for later ones.
        if (wishHelper == null) {
            wishHelper = new WishingRecommendManager(appContext);
        }

        new SubmitThread(this, content).start();
    }

    @Override
    protected void onExit() {
        // Hides the keyboard that initViews opened before the base exit runs.
        ViewUtils.hideSoftInput(contentEdit);
        super.onExit();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishing_publish);
        appContext = getApplicationContext();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.reportEvent("page_view", -6L, 5, 0, "", "");
    }

    @Override
    public boolean useGestureView() {
        return false;
    }
}
