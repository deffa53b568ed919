/*
 * Opens one night radio programme full screen. onCreate saves NightTalkManager's current programme
 * and position, sets up the title bar and requests the programme detail for the id in the intent,
 * passing this activity to NightPlayDataCallback. showPlayView makes the item the live programme,
 * adds a NightPlayView that fills the root and sends message 1 to mHandler after 200 ms.
 * ValueHolder events from EventBus replay the item into the play view. onDestroy sends a CANCLE
 * broadcast, restores the saved programme state and then sends NEX_UI.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;

import java.util.HashMap;

public class NightPlayActivity extends EFragmentActivity implements View.OnClickListener {
    private View mBtnBack;
    View mBtnRight;
    private ViewGroup mRoot;
    /**
     * Together with mPrevRadioItem, holds NightTalkManager's state from onCreate so onDestroy can
     * put it back after showPlayView has replaced liveProgram.
     */
    private int mPrevRadioId;
    private RadioItemBean mPrevRadioItem;
    /**
     * Built on the main Looper, so messages such as the one showPlayView sends are handled on the
     * UI thread.
     */
    private Handler mHandler = new NightPlayHandler(this, Looper.getMainLooper());
    ETNetworkCustomView mIvBg;
    LoadingView mLoadView;
    RadioItemBean mRadioItem;
    NightPlayView mPlayView;
    TextView mTvEmpty;
    ViewGroup mTitleBar;

    private void initViews() {
        this.mRoot = (ViewGroup) findViewById(R.id.root);
        this.mLoadView = (LoadingView) findViewById(R.id.load_view);
        this.mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        this.mTvEmpty.setVisibility(View.GONE);
        this.mTitleBar = (ViewGroup) findViewById(R.id.title_bar);
        this.mBtnBack = findViewById(R.id.btn_back);
        this.mBtnRight = findViewById(R.id.btn_right);
        this.mIvBg = (ETNetworkCustomView) findViewById(R.id.iv_bg);
    }

    /**
     * Passes mHandler and the application context to NightBgHelper; the application context
     * outlives this activity.
     */
    final void initPlayer() {
        NightBgHelper.submitBgTask(getApplicationContext(), this.mHandler);
    }

    private void bindClickListeners() {
        this.mBtnBack.setOnClickListener(this);
        this.mBtnRight.setOnClickListener(this);
    }

    /**
     * When the inherited statusBarPending flag is set, the title bar gets full screen width and a
     * height of the status bar plus 46 dp as converted by ViewUtils.dip2px. The background is
     * always set to AppConfig.titleBarColor.
     */
    private void setupTitleBar() {
        if (this.statusBarPending) {
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(AppConfig.screenWidth, ViewUtils.getStatusBarHeight(this) + ViewUtils.dip2px(this, 46.0f));
            findViewById(R.id.title_bar).setLayoutParams(llp);
        }
        this.mTitleBar.setBackgroundColor(AppConfig.titleBarColor);
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_night);
        EventBus.getDefault().register(this);
        // These values must be read before anything replaces NightTalkManager.liveProgram, which
        // showPlayView does once the detail arrives.
        this.mPrevRadioItem = NightTalkManager.liveProgram;
        this.mPrevRadioId = NightTalkManager.position;
        initViews();
        bindClickListeners();
        setupTitleBar();
        // A missing extra gives id 0, and that id is still requested.
        loadRadio(getIntent().getLongExtra("night_radio_id", 0L));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The CANCLE broadcast carries false under the CANCLE key and true under the NEXT key;
        // NightHeraldView's receiver is one listener registered for this action.
        Intent intent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE");
        intent.putExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE", false);
        intent.putExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEXT", true);
        sendBroadcast(intent);
        // restore the program state saved in onCreate
        NightTalkManager.position = this.mPrevRadioId;
        NightTalkManager.liveProgram = this.mPrevRadioItem;
        // NEX_UI is sent only after the restore, so a receiver that reacts to it reads the
        // restored NightTalkManager values.
        sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEX_UI"));
    }

    /**
     * Because of the onEventMainThread name, EventBus calls this on the main thread for each
     * posted ValueHolder. It does nothing until both the detail item and the play view exist.
     */
    public void onEventMainThread(ValueHolder event) {
        if (this.mRadioItem != null && this.mPlayView != null) {
            this.mPlayView.playSpecial(this.mRadioItem);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getLongExtra("night_radio_id", 0L);
    }

    /**
     * Shows the loading view, adds the shared request parameters and appends the id to
     * nightRadioDetailUrl, so id 42 requests nightRadioDetailUrl followed by 42; the request is
     * tagged NightPlayActivity.
     */
    private void loadRadio(long radioId) {
        if (this.mLoadView != null) {
            this.mLoadView.showLoading();
        }
        HashMap<String, String> params = new HashMap<>();
        HttpManager.addCommonParams(this, params);
        NetRequest.requestString("NightPlayActivity", this, ApiConfig.nightRadioDetailUrl + radioId, params, new NightPlayDataCallback(this));
    }

    /**
     * -1 is MATCH_PARENT for both sides, so the play view covers the root, and message 1 reaches
     * NightPlayHandler after a 200 ms delay.
     */
    void showPlayView(RadioItemBean radioItem) {
        NightTalkManager.liveProgram = radioItem;
        this.mPlayView = new NightPlayView(this);
        this.mPlayView.setOnActionListener(new NightPlayAdapterListener(this));
        this.mRoot.addView(this.mPlayView, new ViewGroup.LayoutParams(-1, -1));
        this.mHandler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * Back leaves through exitActivity. The right button shares only when mRadioItem is set, using
     * its title, author, cover and shareLink, with the source label title——author, for example
     * A——B.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                exitActivity();
                return;
            case R.id.btn_right:
                if (this.mRadioItem != null) {
                    SharePopupDialog shareDialog = new SharePopupDialog(this);
                    shareDialog.shareWithContent(this.mRadioItem.title, this.mRadioItem.author, this.mRadioItem.cover, this.mRadioItem.shareLink);
                    shareDialog.setShareSource(this.mRadioItem.title + "——" + this.mRadioItem.author);
                    shareDialog.show();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
