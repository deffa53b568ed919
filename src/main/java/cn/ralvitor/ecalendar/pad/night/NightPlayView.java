/*
 * Full-screen night radio playback panel. It inflates its layout, draws a tick-mark ruler, starts
 * and binds the playback service to get the shared player, and listens for player broadcasts and
 * comment-published events. Once the connection hands over the player, the view registers as its
 * listener, loads the live program and unbinds, while the started service keeps running. Player
 * callbacks drive the play/pause icon and loading spinner, and updateProgress refreshes the seek
 * bar every 500 ms through the handler. Clicks become broadcasts to the service (pause, special
 * play) or open dialogs and activities. onDetachedFromWindow undoes the registrations made during
 * construction.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.pad.bus.event.CommentPublishedEvent;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.ImagePointView;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.life.video.VideoPlayer;
import cn.ralvitor.ecalendar.pad.life.video.VideoPlayerListener;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;

import java.util.Random;

public class NightPlayView extends FrameLayout
		implements VideoPlayerListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Screen mode read by setMode and the scale and praise handlers: 1 shows the scale icon and up
	 * hint, and any other value shows the back icon; 2 is the default applied in initView.
	 */
	private int mode = 2;
	@BindView(R.id.img_play_center) ImageView mImgPlay;
	@BindView(R.id.ll_progress) LinearLayout mLlProgress;
	@BindView(R.id.tv_up_hint) TextView mTvUpHint;
	@BindView(R.id.tv_play_title) TextView mTvPlayTitle;
	@BindView(R.id.tv_play_author) TextView mTvPlayAuthor;
	@BindView(R.id.view_history) FrameLayout mViewHistory;
	@BindView(R.id.media_progress) SeekBar mMediaProgress;
	@BindView(R.id.tv_nowProgress) TextView mTvNowProgress;
	@BindView(R.id.tv_totalProgress) TextView mTvTotalProgress;
	@BindView(R.id.rl_play) RelativeLayout mRlPlay;
	@BindView(R.id.loading) ImageView mLoading;
	@BindView(R.id.iv_dicuss_hint) CustomCircleView mIvDicussHint;
	@BindView(R.id.img_history) ImagePointView mImgHistory;
	@BindView(R.id.iv_timer) ImageView mIvTimer;
	@BindView(R.id.iv_scale) ImageView mIvScale;
	@BindView(R.id.iv_zan) ImageView mIvZan;
	@BindView(R.id.tv_night_click) TextView mTvNightClick;
	@BindView(R.id.iv_discuss) ImageView mIvDiscuss;
	@BindView(R.id.tv_play_title) TextView mPlayTitle;
	@BindView(R.id.iv_share) ETIconButtonTextView mIvShare;
	@BindView(R.id.tv_night_discuss) TextView mTvNightDiscuss;
	@BindView(R.id.view_discuss) RelativeLayout mViewDiscuss;
	@BindView(R.id.view_zan) RelativeLayout mViewZan;
	@BindView(R.id.fl_title) FrameLayout mFlTitle;
	@BindView(R.id.layout_1) LinearLayout mLayout1;
	/**
	 * Duration of the current item, used when the player reports -1 for its own duration.
	 */
	private long duration;
	/**
	 * Derived from the player state in updatePlayState and cleared by resetPlayer; it also sets
	 * whether the history dialog animates.
	 */
	boolean isPlaying;
	boolean isZaned;
	private String dialogBgUrl;

	RadioItemBean radioItem;
	Context context;
	/**
	 * Non-null only while a bind is pending; the connection clears it after unbinding so that
	 * later unbinds are skipped.
	 */
	private ServiceConnection serviceConnection;
	/**
	 * Shared player taken from NightPlayService once the service connects; null until then.
	 */
	VideoPlayer player;
	private NightPlayCallback actionListener;
	private NightTalkHistoryDialog historyDialog;

	public NightPlayView(Context context) {
		this(context, null);
	}

	/**
	 * The one-argument constructor also lands here, so initView runs for both forms; the
	 * four-argument constructor calls it on its own.
	 */
	public NightPlayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView();
	}

	public NightPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public NightPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private String formatTime(long time) {
		return ViewUtils.formatDuration(time);
	}

	/**
	 * Reschedules itself before any check, so the 500 ms loop keeps running while the player is
	 * missing or in state 1; only the text and seek bar refresh are skipped. The seek bar max is
	 * the duration, so progress and player positions share one unit, which onStopTrackingTouch
	 * depends on when it seeks.
	 */
	void updateProgress() {
		try {
			// 每隔500毫秒更新一次进度
			if (handler != null) {
				handler.postDelayed(progressUpdateTask, 500);
			}
			if (player == null || player.getState() == 1) {
				return;
			}
			int duration = this.player.getDuration();
			// A reported duration of -1 falls back to the item's stored duration, so the total
			// time still shows.
			if (duration == -1) {
				duration = (int) NightPlayView.this.duration;
			}
			int currentPosition = this.player.getCurrentPosition();
			mTvNowProgress.setText(formatTime(currentPosition));
			mTvTotalProgress.setText(formatTime(duration));
			mMediaProgress.setMax(duration);
			mMediaProgress.setProgress(currentPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Runnable progressUpdateTask = new Runnable() {

		@Override
		public void run() {
			updateProgress();
		}
	};

	@Override
	public void showLoading() {
		mLoading.setVisibility(VISIBLE);
		mLoading.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_anim));
	}

	@Override
	public void hideLoading() {
		mLoading.setVisibility(GONE);
		mLoading.clearAnimation();
	}

	@Override
	public void onMediaError() {
		hideLoading();
		updatePlayState();
	}

	@Override
	public void onMediaSeekComplete() {
		updatePlayState();
	}

	@Override
	public void onMediaCompletion() {
		updatePlayState();
	}

	/**
	 * States 1 and 4 count as not playing and show the play icon; every other state, including
	 * loading states, shows the pause icon and sets isPlaying.
	 */
	final void updatePlayState() {
		if (player != null) {
			int state = player.getState();
			if (state != 1 && state != 4) {
				mImgPlay.setImageResource(R.drawable.icon_zanting);
				isPlaying = true;
			} else {
				mImgPlay.setImageResource(R.drawable.icon_bofang);
				isPlaying = false;
			}
		}
	}

	@Override
	public void onMediaPrepared() {
		mLoading.clearAnimation();
		mLoading.setVisibility(View.GONE);
		updateProgress();
		updatePlayState();
	}

	/**
	 * Asks whether to continue or stop; only the stop button reaches actionListener.onStop.
	 */
	void showStopDialog() {
		ConfirmDialog newPlayNotify = new ConfirmDialog(getContext());
		newPlayNotify.setTitle(R.string.notice2);
		newPlayNotify.setMessage(R.string.str_play_dialog_msg);
		newPlayNotify.setPositiveButton(getResources().getString(R.string.manager_continue),
				new NoWifiClickListener());
		newPlayNotify.setNegativeButton(getResources().getString(R.string.stop),
				new DismissDialogClickListener(newPlayNotify));
		newPlayNotify.show();
	}

	/**
	 * Positive-button handler; its body is empty, so choosing continue runs no action of this
	 * view.
	 */
	public class NoWifiClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Dismisses its dialog first, then reports the stop to the callback; either step is skipped
	 * when its target is null.
	 */
	public class DismissDialogClickListener implements View.OnClickListener {

		private ConfirmDialog mDialog;

		DismissDialogClickListener(ConfirmDialog Dialog) {
			this.mDialog = Dialog;
		}

		@Override
		public void onClick(View v) {
			if (this.mDialog != null) {
				this.mDialog.dismiss();
			}

			if (actionListener != null) {
				actionListener.onStop();
			}
		}
	}

	/**
	 * Sets the view to GONE when the animation ends, so it does not stay on screen once the
	 * animation is over.
	 */
	private class HideViewAnimationListener implements Animation.AnimationListener {

		private View view;

		public HideViewAnimationListener(View v) {
			view = v;
		}

		@Override
		public void onAnimationEnd(Animation anim) {
			view.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation anim) {
		}

		@Override
		public void onAnimationStart(Animation anim) {
		}

	}

	/**
	 * Handles a praise result: on success it copies the vote flag and count into the current item,
	 * redraws the praise row, and logs a statistic and plays the praise animation only when the
	 * item is now voted. The statistic id depends on mode (1 versus any other value).
	 */
	private class PraiseClickListener implements SimpleCallback2<Boolean, PraiseResultBean> {

		@Override
		public void callback(Boolean aBoolean, PraiseResultBean result) {
			if (aBoolean && result != null) {
				isZaned = result.voted;
				if (radioItem != null) {
					radioItem.prises = result.prise;
					radioItem.havePrise = result.voted;
				}
				setPlayExtend(radioItem);
				if (isZaned) {
					if (NightPlayView.this.mode == 1) {
						StatisticsUtil.recordStat("click", -4032L, 22, 0, "", "");
					} else {
						StatisticsUtil.recordStat("click", -4023L, 10, 0, "", "");
					}
					playZanAnimation();
				}
			}
		}
	}

	/**
	 * Hides the share hint and clears its image; it is posted five seconds after showShareHint and
	 * cancelled by touches and detaching.
	 */
	private class HideShareHintTask implements Runnable {

		@Override
		public void run() {
			ImageView live = (ImageView) findViewById(R.id.iv_share_hint);
			if (live != null && live.getVisibility() == View.VISIBLE) {
				live.setImageResource(0);
				live.setVisibility(View.GONE);
			}
		}

	}

	void playZanAnimation() {
		View tv_anim = findViewById(R.id.tv_anim);
		tv_anim.setVisibility(VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.zan_anim);
		anim.setAnimationListener(new HideViewAnimationListener(tv_anim));
		tv_anim.startAnimation(anim);
	}

	/**
	 * Takes the static player from NightPlayService, resumes the UI and posts its state, then
	 * unbinds at once. The service was also started with startService, so it keeps running after
	 * the unbind, and this view keeps its player reference.
	 */
	private ServiceConnection getServiceConnection(final Context context1) {
		return new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				player = NightPlayService.player;
				if (player != null) {
					resume();
					de.greenrobot.event.EventBus.getDefault().post(new ValueHolder(player.getState()));
				}
				try {
					context1.unbindService(serviceConnection);
					serviceConnection = null;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				player = null;
			}
		};
	}

	public void dismissHistoryDialog() {
		if (historyDialog != null && historyDialog.isShowing()) {
			historyDialog.dismiss();
		}
	}

	/**
	 * Refreshes the history dialog only while it is showing and a player exists, passing the
	 * current playing flag to its animation.
	 */
	void refreshHistoryDialog() {
		if (player != null && historyDialog != null && historyDialog.isShowing()) {
			historyDialog.setAnimating(isPlaying);
			historyDialog.refreshList();
		}
	}

	/**
	 * Shows the discussion dot at most once per item while now lies inside the item's start and
	 * end times, both ends included. For example, if item 42 is live and the stored value is "",
	 * the dot shows and "42" is stored, so the next call for item 42 hides it.
	 */
	private void updateDiscussHint() {
		if (radioItem != null) {
			long now = System.currentTimeMillis();
			boolean discussing = now >= radioItem.startTime && now <= radioItem.endTime;
			CalendarPreferences cpre = CalendarPreferences.getInstance(context);
			String showDiscuss = cpre.getString("night_discuss_hint", "");
			if (discussing && !TextUtils.equals(showDiscuss, String.valueOf(radioItem.id))) {
				mIvDicussHint.setVisibility(VISIBLE);
				cpre.setString("night_discuss_hint", String.valueOf(radioItem.id));
			} else {
				mIvDicussHint.setVisibility(GONE);
			}
		}
	}

	/**
	 * Runs at most once per day through the preference date mark. It shows one of three hint
	 * images at random, cancels any pending hide, and posts a new hide five seconds later. The day
	 * is marked even if the hint view is missing.
	 */
	final void showShareHint() {
		CalendarPreferences instance = CalendarPreferences.getInstance(getContext());
		if (!instance.isDateMarkedToday("night_share_hint")) {
			int[] imgs = new int[]{R.drawable.night_share_hint1, R.drawable.night_share_hint2, R.drawable.night_share_hint3};
			Random random = new Random();
			int i = random.nextInt(imgs.length);
			ImageView live = (ImageView) findViewById(R.id.iv_share_hint);
			if (live != null) {
				live.setVisibility(VISIBLE);
				live.setImageResource(imgs[i]);
				handler.removeCallbacks(hideShareHintTask);
			}
			instance.markDateToday("night_share_hint");
			handler.postDelayed(hideShareHintTask, 5000);
		}
	}


	Runnable hideShareHintTask = new HideShareHintTask();
	/**
	 * The view's own handler, or a new Handler created in initView when the view has none yet;
	 * progress updates and hint hiding both run on it.
	 */
	private Handler handler;

	/**
	 * Draws the praise icon and count and the comment icon and count from the item; a comment
	 * count of zero or less shows the empty icon and a blank space instead of a number.
	 */
	private void setPlayExtend(RadioItemBean playItem) {
		if (playItem != null) {
			isZaned = playItem.havePrise;
			mIvZan.setImageResource(isZaned ? R.drawable.icon_night_zaned_big
					: R.drawable.icon_night_zan_big);
			mTvNightClick.setText(ViewUtils.formatCount(playItem.prises));

			if (playItem.commentCount <= 0) {
				mIvDiscuss.setImageResource(R.drawable.icon_night_discuss_zero);
				mTvNightDiscuss.setText(" ");
			} else {
				mIvDiscuss.setImageResource(R.drawable.icon_night_discuss_big);
				mTvNightDiscuss.setText(
						ViewUtils.formatCount(playItem.commentCount));
			}
		}
	}

	private final NightPlayReceiver playReceiver = new NightPlayReceiver(this);

	/**
	 * Unbinds when asked to, then passes every intent, that one included, on to NightPlayReceiver.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			// The unbind is done here; the player's broadcasts go on to NightPlayReceiver.
			if (TextUtils.equals(action, "action_unbind_service")) {
				if (serviceConnection != null) {
					context.unbindService(serviceConnection);
					serviceConnection = null;
				}
			}
			playReceiver.onReceive(context, intent);
		}
	};

	/**
	 * The service is started before it is bound so it outlives the binding; flag 1 is
	 * Context.BIND_AUTO_CREATE. Any failure is printed and swallowed, which leaves player null.
	 */
	private void bindPlayService(Context context) {
		try {
			Intent intent = new Intent(context, NightPlayService.class);
			context.startService(intent);
			serviceConnection = getServiceConnection(context);
			context.bindService(intent, serviceConnection, 1);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * The two gradient views are added before the layout is inflated, so FrameLayout draws them
	 * beneath the content. ButterKnife.bind must run before any bound field is used.
	 */
	private void initView() {
		View view = new View(getContext());
		view.setBackgroundResource(R.drawable.shape_night_top);
		view.setAlpha(0.4f);
		addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 160)));
		view = new View(getContext());
		view.setBackgroundResource(R.drawable.shape_night_bottom);
		view.setAlpha(0.4f);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 160));
		layoutParams.gravity = Gravity.BOTTOM;
		addView(view, layoutParams);
		setBackgroundResource(R.color.black_50);
		inflate(getContext(), R.layout.include_neight_play, this);
		ButterKnife.bind(this);


		context = getContext();
		// Tick count is the width left after 122 dp divided by the 10 dp spacing, forced odd. For
		// example, if 122 dp is 244 px and 10 dp is 20 px, a 1080 px screen gives 836 / 20 = 41
		// ticks; 40 would become 41.
		int count = (AppConfig.screenWidth - ViewUtils.dip2px(context, 122)) / ViewUtils.dip2px(context, 10);
		if (count % 2 == 0) {
			count++;
		}
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundColor(context.getResources().getColor(R.color.white_20));
			LinearLayout.LayoutParams tickParams;
			// Even indices get short 17 dp ticks and odd indices get tall 35 dp ticks, so an odd
			// count starts and ends on a short tick.
			if (i % 2 == 0) {
				tickParams = new LinearLayout.LayoutParams(2, ViewUtils.dip2px(context, 17));
			} else {
				tickParams = new LinearLayout.LayoutParams(2, ViewUtils.dip2px(context, 35));
			}
			if (i != 0) {
				tickParams.leftMargin = ViewUtils.dip2px(context, 10);
			}
			mLlProgress.addView(imageView, tickParams);
		}
		mMediaProgress.setOnTouchListener(new NightPlayTouchListener(this));
		mMediaProgress.setOnSeekBarChangeListener(this);

		// Registrations made here are the ones onDetachedFromWindow removes; EventBus registration
		// is what delivers onEventMainThread.
		bindPlayService(context);

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY");
		filter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEX_UI");
		filter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE");
		filter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.WIFI.DIALOG");
		filter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NOTIFY.STATUS");
		filter.addAction("action_unbind_service");
		context.registerReceiver(receiver, filter);
		de.greenrobot.event.EventBus.getDefault().register(this);

		handler = getHandler();
		if (handler == null) {
			handler = new Handler();
		}
		// Applies the default mode's icon and hint visibility before any caller changes it.
		setMode(mode);
		// Pads the title bar down by the status bar height on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = ViewUtils.getStatusBarHeight(getContext());
			mFlTitle.setPadding(0, statusBarHeight, 0, 0);
		}
	}

	/**
	 * Removing all handler callbacks stops the 500 ms progress loop and any pending share-hint
	 * hide.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (player != null) {
			player.removeListener(this);
		}
		if (serviceConnection != null) {
			context.unbindService(serviceConnection);
		}
		context.unregisterReceiver(receiver);
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Only the stored comment count changes; the shown number is redrawn the next time
	 * setPlayExtend runs.
	 */
	public void onEventMainThread(CommentPublishedEvent event) {
		if (radioItem != null) {
			if (event.success) {
				radioItem.commentCount += 1;
			} else {
				radioItem.commentCount -= 1;
			}
		}
	}

	/**
	 * Registers as a player listener and posts its state before showing the live program with the
	 * history button visible.
	 */
	void resume() {
		if (player != null) {
			player.addListener(this);
			de.greenrobot.event.EventBus.getDefault().post(new ValueHolder(player.getState()));
		}
		setPlayItem(NightTalkManager.liveProgram, true);
	}

	/**
	 * Resets the UI to a stopped state at position zero; the total time and the current item are
	 * left as they are.
	 */
	public void resetPlayer() {
		mMediaProgress.setProgress(0);
		mLoading.setVisibility(GONE);
		mImgPlay.setImageResource(R.drawable.icon_bofang);
		isPlaying = false;
		mTvNowProgress.setText(formatTime(0));
	}

	public void setHistoryFlag(boolean hasNewFM) {
		mImgHistory.setPointVisible(hasNewFM);
	}

	/**
	 * A null item is still stored, which clears radioItem, but the UI is left unchanged. For a
	 * real item, progress is reset and the praise row, discussion dot and progress loop are
	 * refreshed. If a player exists, the NOTIFY.STATUS broadcast carries its state to receivers,
	 * this view's own receiver among them.
	 */
	public void setPlayItem(RadioItemBean playItem, boolean showHistory) {
		try {
			this.radioItem = playItem;
			if (playItem == null) {
				return;
			}
			this.duration = playItem.duration;
			mTvNowProgress.setText(formatTime(0));
			mTvTotalProgress.setText(formatTime(duration));
			mLoading.clearAnimation();
			mLoading.setVisibility(GONE);
			mMediaProgress.setProgress(0);
			updatePlayState();

			// The play tips text replaces the title only when it is non-empty.
			if (!TextUtils.isEmpty(playItem.playTips)) {
				mPlayTitle.setText(playItem.playTips);
			}
			mPlayTitle.setSelected(true);
			mTvPlayAuthor.setText(playItem.author);
			mTvPlayTitle.setText(playItem.title);

			mImgHistory.setVisibility(showHistory ? View.VISIBLE : View.GONE);
			setPlayExtend(playItem);
			updateDiscussHint();
			updateProgress();
			if (player != null) {
				Intent intent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NOTIFY.STATUS");
				intent.putExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NOTIFY.STATUS", player.getState());
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Seeking happens only on release, so dragging does not move playback; the progress is checked
	 * against 0 and the max before seeking.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (player != null) {
			int progress = seekBar.getProgress();
			if (progress >= 0 && progress <= seekBar.getMax()) {
				player.seekTo(progress);
			}
		}
	}

	/**
	 * Any touch on the panel hides a visible share hint right away and cancels its timed hide,
	 * then falls through to normal touch handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ImageView live = (ImageView) findViewById(R.id.iv_share_hint);
		if (live != null && live.getVisibility() == View.VISIBLE) {
			live.setImageResource(0);
			live.setVisibility(View.GONE);
			if (handler != null) {
				handler.removeCallbacks(hideShareHintTask);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@OnClick({R.id.img_history,
			R.id.iv_timer,
			R.id.iv_scale,
			R.id.iv_zan, R.id.tv_night_click,
			R.id.iv_discuss, R.id.tv_night_discuss,
			R.id.iv_share})
	public void onViewClicked(View view) {
		// The history dialog is created anew on each click, picks up the playing state and
		// background, and clears the new-item dot.
		switch (view.getId()) {
			case R.id.img_history:
				StatisticsUtil.recordStat("click", -4022L, 10, 0, "", "");
				StatisticsUtil.recordStat("page_view", -404L, 10, 0, "", "");
				historyDialog = new NightTalkHistoryDialog(getContext());
				historyDialog.setAnimating(isPlaying);
				historyDialog.loadBackground(dialogBgUrl);
				historyDialog.show();
				mImgHistory.setPointVisible(false);
				break;
			case R.id.iv_timer:
				StatisticsUtil.recordStat("click", -4028L, 10, 0, "", "");
				if (context instanceof FragmentActivity) {
					NightTimerDialog.showDialog(((FragmentActivity) context).getSupportFragmentManager(), dialogBgUrl);
				}
				break;
			// In mode 1 the scale button reports onPrepared; in mode 2 it reports onBack. The
			// discussion dot is hidden either way.
			case R.id.iv_scale:
				if (actionListener != null) {
					if (mode == 1) {
						actionListener.onPrepared();
						StatisticsUtil.recordStat("click", -4027l, 10, 0, "", "");
					} else if (mode == 2) {
						actionListener.onBack();
					}
				}
				if (mIvDicussHint != null) {
					mIvDicussHint.setVisibility(GONE);
				}
				break;
			// Praise requests the opposite of the current isZaned state for the item's post id.
			case R.id.iv_zan:
			case R.id.tv_night_click:
				if (radioItem != null) {
					toggleZan(radioItem.postId);
				}
				break;
			case R.id.iv_discuss:
			case R.id.tv_night_discuss:
				mIvDicussHint.setVisibility(GONE);
				if (radioItem != null) {
					NightDiscussActivity.start(getContext(), radioItem);
				}
				break;
			// Playback is stopped through the callback before the share dialog opens with title,
			// author, cover and link.
			case R.id.iv_share:
				if (radioItem != null && context instanceof FragmentActivity) {
					if (actionListener != null) {
						actionListener.onStop();
					}
					StatisticsUtil.recordStat("click", -4021L, 10, 0, "", "");
					try {
						SharePopupDialog shareDialog = new SharePopupDialog((FragmentActivity) context);
						shareDialog.shareWithContent(radioItem.title,
								radioItem.author,
								radioItem.cover,
								radioItem.shareLink);
						shareDialog.setShareExtra(radioItem.title + "—" + radioItem.author);
						shareDialog.show();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
		}
	}

	public void setDialogBgUrl(String dialogBgUrl) {
		this.dialogBgUrl = dialogBgUrl;
	}

	public void setMode(int mode) {
		this.mode = mode;
		boolean isModeFront = mode == 1;
		mIvScale.setImageResource(isModeFront ? R.drawable.icon_night_scale : R.drawable.icon_back);
		mTvUpHint.setVisibility(isModeFront ? VISIBLE : GONE);
	}

	public void setOnActionListener(NightPlayCallback actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * With no ids, ButterKnife binds this to clicks on the view itself. The PAUSE broadcast goes
	 * out even without a player; the spinner shows only for player states 2 and 5.
	 */
	@OnClick()
	public void onViewClicked() {
		Intent mIntent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PAUSE");
		context.sendBroadcast(mIntent);
		if (player == null) {
			return;
		}

		int state = player.getState();
		if (state == 2 || state == 5) {
			mLoading.setVisibility(VISIBLE);
			Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
			mLoading.setAnimation(operatingAnim);
		}
	}

	/**
	 * A null item is ignored. Otherwise the UI shows the item without the history button, and the
	 * item is broadcast as an extra; putExtra needs RadioItemBean to be Serializable or
	 * Parcelable.
	 */
	public void playSpecial(RadioItemBean radioItem) {
		if (radioItem == null) {
			return;
		}
		this.setPlayItem(radioItem, false);
		Intent intent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY.SPECIAL");
		intent.putExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY.SPECIAL", radioItem);
		context.sendBroadcast(intent);
	}

	/**
	 * The result goes to the package-level PraiseClickListener built with this view;
	 * "NightTalkMainActivity" is passed as the caller tag.
	 */
	private void toggleZan(long postId) {
		NightTalkManager.likePost("NightTalkMainActivity",
				postId,
				!isZaned,
				new cn.ralvitor.ecalendar.pad.night.PraiseClickListener(this));
	}

	public void setHistoryVisible(boolean visible) {
		mImgHistory.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
