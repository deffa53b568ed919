/*
 * Shows one item's detail page: a web view with the article body, a media header that drives the
 * shared player held by KnowMediaService, a purchase bar and a paged comment list under the
 * header. onCreate reads a single item id or a serialized playlist from the intent and calls
 * loadItem. The details come back as an ArticleDetailsEvent, which is accepted only for the
 * current itemId. That handler stores detailBean, runs showDetail to lay out the page and start or
 * resync playback, and then loads comment page 1. Player changes reach the screen through
 * PlayerCallback and PlayStateEvent, and a WeakHandler carries the 200 ms progress loop, the 5 s
 * auto-hide timers and the comment results. Fullscreen video is a VideoViewHolder posted on the
 * EventBus, which moves the media container between the page and the fullscreen container; the
 * playlist position lives in KnowMediaService, and the prev/next buttons and the statistics all
 * index sections through it.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.TongjiData;
import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowCommentItemBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowCommentResultBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.TransSectionsBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.TransSectionsDataBean;
import cn.ralvitor.ecalendar.pad.bus.event.ArticleDetailsEvent;
import cn.ralvitor.ecalendar.pad.bus.event.BuySuccessEvent;
import cn.ralvitor.ecalendar.pad.bus.event.CommentSyncEvent;
import cn.ralvitor.ecalendar.pad.bus.event.PlayStateEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.pad.know.adapter.CommentAdapter;
import cn.ralvitor.ecalendar.pad.know.net.ArtsDetailsNetUnit;
import cn.ralvitor.ecalendar.pad.know.net.CommentNetUnit;
import cn.ralvitor.ecalendar.pad.life.video.VideoPlayerListener;
import cn.ralvitor.ecalendar.pad.life.video.VideoViewHolder;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.ecalendar.pad.tools.astro.ObservableScrollView;
import cn.ralvitor.ecalendar.pad.tools.life.MyListView;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.tools.wallet.PayMethodDialog;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知晓具体内容
 * 音频/视频详情
 */
public class KnowClassDetailActivity extends EFragmentActivity implements MessageHandlerCallback, View.OnClickListener, ObservableScrollView.ObservableScrollListener {

    /**
     * Always true, so statistics collection stays on for this screen whatever item it shows.
     */
    @Override
    protected boolean isStatCollectionEnabled() {
        return true;
    }

    /**
     * Message codes for uiHandler. These values and the comment codes declared further down must
     * all differ, because handlerMessage switches on all of them in one statement.
     */
    private final int MSG_LOAD_WEB = 100;
    private final int MSG_UPDATE_PROGRESS = 101;
    private final int MSG_HIDE_TRY = 102;
    private final int MSG_HIDE_CONTROLS = 103;
    private final int MSG_NONE = 1;
    private final int MSG_DETAIL_FAILED = 2;
    Activity activity;
    /**
     * Set in onResume and cleared in onPause only for section type 2. While it is false,
     * onEvent(VideoViewHolder) ignores screen-mode changes, so the video view is not moved while
     * the screen is in the background.
     */
    private boolean resumed;

    RelativeLayout titleBar;
    private RelativeLayout contentLayout;
    private ETIconButtonTextView backButton;
    private ETIconButtonTextView shareButton;
    private LinearLayout buyBar;
    private FrameLayout buyLayout;

    private RelativeLayout videoFullscreenLayout;
    private TextureView textureView;
    private ETNetworkImageView mediaBgImage;
    private ProgressBar loadingBar;
    private TextView tryText;
    private TextView priceText;
    private TextView fromText;
    private TextView originPriceText;
    private ImageView playImage;
    private ImageView prevButton;
    private ImageView nextButton;
    private FrameLayout fullScreenContainer;
    private TextView noDataText;
    private ImageView noDataImage;
    private RelativeLayout fullScreenLayout;
    private LinearLayout fullTitleLayout;
    private RelativeLayout fullControlLayout;
    private ETIconButtonTextView fullBackButton;
    private SeekBar progressBar;
    private TextView fullTitleText;
    private TextView nowProgressText;
    private TextView totalProgressText;
    private TextView fullCurrentText;
    private TextView fullTotalText;
    private LinearLayout noDataLayout;
    MyListView listView;
    LoadingViewBottom footerLoading;
    LoadingView loadingView;
    ETWebView webView;
    private ImageView fullPlayImage;
    private SeekBar fullProgressBar;
    private ImageView fullSmallButton;
    private FrameLayout mediaContainer;
    private View mediaHeaderView;
    private View videoDivView;
    private LinearLayout commentNumLayout;
    private LinearLayout noCommentLayout;
    private ProgressBar loadingFullBar;
    /**
     * True from API 14 up. When false, textureView is never looked up and gets no click or surface
     * listener, and the ArticleDetailsEvent handler turns section type 2 into 1, so video items
     * take the path that plays without a surface.
     */
    private boolean supportsTextureView;
    int selectedIndex = -1;
    /**
     * Section type of the shown item, set by showDetail. 0 hides the media header and keeps the
     * title bar opaque. 2 sends playback to the TextureView surface and enables fullscreen and the
     * video transform. Other values play with a null surface.
     */
    int sectionType;
    /**
     * Wraps the TextureView's SurfaceTexture once SurfaceListener reports it available. Before
     * that it is null, and a type 2 play call passes that null to the player.
     */
    Surface surface;

    /**
     * The last accepted detail response. It stays null until the first ArticleDetailsEvent for
     * itemId arrives, and MSG_DETAIL_FAILED uses that to decide whether the no-data layout is
     * needed.
     */
    private KnowArtsItemDetailsBean detailBean;
    /**
     * Backing list shared with commentAdapter: it is handed over by reference, changed in place by
     * handlerMessage, and then the adapter is notified.
     */
    private ArrayList<KnowCommentItemBean> comments = new ArrayList<>();
    /**
     * Set by showDetail: each is true only when the neighbouring playlist entry exists and has the
     * same section type as the current item. The prev/next branches of onClick rely on this to
     * keep the index inside sections.
     */
    private boolean hasPrev;
    private boolean hasNext;
    /**
     * True only for a section type 2 item that is not bought and allows a trial. It gates the
     * showing and toggling of the trial notice.
     */
    private boolean hasTrial;
    /**
     * The view that onEvent(VideoViewHolder) moves between the page and the fullscreen container.
     * onKeyDown treats null as never having gone fullscreen.
     */
    private View fullscreenVideoView;
    /**
     * Where the media view sat before it moved to the fullscreen container. These are captured on
     * entering fullscreen and used to put the view back at the same child index with the same
     * layout params.
     */
    private ViewGroup originalParent;
    private ViewGroup.LayoutParams originalLayoutParams;
    private int originalIndex;

