/*
 * Hosts the night talk player, switching between a play view for one program and a herald list of
 * past programs, both fed from static fields in NightTalkManager. onCreate reads radio_from and
 * radio_id, then initViews sets the background, wires one action listener into both views, binds
 * the shared state through bindPlayData and refreshes it through fetchRadioList. A radio_id
 * missing from the past list is fetched by id over the network. The background is the bg_bitmap
 * URL when given, or a bean chosen by BgLoadTask and delivered to a BackgroundHandler on the main
 * looper. onExit reverses onCreate's EventBus registration and running flag.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 夜间听墙主播放器页面
 */
public class NightTalkMainActivity extends EFragmentActivity {
    ETNetworkCustomView bgImage;
    LoadingView loadingView;
    NightPlayView playView;
    NightHeraldView heraldView;
    ConfirmDialog dialog;
    ArrayList<RadioItemBean> radioList;
    RadioItemBean defaultBean; //可能来源于CurrentProgram/HeraldPrograms
    private RadioItemBean currentBean; // 播放器中的节目
    private String radioId;
    /**
     * Becomes true once bindPlayData sees a non-empty past-program list; callers then pass false
     * to fetchRadioList, so no loading view, and onResume starts logging page views.
     */
    boolean hasRadioList = false;
    /**
     * The radio_from extra, 0 when absent; it is logged as source, and the value 1 makes
     * onNewIntent refetch the list.
     */
    private int radioFrom = 0;
    private Activity activity;
    /**
     * One listener shared by both views; the activity itself also calls its selectPosition and
     * onBack.
     */
    RadioActionListener actionListener = new TalkMainListener(this);

    //同步选定的index
    final void syncSelectedIndex() {
        // Starts at -1 so the index stays -1 when nothing is playing or the program is not in the
        // list; e.g. ids [7, 5, 9] with current id 5 give 1.
        NightTalkManager.position = -1;
        if (currentBean == null) {
            return;
        }
        for (int i = 0; radioList != null && i < radioList.size(); i++) {

            if (currentBean.id == radioList.get(i).id) {
                NightTalkManager.position = i;
                break;
            }
        }
    }

    private void loadBackgroundAsync() {
        // Bound to the main looper so BgLoadTask's result, sent from a background thread, is
        // handled on the UI thread.
        BackgroundHandler handler = new BackgroundHandler(this, Looper.getMainLooper());
        NightBgHelper.submitBgTask(getApplicationContext(), handler);
    }


    final void showHerald() {
        if (playView != null) {
            playView.setVisibility(View.GONE);
        }
        // The list refresh, exposure report and both log events happen only on the switch to
        // visible, so repeated calls log once.
        if (heraldView != null && heraldView.getVisibility() != View.VISIBLE) {
            heraldView.setVisibility(View.VISIBLE);
            heraldView.setListData(NightTalkManager.pastPrograms);
            heraldView.reportExposure();
            StatisticsUtils.logEvent("page_view", -401L, 10, 0, "", "");
            StatisticsUtils.logEvent("view", -4011L, 10, 0, "", "");
        }

    }


