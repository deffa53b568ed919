/*
 * Builds the night radio herald screen. initView inflates the list layout and binds a second
 * layout through ButterKnife as the ListView header. It styles the six countdown digit views and
 * registers a broadcast receiver for four night-talk actions plus AUDIO_BECOMING_NOISY.
 * bindRadioItem fills the header from a RadioItemBean and starts the countdown runnable, while
 * setListData feeds history items into a NightHistoryAdapter created on first use.
 * mReceiverRegistered pairs the unregister in onDetachedFromWindow with the register in
 * onAttachedToWindow, detaching also drops any pending countdown runnable, and a list that stops
 * scrolling calls reportExposure.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

/**
 * Header screen for the night radio: a history list whose header shows the next programme and a
 * countdown. A broadcast receiver is registered at construction, unregistered on detach and
 * registered again on reattach.
 */
public class NightHeraldView extends FrameLayout implements AbsListView.OnScrollListener {
    Context mContext;
    /**
     * bindRadioItem runs this instance directly and onDetachedFromWindow removes it from mHandler;
     * both use the same object so that removeCallbacks can match it.
     */
    Runnable mCountDownRunnable = new NightHeraldCountdown(this);
    Handler mHandler;
    /**
     * Remembered so that an adapter created later in setListData starts with the animating state
     * that updateAdapterFlag last set.
     */
    private boolean mAdapterFlag = false;
    NightHistoryAdapter mHistoryAdapter;
    ImageView mIvBlurBg;
    ListView mLsHistory;
    LinearLayout mLayout;
    LinearLayout mLlAuthor;
    LinearLayout mLlHead;
    LinearLayout mLlTime;
    RadioActionListener mActionListener;
    private BroadcastReceiver mReceiver = new HeraldStatusReceiver(this);
    /**
     * Kept after the first registration so onAttachedToWindow can register again with the same
     * actions.
     */
    private IntentFilter mFilter;
    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered, which Context.unregisterReceiver rejects with an exception.
     */
    private boolean mReceiverRegistered;
    /**
     * Copied from surplusStartTime in bindRadioItem; a value of zero or less hides the countdown
     * row instead of starting it.
     */
    long mCountDown;
    ETNetworkImageView mImgAuthor;
    RadioItemBean mRadioItem;
    RelativeLayout mRlNightTopic;
    TextView mTvAuthor;
    TextView mTvAuthorDecs;
    TextView mTvBanner;
    TextView mTvHour1;
    TextView mTvHour2;
    TextView mTvMin1;
    TextView mTvMin2;
    TextView mTvNightTopic;
    TextView mTvPast;
    TextView mTvSecond1;
    TextView mTvSecond2;
    TextView mTvSpace;
    TextView mTvSubject;
    TextView mTvSubjectDecs;
    View mViewLine;

    /**
     * Does nothing until bindRadioItem has stored a non-null item; otherwise it reports a click
     * statistic and opens NightDiscussActivity for the current item.
     */
    void clickNightTopic() {
        if (this.mRadioItem != null) {
            StatisticsUtils.reportEvent("click", -4012L, 10, 0, "", "");
            NightDiscussActivity.start(getContext(), this.mRadioItem);
        }
    }

    public NightHeraldView(Context context) {
        this(context, null);
    }

