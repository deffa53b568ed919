/*
 * Drives a fortune-drawing panel inside a host activity. The constructor reads the intent extras,
 * may jump straight to ResultActivity when today's draw was already made, and then inflates the
 * layout. A tap on the draw button runs startDraw, which posts a PanelUpdateTask to the UI thread,
 * stamps requestTime and hands a FortuneLoader to a cached thread pool. The loader reports back
 * through the WeakHandler with messageLoaded or messageEmpty, and handlerMessage then schedules
 * messageShow so the shake animation stays up a while before showResult. The drawing flag blocks a
 * second draw until a close, an empty result, resetSelection or setDrawing clears it.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.DailyInfoBean;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.bus.event.FortuneDrawEvent;
import cn.ralvitor.padcalendar.R;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FortuneDrawView implements View.OnClickListener, MessageHandlerCallback {
    /**
     * These codes must equal the literals 1001 and 1002 that FortuneLoader sends through the
     * handler; messageShow is sent only from handlerMessage itself.
     */
    final private int messageLoaded = 1001;//从本地数据库获取数据
    final private int messageEmpty = 1002;
    final private int messageShow = 1003;//数据加载完成后显示

    /**
     * Package-private so FortuneLoader can post its result to this view from the worker thread.
     */
    WeakHandler handler = new WeakHandler(this);
    private Button resultButton;
    Random random = new Random();
    /**
     * Set by FortuneLoader before the query, in the range 1 to 100, and later passed to
     * ResultActivity as qianId.
     */
    int fortuneId;
    /**
     * Time the current draw started; handlerMessage compares it with the moment loading finished
     * to decide how long the animation still runs.
     */
    private long requestTime = 0;
    private TextView[] requestViews = new TextView[4];
    /**
     * One flag per request button, in the same order as requestViews; the array is put into the
     * result intent as is.
     */
    private boolean[] selectStatus = new boolean[4];
    /**
     * Intent extra; only 0, which is also the default when the extra is missing, lets
     * checkPreviousResult redirect to the saved result.
     */
    private int fromType = 0;
    /**
     * True from startDraw until the result is closed, loading finds no data, or resetSelection or
     * setDrawing clears it; draw() ignores taps while it is set.
     */
    private boolean drawing = false;
    private MediaPlayer mediaPlayer;
    private TextView openQianView;
    private ImageView closeQianView, closeIntroduceView;
    private RelativeLayout blackMaskLayout, introduceLayout;
    private LinearLayout resultLayout;
    private View clickZone;
    private ImageView soundView;
    private ImageView animationView;
    private TextView resultNameView;
    private DailyInfoBean fortune;
    Activity activity;
    AlmanacManager fortuneDatabase;
    AppSettings settings;
    /**
     * Written by FortuneLoader when a row is found, and sent with the result intent as "time".
     */
    long drawTime;
    private Executor executor;
    private String title;
    private View rootView;
    public FortuneDrawView(Activity activity) {
        this.activity = activity;
        fromType = this.activity.getIntent().getIntExtra("fromType", 0);
        title = this.activity.getIntent().getStringExtra("title");

        settings = AppSettings.getInstance(activity);
        executor = Executors.newCachedThreadPool();
        // Needs settings and title assigned first, since it reads both along with fromType; if it
        // finishes the activity, the views are still built below.
        checkPreviousResult();
        fortuneDatabase = AlmanacManager.getInstance(activity);
        initViews(activity);
    }

    /**
     * 判断用户今天是否可以抽签{方法}
     */
    private boolean canDrawToday() {
        // A stored time of 0 means no draw has been recorded yet, so drawing is allowed; otherwise
        // it is allowed only when the last draw time lies before today.
        long eb = settings.getUserHuangDaXianQianTime();
        if (eb == 0) return true;
        return ViewUtils.isBeforeToday(eb);
    }

    /**
     * Repaints all four request buttons from selectStatus, so it must be called after any change
     * to the array for the buttons to match.
     */
    private void refreshRequestViews() {
        for (int i = 0; i < 4; i++) {
            if (selectStatus[i]) {
                requestViews[i].setBackgroundResource(R.drawable.bg_qiu_qian_button_select);
                requestViews[i].setTextColor(this.activity.getResources().getColor(R.color.color_740000));
            } else {
                requestViews[i].setBackgroundResource(R.drawable.bg_qiu_qian_button_unselect);
                requestViews[i].setTextColor(this.activity.getResources().getColor(R.color.color_ef7360));
            }
        }
    }

    /**
     * 刷新抖一抖时的声音图标{方法}
     */
    private void refreshSoundIcon() {
        soundView.setImageResource(settings.isHuangDaXianPlaySoundWhileShake() ? R.drawable.icon_sound_on : R.drawable.icon_sound_off);

    }

    /**
     * 显示抽签介绍{方法}
     */
    private void showIntroduce() {
        // The black mask hosts three overlays (introduction, shake animation and result), and each
        // show method leaves only one of them visible.
        blackMaskLayout.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        introduceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 播放抖一抖动画（同时播放声音）{方法}
     */
    final void showShakeAnimation() {
        blackMaskLayout.setVisibility(View.VISIBLE);
        introduceLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        animationView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) animationView.getDrawable()).start();
        playSound(true);
    }

    /**
     * 跳转到结果页面{方法}
     */
    private void openResultActivity() {
        Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra("qianId", fortuneId);
        intent.putExtra("selectStatus", selectStatus);
        intent.putExtra("time", drawTime);
        intent.putExtra("is_need_share", 1);//是否需要分享
        if (!TextUtils.isEmpty(title))
            intent.putExtra("title", title);
        // Request code 2000 lets the host activity recognise this result in its onActivityResult.
        activity.startActivityForResult(intent, 2000);

    }

    /**
     * 停止动画，显示签名{方法}
     */
    private void showResult() {

        ((AnimationDrawable) animationView.getDrawable()).stop();
        animationView.clearAnimation();
        animationView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // fortune is null when no load has succeeded; the name text is then left as it was.
        if (fortune != null)
            resultNameView.setText(fortune.getName());
        // Stops the shake sound, unless sound is turned off, in which case playSound returns
        // without touching the player.
        playSound(false);
        StatisticsUtil.onEvent("view", -1512L, 2, 0, "", "");
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case messageLoaded:
                fortune = (DailyInfoBean) msg.obj;
                // Posted on the default EventBus so other subscribers get the drawn bean as soon
                // as it loads, before the animation ends.
                FortuneDrawEvent event = new FortuneDrawEvent();
                event.bean = fortune;
                de.greenrobot.event.EventBus.getDefault().post(event);
                long delay = 0;
                long serialTime = System.currentTimeMillis() - requestTime;
                // Keeps the shake visible: when loading took under 2000 ms, messageShow is delayed
                // by 1500 minus the elapsed time, so a 400 ms load gives a 1100 ms delay and the
                // result appears about 1500 ms after the tap; slower loads show it at once.
                if (serialTime < 2000) {//至少要抖一抖
                    delay = 1500 - serialTime;
                    handler.sendEmptyMessageDelayed(messageShow, delay);
                } else {
                    handler.sendEmptyMessage(messageShow);
                }
                break;
            case messageEmpty:
                fortune = null;
                // Clears drawing so the user can try again, and hides the mask together with the
                // running animation.
                drawing = false;
                blackMaskLayout.setVisibility(View.GONE);
                ViewUtils.showToast(activity, "黄大仙今日休息,请稍后再来");
                break;
            case messageShow:
                showResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_result:
                draw();
                break;
            case R.id.tv_request0:
                // Each request button toggles only its own flag, then all four are repainted.
                selectStatus[0] = !selectStatus[0];
                refreshRequestViews();
                break;
            case R.id.tv_request1:
                selectStatus[1] = !selectStatus[1];
                refreshRequestViews();
                break;
            case R.id.tv_request2:
                selectStatus[2] = !selectStatus[2];
                refreshRequestViews();
                break;
            case R.id.tv_request3:
                selectStatus[3] = !selectStatus[3];
                refreshRequestViews();
                break;
            case R.id.iv_click_zone:
                showIntroduce();
                break;
            case R.id.iv_close_introduce:
                blackMaskLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_open_qian:
                openResultActivity();
                StatisticsUtil.onEvent("click", -1512L, 2, 0, "", "");
                break;
            case R.id.iv_close_qian:
                blackMaskLayout.setVisibility(View.GONE);
                // Closing the result overlay is what allows the next draw to start.
                drawing = false;
                break;
            case R.id.iv_sound:
                // The sound choice is flipped in the stored settings, so it holds for later draws,
                // and the icon is refreshed to match.
                settings.setHuangDaXianPlaySoundWhileShake(!settings.isHuangDaXianPlaySoundWhileShake());
                refreshSoundIcon();
                break;
            default:
                //Do Nothing
                break;
        }
    }

    /**
     * 今天已抽过签时直接打开结果页面{方法}
     */
    private void checkPreviousResult() {
        // Redirects only when opened with fromType 0, a draw is already recorded for today, and
        // the saved id is not -1; the host activity is finished so the user lands on the result
        // page.
        if (fromType == 0 && !canDrawToday() && settings.getUserHuangDaXianQianId() != -1) {
            Intent intent = new Intent(activity, ResultActivity.class);
            intent.putExtra("qianId", settings.getUserHuangDaXianQianId());
            intent.putExtra("is_need_share", 1);
            if (!TextUtils.isEmpty(title))
                intent.putExtra("title", title);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    private void startDraw() {
        // Set before loading begins so a second tap during the load is ignored by draw().
        drawing = true;
        StatisticsUtil.onEvent("click", -1511L, 2, 0, "", "");
        activity.runOnUiThread(new PanelUpdateTask(this));
        requestTime = System.currentTimeMillis();
        // FortuneLoader runs off the UI thread and answers through handler messages.
        executor.execute(new FortuneLoader(this));
    }

    public View getBlackMaskLayout() {
        return blackMaskLayout;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Stops and frees the player; setting it to null makes the next playSound create a new one.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void trackView() {
        StatisticsUtil.onEvent("view", -1511L, 2, 0, "", "");

    }

    public void resetSelection() {
        // A fresh array replaces the old one, and the repaint, hidden mask and cleared flag return
        // the panel to its starting state.
        selectStatus = new boolean[]{false, false, false, false};
        refreshRequestViews();
        blackMaskLayout.setVisibility(View.GONE);
        drawing =false;
    }

    private void playSound(boolean play) {
        // With sound turned off nothing is played or stopped and no player is created.
        if (!settings.isHuangDaXianPlaySoundWhileShake()) return;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        try {
            if (play) {
                AssetFileDescriptor fileDescriptor = activity.getAssets().openFd("wongtaisin.mp3");
                // reset() returns a reused player to idle so setDataSource is allowed on a second
                // or later draw.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                mediaPlayer.prepare();
                mediaPlayer.start();
                fileDescriptor.close();
            } else {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            // Any failure discards the player, so the next call builds a new one.
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void initViews(Activity activity) {
        // Inflated without a parent; the host reaches it through getRootView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_wongtaisin, null);
        resultButton = (Button) rootView.findViewById(R.id.btn_result);
        resultButton.setOnClickListener(this);
        requestViews[0] = (TextView) rootView.findViewById(R.id.tv_request0);
        requestViews[1] = (TextView) rootView.findViewById(R.id.tv_request1);
        requestViews[2] = (TextView) rootView.findViewById(R.id.tv_request2);
        requestViews[3] = (TextView) rootView.findViewById(R.id.tv_request3);
        clickZone = rootView.findViewById(R.id.iv_click_zone);
        clickZone.setOnClickListener(this);
        animationView = (ImageView) rootView.findViewById(R.id.iv_animation);
        closeQianView = (ImageView) rootView.findViewById(R.id.iv_close_qian);
        closeQianView.setOnClickListener(this);
        closeIntroduceView = (ImageView) rootView.findViewById(R.id.iv_close_introduce);
        closeIntroduceView.setOnClickListener(this);
        blackMaskLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bg_black70);
        // Touches on the mask go to a TouchBlockListener built with this view.
        blackMaskLayout.setOnTouchListener(new TouchBlockListener(this));
        resultLayout = (LinearLayout) rootView.findViewById(R.id.ll_qian_result);
        introduceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_introduce);
        resultNameView = (TextView) rootView.findViewById(R.id.tv_qian_result_name);
        openQianView = (TextView) rootView.findViewById(R.id.tv_open_qian);
        openQianView.setOnClickListener(this);
        soundView = (ImageView) rootView.findViewById(R.id.iv_sound);
        soundView.setOnClickListener(this);
        refreshSoundIcon();
        // Clears each flag and wires each request button; the repaint below then shows all four
        // unselected.
        for (int i = 0; i < 4; i++) {
            selectStatus[i] = false;
            requestViews[i].setOnClickListener(this);
        }
        refreshRequestViews();
    }


    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    public void draw() {
        // Does nothing while a draw is in progress.
        if (drawing) return;
        startDraw();
    }
}