    final void showPlayView() {
        if (playView != null && playView.getVisibility() != View.VISIBLE) {
            playView.setVisibility(View.VISIBLE);
            StatisticsUtils.logEvent("view", -4021L, 10, 0, "", "");
            // -402 with the source is logged only when the player holds NightTalkManager's current
            // program; any other program logs -403.
            if (NightTalkManager.currentProgram != null && currentBean != null
                    && currentBean.id == NightTalkManager.currentProgram.id) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("source", radioFrom);
                    StatisticsUtils.logEvent("page_view", -402L, 10, 0, "",
                            jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                StatisticsUtils.logEvent("page_view", -403L, 10, 0, "", "");
            }
        }
        // Unlike the events above, this one is logged on every call while the list is non-empty.
        if (radioList != null && radioList.size() > 0) {
            StatisticsUtils.logEvent("view", -4022L, 10, 0, "", "");
        }
        if (heraldView != null) {
            heraldView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        bgImage = (ETNetworkCustomView) findViewById(R.id.img_bg);
        bgImage.setImageResource(R.drawable.shape_night_bg);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setClicklistener(new TalkMainRetryListener(this));
        playView = (NightPlayView) findViewById(R.id.view_night_play);
        heraldView = (NightHeraldView) findViewById(R.id.view_night_herald);
        Intent intent = getIntent();
        if (intent != null) {
            String stringExtra = intent.getStringExtra("bg_bitmap");
            // A non-empty bg_bitmap URL is loaded directly and also given to the play view;
            // otherwise the background comes from BgLoadTask.
            if (!TextUtils.isEmpty(stringExtra)) {
                bgImage.loadImage(stringExtra, R.drawable.shape_night_bg);
                if (playView != null) {
                    playView.setDialogBgUrl(stringExtra);
                }
            } else {
                loadBackgroundAsync();
            }
        }
        if (heraldView != null) {
            heraldView.setOnActionListener(actionListener);
        }
        if (playView != null) {
            playView.setOnActionListener(actionListener);
            // Resource 0 removes the play view's own background so the activity background shows
            // through.
            playView.setBackgroundResource(0);
        }
        // Shows whatever NightTalkManager already holds before refreshing; the loading view
        // appears only when no list was bound.
        bindPlayData();
        fetchRadioList(!hasRadioList);
    }

    final void bindPlayData() {
        radioList = NightTalkManager.pastPrograms;
        currentBean = NightTalkManager.liveProgram;
        defaultBean = NightTalkManager.currentProgram;
        // With no current program, the first herald program becomes the default shown by the
        // herald view.
        if (defaultBean == null) {
            final ArrayList<RadioItemBean> heraldList = NightTalkManager.heraldPrograms;
            if (heraldList != null && heraldList.size() > 0) {
                defaultBean = heraldList.get(0);
            }
        }

        if (radioList != null && radioList.size() > 0) {
            //已经话题列表
            if (heraldView != null) {
                heraldView.setListData(radioList);
            }
            hasRadioList = true;
        }
        if (null != defaultBean) {
            if (heraldView != null) {
                heraldView.bindRadioItem(defaultBean);
            }
        }
        if (currentBean != null) {
            if (playView != null) {
                playView.setPlayItem(currentBean, hasRadioList);
            }
        }
        // A radio_id from the intent replaces the live program when it is found in the past list;
        // otherwise it is loaded by id.
        if (!TextUtils.isEmpty(radioId)) {
            //尝试从话题列表获取
            int i = 0;
            if (radioList != null) {
                // Linear search comparing ids as strings; i is set to -1 when nothing matches,
                // e.g. radioId "42" over ids [10, 11] reaches i = 2 and becomes -1.
                for (; ; i++) {
                    if (i >= radioList.size()) {
                        i = -1;
                        break;
                    }
                    if (TextUtils.equals(radioId, String.valueOf(radioList.get(i).id))) {
                        currentBean = radioList.get(i);

                        if (actionListener != null) {
                            actionListener.selectPosition(i);
                        }
                        break;
                    }
                }
                if (i == -1) {
                    // Long.parseLong throws for a non-numeric id, and the catch then falls back to
                    // resolvePlayState.
                    try {
                        loadRadioById(Long.parseLong(radioId));
                    } catch (Exception e) {
                        e.printStackTrace();
                        resolvePlayState();
                    }
                }
            } else {
                resolvePlayState();
            }
        } else {
            resolvePlayState();
        }
    }

    /**
     * Nothing playing and no current program shows the herald list; nothing playing with a current
     * program puts that program in the player as the live one; a playing program shows the player.
     */
    final void resolvePlayState() {
        if (currentBean == null) {
            if (NightTalkManager.currentProgram == null) {
                //显示历史数据
                showHerald();
            } else {
                // Written back to shared state so later reads of liveProgram, such as the one in
                // onResume, agree with the player.
                NightTalkManager.liveProgram = NightTalkManager.currentProgram;
                currentBean = NightTalkManager.currentProgram;
                //重新设置历史列表下标
                if (actionListener != null) {
                    actionListener.selectPosition(0);
                }
                if (playView != null) {
                    playView.setPlayItem(currentBean, radioList != null && radioList.size() > 0);
                }
            }
        } else {
            showPlayView();
        }
    }

    final void showNoticeDialog() {
        // Built once and reused; it needs activity, which onCreate sets.
        if (null == dialog) {
            dialog = new ConfirmDialog(activity);
            dialog.setTitle(R.string.notice2);
            dialog.setMessageText("今晚新故事已开始播放，快去收听");
            dialog.setPositiveButton("听新故事", new CountdownConfirmListener(this));
            dialog.setNegativeButton("稍后再听", new TalkMainClearListener(this));
        }
        dialog.show();
    }

    @Override
    protected void onExit() {
        super.onExit();
        // Undoes onCreate: clears the running flag and unregisters from EventBus.
        NightPlayService.running = false;
        EventBus.getDefault().unregister(this);
        if (!cn.ralvitor.ecalendar.pad.manager.SessionState.isMainActivityAlive()) {
            // MainActivity is started only when no main screen is alive.
            startActivity(new Intent(this, MainActivity.class));
        }
        sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.STOP.SERVICE"));
        // Cancels requests tagged NightTalkMainActivity, which includes loadRadioById's detail
        // request.
        NetRequest.cancelRequest("NightTalkMainActivity", this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_night_talk_main);
        // Paired with the unregister in onExit; the two onEventMainThread methods receive
        // ShowHeraldEvent and ValueHolder on the main thread.
        EventBus.getDefault().register(this);
        // Must be set before initViews, because fetchRadioList passes activity to
        // NightTalkManager.
        activity = this;
        radioFrom = getIntent().getIntExtra("radio_from", 0);
        radioId = getIntent().getStringExtra("radio_id");
        currentBean = NightTalkManager.liveProgram;
        initViews();

        NightPlayService.running = true;
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    public void onEventMainThread(ShowHeraldEvent event) {
        showHerald();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and passed to the action listener, so the default back handling does
        // not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (actionListener != null) {
                actionListener.onBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        radioFrom = getIntent().getIntExtra("radio_from", 0);
        radioId = getIntent().getStringExtra("radio_id");
        // Only radio_from 1 refetches; the loading view shows only when no list has been bound
        // yet.
        if (radioFrom == 1) {
            fetchRadioList(!hasRadioList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Page views are logged only after a list has loaded, with -401 for the herald list,
            // -402 with source for the current program and -403 otherwise.
            if (hasRadioList) {
                //已经加载完成
                if (heraldView != null && heraldView.getVisibility() == View.VISIBLE) {
                    StatisticsUtils.logEvent("page_view", -401L, 10, 0, "", "");
                } else if (NightTalkManager.currentProgram != null && NightTalkManager.liveProgram.id == NightTalkManager.currentProgram.id) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("source", radioFrom);
                    StatisticsUtils.logEvent("page_view", -402L, 10, 0, "", jsonObject.toString());
                } else {
                    StatisticsUtils.logEvent("page_view", -403L, 10, 0, "", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //没在本地找到话题数据，直接从网络加载
    private void loadRadioById(long id) {
        // Shows the loading view while the detail request for a program missing from the local
        // list is in flight; RadioItemLoadCallback handles the reply.
        if (null != loadingView) {
            loadingView.showLoading();
        }
        HashMap<String, String> object = new HashMap<>();
        HttpManager.addCommonParams(this, object);
        // The id is appended to RADIO_DETAIL_URL, and the tag lets onExit cancel the request.
        NetRequest.requestString("NightTalkMainActivity", this, ApiConfig.RADIO_DETAIL_URL + id, object, new RadioItemLoadCallback(this));
    }

    final void fetchRadioList(boolean first) {
        if (first) {
            // loadingView is used without a null check, so this must run after initViews.
            loadingView.showLoading();
        }
        NightTalkManager.fetchRadioInfo(activity, null, new TalkMainLoadCallback(this));
    }

    public void onEventMainThread(ValueHolder holder) {
        int type = holder.getValue();
        // Only type 1 with a live program sends the pause broadcast, carrying false under the same
        // key as the action.
        if (NightTalkManager.liveProgram != null && type == 1) {
            Intent intent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PAUSE");
            intent.putExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PAUSE", false);
            sendBroadcast(intent);
        }
    }

}