    public NightHeraldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor path ends in initView, so the layout, the bindings and the registered
     * receiver exist as soon as the view is built.
     */
    public NightHeraldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NightHeraldView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        this.mContext = getContext();
        View.inflate(getContext(), R.layout.include_night_herald, this);
        this.mLsHistory = (ListView) findViewById(R.id.ls_history);
        this.mIvBlurBg = (ImageView) findViewById(R.id.iv_blur_bg);
        ViewGroup llContent = (ViewGroup) findViewById(R.id.ll_content);
        // On API 19 and above the content is padded down by the status bar height so it starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            llContent.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        View btnBack = findViewById(R.id.btn_back);
        View btnRight = findViewById(R.id.btn_right);
        this.mLsHistory.setOnScrollListener(this);
        this.mLsHistory.setOnItemClickListener(new HeraldItemClickListener(this));
        btnBack.setOnClickListener(new HeraldPlayClickListener(this));
        btnRight.setOnClickListener(new NightHeraldShareClick(this));
        // The header layout is bound with ButterKnife before it is used, so the mImgAuthor, mTv*
        // and mLl* fields used below and in bindRadioItem come from this header, not from the main
        // layout.
        View view = View.inflate(getContext(), R.layout.layout_night_talk_forecast_head, null);
        ButterKnife.bind(this, view);
        this.mLsHistory.addHeaderView(view);
        this.mImgAuthor.setDisplayMode(ETImageView.DisplayMode.ROUNDED);
        this.mImgAuthor.setImageRoundedPixel(ViewUtils.dip2px(getContext(), 4.0f));
        // All six countdown digit views get the same stroke style: width 4, with color_d03d3d for
        // both colours.
        ViewUtils.setStrokeStyle(this.mTvHour1, 4, getResources().getColor(R.color.color_d03d3d), getResources().getColor(R.color.color_d03d3d));
        ViewUtils.setStrokeStyle(this.mTvHour2, 4, getResources().getColor(R.color.color_d03d3d), getResources().getColor(R.color.color_d03d3d));
        ViewUtils.setStrokeStyle(this.mTvMin1, 4, getResources().getColor(R.color.color_d03d3d), getResources().getColor(R.color.color_d03d3d));
        ViewUtils.setStrokeStyle(this.mTvMin2, 4, getResources().getColor(R.color.color_d03d3d), getResources().getColor(R.color.color_d03d3d));
        ViewUtils.setStrokeStyle(this.mTvSecond1, 4, getResources().getColor(R.color.color_d03d3d), getResources().getColor(R.color.color_d03d3d));
        ViewUtils.setStrokeStyle(this.mTvSecond2, 4, getResources().getColor(R.color.color_d03d3d), getResources().getColor(R.color.color_d03d3d));
        // getHandler returns null while a view is not attached, which is always true inside a
        // constructor, so a new Handler on the constructing thread's Looper is created.
        this.mHandler = getHandler();
        if (this.mHandler == null) {
            this.mHandler = new Handler();
        }
        // Besides the four night-talk actions, the receiver gets AUDIO_BECOMING_NOISY, which
        // Android sends when audio output is about to move to the speaker, for example when
        // headphones are unplugged.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NOTIFY.STATUS");
        filter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEX_UI");
        filter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE");
        filter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.COUNTDOWN");
        filter.addAction("android.media.AUDIO_BECOMING_NOISY");
        this.mContext.registerReceiver(this.mReceiver, filter);
        this.mFilter = filter;
        this.mReceiverRegistered = true;
    }

    /**
     * Stores the flag and, if the adapter exists, passes it in and refreshes the list so the rows
     * redraw with the new state.
     */
    void updateAdapterFlag(boolean isAnim) {
        this.mAdapterFlag = isAnim;
        if (this.mHistoryAdapter != null) {
            this.mHistoryAdapter.setAnimating(this.mAdapterFlag);
            this.mHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passing null hides the author, countdown and topic rows and leaves the banner and earlier
     * texts as they were. For a non-null item, author, authorIntroduce, issue and readyProgram are
     * trimmed, so they must not be null.
     */
    public void bindRadioItem(RadioItemBean radioItem) {
        this.mRadioItem = radioItem;
        boolean hasYesterdayData = this.mRadioItem != null;
        this.mLlAuthor.setVisibility(hasYesterdayData ? 0 : 8);
        this.mLlTime.setVisibility(hasYesterdayData ? 0 : 8);
        this.mRlNightTopic.setVisibility(hasYesterdayData ? 0 : 8);
        if (hasYesterdayData) {
            if (!TextUtils.isEmpty(this.mRadioItem.proclamation)) {
                this.mTvBanner.setText(this.mRadioItem.proclamation);
                // Selecting the banner lets a TextView with marquee ellipsizing scroll its text.
                this.mTvBanner.setSelected(true);
            }
            this.mImgAuthor.loadImage(this.mRadioItem.cover, -1, new NightHeraldBlurLoader(this));
            this.mTvAuthor.setText(String.valueOf("本期主播： " + this.mRadioItem.author.trim()));
            this.mTvAuthorDecs.setText(this.mRadioItem.authorIntroduce.trim());
            this.mTvSubject.setText(this.mRadioItem.issue.trim());
            this.mTvSubjectDecs.setText(this.mRadioItem.readyProgram.trim());
            this.mTvNightTopic.setText(this.mRadioItem.readyTopic);
            this.mCountDown = this.mRadioItem.surplusStartTime;
            // Any pending run of the countdown is removed before the countdown restarts, so
            // rebinding does not leave an earlier posted run beside the new one. With
            // surplusStartTime 3600 the runnable runs at once; with 0 or a negative value mLlTime
            // is hidden.
            this.mHandler.removeCallbacks(this.mCountDownRunnable);
            if (this.mCountDown > 0) {
                this.mCountDownRunnable.run();
            } else {
                this.mLlTime.setVisibility(8);
            }
        }
    }

    /**
     * Shows or hides the spacer, the past-issues label and the divider together: true gives
     * VISIBLE (0), false gives GONE (8).
     */
    public void setHasHistory(boolean hasHistory) {
        int i = 0;
        this.mTvSpace.setVisibility(hasHistory ? 0 : 8);
        this.mTvPast.setVisibility(hasHistory ? 0 : 8);
        View view = this.mViewLine;
        if (!hasHistory) {
            i = 8;
        }
        view.setVisibility(i);
    }

    /**
     * A null or empty list only hides the history header parts, and an existing adapter keeps its
     * earlier items. Otherwise the adapter is created on first use and given the current animating
     * flag before it is attached to the ListView. Then it receives the new items.
     */
    public void setListData(ArrayList<RadioItemBean> adapterList) {
        if (adapterList == null || adapterList.size() <= 0) {
            setHasHistory(false);
            return;
        }
        if (this.mHistoryAdapter == null) {
            this.mHistoryAdapter = new NightHistoryAdapter();
            this.mHistoryAdapter.setAnimating(this.mAdapterFlag);
            this.mLsHistory.setAdapter(this.mHistoryAdapter);
        }
        setHasHistory(true);
        this.mHistoryAdapter.setItems(adapterList);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only after a detach has unregistered the receiver; the first attach after
        // construction skips this because initView has already registered it.
        if (!this.mReceiverRegistered && this.mFilter != null) {
            this.mContext.registerReceiver(this.mReceiver, this.mFilter);
            this.mReceiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters only if the receiver is registered, and removes the countdown runnable so
        // that no pending run fires after the view is detached.
        if (this.mReceiverRegistered) {
            this.mContext.unregisterReceiver(this.mReceiver);
            this.mReceiverRegistered = false;
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacks(this.mCountDownRunnable);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE, so exposure is reported once when scrolling stops rather than on
        // every scroll step.
        if (scrollState == 0) {
            reportExposure();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void setOnActionListener(RadioActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    /**
     * The top offset passed is the status bar height plus 46 dp, the same title bar height that
     * NightPlayActivity sets when statusBarPending is true; the bottom is AppConfig.screenHeight.
     * Any exception from reporting is printed and swallowed, so a scroll event never fails because
     * of it.
     */
    public void reportExposure() {
        try {
            ETADExposureUtil.reportExposure(this.mLsHistory, ViewUtils.getStatusBarHeight(getContext()) + ViewUtils.dip2px(getContext(), 46.0f), AppConfig.screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