    /**
     * Runs the uiHandler messages, dispatching on msg.what; the progress loop, the auto-hide
     * timers, detail failure and comment results all come through here.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            // updateProgress posts this message again after 200 ms, so once started the loop
            // continues until resetPlayerViews removes the pending message.
            case MSG_UPDATE_PROGRESS:
                updateProgress();
                break;
            // Replaces the whole list with a fresh first page. The clear runs even when the bean
            // is null, so an empty or missing response leaves an empty list and the no-comment
            // notice.
            case MSG_COMMENTS_REFRESH:
                commentNumLayout.setVisibility(View.VISIBLE);
                loadingView.hideLoading();
                comments.clear();
                KnowCommentResultBean dataBean = (KnowCommentResultBean) msg.obj;
                if (dataBean != null && dataBean.data != null) {
                    totalPages = dataBean.data.total_page;
                    currentPage = dataBean.data.page_index;
                    // Example: total_page 3 and page_index 1 show the loading footer; page_index 3
                    // hides it.
                    footerLoading.setContentVisibility(totalPages > currentPage ? View.VISIBLE : View.GONE);
                    if (dataBean.data != null && dataBean.data.content.size() > 0) {
                        comments.addAll(dataBean.data.content);
                    }
                }
                updateCommentEmpty();
                refreshCommentList();

                // ClassDetailEmptyTask is posted 500 ms after the list has been rebuilt.
                uiHandler.postDelayed(new ClassDetailEmptyTask(this), 500);
                break;
            case MSG_COMMENTS_FAILED:
                commentNumLayout.setVisibility(View.VISIBLE);
                loadingView.hideLoading();
                // msg.obj must be an Integer here. A value of 1 drops every comment and resets
                // paging. Any other value keeps the comments already loaded, and the footer is
                // hidden in both cases.
                if (((int) msg.obj) == 1) {
                    comments.clear();
                    currentPage = 0;
                    totalPages = 0;
                    refreshCommentList();
                }
                updateCommentEmpty();
                footerLoading.setContentVisibility(View.GONE);
                break;
            case MSG_COMMENTS_APPEND:
                // Adds the next page after the comments already held. Paging comes from the
                // response, so the footer disappears once page_index reaches total_page.
                KnowCommentResultBean nextPageBean = (KnowCommentResultBean) msg.obj;
                if (nextPageBean != null && nextPageBean.data != null) {
                    totalPages = nextPageBean.data.total_page;
                    currentPage = nextPageBean.data.page_index;
                    footerLoading.setContentVisibility(totalPages > currentPage ? View.VISIBLE : View.GONE);
                    if (nextPageBean.data != null && nextPageBean.data.content.size() > 0) {
                        comments.addAll(nextPageBean.data.content);
                    }
                }
                updateCommentEmpty();
                refreshCommentList();
                break;
            case MSG_DETAIL_FAILED:
                // The no-data retry layout appears only when nothing has loaded yet. A failed
                // reload of an item already on screen keeps the old detail visible.
                loadingView.setVisibility(View.GONE);
                if (detailBean == null) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_HIDE_TRY:
                // Fires 5 s after the trial notice was shown. It hides the notice together with
                // the fullscreen-button overlay, but only if the notice is still visible.
                if (tryText.getVisibility() == View.VISIBLE) {
                    tryText.setVisibility(View.GONE);
                    videoFullscreenLayout.setVisibility(View.GONE);
                }
                break;
            case MSG_HIDE_CONTROLS:
                // Auto-hide for the fullscreen controls. It does nothing if the user has already
                // hidden them by tapping.
                if (controlsVisible) {
                    controlsVisible = false;
                    fullControlLayout.setVisibility(View.GONE);
                    fullTitleLayout.setVisibility(View.GONE);
                }
                break;
            case MSG_LOAD_WEB:
                // Runs the height-probe script; webView is null after onDestroy, so a late message
                // does nothing.
                if (webView != null) {
                    webView.loadUrl(scrollHeightScript);
                }
                break;
            case MSG_NONE:
            default:
                break;
        }
    }

    /**
     * Whether the fullscreen title and control bars are shown. It starts true, and
     * resetPlayerViews and leaving fullscreen force it back to true, so the next tap always starts
     * from the shown state.
     */
    private boolean controlsVisible = true;

    /**
     * One click handler for every control on the screen, telling them apart by identity against
     * the stored view fields.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            exitActivity();
        } else if (v == buyBar) {
            try {
                // The price is read before any null check, so a missing detail throws into the
                // catch below. The click statistic is reported only for a paid item.
                if (detailBean.data.trade.price > 0)
                    StatisticsUtil.reportEvent("click", -301, 27, 0, "", buildStatParams());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A logged-out user is sent to the login screen. A logged-in user gets the pay dialog
            // only for a paid item that has both trade and content data.
            if (AccountUtil.isLoggedIn(activity)) {
                if (detailBean != null && detailBean.data.trade != null && detailBean.data.content != null && detailBean.data.trade.price > 0) {
                    // The dialog is created once and reused. setUp runs on every click so it
                    // carries the current item's title, trade id and price.
                    if (payDialog == null)
                        payDialog = new PayMethodDialog(activity);

                    JSONObject object = new JSONObject();
                    try {
                        if (topicId != -1) {
                            object.put("topic_id", topicId);
                        }
                        object.put("item_id", detailBean.data.id);
                        object.put("price", detailBean.data.trade.price);
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Payment statistic handed to the dialog through setTongjiData, with topic_id
                    // when there is one, item_id and price in its extra JSON.
                    TongjiData tjData = new TongjiData();
                    tjData.event = "pay_success";
                    tjData.id = -303;
                    tjData.type = 27;
                    tjData.extra = object.toString();
                    payDialog.setUp(detailBean.data.content.title, detailBean.data.trade.trade_id, "" + detailBean.data.trade.price);
                    payDialog.setStatsInfo(27, -302, buildStatParams());
                    payDialog.setTongjiData(tjData);
                    payDialog.show();

                }
            } else {
                LoginTransActivity.launch(activity, getResources().getString(R.string.please_login));
            }
        } else if (v == playImage || v == fullPlayImage) {


            // There is nothing to control until the media service has created its player.
            if (KnowMediaService.player == null) {
                return;
            }

            int state = KnowMediaService.player.getState();
            // A different URL means the shared player holds another item or nothing, so this
            // branch starts a fresh play of mediaUrl instead of toggling.
            if (!KnowMediaService.player.getCurrentUrl().equals(mediaUrl)) {
                if (detailBean != null) {
                    // An item that is not bought and has no trial cannot start playing at all.
                    if (detailBean.data.trade != null && detailBean.data.trade.buy_status == 0 && detailBean.data.can_try != 1)
                        return;
                }
                // New playback starts straight away only on Wi-Fi; on other networks the confirm
                // dialog asks first. The listener and playId 0 are set before playUrl, so
                // PlayerCallback and the playId filter in the PlayStateEvent handler apply to this
                // playback.
                if (ViewUtils.getNetworkType(activity).equals("WIFI")) {
                    KnowMediaService.player.setListener(new PlayerCallback());
                    KnowMediaService.player.setPlayId(0);
                    KnowMediaService.player.playUrl(mediaUrl, sectionType == 2 ? surface : null);
                } else {
                    showWifiDialog();
                }
            } else {
                // Same URL: states 2 and 5 only show both loading spinners, state 3 pauses, and
                // state 4 resumes. For video, resuming also hides the banner image so the
                // TextureView shows.
                if (state == 2) {
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingFullBar.setVisibility(View.VISIBLE);
                } else if (state == 3) {
                    KnowMediaService.player.pausePlayback();
                } else if (state == 4) {
                    if (sectionType == 2)
                        mediaBgImage.setVisibility(View.GONE);
                    KnowMediaService.player.startPlayback();
                } else if (state == 5) {
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingFullBar.setVisibility(View.VISIBLE);
                }
            }


        } else if (v == videoFullscreenLayout) {
            // Fullscreen is offered only with TextureView support and a player that reports itself
            // playable.
            if (!supportsTextureView)
                return;
            if (KnowMediaService.player == null) {
                return;
            }
            if (!KnowMediaService.player.isPlayable()) {
                return;
            }

            VideoViewHolder holder = new VideoViewHolder();
            holder.view = mediaContainer;
            // Flips screen mode between 0 and 1 and posts the target index.
            // onEvent(VideoViewHolder) does the reparenting and orientation change, and the
            // controls hide themselves 5 s later.
            if (KnowMediaService.player.getScreenMode() == 0) {
                holder.index = 1;
                KnowMediaService.player.setScreenMode(1);
            } else if (KnowMediaService.player.getScreenMode() == 1) {
                holder.index = 0;
                KnowMediaService.player.setScreenMode(0);
            }
            de.greenrobot.event.EventBus.getDefault().post(holder);
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
        } else if (v == nextButton) {
            // Statistics are sent before resetPlayer because reportPlayStats reads the player's
            // state and position. hasNext already ensures the next index is inside sections. The
            // shared position is moved first, so showDetail computes prev/next from the new entry.
            if (!hasNext) {
                return;
            }
            if (KnowMediaService.player != null) {
                reportPlayStats(false);
                KnowMediaService.player.resetPlayer();
            }
            int index = KnowMediaService.getCurrentPosition() + 1;
            KnowMediaService.setCurrentPosition(index);
            try {
                loadItem(sections.get(index).id, false);
                StatisticsUtil.reportEvent("page_view", -3, 27, 0, "", buildStatParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == prevButton) {
            // Mirror of the next branch, one entry back; hasPrev guarantees index 0 or more.
            if (!hasPrev) {
                return;
            }
            if (KnowMediaService.player != null) {
                reportPlayStats(false);
                KnowMediaService.player.resetPlayer();
            }
            int index = KnowMediaService.getCurrentPosition() - 1;
            KnowMediaService.setCurrentPosition(index);
            try {
                loadItem(sections.get(index).id, false);
                StatisticsUtil.reportEvent("page_view", -3, 27, 0, "", buildStatParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == fullBackButton || v == fullSmallButton) {
            if (KnowMediaService.player == null) {
                return;
            }
            VideoViewHolder holder = new VideoViewHolder();
            holder.view = mediaContainer;
            if (KnowMediaService.player.getScreenMode() == 0) {
                holder.index = 1;
                KnowMediaService.player.setScreenMode(1);
            } else if (KnowMediaService.player.getScreenMode() == 1) {
                holder.index = 0;
                KnowMediaService.player.setScreenMode(0);
            }
            de.greenrobot.event.EventBus.getDefault().post(holder);

        } else if (v == noDataImage || v == noDataText) {
            // Retry after a failed load: reloads the current playlist entry, or the single item
            // when there is no playlist.
            if (sections.size() > 0) {
                loadItem(sections.get(KnowMediaService.getCurrentPosition()).id, false);
            } else {
                loadItem(itemId, false);
            }
        } else if (v == mediaBgImage) {
            if (KnowMediaService.player == null) {
                return;
            }
            // In fullscreen, a tap on the banner toggles the controls. Showing them restarts the 5
            // s auto-hide, and hiding them cancels it.
            if (KnowMediaService.player.getScreenMode() == 1) {
                if (controlsVisible) {
                    uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                    controlsVisible = false;
                    fullControlLayout.setVisibility(View.GONE);
                    fullTitleLayout.setVisibility(View.GONE);
                } else {
                    controlsVisible = true;
                    fullControlLayout.setVisibility(View.VISIBLE);
                    fullTitleLayout.setVisibility(View.VISIBLE);
                    uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
                }
            }
        } else if (v == textureView) {
            if (KnowMediaService.player == null) {
                return;
            }
            // Inline mode: a tap toggles the trial notice with a 5 s auto-hide, but only for trial
            // items. Fullscreen mode: the same control toggle as the banner.
            if (KnowMediaService.player.getScreenMode() == 0) {
                if (!hasTrial)
                    return;
                if (tryText.getVisibility() == View.VISIBLE) {
                    uiHandler.removeMessages(MSG_HIDE_TRY);
                    tryText.setVisibility(View.GONE);
                    videoFullscreenLayout.setVisibility(View.GONE);
                } else {
                    tryText.setVisibility(View.VISIBLE);
                    videoFullscreenLayout.setVisibility(View.VISIBLE);
                    uiHandler.removeMessages(MSG_HIDE_TRY);
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_TRY, 5000);
                }
            } else if (KnowMediaService.player.getScreenMode() == 1) {
                if (controlsVisible) {
                    uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                    controlsVisible = false;
                    fullControlLayout.setVisibility(View.GONE);
                    fullTitleLayout.setVisibility(View.GONE);
                } else {
                    controlsVisible = true;
                    fullControlLayout.setVisibility(View.VISIBLE);
                    fullTitleLayout.setVisibility(View.VISIBLE);
                    uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
                }
            }


        } else if (v == shareButton) {
            // Sharing needs the link filled in by showDetail. The shared title is the content
            // title, followed by "|" and the author's nick when present.
            if (TextUtils.isEmpty(shareLink))
                return;
            SharePopupDialog dialog = new SharePopupDialog(activity);
            dialog.shareWithContent(shareTitle, shareSubtitle, shareCover, shareLink);
            dialog.show();
            StatisticsUtil.reportEvent("click", -305, 27,
                    0, "", buildStatParams());
        }
    }

    /**
     * Builds the JSON extra sent with this screen's statistics. topic_id is added when the screen
     * belongs to a topic. item_id comes from the current playlist entry in playlist mode,
     * otherwise from itemId. An exception is swallowed and whatever was put so far is returned,
     * for example only {"topic_id":12}.
     */
    private String buildStatParams() {
        JSONObject object = new JSONObject();
        try {
            if (topicId != -1) {
                object.put("topic_id", topicId);
            }
            if (!TextUtils.isEmpty(contentJson)) {
                int index = KnowMediaService.getCurrentPosition();
                object.put("item_id", sections.get(index).id);
            } else if (itemId != -1) {
                object.put("item_id", itemId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Title bar fade thresholds for onScrollChanged: fading starts past 60 dp of scroll and
        // spans 120 dp.
        fadeStartPx = ViewUtils.dip2px(this, 60.0F);
        fadeRangePx = ViewUtils.dip2px(this, 120.0F);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        de.greenrobot.event.EventBus.getDefault().register(this);
        // This flag must be set before initMediaViews, which uses it to decide whether to look up
        // the TextureView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            supportsTextureView = true;
        } else {
            supportsTextureView = false;
        }

        // Two thirds of the screen height, for example 1920 gives 1280.
        headHeight = (AppConfig.screenHeight * 2) / 3;

        // The handler has to exist before any listener or load below can post to it.
        uiHandler = new WeakHandler(this);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        listView = (MyListView) findViewById(R.id.listView);
        listView.setOnScrollListener(new ClassDetailScrollListener(this));
        headerView = LayoutInflater.from(activity).inflate(R.layout.view_know_class_detail_head, null);
        scrollView = (ObservableScrollView) headerView.findViewById(R.id.scrollView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        webView = (ETWebView) headerView.findViewById(R.id.webView);
        mediaHeaderView = headerView.findViewById(R.id.media_header_root_view);
        videoDivView = headerView.findViewById(R.id.video_div_view);
        commentNumLayout = (LinearLayout) headerView.findViewById(R.id.ll_comment_num);
        noCommentLayout = (LinearLayout) headerView.findViewById(R.id.ll_no_comment);

        // The header and footer go in before refreshCommentList sets the adapter at the end of
        // this method. Older ListView versions reject addHeaderView after setAdapter.
        listView.addHeaderView(headerView);
        footerLoading = new LoadingViewBottom(activity);
        // The footer stays hidden until a comment page reports that more pages exist.
        footerLoading.setContentVisibility(View.GONE);
        listView.addFooterView(footerLoading);

        titleBar = (RelativeLayout) findViewById(R.id.rl_1);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);

        buyLayout = (FrameLayout) findViewById(R.id.fl_buy);
        buyBar = (LinearLayout) findViewById(R.id.ll_buy);
        priceText = (TextView) findViewById(R.id.tv_price);
        fromText = (TextView) findViewById(R.id.tv_from);
        originPriceText = (TextView) findViewById(R.id.text_prise_origin);
        originPriceText.getPaint().setFlags(originPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        fullScreenLayout = (RelativeLayout) findViewById(R.id.rl_full_screen);
        fullTitleLayout = (LinearLayout) findViewById(R.id.ll_full_title);
        fullControlLayout = (RelativeLayout) findViewById(R.id.rl_full_control);
        fullScreenContainer = (FrameLayout) findViewById(R.id.fl_full_screen);

        fullBackButton = (ETIconButtonTextView) findViewById(R.id.btn_full_back);
        fullTitleText = (TextView) findViewById(R.id.tv_full_title);
        fullCurrentText = (TextView) findViewById(R.id.tv_full_current);
        fullTotalText = (TextView) findViewById(R.id.tv_full_total);
        fullPlayImage = (ImageView) findViewById(R.id.img_full_play);
        fullProgressBar = (SeekBar) findViewById(R.id.media_full_progress);
        fullSmallButton = (ImageView) findViewById(R.id.img_full_small);

        noDataLayout = (LinearLayout) findViewById(R.id.rl_no_data);
        noDataImage = (ImageView) findViewById(R.id.iv_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata);

        initMediaViews();

        // With statusBarPending set, the title bar gets the status bar height added above its 46
        // dp row, and the fullscreen layout is pushed down by that same status bar height.
        if (statusBarPending) {
            RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(AppConfig.screenWidth, ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46));
            titleBar.setLayoutParams(titleBarParams);

            RelativeLayout.LayoutParams fullScreenParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            fullScreenParams.topMargin = ViewUtils.getStatusBarHeight(activity);
            fullScreenLayout.setLayoutParams(fullScreenParams);
        }


        // After this, showDetail and onScrollChanged change only the alpha of this background.
        if (resolveBackgroundMode() == 1) {
            setupBackground(titleBar);
        } else {
            titleBar.setBackgroundColor(AppConfig.themeColor);
        }

        initWebView();

        scrollView.setScrollViewListener(this);

        // The play button, the fullscreen overlay and the TextureView get their listeners in
        // initMediaViews.
        prevButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        buyBar.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        fullBackButton.setOnClickListener(this);
        fullPlayImage.setOnClickListener(this);
        fullSmallButton.setOnClickListener(this);
        noDataImage.setOnClickListener(this);
        noDataText.setOnClickListener(this);
        mediaBgImage.setOnClickListener(this);
        fullProgressBar.setOnSeekBarChangeListener(new SeekBarListener());
        fullProgressBar.setOnTouchListener(new SeekTouchListener());
        // Hidden until onEvent(VideoViewHolder) enters fullscreen.
        fullScreenLayout.setVisibility(View.GONE);


        shareButton = (ETIconButtonTextView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        // The first call creates the adapter over the still empty list, so the header shows before
        // any comment arrives.
        refreshCommentList();

    }

    /**
     * Shared by the inline and fullscreen seek bars. Progress is a percentage from 0 to 100 of
     * mediaDuration.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A locked item, one that is not bought and has no trial, keeps both bars pinned at 0,
            // and nothing seeks.
            if (detailBean != null) {
                if (detailBean.data.trade != null && detailBean.data.trade.buy_status == 0) {
                    if (detailBean.data.can_try != 1) {
                        setSeekProgress(0, 0);
                        return;
                    }
                }
            }
            if (fromUser) {
                if (KnowMediaService.player != null) {
                    // Example: mediaDuration 300,000 ms and progress 40 give a seek to 120,000 ms.
                    int seek = progress * mediaDuration / 100;
                    if (seek >= 0 && seek <= KnowMediaService.player.getDuration()) {
                        KnowMediaService.player.seekTo(seek);
                    } else {
                        if (KnowMediaService.player.getScreenMode() == 0) {
                            if (hasTrial) {
                                if (tryText.getVisibility() == View.GONE) {
                                    tryText.setVisibility(View.VISIBLE);
                                    videoFullscreenLayout.setVisibility(View.VISIBLE);
                                    uiHandler.removeMessages(MSG_HIDE_TRY);
                                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_TRY, 5000);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Returning true consumes the touch, so the bar ignores drags while the player is not
     * playable. With no player at all, touches pass through.
     */
    private class SeekTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (KnowMediaService.player != null) {
                return !KnowMediaService.player.isPlayable();
            }
            return false;
        }
    }

    /**
     * Binds the web view to this activity and installs ClassDetailWebViewClient. A failure is only
     * printed.
     */
    private void initWebView() {
        try {
            webView.setHostActivity(this, true);
            webView.setWebViewClient(new ClassDetailWebViewClient(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds the media header views and sizes the media box to 16:9 of the screen width; with a
     * width of 1080 the height is 607.
     */
    private void initMediaViews() {
        mediaContainer = (FrameLayout) findViewById(R.id.fl_media);
        if (supportsTextureView) {
            textureView = (TextureView) findViewById(R.id.textureView);
            textureView.setOnClickListener(this);
            textureView.setSurfaceTextureListener(new SurfaceListener());
        }
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        loadingFullBar = (ProgressBar) findViewById(R.id.loading_full);
        mediaBgImage = (ETNetworkImageView) findViewById(R.id.img_media_bg);
        tryText = (TextView) findViewById(R.id.tv_media_try);

        videoFullscreenLayout = (RelativeLayout) findViewById(R.id.rl_video_fullscreen);
        nowProgressText = (TextView) findViewById(R.id.tv_now_progress);
        totalProgressText = (TextView) findViewById(R.id.tv_total_progress);
        playImage = (ImageView) findViewById(R.id.img_play);
        prevButton = (ImageView) findViewById(R.id.btn_pre);
        nextButton = (ImageView) findViewById(R.id.btn_next);
        RelativeLayout seekLayout = (RelativeLayout) findViewById(R.id.rl_seekbar);
        progressBar = (SeekBar) findViewById(R.id.media_progress);
        // Negative horizontal padding of 2 dp on each side lets the seek track reach the edges of
        // the media box.
        int width = -ViewUtils.dip2px(activity, 2);
        progressBar.setPadding(width, 0, width, 0);

        int height = AppConfig.screenWidth * 9 / 16;


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
        params.height = height;
        // The top padding puts the seek bar 11 dp above the bottom edge of the media box, for
        // example at 607 px minus 11 dp.
        seekLayout.setPadding(0, height - ViewUtils.dip2px(activity, 11), 0, 0);

        playImage.setOnClickListener(this);
        videoFullscreenLayout.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(new SeekBarListener());
        progressBar.setOnTouchListener(new SeekTouchListener());
    }

    /**
     * Puts the media UI back into its not-playing state for a new item. It cancels the progress
     * loop and both auto-hide timers, shows the banner, zeroes the times and bars, shows the
     * paused icons, shows the trial notice for trial items and makes the fullscreen controls
     * visible.
     */
    private void resetPlayerViews() {
        try {
            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
            uiHandler.removeMessages(MSG_HIDE_CONTROLS);
            uiHandler.removeMessages(MSG_HIDE_TRY);
            mediaBgImage.setVisibility(View.VISIBLE);
            nowProgressText.setText(formatTime(0));
            fullCurrentText.setText(formatTime(0));
            loadingBar.setVisibility(View.GONE);
            loadingFullBar.setVisibility(View.GONE);
            setSeekProgress(0, 0);
            playImage.setImageResource(R.drawable.icon_player_suspend);
            fullPlayImage.setImageResource(R.drawable.icon_playquanping_broadcast_1);
            if (hasTrial) {
                tryText.setVisibility(View.VISIBLE);
                videoFullscreenLayout.setVisibility(View.VISIBLE);
            }
            if (!controlsVisible) {
                controlsVisible = true;
                fullControlLayout.setVisibility(View.VISIBLE);
                fullTitleLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void updateCommentEmpty() {
        // Shows the no-comment notice whenever the list is empty, including after a failed first
        // page.
        if (comments.size() <= 0) {
            noCommentLayout.setVisibility(View.VISIBLE);
        } else {
            noCommentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The first call creates the adapter with owner id 0L and ClassDetailAdapterCallback and
     * attaches it to the list. Later calls hand over the same list and notify.
     */
    private void refreshCommentList() {
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(activity, 0L);
            commentAdapter.setListener(new ClassDetailAdapterCallback(this));
            commentAdapter.setComments(comments);
            listView.setAdapter(commentAdapter);
        } else {
            commentAdapter.setComments(comments);
            commentAdapter.notifyDataSetChanged();
        }

    }

    private PayMethodDialog payDialog;
    ConfirmDialog confirmDialog;


    /**
     * The dialog is built once and shown again on later calls. Its continue and stop buttons use
     * listeners that hold this activity.
     */
    private void showWifiDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setTitle(R.string.notice2);
            confirmDialog.setMessageResId(R.string.str_play_dialog_msg);
            confirmDialog.setPositiveButton(activity.getString(R.string.manager_continue), new ClassDetailPlayClickListener(this));
            confirmDialog.setNegativeButton(activity.getString(R.string.stop), new ClassDetailDismissListener(this));
        }
        confirmDialog.show();
    }

    private void startMediaService() {
        // startService runs on each onCreate; if the service is already running it gets another
        // start command instead of a second instance.
        Intent service = new Intent(activity, KnowMediaService.class);
        startService(service);
    }

    @TargetApi(14)
    private void applyVideoTransform() {
        try {
            int vWidth = KnowMediaService.player.getVideoWidth();
            int vHeight = KnowMediaService.player.getVideoHeight();
            int width;
            int height;
            if (KnowMediaService.player.getScreenMode() == 0) {
                width = AppConfig.screenWidth;
                height = AppConfig.screenWidth * 9 / 16;
            } else {
                width = AppConfig.screenHeight;
                height = AppConfig.screenWidth;
            }

            float scaleW = (float) (width) / vWidth;
            float scaleH = (float) (height) / vHeight;

            // The pre-concatenated scale maps the texture, which is stretched to fill the box,
            // back to the video's own size. The translate centres it, and the post-scale about the
            // centre enlarges it by the smaller ratio. Example: a 640x480 video in a 1080x607 box
            // gives scaleW 1.69 and scaleH 1.26, so it is drawn 809x607, centred, with bars at the
            // sides.
            Matrix m = new Matrix();
            m.preTranslate((width - vWidth) / 2, (height - vHeight) / 2);
            m.preScale((float) vWidth / width, (float) vHeight / height);

            if (scaleW >= scaleH) {
                m.postScale(scaleH, scaleH, width / 2, height / 2);
            } else {
                m.postScale(scaleW, scaleW, width / 2, height / 2);
            }
            textureView.setTransform(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the elapsed time and both bars, then posts itself again 200 ms later. Example: a
     * position of 120,000 ms of 300,000 gives 40, with the buffer percent as secondary progress. A
     * mediaDuration of 0 skips the bars but still updates the time text.
     */
    private void updateProgress() {
        try {
            if (KnowMediaService.player == null)
                return;
            int pos = KnowMediaService.player.getCurrentPosition();
            nowProgressText.setText(formatTime(pos));
            fullCurrentText.setText(formatTime(pos));
            if (mediaDuration != 0) {
                int seek = pos * 100 / mediaDuration;
                setSeekProgress(seek, KnowMediaService.player.getBufferPercent());
            }
            uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies detailBean to the whole screen and then decides on playback. The ArticleDetailsEvent
     * handler calls it once a response matches itemId. An exception is printed and leaves the
     * screen partly updated.
     */
    public void showDetail() {
        try {
            // The trial flag and saved position are cleared for each item, so values from the
            // previous item do not carry over.
            hasTrial = false;
            savedPlayPosition = 0;
            ArticleBean articleBean = detailBean.data;
            JSONObject object = new JSONObject();
            try {
                object.put("item_id", articleBean.id);
                if (topicId != -1)
                    object.put("topic_id", topicId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            fullTitleText.setText(articleBean.content.title);

            webView.loadUrl(articleBean.content.detail_url);
            sectionType = articleBean.section_type;


            // The divider is hidden only for a type 0 item with comments turned off.
            videoDivView.setVisibility((articleBean.can_comment == 0 && sectionType == 0) ? View.GONE : View.VISIBLE);
            int time = 0;
            // Media fields are read only for non-zero section types. media_time is in seconds and
            // becomes milliseconds, so 300 gives 300,000.
            if (sectionType != 0) {
                mediaUrl = articleBean.content.media_url;
                bannerUrl = articleBean.content.detail_banner_url;
                mediaDuration = articleBean.content.media_time * 1000;
                time = articleBean.content.media_try_time;
            }
            // Type 0 content starts below an opaque title bar, 46 dp plus the status bar when
            // pending. Media items run the content to the top under a transparent bar, which
            // onScrollChanged fades in.
            if (sectionType == 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                params.topMargin = statusBarPending ? ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46) : ViewUtils.dip2px(activity, 46);
                contentLayout.setLayoutParams(params);
                titleBar.getBackground().setAlpha(255);

            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                params.topMargin = statusBarPending ? ViewUtils.getStatusBarHeight(activity) : 0;
                contentLayout.setLayoutParams(params);
                titleBar.getBackground().setAlpha(0);
            }
            mediaHeaderView.setVisibility(sectionType == 0 ? View.GONE : View.VISIBLE);
            videoFullscreenLayout.setVisibility(sectionType == 2 ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(articleBean.sharelink)) {
                shareButton.setVisibility(View.VISIBLE);
                shareLink = articleBean.sharelink;
                shareTitle = "";
                if (articleBean.content != null) {
                    shareTitle = shareTitle + articleBean.content.title;
                    shareCover = articleBean.content.cover;
                    shareSubtitle = articleBean.content.subtitle;

                }
                if (articleBean.author != null) {

                    if (!TextUtils.isEmpty(articleBean.author.nick))
                        shareTitle = shareTitle + "|" + articleBean.author.nick;
                }
                StatisticsUtil.reportEvent("view", -305, 27, 0, "", object.toString());
            } else {
                shareButton.setVisibility(View.GONE);
            }

            // Not bought: the buy bar shows for a price above 0. The original price, struck
            // through, is added only when trade_status is 2 and origin_price is above 0.
            if (articleBean.trade != null && articleBean.trade.buy_status == 0) {
                if (articleBean.trade.price > 0) {
                    buyLayout.setVisibility(View.VISIBLE);
                    fromText.setText(topicId != -1 ? R.string.str_from_topic : R.string.str_from_class);
                    priceText.setText("¥" + articleBean.trade.price);
                    originPriceText.setVisibility(View.GONE);
                    if (articleBean.trade.trade_status == 2 && articleBean.trade.origin_price > 0) {
                        originPriceText.setVisibility(View.VISIBLE);
                        originPriceText.setText("原价：¥" + articleBean.trade.origin_price);
                    }
                    StatisticsUtil.reportEvent("view", -301, 27, 0, "", buildStatParams());
                } else {
                    buyLayout.setVisibility(View.GONE);
                }
                // Trial length: under 120 s it is shown in seconds. Otherwise it is whole minutes,
                // rounded up when more than 30 s remain, so 150 s gives 2 and 151 s gives 3.
                if (sectionType == 1) {
                    if (articleBean.can_try == 1) {
                        if (time < 120) {
                            tryText.setText(getString(R.string.str_know_music_try, time));
                        } else {
                            int min = time / 60;
                            if (time - min * 60 > 30)
                                min += 1;
                            tryText.setText(getString(R.string.str_know_music_try_fen, min));
                        }
                    } else {
                        tryText.setText(R.string.str_know_none_music_try);
                    }
                } else if (sectionType == 2) {
                    if (articleBean.can_try == 1) {
                        hasTrial = true;
                        if (time < 120) {
                            tryText.setText(getString(R.string.str_know_video_try, time));
                        } else {
                            int min = time / 60;
                            if (time - min * 60 > 30)
                                min += 1;
                            tryText.setText(getString(R.string.str_know_video_try_fen, min));
                        }
                    } else {
                        tryText.setText(R.string.str_know_none_video_try);
                    }
                }
            } else {
                // Bought, or no trade data: neither a trial notice nor a buy bar.
                tryText.setVisibility(View.GONE);
                buyLayout.setVisibility(View.GONE);
            }


            // Example: at position 0 of three entries hasPrev is false, and hasNext is true only
            // if entry 1 has the same section type. The _1 icons mark enabled buttons and the _2
            // icons disabled ones.
            if (sections.size() > 0) {
                int prevIndex = KnowMediaService.getCurrentPosition() - 1;
                if (prevIndex < sections.size() && prevIndex >= 0) {
                    if (sections.get(prevIndex).section_type == sectionType) {
                        hasPrev = true;
                        prevButton.setImageResource(R.drawable.icon_play_front_1);
                    } else {
                        hasPrev = false;
                        prevButton.setImageResource(R.drawable.icon_play_front_2);
                    }
                } else {
                    hasPrev = false;
                    prevButton.setImageResource(R.drawable.icon_play_front_2);
                }
                int afterIndex = KnowMediaService.getCurrentPosition() + 1;
                if (afterIndex < sections.size() && afterIndex >= 0) {
                    if (sections.get(afterIndex).section_type == sectionType) {
                        hasNext = true;
                        nextButton.setImageResource(R.drawable.icon_play_next_1);
                    } else {
                        hasNext = false;
                        nextButton.setImageResource(R.drawable.icon_play_next_2);
                    }
                } else {
                    hasNext = false;
                    nextButton.setImageResource(R.drawable.icon_play_next_2);
                }

            } else {
                hasPrev = false;
                hasNext = false;
                prevButton.setImageResource(R.drawable.icon_play_front_2);
                nextButton.setImageResource(R.drawable.icon_play_next_2);
            }

            totalProgressText.setText(formatTime(mediaDuration));
            fullTotalText.setText(formatTime(mediaDuration));
            mediaBgImage.loadImage(bannerUrl, -1);

            // Runs after the new duration texts and banner are set and before the playback
            // decision below.
            resetPlayerViews();

            if (KnowMediaService.player == null) {
                return;
            }

            // The player already holds this URL. Only section type 1 is resynced here: its
            // callback is rebound with playId 0, the progress loop restarts, and the icons follow
            // the state; state 5 shows the spinners.
            if (KnowMediaService.player.getCurrentUrl().equals(mediaUrl)) {
                if (sectionType == 1) {
                    int state = KnowMediaService.player.getState();
                    if (state == 3) {
                        uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
                        uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                        KnowMediaService.player.setListener(new PlayerCallback());
                        KnowMediaService.player.setPlayId(0);
                        playImage.setImageResource(R.drawable.icon_player_broadcast);
                        fullPlayImage.setImageResource(R.drawable.icon_playquanping_broadcast);
                    } else if (state == 4) {
                        uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
                        uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                        KnowMediaService.player.setListener(new PlayerCallback());
                        KnowMediaService.player.setPlayId(0);
                        playImage.setImageResource(R.drawable.icon_player_suspend);
                        fullPlayImage.setImageResource(R.drawable.icon_playquanping_broadcast_1);
                    } else if (state == 5) {
                        loadingBar.setVisibility(View.VISIBLE);
                        loadingFullBar.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // The player holds another URL: a media item starts playing automatically, on
                // Wi-Fi only, unless it is locked.
                if (sectionType != 0) {
                    if (ViewUtils.getNetworkType(activity).equals("WIFI")) {
                        if ((articleBean.trade.buy_status == 0 && articleBean.can_try != 1))
                            return;
                        KnowMediaService.player.setListener(new PlayerCallback());
                        KnowMediaService.player.setAutoPlay(true);
                        KnowMediaService.player.setPlayId(0);
                        KnowMediaService.player.playUrl(mediaUrl, sectionType == 2 ? surface : null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before any loadItem call; onCreate calls it just before the first load.
     */
    private void initDetailLoader() {
        detailLoader = new ArtsDetailsNetUnit();
        detailLoader.setListener(new ClassDetailRequestListener(this));
    }

    WeakHandler uiHandler;

    private ArtsDetailsNetUnit detailLoader;
    /**
     * Starts as "" and is compared against the player's current URL to decide between a fresh play
     * and a toggle.
     */
    String mediaUrl = "";
    ObservableScrollView scrollView;
    /**
     * -1 means no item. It is set by loadItem and by an autoPlay detail event, and it is the key
     * the detail event filter matches.
     */
    private long itemId = -1;
    /**
     * -1 when the screen is not part of a topic. topic_id is then left out of every statistics
     * JSON, and the class source text is shown.
     */
    private long topicId = -1;
    private long categoryId = -1;
    /**
     * Serialized playlist from the intent; a non-empty value switches the screen to playlist mode.
     */
    private String contentJson = "";
    View headerView;
    /**
     * Playlist entries, indexed by KnowMediaService.getCurrentPosition(). It stays empty when the
     * screen was opened with a single item.
     */
    private ArrayList<TransSectionsDataBean> sections = new ArrayList<>();

    /**
     * Reads the item or playlist from the intent, builds the views, creates both loaders and
     * starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = this;

        itemId = getIntent().getLongExtra("item_id", -1);
        topicId = getIntent().getLongExtra("topic_id", -1);
        categoryId = getIntent().getLongExtra("cat_id", -1);
        contentJson = getIntent().getStringExtra("str_content");
        // With neither an item id nor a playlist there is nothing to show, so exitActivity is
        // called.
        if (itemId == -1 && TextUtils.isEmpty(contentJson)) {
            exitActivity();
        }

        setContentView(R.layout.layout_learn_class_detail);

        startMediaService();

        initViews();

        // Both loaders are created before the first loadItem call below, since loadItem uses
        // detailLoader.
        commentLoader = new CommentNetUnit();
        initDetailLoader();
        if (!TextUtils.isEmpty(contentJson)) {
            // current_position picks the entry to open, and itemId takes its id before the load. A
            // bad index is caught and printed.
            TransSectionsBean bean = TransSectionsBean.fromJson(contentJson);
            if (bean != null) {
                int index = bean.current_position;
                sections.addAll(bean.dataList);
                try {
                    TransSectionsDataBean data = sections.get(index);
                    itemId = data.id;
                    loadItem(data.id, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The playlist goes to the service with item id -1, while single-item mode passes a
            // null playlist and the id.
            KnowMediaService.setPlayList(bean, -1, topicId);
        } else if (itemId != -1) {
            loadItem(itemId, false);
            KnowMediaService.setPlayList(null, itemId, topicId);
        }

        // Stays true while this screen exists; onDestroy sets it back to false.
        KnowMediaService.isPlayStarted = true;
    }

    @Override
    protected void onDestroy() {
        KnowMediaService.isPlayStarted = false;
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Share data filled in by showDetail; an empty shareLink disables sharing.
     */
    private String shareTitle = "";
    private String shareLink = "";
    private String shareCover = "";
    private String shareSubtitle = "";

    /**
     * As an EventBus onEvent method it runs on the posting thread; the posts in this class come
     * from click and back-key handlers. It is ignored unless the item is type 2, the view is
     * present and the screen is resumed.
     */
    public void onEvent(VideoViewHolder holder) {
        try {
            if (sectionType != 2) {
                return;
            }

            fullscreenVideoView = holder.view;
            if (fullscreenVideoView == null) {
                return;
            }
            if (!resumed) {
                return;
            }

            if (holder.index == 0) {
                // Back to inline: portrait, gestures on, the view returns to its original slot,
                // the scroll is reset after 800 ms, and the controls are shown with their hide
                // timer cancelled.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setGestureEnabled(true);
                fullScreenContainer.removeView(fullscreenVideoView);
                fullScreenLayout.setVisibility(View.GONE);
                originalParent.addView(fullscreenVideoView, originalIndex, originalLayoutParams);
                uiHandler.postDelayed(new ClassDetailScrollResetTask(this), 800);
                controlsVisible = true;
                fullControlLayout.setVisibility(View.VISIBLE);
                fullTitleLayout.setVisibility(View.VISIBLE);
                uiHandler.removeMessages(MSG_HIDE_CONTROLS);
            } else if (holder.index == 1) {
                // To fullscreen: parent, layout params and index are captured while the view is
                // still a child. The view is then added at position 0, so it draws beneath any
                // other children of the container.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setGestureEnabled(false);
                originalParent = (ViewGroup) fullscreenVideoView.getParent();
                originalLayoutParams = fullscreenVideoView.getLayoutParams();
                originalIndex = originalParent.indexOfChild(fullscreenVideoView);
                originalParent.removeView(fullscreenVideoView);
                fullScreenLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                fullScreenContainer.addView(fullscreenVideoView, 0, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A value of 0 hides the buy bar and reloads the current entry, like BuySuccessEvent but
     * without the toast.
     */
    public void onEventMainThread(ValueHolderG holder) {
        if (holder.value == 0) {
            buyLayout.setVisibility(View.GONE);
            try {
                if (sections.size() > 0) {
                    loadItem(sections.get(KnowMediaService.getCurrentPosition()).id, false);
                } else {
                    loadItem(itemId, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Installed on the shared player whenever this screen starts or rebinds playback, together
     * with playId 0.
     */
    class PlayerCallback implements VideoPlayerListener {

        @Override
        public void onMediaCompletion() {
            // Reported with isComplete true, which skips the state check in reportPlayStats.
            if (KnowMediaService.player != null) {
                reportPlayStats(true);
                KnowMediaService.player.resetPlayer();
                if (sectionType == 1) {
                    if (!hasNext) {
                        // last audio of the list: tell the media service to cancel
                        BroadcastUtils.sendBroadcast(getApplicationContext(), "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.CANCLE");
                    }
                }
            }
        }

        @Override
        public void onMediaPrepared() {
            // Playback starts right away. A position saved by onPause is restored once and then
            // cleared. The progress loop restarts, and for video the banner is hidden and the
            // picture is fitted.
            if (KnowMediaService.player != null) {
                KnowMediaService.player.startPlayback();
                if (savedPlayPosition != 0) {
                    KnowMediaService.player.seekTo(savedPlayPosition);
                    savedPlayPosition = 0;
                }
                uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
                uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                loadingBar.setVisibility(View.GONE);
                loadingFullBar.setVisibility(View.GONE);
                if (sectionType == 2) {
                    mediaBgImage.setVisibility(View.GONE);
                    applyVideoTransform();
                }
            }
        }

        @Override
        public void showLoading() {
            loadingBar.setVisibility(View.VISIBLE);
            loadingFullBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onMediaError() {
            // A failed play still reports the stretch already played, then resets the player.
            if (KnowMediaService.player != null) {
                reportPlayStats(false);
                KnowMediaService.player.resetPlayer();
            }
        }

        @Override
        public void hideLoading() {
            loadingBar.setVisibility(View.GONE);
            loadingFullBar.setVisibility(View.GONE);
        }

        @Override
        public void onMediaSeekComplete() {

        }
    }

    /**
     * Milliseconds where the current stretch of playback began, set by the PlayStateEvent handler
     * and used as s_t in reportPlayStats.
     */
    private int startPosition;
    private int playPosition;
    /**
     * Position in milliseconds saved in onPause for video, where 0 means none. onMediaPrepared
     * applies it, and the PlayStateEvent handler uses it as the start position.
     */
    private int savedPlayPosition;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (sectionType != 2) {
                    exitActivity();
                    return true;
                }
                if (KnowMediaService.player == null) {
                    exitActivity();
                    return true;
                }
                if (KnowMediaService.player.getScreenMode() == 1) {
                    if (fullscreenVideoView == null) {
                        exitActivity();
                        return true;
                    }

                    VideoViewHolder holder = new VideoViewHolder();
                    holder.view = mediaContainer;
                    holder.index = 0;
                    KnowMediaService.player.setScreenMode(0);
                    de.greenrobot.event.EventBus.getDefault().post(holder);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (sectionType == 2) {
            resumed = false;
            if (KnowMediaService.player != null) {
                reportPlayStats(false);
                savedPlayPosition = KnowMediaService.player.getCurrentPosition();
                KnowMediaService.player.resetPlayer();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        StatisticsUtil.reportEvent("page_view", -3, 27, 0, "", buildStatParams());
        setStatInfo("exit", -3, 27, 0, "", buildStatParams(), "");
    }

    /**
     * Sends a play statistic with start, end, played and total seconds. Outside completion it is
     * skipped in states 1 and 4, and it is also skipped when nothing was played or the duration is
     * unknown.
     */
    private void reportPlayStats(boolean isComplete) {
        try {
            int state = KnowMediaService.player.getState();
            if (!isComplete && (state == 1 || state == 4))
                return;
            playPosition = KnowMediaService.player.getCurrentPosition();
            JSONObject object = new JSONObject();
            if (topicId != -1) {
                object.put("topic_id", topicId);
            }
            // Example: a start of 15,400 ms and a position of 75,900 ms give s_t 15, e_t 75 and
            // p_t 60.
            int start = startPosition / 1000;
            int end = playPosition / 1000;
            int playTime = end - start;
            if (playTime <= 0) {
                return;
            }
            int totalTime = KnowMediaService.player.getDuration() / 1000;
            if (totalTime <= 0) {
                return;
            }
            object.put("p_t", "" + playTime);
            object.put("s_t", "" + start);
            object.put("e_t", "" + end);
            object.put("t_t", "" + totalTime);
            // try is "1" while the item has trade data and is not bought, and "0" otherwise.
            if (detailBean.data.trade != null && detailBean.data.trade.buy_status == 0) {
                object.put("try", "1");
            } else {
                object.put("try", "0");
            }

            // The event id is the playlist entry's id, or itemId without a playlist, cast to int.
            StatisticsUtil.reportEvent("play", (int) (sections.size() > 0 ? sections.get(KnowMediaService.getCurrentPosition()).id : itemId), 27, 0, "", object.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Comment result codes, continuing the message codes at the top without overlapping them.
     */
    private final int MSG_COMMENTS_REFRESH = 3;
    private final int MSG_COMMENTS_FAILED = 4;
    private final int MSG_COMMENTS_APPEND = 5;

    private CommentNetUnit commentLoader;
    /**
     * Set to true by each loadComments call.
     */
    boolean commentsLoading = false;
    int totalPages;
    /**
     * Paging taken from the last comment response, and reset to 0 when a first-page load fails.
     */
    int currentPage = 1;
    public CommentAdapter commentAdapter;
    int commentPageSize;
    int commentPageLimit;

    public void onEventMainThread(ArticleDetailsEvent event) {
        // itemId changes on every loadItem, so a detail response for an item the user has already
        // moved away from is ignored here. A lesson that the service loaded for the notification's
        // "next" (autoPlay) becomes this screen's item, and the screen plays it.
        if (event != null && event.details != null && event.autoPlay) itemId = event.details.data.id;
        if (event != null && event.details != null && event.details.data.id == itemId) {
            detailBean = event.details;
            // Without TextureView support a video item is handled as type 1, so it plays through
            // the path without a surface.
            if (!supportsTextureView && detailBean.data.section_type == 2) {
                detailBean.data.section_type = 1;
            }
            loadingView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            showDetail();
            // Comments restart from page 1 for each accepted item.
            loadComments(1);
        }
    }


    /**
     * Only events for playId 0 are handled, which is the id this screen sets before every play or
     * rebind.
     */
    public void onEventMainThread(PlayStateEvent event) {
        if (KnowMediaService.player != null && event.playId == 0) {
            int state = KnowMediaService.player.getState();
            // States 2 and 3 keep the screen on and record where this stretch began. For video
            // after onPause, the saved position is used instead of the player's current one.
            if (state == 2 || state == 3) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (sectionType == 1) {
                    startPosition = KnowMediaService.player.getCurrentPosition();
                } else if (savedPlayPosition == 0) {
                    startPosition = KnowMediaService.player.getCurrentPosition();
                } else {
                    startPosition = savedPlayPosition;
                }
                playImage.setImageResource(R.drawable.icon_player_broadcast);
                fullPlayImage.setImageResource(R.drawable.icon_playquanping_broadcast);
                // State 2 also shows the spinners, and for a trial item in inline mode it
                // schedules the trial notice to hide after 5 s.
                if (state == 2) {
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingFullBar.setVisibility(View.VISIBLE);
                    if (hasTrial) {
                        if (KnowMediaService.player.getScreenMode() == 0)
                            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_TRY, 5000);
                    }
                }

            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // State 1 resets the media views. Any other state sends the statistics as complete
                // and shows the paused icons.
                if (state == 1) {
                    resetPlayerViews();
                } else {
                    reportPlayStats(true);
                    playImage.setImageResource(R.drawable.icon_player_suspend);
                    fullPlayImage.setImageResource(R.drawable.icon_playquanping_broadcast_1);
                }

            }
        }
    }

    /**
     * After a purchase the buy bar goes away and the current entry is reloaded, so the new buy
     * status takes effect.
     */
    public void onEvent(BuySuccessEvent event) {
        if (event != null) {
            buyLayout.setVisibility(View.GONE);
            ViewUtils.showToast(activity, activity.getResources().getString(R.string.know_buy_success));
            try {
                if (sections.size() > 0) {
                    loadItem(sections.get(KnowMediaService.getCurrentPosition()).id, false);
                } else {
                    loadItem(itemId, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads comments from page 1; a type 0 item also hides the divider.
     */
    public void onEventMainThread(CommentSyncEvent event) {
        if (event != null) {
            if (sectionType == 0) {
                videoDivView.setVisibility(View.GONE);
            }
            loadComments(1);
        }
    }

    /**
     * Requests one page of comments for the current itemId. Results come back through
     * ClassDetailCommentListener.
     */
    final void loadComments(int pageIndex) {
        commentsLoading = true;
        commentLoader.loadComments(activity, pageIndex, itemId, new ClassDetailCommentListener(this));
    }

    int headHeight;
    /**
     * Scroll thresholds in pixels, from 60 dp and 120 dp, set in initViews.
     */
    int fadeStartPx;
    int fadeRangePx;
    /**
     * Script run by MSG_LOAD_WEB: after 100 ms it clicks a synthetic link whose URL is "webh:"
     * followed by the document's scroll height, so the height is carried in a navigation the web
     * view client receives.
     */
    private String scrollHeightScript = "javascript:var a=document.createElement('a');a.href='webh:'+document.body.scrollHeight;" +
            "setTimeout(function() {var e = document.createEvent('MouseEvents');e.initEvent" +
            "('click', true, true);a.dispatchEvent(e);}, 100);";

    /**
     * Formats milliseconds as minutes and seconds, for example 95,000 gives "01:35". The minutes
     * go on past an hour, so 3,700,000 gives "61:40".
     */
    private String formatTime(long time) {
        return ViewUtils.formatDuration(time);
    }

    /**
     * Clamps both values into 0..100, so 130 becomes 100 and -5 becomes 0, and writes them to the
     * inline and fullscreen bars alike.
     */
    public void setSeekProgress(int track, int cacheUs) {
        if (track < 0)
            track = 0;
        if (track > 100)
            track = 100;
        if (cacheUs < 0)
            cacheUs = 0;
        if (cacheUs > 100)
            cacheUs = 100;
        progressBar.setProgress(track);
        progressBar.setSecondaryProgress(cacheUs);
        fullProgressBar.setProgress(track);
        fullProgressBar.setSecondaryProgress(cacheUs);
    }

    private String bannerUrl;
    /**
     * Media length in milliseconds from showDetail; 0 makes updateProgress skip the bars.
     */
    private int mediaDuration;

    /**
     * itemId is updated before the request, so the detail event filter accepts only this item's
     * response. Every call here passes forceRefresh as false.
     */
    private void loadItem(long item_id, boolean forceRefresh) {
        itemId = item_id;
        detailLoader.loadDetailsInTopic(activity, item_id, topicId, forceRefresh);
    }

    @TargetApi(14)
    private class SurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // A new Surface is made each time the texture becomes available and stored for later
            // type 2 play calls. Other section types detach the player's surface.
            KnowClassDetailActivity.this.surface = new Surface(surface);
            if (KnowMediaService.player != null) {
                if (sectionType == 2) {
                    KnowMediaService.player.setSurface(KnowClassDetailActivity.this.surface);
                    applyVideoTransform();
                } else {
                    KnowMediaService.player.setSurface((Surface) null);
                }
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return false;
        }


        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

    }


    /**
     * The title bar is transparent in fullscreen, opaque for type 0, and otherwise faded by
     * scroll. Example at 2x density (start 120 px, range 240 px): newY 240 gives 127 plus 50, so
     * 177; from newY 431 on it is capped at 255.
     */
    @Override
    public void onScrollChanged(View view, int newX, int newY, int oldX, int oldY) {
        if (KnowMediaService.player.getScreenMode() == 1) {
            titleBar.getBackground().setAlpha(0);
        } else if (sectionType == 0) {
            titleBar.getBackground().setAlpha(255);
        } else {
            if (newY <= fadeStartPx) {
                titleBar.getBackground().setAlpha(0);
            } else {
                int pix = (int) (255 / (float) fadeRangePx * (newY - fadeStartPx));
                pix += 50;
                if (pix > 255)
                    pix = 255;
                titleBar.getBackground().setAlpha(pix);
            }
        }

    }

    /**
     * No edge handling is needed here.
     */
    @Override
    public void onEdgeChanged(boolean isFirst, int previousStickyY) {
    }
}
