/*
 * Shows a single post or article in full: an author header, a body, a like and dislike area,
 * reminders, related items, hot and regular comments, and a bottom ad. The body is one of four
 * kinds: rich text in a WebView, an external page, a video, or a list of images, plus a dated
 * "time picture" layout. Background threads fetch data and report back through MessageHandler's
 * MSG_* codes, which run every UI update on the main thread against shared fields such as article,
 * comments, hotComments and relatedItems. onCreate reads intent extras, initViews starts loading,
 * and MSG_LOAD_SUCCESS calls bindArticle. EventBus events update state in between, while onExit
 * and onDestroy post statistics and tear down the web view.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.pad.bean.MoldBean;
import cn.ralvitor.ecalendar.pad.bean.MediaBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.bus.event.CollectCancelEvent;
import cn.ralvitor.ecalendar.pad.bus.event.CommentDeletedEvent;
import cn.ralvitor.ecalendar.pad.bus.event.PostLikeEvent;
import cn.ralvitor.ecalendar.pad.bus.event.RemindEvent;
import cn.ralvitor.ecalendar.pad.bus.event.ThreadEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.pad.common.customviews.KeyboardListenRelativeLayout;
import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshLayout;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.UrlParamUtils;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardLabel;
import cn.ralvitor.ecalendar.pad.life.video.ETMediaView;
import cn.ralvitor.ecalendar.pad.life.video.VideoPlayer;
import cn.ralvitor.ecalendar.pad.life.video.VideoViewHolder;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.module.mine.ui.PerHomepageActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.ecalendar.pad.tools.apk.DeviceUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.PraiseItem;
import cn.ralvitor.ecalendar.pad.tools.life.view.UserAvatarItem;
import cn.ralvitor.ecalendar.pad.tools.read.CollectTipDialog;
import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadTaskManager;

public class LifeDetailsActivity extends EFragmentActivity implements CommentOperateDialog.OnCommentOperateListener {
    /**
     * Static, so every instance shares it. onResume writes this instance's adItemId here, and
     * onEvent(RemindEvent) compares against it when the event's itemId is -1. It therefore holds
     * the id of whichever detail page resumed most recently.
     */
    public static long resumedAdItemId = -1;
    /**
     * Static flag taken from the "hasAdded" extra and updated by RemindEvent. While it is true,
     * external pages load with an extra alert=1 query parameter. onDestroy resets it to false.
     */
    public static boolean hasAdded;

    /**
     * Message codes consumed by MessageHandler. Code 103 has no constant: onEvent(RemindEvent)
     * sends it as a literal to reload the external page.
     */
    private final int MSG_LOAD_SUCCESS = 1;
    private final int MSG_REPLY_RESULT = 2;
    private final int MSG_COMMENTS_LOADED = 3;
    private final int MSG_MORE_COMMENTS_LOADED = 4;
    private final int MSG_REFRESH = 5;
    private final int MSG_TOAST = 6;
    private final int MSG_THREAD_DELETED = 7;
    private final int MSG_COMMENT_DELETED = 8;
    private final int MSG_ARTICLE_UNAVAILABLE = 9;
    private final int MSG_NOTIFY_COMMENTS = 10;
    private final int MSG_LOAD_FAILED = 11;
    private final int MSG_RELATED_LOADED = 12;
    private final int MSG_COLLECTED = 13;
    private final int MSG_SIGN_TASK = 101;
    private final int MSG_MEASURE_WEB_HEIGHT = 102;
    private final int MSG_HOT_COMMENTS = 104;
    private final int MSG_PRAISE_LIST = 105;
    private final int MSG_COLLECT_RESULT = 106;
    private final int MSG_COLLECT_TOGGLED = 107;

    Context appContext;
    WeRefreshLayout refreshLayout;
    ETIconButtonTextView backButton;
    TextView replyButton;
    EditText replyEditText;
    ETIconButtonTextView moreButton;
    MyListView listView;
    LoadingView loadingView;
    View headView;
    private int statusBarHeight = 0;
    private RelativeLayout commentNumLayout;
    LinearLayout noCommentLayout;
    LinearLayout heightMoreLayout;
    private LinearLayout heightBtnLayout;
    private TextView nickText;
    private TextView timeText;
    TextView zanCountText;
    TextView commentCountText;
    private TextView cityText;
    private TextView heightMoreText;
    private ImageView heightArrow;
    ImageView shareIcon;
    ImageView commentIcon;
    ImageView zanIcon;
    private TopicAndUrlTextView descText;
    private ETNetworkImageView avatarImage;
    private ImageView genderIcon;
    private ImageView expertIcon;
    private GifImageView vipIcon;
    private LinearLayout titleLayout;
    private LinearLayout pictureLayout;
    LinearLayout webViewLayout;
    private LinearLayout lifeTimeLayout;
    private TextView yearText;
    private TextView dateText;
    private TextView lunarYearText;
    private TextView weekText;
    private TextView lunarDateText;
    private TextView picDescText;
    private TextView friendZanText;
    LinearLayout zanLayout;
    LinearLayout zanListLayout;
    LinearLayout dislikeLayout;
    private LinearLayout praiseListLayout;
    RelativeLayout zanContainer;
    private TextView zanText;
    private ETIconTextView zanIconText;
    ETWebView webView;
    private LinearLayout remindLayout;
    private LoadingViewBottom loadingBottom;
    String threadId = null;
    private String objString = null;
    long adItemId;
    private boolean isForbidden = false;
    /**
     * Defaults to 7 unless the "md" extra overrides it. The value is passed through to statistics
     * events, the bottom ad layout and the share dialog.
     */
    int displayMode = 7;
    private int isAnchor = 0;
    String position = "";
    private String statArgs = "";
    String cmParam = "";
    private boolean showSoftKeyboard = false;
    /**
     * Starts as an empty bean so binders can read its fields before any data arrives. parseArticle
     * and parseArticleJson refill this same instance rather than replacing it.
     */
    ArticleBean article = new ArticleBean();
    ArrayList<CommentBean> comments = new ArrayList<>();
    /**
     * The comment-list handlers compare these two counters: while commentCount is below
     * commentTotal, the footer loading view stays visible for paging.
     */
    int commentCount;
    int commentTotal;
    boolean firstLoad = true;
    int firstVisibleItem = 0;
    int visibleItemCount = 0;
    private CommentAdapter commentAdapter;
    SyncPrefs syncManager;
    ShareDialog shareDialog;
    private String titleExtra = "";
    private String shareTitle = "";
    /**
     * Loaded in onCreate before initViews runs, because initViews picks a random entry as the
     * reply box hint. A random entry is picked again after each successful reply.
     */
    String[] commentHints;
    private boolean isFirstShow = true;
    private boolean isFeedback = false;
    View keyboardMask;
    boolean isLoading = false;
    boolean isRefreshing = false;
    String replyCommentId = "";
    /**
     * Snapshot of like, comment and collect state that onExit posts only when action is non-zero
     * and threadId is positive. MSG_REFRESH sets action to 1 and MSG_THREAD_DELETED sets it to 2.
     */
    private ThreadEvent statsBean = new ThreadEvent();
    /**
     * Set in onCreate to two thirds of the screen height (1920 px gives 1280 px) and used as the
     * minimum height of the web view container.
     */
    int webMinHeight;
    int headerHeight;
    int pageDetailHeight;
    boolean isLoadingComments = false;
    /** Set while a comment is being posted; a send started meanwhile is dropped. */
    boolean taskInProgress = false;
    boolean isPraising = false;
    TextView commentBar;
    KeyboardListenRelativeLayout keyboardLayout;
    private boolean isActive = false;
    boolean isWebPage = false;
    RelativeLayout noDataLayout;
    private TextView noDataText;
    private LinearLayout bottomActionLayout;
    private ImageView lineImage;
    boolean dataLoaded = false;
    private LinearLayout relatedLayout;
    private RelatedReadView relatedController;
    ArrayList<MoldBean> relatedItems = new ArrayList<>();
    ETIconButtonTextView collectButton;
    private boolean fromLifeList = false;
    int commentPage;
    private boolean webPaused = false;
    private CommentManager dataLoader;
    LinearLayout hotCommentLayout;
    private HotCommentView hotCommentView;
    ArrayList<CommentBean> hotComments = new ArrayList<>();
    boolean hasMoreHotComments = false;
    /**
     * Comment kinds passed as the type argument of CommentLoaderThread, for both loading and
     * page-stat calls.
     */
    private final int TYPE_COMMENT = 1;
    private final int TYPE_HOT_COMMENT = 4;
    private LinearLayout mediaLayout;
    private ETMediaView mediaView;
    private ETNetworkImageView mediaUserImage;
    private TextView mediaUserText;
    private TextView mediaTitleText;
    private FrameLayout fullScreenLayout;
    private boolean supportVideo = false;
    private boolean isForeground = false;
    private boolean isFullScreen = false;
    private RelativeLayout titleBarLayout;
    private long resumeTime;
    private long stayTime;
    private boolean needRefresh = false;
    LinearLayout innerShareLayout;
    private ETNetworkImageView innerShareImage;
    private ImageView videoIcon;
    private TextView innerShareTitle;
    private TextView innerShareDesc;
    ETADLayout adLayout;
    private ETNetworkImageView adImage;
    boolean isUrlLoaded = false;
    boolean fromLifeCircle = false;
    private boolean isTimePicture = false;
    private String timePictureDesc = "";
    private long timePictureTime = 0;
    boolean commentShown = false;
    private boolean firstResume = true;
    private LinearLayout navTitleLayout;
    private TextView navTitleText;
    private TextView urlText;
    private boolean playVideo = false;
    boolean fromFunnyCard = false;
    private long collectId;
    String dislikeTags = "";
    int headlineCategoryId = -1;
    String userKey = "";
    private int rcmdTagType = 0;
    private String contactScheme = "";
    AdjustFontDialog fontDialog;
    int lifeFrom;
    CommentOperateDialog commentOperateDialog;
    /**
     * These listeners are built during field initialisation and each holds this activity, so they
     * are ready before onCreate wires them to views.
     */
    private View.OnClickListener itemClickListener = new ImageClickListener(this);
    MessageHandler handler = new MessageHandler();
    private boolean savedToNote = false;
    View.OnClickListener clickListener = new LifeDetailsClickListener(this);
    private View.OnClickListener replyClickListener = new CommentRowClickListener(this);
    /**
     * Builds an anchor whose href is "webh:" followed by the page's scrollHeight, then clicks it
     * 100 ms later. The measured height therefore travels as a navigation to a "webh:" link.
     * MSG_MEASURE_WEB_HEIGHT injects this script.
     */
    private String webHeightScript = "javascript:var a=document.createElement('a');"
            + "a.href='webh:'+document.body.scrollHeight;setTimeout(function() {"
            + "var e = document.createEvent('MouseEvents');"
            + "e.initEvent('click', true, true);"
            + "a.dispatchEvent(e);}, 100);";
    /**
     * -1 means no comment row is currently long-pressed.
     */
    int longClickPosition = -1;
    private SharePopupDialog.ShareActionListener shareListener = new ShareCallback(this);
    /**
     * Ties the startActivityForResult call in onReply to the matching branch in onActivityResult.
     */
    private final int REQUEST_CODE_REPLY = 1000;
    private CommentItemHolder.CommentActionListener commentActionListener = new ReplyDeleteListener(this);
    /**
     * Captured when the video enters full screen, so that leaving full screen (via back or
     * VideoViewHolder index 0) can put the view back into its original parent, at the same child
     * index and with the same layout params.
     */
    private ViewGroup videoParent;
    private int videoIndex;
    private ViewGroup.LayoutParams videoLayoutParams;
    private View videoView;
    private AdDexBean bottomAd;
    /**
     * Used by the ad code: 1 makes loadBottomAd skip auto-download and makes a click show a wait
     * toast, and 2 makes a click delete the local file for the URL before continuing. Other code
     * updates it through downloadListener.
     */
    int downloadState = 0;
    private DownloadMarketService.DownloadObserver downloadListener = new LifeDetailsDownloadCallback(this);

    /**
     * Reads the local collect table under kind "post" and key adItemId as a string, and mirrors
     * the result into article.isCollected as 1 or 0.
     */
    private void loadCollectState() {
        if (CalendarDbManager.getInstance(appContext).isCollected("post", "" + adItemId)) {
            article.isCollected = 1;
        } else {
            article.isCollected = 0;
        }
    }

    /**
     * Fills the header view from article and picks one body layout. The order of checks is time
     * picture first, then type "RTEXT", then "EXT_URL" (web page or video), and otherwise text
     * plus images. Shared sections follow: likes, collect state, reminders and bottom actions. It
     * runs on the main thread from MSG_LOAD_SUCCESS.
     */
    private void bindArticle() {
        // Reset first; only the EXT_URL web-page branch sets it back to true.
        isWebPage = false;
        headView.setVisibility(View.VISIBLE);
        avatarImage.loadImage(article.avatar, R.drawable.person_default);
        // A gender of 1 shows the male icon, 0 shows the female icon, and any other value hides
        // the icon.
        if (article.gender == 1) {
            genderIcon.setVisibility(View.VISIBLE);
            genderIcon.setImageResource(R.drawable.icon_sex_male);
        } else if (article.gender == 0) {
            genderIcon.setVisibility(View.VISIBLE);
            genderIcon.setImageResource(R.drawable.icon_sex_female);
        } else {
            genderIcon.setVisibility(View.GONE);
        }
        nickText.setText(article.nick);
        if (article.showTime == 1) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(article.timeText);
        } else {
            timeText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(article.city)) {
            cityText.setVisibility(View.GONE);
        } else {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(article.city);
        }
        expertIcon.setVisibility(article.isExpert ? View.VISIBLE : View.GONE);
        vipIcon.setVisibility(article.isVip ? View.VISIBLE : View.GONE);

        // Provisional choice: feedback posts and posts whose postType is not 0 hide the like area.
        // The final visibility is recomputed after the body branches.
        if (!isFeedback && article.postType == 0) {
            if (adItemId > 0 && !fromFunnyCard)
                zanContainer.setVisibility(View.VISIBLE);
            else
                zanContainer.setVisibility(View.GONE);
        } else {
            zanContainer.setVisibility(View.GONE);
        }

        // An embedded shared item shows its own image, or a fallback link picture when imageUrl is
        // empty. The video marker depends on isVideo.
        if (article.innerShare != null) {
            innerShareLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(article.innerShare.imageUrl))
                innerShareImage.loadImage(article.innerShare.imageUrl, R.drawable.blank);
            else
                innerShareImage.setImageResource(R.drawable.fish_pic_link);
            videoIcon.setVisibility(article.innerShare.isVideo ? View.VISIBLE : View.GONE);
            innerShareTitle.setText(article.innerShare.title);
            // With a description, the title becomes a single larger line above it. Without one,
            // the title gets two smaller grey lines and the description view is hidden.
            if (!TextUtils.isEmpty(article.innerShare.desc)) {
                innerShareTitle.setTextColor(getResources().getColor(R.color.color_222222));
                innerShareTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                innerShareTitle.setMaxLines(1);
                innerShareDesc.setVisibility(View.VISIBLE);
                innerShareDesc.setText(article.innerShare.desc);

            } else {
                innerShareTitle.setTextColor(getResources().getColor(R.color.gray5));
                innerShareTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                innerShareTitle.setMaxLines(2);
                innerShareDesc.setVisibility(View.GONE);
            }
        } else {
            innerShareLayout.setVisibility(View.GONE);
        }

        // Time-picture mode hides every other body section and shows a date card instead. The date
        // is timePictureTime when it is positive and the current time otherwise.
        if (isTimePicture) {
            loadingView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            pictureLayout.setVisibility(View.GONE);
            webViewLayout.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.GONE);
            relatedLayout.setVisibility(View.GONE);
            if (adItemId > 0 && !fromFunnyCard)
                zanContainer.setVisibility(View.VISIBLE);
            else
                zanContainer.setVisibility(View.GONE);
            lifeTimeLayout.setVisibility(View.VISIBLE);
            Calendar c = Calendar.getInstance();
            if (timePictureTime > 0)
                c.setTimeInMillis(timePictureTime);
            int y = c.get(Calendar.YEAR);
            // Calendar months are zero-based, so 1 is added. For example, March yields 2 + 1 = 3,
            // and yearText then shows the year followed by ".03".
            int m = c.get(Calendar.MONTH) + 1;
            int d = c.get(Calendar.DATE);
            yearText.setText(ViewUtils.formatTwoDigits(y) + "." + ViewUtils.formatTwoDigits(m));
            dateText.setText(ViewUtils.formatTwoDigits(d));
            weekText.setText(ViewUtils.getWeekString(y, m, d, 1));
            CnNongLiManager cmm = new CnNongLiManager();
            // The lunar date comes from the returned array. A value of 1 in index 6 prefixes the
            // R.string.run text. Indexes 1 and 2 are one-based positions in lunarMonth and
            // lunarDate, and indexes 0 and 3 feed the animal-year and cyclical-year lookups.
            long[] nongli = cmm.calGongliToNongli(y, m, d);
            String ld = ((nongli[6] == 1) ? U_getString(R.string.run) : "") + CnNongLiManager.lunarMonth[(int) nongli[1] - 1] + CnNongLiManager.lunarDate[(int) nongli[2] - 1];
            String animal = cmm.AnimalsYear((int) nongli[0]);
            String ln = cmm.cyclicalm((int) nongli[3]) + animal + U_getString(R.string.str_year);
            lunarYearText.setText(ln);
            lunarDateText.setText(ld);
            if (!TextUtils.isEmpty(timePictureDesc)) {
                picDescText.setText(timePictureDesc);
            }
        } else if (article.type.equals("RTEXT")) {
            // Rich-text branch. A non-positive adItemId is raised to 1, which later makes the like
            // area show. setCollectVisibility needs a value above 1, so the collect button stays
            // hidden.
            if (adItemId <= 0)
                adItemId = 1;
            // A displayMode of -1 with status 0 hides the title and time, and schedules an ad
            // exposure check after 300 ms.
            if (article.displayMode == -1 && article.status == 0) {
                titleLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                handler.postDelayed(new DetailsExposureRunnable(this), 300);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
            }
            descText.setVisibility(View.GONE);
            pictureLayout.setVisibility(View.GONE);
            webViewLayout.setVisibility(View.VISIBLE);
            // The web view is created lazily and may stay null if creation throws, which is why
            // every use below checks for null.
            initWebView();
            if (webView != null) {
                // These flags and the parameter cache are cleared before each fresh load.
                webView.needReload = false;
                webView.loadFailed = false;
                webView.clearParamsCache();
                StringBuffer sb = new StringBuffer();
                // Wraps the article HTML in a page with a device-width viewport and images capped
                // at 100% width. The script runs after load and chains any earlier onload. It
                // always replaces br_col[0] because getElementsByTagName returns a live
                // collection: each replaced br leaves the list, so the next one moves to index 0.
                // The loop runs once per br counted at the start.
                sb.append("<html><head>")
                        .append("<meta name=\"viewport\" content=\"initial-scale=1.0,width=device-width\" />")
                        .append("<style>img{max-width:100%;height:auto !important;}</style>")
                        .append("</head><body>")
                        .append(article.content)
                        .append("<script>\n        " +
                                "var old = window.onload;\n        " +
                                "window.onload = function() {\n            " +
                                "var br_col = document.getElementsByTagName('br');\n            " +
                                "for (var i = 0, len = br_col.length; i < len; i++) {\n                " +
                                "br_col[0].outerHTML = '<div class=\"br\" style=\"height:4px;\"></div>';\n            " +
                                "}\n            old && old();\n        }\n    " +
                                "</script>")
                        .append("</body></html>");
                // The content is loaded as a UTF-8 HTML string with an empty base URL rather than
                // fetched.
                webView.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8", null);
            }
            loadingView.setVisibility(View.GONE);
        } else if (article.type.equals("EXT_URL")) {
            // External URL branch, with the same adItemId floor of 1 as the rich-text branch.
            if (adItemId <= 0)
                adItemId = 1;
            timeText.setVisibility(View.GONE);
            // The page is loaded as a web page when there is no video URL or when video is
            // unsupported (set in onCreate from the API level). Otherwise the video header is
            // used.
            if (TextUtils.isEmpty(article.videoUrl) || !supportVideo) {
                isWebPage = true;
                isUrlLoaded = true;
                titleLayout.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
                pictureLayout.setVisibility(View.GONE);
                webViewLayout.setVisibility(View.VISIBLE);
                initWebView();
                if (webView != null) {
                    webView.needReload = false;
                    webView.loadFailed = false;
                    webView.clearParamsCache();
                    // When hasAdded is set, alert=1 is appended with "&" if the URL already has a
                    // "?" and with "?" otherwise. For example, "a?b=1" becomes "a?b=1&alert=1" and
                    // "a" becomes "a?alert=1". Handler code 103 reloads the page with the same
                    // rule.
                    if (hasAdded)
                        webView.loadUrl(article.url + (article.url != null && article.url.contains("?") ? "&" : "?") + "alert=1");
                    else
                        webView.loadUrl(article.url);
                }
                updateUrlTitle();
            } else {
                // Video branch: the media view is sized, the more button is hidden, and the author
                // and title are shown above the player.
                adjustVideoLayout();
                moreButton.setVisibility(View.GONE);
                setCollectVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
                pictureLayout.setVisibility(View.GONE);
                webViewLayout.setVisibility(View.GONE);
                mediaLayout.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);

                mediaUserImage.loadImage(article.avatar, -1);
                mediaUserText.setText(article.nick);
                mediaTitleText.setText(article.title);
                mediaView.setData(article.videoUrl, article.coverUrl, article.title, "", false);
                // Playback starts automatically only when the network type reports "WIFI".
                if (ViewUtils.getNetworkType(appContext).equals("WIFI"))
                    mediaView.play();
            }
        } else {
            // Default branch for ordinary posts: the text is shown with topic and URL links,
            // followed by one image view per image.
            titleLayout.setVisibility(View.VISIBLE);
            webViewLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(article.content)) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(LifeCommentApi.linkifyAll(article.content, article.topics, true));
            } else {
                descText.setVisibility(View.GONE);
            }
            if (article.images != null && article.images.length > 0) {
                pictureLayout.removeAllViews();
                pictureLayout.setVisibility(View.VISIBLE);
                // Each image gets full width and wrapped height. The first has a 15 dp top margin
                // and the rest 10 dp.
                for (int k = 0; k < article.images.length; k++) {
                    ETNetworkCustomView left = new ETNetworkCustomView(LifeDetailsActivity.this);
                    left.setAdjustViewBounds(true);
                    LinearLayout.LayoutParams leftLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    leftLayout.topMargin = ViewUtils.dip2px(LifeDetailsActivity.this, k == 0 ? 15 : 10);
                    left.loadImage(article.images[k], R.drawable.life_pic_default);
                    pictureLayout.addView(left, leftLayout);
                    // The tag is the image index, so the shared itemClickListener can tell which
                    // picture was tapped.
                    left.setTag(k);
                    left.setOnClickListener(itemClickListener);
                }
            } else {
                pictureLayout.setVisibility(View.GONE);
            }
            loadingView.setVisibility(View.GONE);
        }
        // Final like-area decision, overriding the branch-specific settings above. It depends only
        // on adItemId being positive and the page not coming from the funny card.
        if (adItemId > 0 && !fromFunnyCard)
            zanContainer.setVisibility(View.VISIBLE);
        else
            zanContainer.setVisibility(View.GONE);
        updateZanSection();
        // Collect state is read from the local database only for a non-zero item id. The icon is
        // then redrawn from article.isCollected.
        if (adItemId != 0)
            loadCollectState();
        updateCollectIcon();
        // For postType 1 the comment input bar is shown right away.
        if (article.postType == 1) {
            keyboardLayout.setVisibility(View.VISIBLE);
        }
        // Each element of the reminder JSON array becomes a RemindView. A JSONException stops the
        // loop and leaves any views already added in place.
        try {
            remindLayout.removeAllViews();
            if (!TextUtils.isEmpty(article.remindJson)) {
                remindLayout.setVisibility(View.VISIBLE);
                JSONArray jsonArray = new JSONArray(article.remindJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    RemindItem record = new RemindItem(obj);
                    RemindView remindView = new RemindView(LifeDetailsActivity.this, record, article.shareUrl);
                    remindLayout.addView(remindView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            } else {
                remindLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
        }

        // Shown by default. A forbidden post makes the bar and its divider INVISIBLE, so they keep
        // their space, and removes the comment count row.
        bottomActionLayout.setVisibility(View.VISIBLE);
        if (isForbidden) {
            bottomActionLayout.setVisibility(View.INVISIBLE);
            lineImage.setVisibility(View.INVISIBLE);
            commentNumLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves strings through the application context.
     */
    private String U_getString(int resId) {
        return appContext.getString(resId);
    }

    /**
     * Does nothing unless the article has a video URL and video is supported. The width is the
     * screen width, halved on tablets, and the height is 9/16 of the width plus the status bar
     * height. For example, 1600 px on a tablet gives 800 × 450 plus the status bar.
     */
    private void adjustVideoLayout() {
        if (article == null || TextUtils.isEmpty(article.videoUrl) || !supportVideo) {
            return;
        }
        titleBarLayout.setBackgroundColor(Color.RED);
        int videoWidth = AppConfig.screenWidth;
        if (cn.ralvitor.ecalendar.pad.common.device.DeviceUtils.isTablet()) {
            videoWidth /= 2;
        }
        int videoHeight = videoWidth * 9 / 16;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (lp != null) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                lp.width = videoWidth;
                lp.height = statusBarHeight + videoHeight;
            }
        } else {
            if (lp != null) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                lp.width = videoWidth;
                lp.height = statusBarHeight + videoHeight;
            }
        }
    }

    /**
     * Shows the author nickname in the navigation title, with a subtitle built from the URL's
     * host, except on funny-card pages. In the other case the title row is hidden and the subtitle
     * cleared.
     */
    final void updateUrlTitle() {
        if (!TextUtils.isEmpty(article.nick) && !fromFunnyCard) {
            navTitleLayout.setVisibility(View.VISIBLE);
            navTitleText.setText(article.nick);
            urlText.setText(getString(R.string.life_url_title, UrlParamUtils.getHost(article.url)));
        } else {
            navTitleLayout.setVisibility(View.GONE);
            urlText.setText("");
        }
    }

    /**
     * Opens the soft keyboard on the reply box and shows a mask view; clicking the mask goes
     * through clickListener.
     */
    private void showCommentInput() {
        ViewUtils.showSoftInput(replyEditText);
        keyboardMask.setVisibility(View.VISIBLE);
    }

    /**
     * Requires API 19 or later. It takes the first ad from the common ad JSON (slot 45, "bottom").
     * When that ad has a banner, the method binds it to adLayout and adImage. On Wi-Fi it may also
     * start a background download of an .apk target.
     */
    final void loadBottomAd() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;
        // calendarSettings is passed to the parser together with the raw JSON. A null parser or an
        // empty list leaves bottomAd as it was.
        AdParser adParser = AdParser.parseAdList(PeacockManager.getInstance(this, AppConfig.peacockKey).getCommonADJSONData(this, 45, "bottom"), calendarSettings);
        if (adParser != null) {
            ArrayList<AdDexBean> adList = adParser.adList;
            if (adList != null && adList.size() > 0) {
                bottomAd = adParser.adList.get(0);
            }
        }
        if (bottomAd != null && !TextUtils.isEmpty(bottomAd.banner)) {
            // The package name comes from the ad's extJson "pkg" field. A parse failure leaves it
            // empty, so a click then skips the installed-app launch path.
            String packageName = "";
            try {
                packageName = new JSONObject(bottomAd.extJson).optString("pkg");
            } catch (Exception e) {
            }
            // host_id ties the ad statistics to the current thread id.
            JSONObject obj = new JSONObject();
            try {
                obj.put("host_id", threadId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adLayout.setAdInfo(bottomAd.id, displayMode, bottomAd.isAnchor);
            adLayout.setPosInfo("", "", obj.toString());
            adImage.setOnClickListener(new AdClickListener(bottomAd.title, bottomAd.actionUrl, packageName, bottomAd.id));
            adImage.loadImage(bottomAd.banner, R.drawable.blank, new LifeImageLoadListener(this));
        }
        // Skips auto-download while downloadState is 1.
        if (downloadState == 1) {
            return;
        }
        // Auto-download needs a connected Wi-Fi network, a URL containing ".apk", and no copy
        // already recorded as downloaded. The observer is registered before the download is queued
        // so progress reaches downloadListener.
        if (HttpManager.isNetworkAvailable(this) && HttpManager.isWifi(this)) {
            if (bottomAd != null && !TextUtils.isEmpty(bottomAd.actionUrl) && !isApkDownloaded(bottomAd.actionUrl) && bottomAd.actionUrl.contains(
                    ".apk")) {
                DownloadMarketService.setDownloadObserver(downloadListener);
                DownloadMarketService.queueDownloadWithOptions(this, TextUtils.isEmpty(bottomAd.title) ? "每日资讯" : bottomAd.title, false, "", bottomAd.actionUrl, "", true);
            }
        }
    }

    /**
     * Adds a grey 14 sp placeholder text to the like-avatar row when there are no avatars to show.
     */
    private void addEmptyZanView() {
        TextView emptyLayout = new TextView(this);
        emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyLayout.setTextColor(getResources().getColor(R.color.color_999999));
        emptyLayout.setTextSize(14);
        emptyLayout.setText(R.string.zanlist_empty_text);
        zanListLayout.addView(emptyLayout);
    }

    /**
     * Returns shareUrl only for external-URL articles, compared ignoring case, and an empty string
     * otherwise, including when article is null.
     */
    private String getShareUrl() {
        return article != null && "EXT_URL".equalsIgnoreCase(article.type) ? article.shareUrl : "";
    }

    final boolean isExternalUrl() {
        return article != null
                && "EXT_URL".equalsIgnoreCase(article.type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful reply from LifePublishActivity, the method posts a PostLikeEvent of
        // type 0 and a CalendarCardLabel carrying the new comment count. It then resets the reply
        // target and hint, hides the keyboard, and reloads both comment lists.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REPLY) {
            CalendarCardLabel label = new CalendarCardLabel();
            PostLikeEvent event = new PostLikeEvent();
            event.type = 0;
            event.threadId = threadId;
            de.greenrobot.event.EventBus.getDefault().post(event);

            // The local comment count is incremented so the label reflects the new reply before
            // the server data is reloaded.
            if (article != null) {
                article.commentCount++;
            }
            label.count = article.commentCount;
            label.title = threadId;
            de.greenrobot.event.EventBus.getDefault().post(label);

            // Clearing replyCommentId makes the next send a top-level comment rather than a reply.
            replyCommentId = "";
            replyEditText.setHint(commentHints[new Random().nextInt(commentHints.length)]);
            ((InputMethodManager) ApplicationManager.appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);

            // With thread type 1 these are the same loader calls that loadHotComments and
            // loadComments make, so both lists are refetched.
            sendPageStat(threadId, 1, TYPE_HOT_COMMENT);
            sendPageStat(threadId, 1, TYPE_COMMENT);
            de.greenrobot.event.EventBus.getDefault().post(new CommentDeletedEvent());// 回复成功通知
        }
    }

    /**
     * Screen size changes, so the video height and the related-item layout are recomputed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustVideoLayout();
        updateRelatedList();
    }

    /**
     * Reads every launch option from the intent, prepares helpers, registers for EventBus, builds
     * the views and starts loading. The order matters: appContext, webMinHeight and commentHints
     * must be set before initViews uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets the page show over the lock screen when the application flag is set.
        if (ApplicationManager.showWhenLocked) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // Locked to portrait. Only the full-screen video path switches to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            supportVideo = true;
        } else {
            supportVideo = false;
        }
        setContentView(R.layout.life_details_activity);
        ShareContext.shareReturned = false;
        appContext = getApplicationContext();
        int screenH = AppConfig.screenHeight;
        webMinHeight = screenH * 2 / 3;
        // pageDetailHeight is the screen height scaled by a factor from calendarSettings,
        // truncated to an int.
        pageDetailHeight = (int) (screenH * calendarSettings.getPageDetailHeight());

        statusBarHeight = ViewUtils.getStatusBarHeight(getApplicationContext());

        titleExtra = getIntent().getStringExtra("title");
        threadId = getIntent().getStringExtra("tid");
        displayMode = getIntent().getIntExtra("md", displayMode);
        playVideo = getIntent().getBooleanExtra("isPlayVideo", playVideo);
        long statId = 0;
        adItemId = getIntent().getLongExtra("ad_item_id", 0);
        isAnchor = getIntent().getIntExtra("is_anchor", isAnchor);
        objString = getIntent().getStringExtra("objstring");
        isForbidden = getIntent().getBooleanExtra("isForbiden", false);
        fromLifeCircle = getIntent().getBooleanExtra("isFromLifeCircle", false);
        showSoftKeyboard = getIntent().getBooleanExtra("showSoftKeyboard", false);
        fromLifeList = getIntent().getBooleanExtra("fromLifeList", false);
        hasAdded = getIntent().getBooleanExtra("hasAdded", false);
        fromFunnyCard = getIntent().getBooleanExtra("isFromFunnyCard", false);
        collectId = getIntent().getLongExtra("coll_id", -1);
        rcmdTagType = getIntent().getIntExtra("rcmd_tag_type", 0);
        contactScheme = getIntent().getStringExtra("contact_scheme");
        lifeFrom = getIntent().getIntExtra("extra_life_from", -1);
        // A missing "tid" becomes an empty string, so later string calls do not receive null.
        if (threadId == null) {
            threadId = "";
        }
        // The presence of the extra alone turns off the first-show page statistics in
        // MSG_LOAD_SUCCESS. The value 1 then marks the page as feedback.
        if (getIntent().hasExtra("is_feedback")) {
            isFeedback = getIntent().getIntExtra("is_feedback", 0) == 1 ? true : false;
            isFirstShow = false;
        }
        position = getIntent().getStringExtra("pos");
        if (TextUtils.isEmpty(position))
            position = "";
        statArgs = getIntent().getStringExtra("args");
        if (TextUtils.isEmpty(statArgs))
            statArgs = "";
        cmParam = getIntent().getStringExtra("c_m");
        if (TextUtils.isEmpty(cmParam))
            cmParam = "";
        dislikeTags = getIntent().getStringExtra("transDislikeTags");
        headlineCategoryId = getIntent().getIntExtra("headline_category_id", -1);
        if (getIntent().getExtras() != null) {
            userKey = ViewUtils.getStringArg(getIntent().getExtras(), "userKey");
        }
        syncManager = SyncPrefs.getInstance(appContext);
        commentHints = getResources().getStringArray(R.array.life_comment_arr);

        commentOperateDialog = new CommentOperateDialog(this);
        commentOperateDialog.setListener(this);
        // The activity must be registered before initViews starts loaders so that its onEvent
        // methods receive events. onExit unregisters it.
        de.greenrobot.event.EventBus.getDefault().register(this);
        initViews();
        runDelayedInit();
        dataLoader = CommentManager.getInstance();
        // The statistics id is the numeric threadId for life-circle posts and adItemId otherwise.
        // A non-numeric threadId leaves it at 0.
        if (fromLifeCircle) {
            try {
                statId = Long.parseLong(threadId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            statId = adItemId;
        }
        // Sets up the "exit" statistics record with the launch position and arguments.
        setStatInfo("exit", statId, displayMode, 0, position, statArgs, cmParam);
    }

    /**
     * Records a "return" event with the accumulated stay time, then detaches and destroys the web
     * view, destroys related ads and releases the shared video player.
     */
    @Override
    protected void onDestroy() {
        // The static flag is cleared so the next detail page does not inherit the alert parameter.
        hasAdded = false;
        if (shareDialog != null) {
            shareDialog.unregister();
        }
        isActive = false;
        long threadIdLong = -1;
        // The id is adItemId when positive, otherwise the parsed threadId, otherwise -1. statArgs
        // is extended with "t" set to stayTime. Any exception, such as invalid JSON in statArgs,
        // skips the event.
        try {
            if (adItemId > 0) {
                threadIdLong = adItemId;
            } else if (!TextUtils.isEmpty(threadId)) {
                threadIdLong = Long.parseLong(threadId);
            }
            JSONObject o;
            if (TextUtils.isEmpty(statArgs))
                o = new JSONObject();
            else
                o = new JSONObject(statArgs);
            o.put("t", stayTime);
            StatisticsUtil.recordEvent("return", threadIdLong, displayMode, 0, position, "" + o,
                    cmParam);
        } catch (Exception pe) {
            pe.printStackTrace();
        }
        // The web view is removed from its parent and its clients cleared before destroy(). The
        // field is then set to null so later handler messages skip it.
        try {
            if (webView != null) {
                ((LinearLayout) webView.getParent()).removeView(webView);
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
            }
            if (relatedController != null) {
                relatedController.destroyAds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        VideoPlayer.getInstance().release();
        super.onDestroy();
        System.gc();
    }

    /**
     * Reacts to a reminder being added or removed. If this page is not focused and the event
     * concerns its own item, hasAdded is updated and message 103 reloads the page. Otherwise the
     * matching related item's addedCount is updated and the related list rebuilt.
     */
    public void onEvent(RemindEvent event) {
        try {
            if (event.itemId != -1) {
                // For a concrete itemId, the event is matched against this instance's adItemId.
                if (!hasWindowFocus() && event.itemId == adItemId) {
                    hasAdded = event.addedCount > 0 ? true : false;
                    handler.sendEmptyMessage(103);
                } else {
                    for (int i = 0; i < relatedItems.size(); i++) {
                        for (int j = 0; j < relatedItems.get(i).items.size(); j++) {
                            LifeItem item = relatedItems.get(i).items.get(j);
                            if (item.id == event.itemId) {
                                item.addedCount = event.addedCount;
                                updateRelatedList();
                                break;
                            }
                        }
                    }
                }
            } else {
                // An itemId of -1 is matched against the static resumedAdItemId instead, which is
                // the id of the page that resumed last.
                if (!hasWindowFocus() && resumedAdItemId == adItemId) {
                    hasAdded = event.addedCount > 0 ? true : false;
                    handler.sendEmptyMessage(103);
                } else {
                    for (int i = 0; i < relatedItems.size(); i++) {
                        for (int j = 0; j < relatedItems.get(i).items.size(); j++) {
                            LifeItem item = relatedItems.get(i).items.get(j);
                            if (item.id == event.itemId) {
                                item.addedCount = event.addedCount;
                                updateRelatedList();
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back first leaves full-screen video if the player reports screen mode 1, restoring the view
     * saved by onEvent(VideoViewHolder). Otherwise it calls backToMain. Back is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (VideoPlayer.getInstance().getScreenMode() == 1) {
                    // With no saved video view there is nothing to restore, so back is swallowed
                    // without leaving.
                    if (videoView == null) {
                        return true;
                    }
                    isFullScreen = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullScreenLayout.removeAllViews();
                    fullScreenLayout.setVisibility(View.GONE);
                    videoParent.addView(videoView, videoIndex, videoLayoutParams);
                    VideoPlayer.getInstance().setScreenMode(0);
                    ((ETMediaView) videoView).updateFullscreenState();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached also when the full-screen check throws, so back still leaves the page.
            backToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds the time since the last onResume to stayTime. For example, resuming at 1000 ms and
     * pausing at 6000 ms adds 5000. It also pauses the web view and resets the shared video
     * player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stayTime = stayTime + System.currentTimeMillis() - resumeTime;
        isForeground = false;
        try {
            if (webView != null) {
                // The web view's onPause is called by name through reflection. webPaused records
                // that onResume should call onResume the same way.
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                webPaused = true;
            }
            if (mediaView != null) {
                VideoPlayer.getInstance().resetPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records resume time and the shared resumedAdItemId, finishes any pending share callback,
     * resumes the web view, refreshes data if an event asked for it, and records a page_view
     * statistic.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        isActive = true;
        resumeTime = System.currentTimeMillis();
        resumedAdItemId = adItemId;

        // Clearing shareReturned before calling onShareSuccess ensures the success callback runs
        // once per share.
        if (ShareContext.shareReturned) {
            ShareContext.shareReturned = false;
            shareListener.onShareSuccess();
        }

        try {
            if (webView != null && webPaused) {
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // needRefresh is set by onEvent(ValueHolderG). Life-circle pages refetch the whole
        // article; other pages reload only the two comment lists.
        if (needRefresh) {
            needRefresh = false;
            if (fromLifeCircle) {
                fetchArticle(threadId, 0);
            } else {
                loadHotComments(threadId);
                loadComments(threadId);
            }
            sendPageStat(threadId, 1, TYPE_HOT_COMMENT);
            sendPageStat(threadId, 1, TYPE_COMMENT);
        }
        // The first resume skips the exposure check, which MSG_LOAD_SUCCESS schedules after data
        // arrives. Later resumes check again after 500 ms.
        if (firstResume) {
            firstResume = false;
        } else {
            handler.postDelayed(new DetailsExposureRunnable(this), 500);
        }
        // The page_view event differs by entry: push uses id -6 with mode 28, a time picture uses
        // -3 with mode 10, and the default uses -2 with the launch displayMode.
        if (fromPush) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("content_id", threadId);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            StatisticsUtil.recordEvent("page_view", -6L, 28, 0, "", "" + obj);
        } else if (isTimePicture) {
            StatisticsUtil.recordEvent("page_view", -3L, 10, 0, "", "");
        } else {
            StatisticsUtil.recordEvent("page_view", -2L, displayMode, 0, position, "" + statArgs);
        }
        if (relatedController != null) {
            relatedController.resumeAds();
        }
    }

    /**
     * Looks up and configures all views, inflates the list header that holds the post body,
     * attaches the adapter and listeners, then starts the first load. Life-circle pages load the
     * article; other pages load only comments.
     */
    private void initViews() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        refreshLayout = (WeRefreshLayout) findViewById(R.id.life_refresh_layout);
        urlText = (TextView) findViewById(R.id.life_url_txt);
        backButton = (ETIconButtonTextView) findViewById(R.id.button1);
        backButton.setOnClickListener(clickListener);
        moreButton = (ETIconButtonTextView) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(clickListener);
        moreButton.setVisibility(View.GONE);
        navTitleLayout = (LinearLayout) findViewById(R.id.ll_nav_title);
        navTitleText = (TextView) findViewById(R.id.tv_nav_title);
        keyboardMask = findViewById(R.id.v_forkeyboard);
        keyboardMask.setOnClickListener(clickListener);
        collectButton = (ETIconButtonTextView) findViewById(R.id.btn_collect);
        collectButton.setOnClickListener(clickListener);
        setCollectVisibility(View.GONE);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_1);
        // When statusBarPending is set, the title bar grows by the status bar height so its
        // content sits below the status bar.
        if (statusBarPending) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + getResources().getDimensionPixelSize(R.dimen.titlebar_height));
            titleBarLayout.setLayoutParams(lp);
        }
        RelativeLayout rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        RelativeLayout rl_root_nochange = (RelativeLayout) findViewById(R.id.rl_root_nochange);
        String model = Build.MODEL;
        // Devices whose model starts with "mi 2" on API 11 or later get software rendering on the
        // root layout.
        if (!TextUtils.isEmpty(model) && model.toLowerCase().startsWith("mi 2") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//小米2兼容处理
            rl_root.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The full-screen container and media view exist only when video is supported. Other paths
        // reach mediaView and fullScreenLayout only after checks that video is supported or that a
        // view exists.
        if (supportVideo) {
            fullScreenLayout = (FrameLayout) findViewById(R.id.fl_full_screen);
            fullScreenLayout.setVisibility(View.GONE);
            mediaView = (ETMediaView) findViewById(R.id.mediaView);
            mediaView.setVisibility(View.GONE);
            int videoWidth = AppConfig.screenWidth;
            // Initial 16:9 size from the screen width, for example 1080 × 607. adjustVideoLayout
            // later replaces it.
            int videoHeight = videoWidth * 9 / 16;

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            mediaView.setLayoutParams(lp);
        }

        listView = (MyListView) findViewById(R.id.listView1);
        listView.setOnRefreshListener(null);
        listView.setOnUpDownScrollListener(new SwipeStatListener(this));
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);
        noDataLayout.setOnClickListener(clickListener);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        bottomActionLayout = (LinearLayout) findViewById(R.id.action_bottom);
        lineImage = (ImageView) findViewById(R.id.imageView_line_title);
        commentBar = (TextView) findViewById(R.id.tv_comment);
        commentBar.setOnClickListener(clickListener);
        keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.rl_comment_input);
        keyboardLayout.setFocusable(true);
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardStateListener(this));
        loadingView = (LoadingView) findViewById(R.id.loadingView1);
        replyButton = (TextView) findViewById(R.id.button_reply);
        replyButton.setOnClickListener(clickListener);

        replyEditText = (EditText) findViewById(R.id.editText1);
        // commentHints must already be loaded; a hint is chosen at random from it.
        replyEditText.setHint(commentHints[new Random().nextInt(commentHints.length)]);

        // The post body lives in this list header, so it scrolls together with the comments. It
        // starts INVISIBLE and bindArticle makes it visible.
        headView = getLayoutInflater().inflate(R.layout.life_details_activity_headview, null);
        mediaLayout = (LinearLayout) headView.findViewById(R.id.ll_root_media);
        mediaUserImage = (ETNetworkImageView) headView.findViewById(R.id.img_media_user);
        mediaUserText = (TextView) headView.findViewById(R.id.tv_media_user);
        mediaTitleText = (TextView) headView.findViewById(R.id.tv_media_title);
        mediaLayout.setVisibility(View.GONE);
        nickText = (TextView) headView.findViewById(R.id.textView_nick);
        cityText = (TextView) headView.findViewById(R.id.textView_city);
        descText = (TopicAndUrlTextView) headView.findViewById(R.id.textView_desc);
        timeText = (TextView) headView.findViewById(R.id.textView_time);
        avatarImage = (ETNetworkImageView) headView.findViewById(R.id.imageView2);
        avatarImage.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        genderIcon = (ImageView) headView.findViewById(R.id.iv_gender);
        pictureLayout = (LinearLayout) headView.findViewById(R.id.linearLayout_picture);
        webViewLayout = (LinearLayout) headView.findViewById(R.id.linearLayout_webview);
        heightMoreLayout = (LinearLayout) headView.findViewById(R.id.ll_height_more);
        heightBtnLayout = (LinearLayout) headView.findViewById(R.id.ll_height_btn);
        heightMoreText = (TextView) headView.findViewById(R.id.tv_height_more);
        heightArrow = (ImageView) headView.findViewById(R.id.iv_height_arrow);
        heightMoreLayout.setOnClickListener(clickListener);
        // The expand button gets a rounded border and fill built from the accent colour at alpha
        // 127 and 30, with a 22 dp corner radius.
        ViewUtils.setRoundBackground(heightBtnLayout, ViewUtils.dip2px(appContext, 1), ViewUtils.applyAlpha(127, AppConfig.accentColor),
                ViewUtils.applyAlpha(127, AppConfig.accentColor), ViewUtils.applyAlpha(30, AppConfig.accentColor),
                ViewUtils.applyAlpha(30, AppConfig.accentColor), ViewUtils.dip2px(appContext, 22));
        heightMoreText.setTextColor(AppConfig.themeColor);
        heightArrow.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_arrow_down), AppConfig.accentColor));

        lifeTimeLayout = (LinearLayout) headView.findViewById(R.id.ll_life_time_picture);
        yearText = (TextView) headView.findViewById(R.id.tv_year);
        dateText = (TextView) headView.findViewById(R.id.tv_date);
        lunarYearText = (TextView) headView.findViewById(R.id.tv_nongli_year);
        weekText = (TextView) headView.findViewById(R.id.tv_week);
        lunarDateText = (TextView) headView.findViewById(R.id.tv_nongli);
        picDescText = (TextView) headView.findViewById(R.id.tv_time_picture_desc);

        zanLayout = (LinearLayout) headView.findViewById(R.id.ll_center_zan);
        friendZanText = (TextView) headView.findViewById(R.id.tv_dianzan_friend);
        ViewUtils.setRoundBackground(zanLayout, ViewUtils.dip2px(this, 1.0f), appContext.getResources().getColor(R.color.color_EAEAEA),
                appContext.getResources().getColor(R.color.color_EAEAEA), appContext.getResources().getColor(R.color.trans),
                appContext.getResources().getColor(R.color.light_grey), ViewUtils.dip2px(appContext, 35));
        zanLayout.setOnClickListener(clickListener);
        zanListLayout = (LinearLayout) headView.findViewById(R.id.ll_center_zan_list);
        zanListLayout.setOnClickListener(clickListener);
        dislikeLayout = (LinearLayout) headView.findViewById(R.id.ll_center_dislike);
        praiseListLayout = (LinearLayout) headView.findViewById(R.id.ll_praise_list);
        ViewUtils.setRoundBackground(dislikeLayout, ViewUtils.dip2px(this, 1.0f), appContext.getResources().getColor(R.color.color_EAEAEA),
                appContext.getResources().getColor(R.color.color_EAEAEA), appContext.getResources().getColor(R.color.trans),
                appContext.getResources().getColor(R.color.light_grey), ViewUtils.dip2px(appContext, 35));
        dislikeLayout.setOnClickListener(clickListener);
        zanText = (TextView) headView.findViewById(R.id.tv_center_zan);
        zanIconText = (ETIconTextView) headView.findViewById(R.id.ettv_center_zan);
        zanContainer = (RelativeLayout) headView.findViewById(R.id.rl_center_zan_layout);

        relatedLayout = (LinearLayout) headView.findViewById(R.id.ll_related);
        commentNumLayout = (RelativeLayout) headView.findViewById(R.id.rl_comment_num);
        noCommentLayout = (LinearLayout) headView.findViewById(R.id.ll_no_comment);
        noCommentLayout.setOnClickListener(clickListener);
        titleLayout = (LinearLayout) headView.findViewById(R.id.linearLayout_title);
        titleLayout.setOnClickListener(clickListener);

        commentIcon = (ImageView) findViewById(R.id.ettv_coment);
        zanIcon = (ImageView) findViewById(R.id.ettv_zan);
        shareIcon = (ImageView) findViewById(R.id.ettv_share);

        zanCountText = (TextView) findViewById(R.id.tv_zan);
        commentCountText = (TextView) findViewById(R.id.tv_comment_num);
        ViewUtils.setRoundBackground(commentCountText, ViewUtils.dip2px(this, 1.0f), getResources().getColor(R.color.white),
                getResources().getColor(R.color.white), AppConfig.accentColor, AppConfig.accentColor, ViewUtils.dip2px(this, 50));
        ViewUtils.setRoundBackground(zanCountText, ViewUtils.dip2px(this, 1.0f), getResources().getColor(R.color.white),
                getResources().getColor(R.color.white), AppConfig.accentColor, AppConfig.accentColor, ViewUtils.dip2px(this, 50));

        commentIcon.setOnClickListener(clickListener);
        zanIcon.setOnClickListener(clickListener);
        shareIcon.setOnClickListener(clickListener);
        zanCountText.setOnClickListener(clickListener);
        commentCountText.setOnClickListener(clickListener);

        remindLayout = (LinearLayout) headView.findViewById(R.id.linearLayout_remind_me);
        hotCommentLayout = (LinearLayout) headView.findViewById(R.id.ll_hot_comment);

        expertIcon = (ImageView) headView.findViewById(R.id.iv_daren);
        expertIcon.setOnClickListener(clickListener);
        vipIcon = (GifImageView) headView.findViewById(R.id.iv_vip);
        innerShareLayout = (LinearLayout) headView.findViewById(R.id.ll_inner_share);
        innerShareLayout.setOnClickListener(clickListener);
        innerShareImage = (ETNetworkImageView) headView.findViewById(R.id.iv_inner_share_img);
        videoIcon = (ImageView) headView.findViewById(R.id.iv_video);
        innerShareTitle = (TextView) headView.findViewById(R.id.tv_inner_share_title);
        innerShareDesc = (TextView) headView.findViewById(R.id.tv_inner_share_desc);
        adLayout = (ETADLayout) headView.findViewById(R.id.et_kuaima_ad);
        // 结尾广告
        adImage = (ETNetworkImageView) headView.findViewById(R.id.iv_kuaima_ad);
        adImage.setAdjustViewBounds(true);

        headView.setVisibility(View.INVISIBLE);
        // Footer used as a "more comments" indicator. The comment handlers toggle its content
        // visibility by comparing commentCount with commentTotal.
        loadingBottom = new LoadingViewBottom(appContext);
        loadingBottom.setBackground(R.drawable.blank);
        loadingBottom.setContentVisibility(View.GONE);
        // Header and footer are added before setAdapter.
        listView.addHeaderView(headView);
        listView.addFooterView(loadingBottom);
        listView.setOnScrollListener(new DetailsScrollListener(this));
        listView.setOnItemClickListener(new ListItemClickListener(this));
        replyEditText.setOnKeyListener(new EmptyInputHintListener(this));
        commentAdapter = new CommentAdapter();
        listView.setOnItemLongClickListener(new CommentListLongClickListener(this));
        listView.setAdapter(commentAdapter);
        refreshLayout.setOnRefreshListener(new DetailsRefreshListener(this));

        // A life-circle page with a JSON string from the caller parses it immediately and queues
        // MSG_LOAD_SUCCESS. Without the string it fetches with type 0.
        if (fromLifeCircle) {
            if (!TextUtils.isEmpty(objString)) {
                parseArticleJson(objString);
                // Binding goes through the handler so bindArticle runs after initViews returns and
                // onCreate finishes.
                Message message = handler.obtainMessage();
                message.what = MSG_LOAD_SUCCESS;
                handler.sendMessage(message);
            } else {
                fetchArticle(threadId, 0);
            }
        } else {
            loadHotComments(threadId);
            loadComments(threadId);
        }
        if (isFeedback) {
            sendPageStat(threadId, 1, TYPE_COMMENT);
        }
        // Opening straight to the reply box shows the input bar, scrolls the list to position 2
        // and raises the keyboard.
        if (showSoftKeyboard) {
            keyboardLayout.setVisibility(View.VISIBLE);
            listView.setSelection(2);
            showCommentInput();
        }
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(moreButton, this);
    }

    /**
     * Creates the web view on first use only. It sets the minimum container height, the text zoom
     * from preferences, and the client and chrome client. Any exception leaves webView null.
     */
    private void initWebView() {
        if (webView == null) {
            try {
                webView = new ETWebView(this);
                webView.setIsNeedReceive(true);
                webViewLayout.setMinimumHeight(webMinHeight);
                webView.setHostActivity(this, true);
                webViewLayout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                webView.getSettings().setTextZoom(CalendarPreferences.getInstance(appContext).getTextZoom());
                webView.setWebViewClient(new DetailsWebViewClient(this));
                webView.setWebChromeClient(new LifeWebChromeClient(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If other activities are open, only this page closes. Otherwise MainActivity is started with
     * "from_where" and "scroll_to_bottom" before closing, so the user does not leave the app.
     */
    final void backToMain() {
        if (appManager.getActivityCount() > 0) {
            exitActivity();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("from_where", LifeDetailsActivity.class.getSimpleName());
            intent.putExtra("scroll_to_bottom", true);
            startActivity(intent);
            exitActivity();
        }
    }

    /**
     * Redraws the star as the opposite of the current state before the background request
     * finishes. For example, an uncollected article shows the filled, accent-tinted star at once.
     * article.isCollected itself changes in MessageHandler.
     */
    final void toggleCollect() {
        if (article == null) {
            return;
        }
        if (article.isCollected == 0) {
            collectButton.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_star_black_filled), AppConfig.accentColor));
        } else {
            collectButton.setImageResource(R.drawable.icon_star_black);
        }
        // A new cached thread pool is created for each toggle to run PostActionTask.
        Executors.newCachedThreadPool().execute(new PostActionTask(this));
    }

    /**
     * Runs the same PostActionTask on a plain thread without touching the icon; saveToNote uses
     * it.
     */
    private void collectInBackground() {
        new Thread(new PostActionTask(this)).start();
    }

    final void deleteThread() {
        new DeleteThreadTask(this).start();
    }

    final void report() {
        new ReportThread(this).start();
    }

    /**
     * Checks the network first and shows a toast instead of starting PraiseThread when offline.
     */
    final void praise() {
        if (!HttpManager.isNetworkAvailable(appContext)) {
            ViewUtils.showToast(appContext, appContext.getString(R.string.checknet));
            return;
        }
        new PraiseThread(this).start();
    }

    /**
     * LifeDetailsFetcher runs on its own thread; the result reaches the UI through
     * MSG_RELATED_LOADED.
     */
    private void loadRelated() {
        new Thread(new LifeDetailsFetcher(this)).start();
    }

    /**
     * Worked example: if 40 dp is 120 px, 100 dp is 300 px and the screen is 1080 px wide, (1080 −
     * 300) / 120 = 6, so min(7, 6) gives 6 avatars.
     */
    private int getZanAvatarCount() {
        int avatarWidth = ViewUtils.dip2px(appContext, 40);
        // 头像总宽度不能超出屏幕宽度减去 100dp，最多 7 个
        return Math.min(7, (AppConfig.screenWidth - ViewUtils.dip2px(appContext, 100)) / avatarWidth);
    }

    /**
     * Closes the keyboard and removes the mask that showCommentInput added.
     */
    final void hideCommentInput() {
        ViewUtils.hideSoftInput(replyEditText);
        keyboardMask.setVisibility(View.GONE);
    }

    /**
     * 显示分享渠道
     */
    private void showShareChannels() {
        // Share type 1 offers channels {2, 3}; otherwise a positive adItemId offers {1, 11} and
        // any other case {1, 3}. A null article passes null channels.
        int[] channels = null;
        if (article != null) {
            if (article.shareType == 1) {
                channels = new int[]{2, 3};
            } else if (adItemId > 0) {
                channels = new int[]{1, 11};
            } else {
                channels = new int[]{1, 3};
            }
        }
        shareDialog.showMoreItems(channels, new LifeDetailsMenuListener(this));
    }

    /**
     * Rebuilds the like row: count badges and label, up to getZanAvatarCount avatars followed by a
     * "more" button, and the liked or unliked icon and colours. It finishes by updating the
     * comment section.
     */
    final void updateZanSection() {
        zanListLayout.setVisibility(View.VISIBLE);
        zanListLayout.removeAllViews();
        // With no likes the badge is hidden. The empty placeholder is added only for pages whose
        // adItemId is not positive.
        if (article.likeCount < 1) {
            zanCountText.setVisibility(View.GONE);
            zanText.setText("赞");
            if (adItemId <= 0)
                addEmptyZanView();
        } else {
            zanCountText.setVisibility(View.VISIBLE);
            zanCountText.setText(ViewUtils.formatCount((long) article.likeCount));
            zanText.setText(ViewUtils.formatCount((long) article.likeCount) + "赞");
            if (article.praiseList.size() > 0) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewUtils.dip2px(appContext, 30), -1);
                ll.setMargins(ViewUtils.dip2px(appContext, 5), 0, ViewUtils.dip2px(appContext, 5), 0);
                // The avatar count is capped by both the width limit and the praise list size. For
                // example, a limit of 6 with 3 praises shows 3.
                int count = getZanAvatarCount();
                if (count > article.praiseList.size()) {
                    count = article.praiseList.size();
                }
                if (count > 0)
                    praiseListLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < count; ++i) {
                    UserAvatarItem item = new UserAvatarItem(this);
                    final PraiseItem praiseItem = article.praiseList.get(i);
                    item.setAvatar(praiseItem.avatarUrl);
                    item.getView().setLayoutParams(ll);
                    // Each avatar opens the praising user's homepage, passing that user's key and
                    // the fromPage value "wenzhang".
                    item.getView().setOnClickListener(v -> {
                        Intent intent = new Intent(this, PerHomepageActivity.class);
                        intent.putExtra("fromPage", "wenzhang");
                        intent.putExtra("userKey", praiseItem.userKey);
                        startActivity(intent);
                    });
                    zanListLayout.addView(item.getView());
                }
                // The "more" button is always appended after the avatars and opens the full praise
                // list through PraiseClickListener.
                ImageView more = new ImageView(appContext);
                more.setLayoutParams(ll);
                more.setImageResource(R.drawable.yutang_button_morezan);
                more.setOnClickListener(new PraiseClickListener(this));
                zanListLayout.addView(more);
            } else {
                addEmptyZanView();
            }
        }
        // The comment badge appears only for a count of at least 1.
        if (article.commentCount < 1) {
            commentCountText.setVisibility(View.GONE);
        } else {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(ViewUtils.formatCount((long) article.commentCount));
        }
        // isLiked 0 shows the default icon; any other value shows the selected icon tinted with
        // the accent colour.
        try {
            if (article.isLiked == 0)
                zanIcon.setImageResource(R.drawable.comment_icon_like_big_default);
            else {
                zanIcon.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory
                        .decodeResource(getResources(), R.drawable.comment_icon_like_big_selected), AppConfig.accentColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        zanIconText.setTextColor(
                article.isLiked == 0 ? getResources().getColor(R.color.color_333333)
                        : AppConfig.themeColor);
        zanIconText.setText(
                article.isLiked == 0 ? "\ue609" : "\ue611");
        zanText.setTextColor(
                article.isLiked == 0 ? getResources().getColor(R.color.color_333333)
                        : AppConfig.themeColor);
        updateCommentSection();
    }

    /**
     * Draws the star from article.isCollected, but only for a non-zero item id.
     */
    private void updateCollectIcon() {
        if (article != null && adItemId != 0) {
            if (article.isCollected == 0) {
                collectButton.setImageResource(R.drawable.icon_star_black);
            } else {
                collectButton.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_star_black_filled), AppConfig.accentColor));
            }
        }
    }

    /**
     * The comment header row is only ever shown here, never hidden. The empty-comments hint
     * follows the loaded list size.
     */
    private void updateCommentSection() {
        if (article.commentCount > 0) {
            commentNumLayout.setVisibility(View.VISIBLE);
        }
        noCommentLayout.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The related section is hidden for time pictures or when there are no items. Otherwise the
     * single RelatedReadView is created once, given fresh data, and its container re-added.
     */
    private void updateRelatedList() {
        if (isTimePicture) {
            relatedLayout.setVisibility(View.GONE);
        } else if (relatedItems.size() == 0) {
            relatedLayout.setVisibility(View.GONE);
        } else {
            relatedLayout.setVisibility(View.VISIBLE);
            relatedLayout.removeAllViews();
            if (relatedController == null) {
                relatedController = new RelatedReadView(this, fromLifeCircle);
            }
            relatedController.setData(relatedItems, threadId, adItemId);
            relatedLayout.addView(relatedController.getContainer(), new RelativeLayout.LayoutParams(-1, -2));
        }
    }

    /**
     * Builds a note entry from the article and today's date and time, attaches current weather
     * when available, inserts it, triggers sync and marks the article collected if it was not. It
     * runs once per page; a second call only shows a toast.
     */
    final void saveToNote() {
        if (savedToNote) {
            ViewUtils.showToast(appContext, "您已保存，无需重复操作");
            return;
        }
        EcalendarTableNoteBook note = new EcalendarTableNoteBook();
        note.lineType = 5;
        note.flag = 0;
        // The note title prefers the "title" extra, then article.title, then an empty string.
        note.title = TextUtils.isEmpty(titleExtra) ? (TextUtils.isEmpty(article.title) ? "" : article.title) : titleExtra;
        // External URLs append a link to the source URL inside the same wrapper div.
        if (article.type.equals("EXT_URL")) {
            note.note = "<div jallalor-format='full'>" + article.content + "</br><a href=\"" + article.url + "\">" + article.url + "</a>"
                    + "</div>";
        } else {
            note.note = "<div jallalor-format='full'>" + article.content + "</div>";
        }
        note.isRing = 0;
        Calendar c = Calendar.getInstance();
        note.isNormal = 1;
        note.year = c.get(Calendar.YEAR);
        note.month = c.get(Calendar.MONTH) + 1;
        note.date = c.get(Calendar.DATE);
        note.hour = c.get(Calendar.HOUR_OF_DAY);
        note.minute = c.get(Calendar.MINUTE);
        // The n* fields copy the same date and time as the main fields.
        note.nyear = note.year;
        note.nmonth = note.month;
        note.ndate = note.date;
        note.nhour = note.hour;
        note.nminute = note.minute;
        note.advance = 0;
        note.time = c.getTimeInMillis();
        note.catId = -1;
        note.updateTime = System.currentTimeMillis();
        // Photo posts attach each image URL as a media entry with status "A".
        if (article.type.equals("PHOTO") && article.images != null) {
            if (note.mediaList == null) {
                note.mediaList = new ArrayList<>();
            }
            for (String path : article.images) {
                MediaBean bean = new MediaBean();
                bean.path = path;
                bean.status = "A";
                note.mediaList.add(bean);
            }
        }
        // set weather info
        note.city = themeManager.getCityName();
        try {
            // Weather comes from the cached weather JSON. Only a today index within dayList is
            // used, and the day or night type is chosen by the current time. Parse errors leave
            // the weather fields unset.
            String json = themeManager.getWeatherJson();
            if (!TextUtils.isEmpty(json)) {
                WeatherData wd = WeatherFetcher.parse(appContext, json);
                int weatherIndex = wd.getTodayIndex();
                if (weatherIndex > -1 && weatherIndex < wd.dayList.size()) {
                    WeatherDayBean weatherDay = wd.dayList.get(weatherIndex);
                    boolean isDayNow = ViewUtils.isDayTime(weatherDay);
                    note.highTemp = weatherDay.high;
                    note.lowTemp = weatherDay.low;
                    note.weatherType = (isDayNow ? weatherDay.dayType : weatherDay.nightType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // buildData is called after every field is set, so the serialised data matches the fields.
        note.data = note.buildData();

        // The id returned by insert is cast to int and passed to sync together with the note's
        // flag and line type.
        int noteIndex = (int) CalendarDbManager.getInstance(appContext).insert(note);
        SyncManager.getInstance(appContext).sync(noteIndex, note.flag, note.lineType, note.subCatId);

        savedToNote = true;
        ViewUtils.showToast(appContext, "已保存到记事");

        if (article.isCollected == 0) {
            collectInBackground();//collect
        }
    }

    /**
     * Sends the report text through CommentManager; failures go to ErrorCallback.
     */
    private void reportComment(String content) {
        dataLoader.executeTask(appContext, content, new ErrorCallback(this));
    }

    /**
     * Starts page 1 of regular comments on a background thread. sendPageStat builds the same
     * loader.
     */
    final void loadComments(String threadId) {
        new CommentLoaderThread(this, this, threadId, TYPE_COMMENT, 1).start();
    }

    final void loadHotComments(String threadId) {
        new CommentLoaderThread(this, this, threadId, TYPE_HOT_COMMENT, 1).start();
    }

    /**
     * A file counts as downloaded only when the stored path from getSolarTermsData2 equals the
     * local path built for this URL and that file exists. An empty URL or stored path returns
     * false.
     */
    boolean isApkDownloaded(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return false;
        }
        if (TextUtils.isEmpty(calendarSettings.getSolarTermsData2())) {
            return false;
        }
        String path = DownloadTaskManager.buildLocalPath(downloadUrl);
        if (!TextUtils.equals(calendarSettings.getSolarTermsData2(), path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Refills article from a JSON string and copies its share title for share().
     */
    final void parseArticleJson(String json) {
        if (article == null) {
            article = new ArticleBean();
        }
        article.parse(json);
        shareTitle = article.shareTitle;
    }

    /**
     * Unregisters from EventBus before posting, then publishes the stats snapshot if it was set.
     * If the page was opened from a collection entry (positive collectId) and the article is now
     * uncollected, a CollectCancelEvent is posted as well.
     */
    @Override
    protected void onExit() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (statsBean.action != 0 && statsBean.threadId > 0)
            de.greenrobot.event.EventBus.getDefault().post(statsBean);
        if (collectId > 0 && article != null && article.isCollected == 0) {
            de.greenrobot.event.EventBus.getDefault().post(new CollectCancelEvent(collectId));
        }
        ViewUtils.hideSoftInput(replyEditText);
        super.onExit();
    }

    /**
     * The visible band starts below the title bar, taken as twice the status bar height plus 48
     * dp, and ends 50 dp above the screen bottom. Related-item ads and a visible bottom ad are
     * checked against this band.
     */
    public void checkAdExposure() {
        try {
            int top = ViewUtils.getStatusBarHeight(this) + ViewUtils.getStatusBarHeight(this) + ViewUtils.dip2px(this, 48);
            int height = AppConfig.screenHeight - ViewUtils.dip2px(this, 50);

            ETADExposureUtil.reportExposure(relatedLayout, top, height);
            if (adLayout.getVisibility() == View.VISIBLE)
                adLayout.checkExposure(top, height);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Copies the comment as unlabelled plain text; the toast appears only if the clipboard service
     * exists.
     */
    @Override
    public void onCopy(String content) {
        ClipboardManager clipboard = (ClipboardManager) ApplicationManager.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", content));
            ViewUtils.showToast(this, getResources().getString(R.string.copy_success_str));
        }
    }

    @Override
    public void onReport(String content) {
        reportComment(content);
    }

    /**
     * The collect button can appear only for item ids above 1. The value 1 that bindArticle
     * assigns as a floor therefore keeps it hidden.
     */
    private void setCollectVisibility(int visibility) {
        if (adItemId > 1) {
            collectButton.setVisibility(visibility);
        } else {
            collectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Type 0 is used for the first fetch and type 1 for MSG_REFRESH; FetchDetailsThread reads the
     * type.
     */
    final void fetchArticle(String threadId, int type) {
        new FetchDetailsThread(this, threadId, type).start();
    }

    /**
     * The list position travels with the callback so MSG_COMMENT_DELETED can remove the right row.
     */
    final void deleteComment(int commentId, int position) {
        dataLoader.deleteComment(appContext, commentId, new DeleteThreadListener(this, position));
    }

    /**
     * Builds a new share dialog each time and fills it with title, text, thumbnail and URL. It
     * then shares straight to the named channel, or shows the dialog when the channel is unknown.
     * When showMore is set, it also opens the extra channel menu.
     */
    public void share(String channel, boolean showMore) {
        this.shareDialog = new ShareDialog(this);
        this.shareDialog.setActionListener(shareListener);
        this.shareDialog.prepare();
        this.shareDialog.dismiss();
        this.shareDialog.enableAllShares();
        this.shareDialog.setStatisticsInfo("share", article.id, displayMode);
        // The default thumbnail width is a third of the screen minus 36 dp. For example, 1080 px
        // at 3× density gives (1080 − 108) / 3 = 324.
        int width = (AppConfig.screenWidth
                - ViewUtils.dip2px(appContext.getApplicationContext(), 36.0F)) / 3;
        // With one or two images, the width of the first displayed picture is used instead.
        if (pictureLayout.getChildCount() > 0 && article.images.length <= 2) {
            try {
                width = ((ETNetworkImageView) pictureLayout.getChildAt(0)).getViewWidth();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String[] images = article.images;
        String imageUrl;
        String thumbUrl;
        // The share image is the first post image, then the cover, then none. The thumbnail path
        // is resolved at the chosen width.
        if (images != null && images.length > 0) {
            imageUrl = images[0];
            thumbUrl = ImageLoaderManager2.getInstance(appContext).getImagePath(article.images[0], width);
        } else if (!TextUtils.isEmpty(article.coverUrl)) {
            imageUrl = article.coverUrl;
            thumbUrl = ImageLoaderManager2.getInstance(appContext).getImagePath(article.coverUrl, width);
        } else {
            thumbUrl = "";
            imageUrl = "";
        }
        // Non-photo posts share the title plus URL as text. Photo posts use a fixed subtitle and
        // fall back to a built-in image when there is no thumbnail.
        if (!article.type.equals("PHOTO")) {
            String shareUrl = article.shareUrl;
            this.shareDialog.setShareContent(shareTitle + "\n" + shareUrl, "", thumbUrl, shareUrl);
            this.shareDialog.setShareText(shareTitle + getString(R.string.share_from_zhwnl));
        } else {
            if (!TextUtils.isEmpty(thumbUrl)) {
                this.shareDialog.setShareContent(this.shareTitle, getString(R.string.share_from_lifecircle), thumbUrl, article.shareUrl);
            } else {
                this.shareDialog.setShareContent(this.shareTitle, getString(R.string.share_from_lifecircle), "", article.shareUrl);
                this.shareDialog.setShareImage(R.drawable.share_comment);
            }
            this.shareDialog.setShareText(this.shareTitle);
        }
        // A non-empty image URL is stored on the shared shareHandler as the weibo image path.
        if (!TextUtils.isEmpty(imageUrl)) {
            ShareDialog.shareHandler.weiboImagePath = imageUrl;
        }
        this.shareDialog.initShareData();
        if (showMore) {
            showShareChannels();
        }
        // Channel names map to indexes, for example "qzone" to 4, which then shares as "qq_zone".
        // Any other name stays -1 and falls to the default case.
        int channelIndex = -1;
        switch (channel) {
            case "qq":
                channelIndex = 3;
                break;
            case "wx":
                channelIndex = 0;
                break;
            case "pyq":
                channelIndex = 1;
                break;
            case "copy":
                channelIndex = 5;
                break;
            case "qzone":
                channelIndex = 4;
                break;
            case "weibo":
                channelIndex = 2;
                break;
            default:
                break;
        }
        // The default case shows the full dialog and records a view event with id -210.
        switch (channelIndex) {
            case 0:
                ShareDialog.shareHandler.share("wx");
                break;
            case 1:
                ShareDialog.shareHandler.share("pyq");
                break;
            case 2:
                ShareDialog.shareHandler.share("weibo");
                break;
            case 3:
                ShareDialog.shareHandler.share("qq");
                break;
            case 4:
                ShareDialog.shareHandler.share("qq_zone");
                break;
            case 5:
                ShareDialog.shareHandler.share("cpty_2_clip");
                break;
            default:
                this.shareDialog.show();
                StatisticsUtil.recordEvent("view", -210L, 28, 0, "", "");
                break;
        }
    }

    /**
     * Parses typed JSON into article. The "isPlayVideo" extra wins when true; otherwise the
     * article's autoPlay value is used.
     */
    void parseArticle(int type, String json) {
        if (article == null) {
            article = new ArticleBean();
        }
        article.parse(type, json);
        shareTitle = article.shareTitle;
        if (!playVideo) {
            playVideo = article.autoPlay;
        }
    }

    /**
     * Picks the comment from the hot or regular list by index and sends the praise; the callback
     * learns which list it came from.
     */
    void praiseComment(int index, boolean isHot) {
        CommentBean bean;
        if (isHot) {
            bean = hotComments.get(index);
        } else {
            bean = comments.get(index);
        }
        dataLoader.praiseComment(appContext, bean, new DetailsCommentPraiseCallback(this, bean, isHot));
    }

    /**
     * Deletion needs confirmation. ClickHandler carries the comment id and list position for
     * deleteComment.
     */
    @Override
    public void onDelete(int commentId, int position) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.delete_my_comment_notice);
        dialog.setPositiveButton(R.string.btn_delete, new ClickHandler(this, commentId, position));
        dialog.setNegativeButton(R.string.btn_cancel, null);
        dialog.show();
    }

    /**
     * Requires login, otherwise it opens the login screen. It launches the reply editor with the
     * post, target comment and base comment ids as strings, and onActivityResult handles the
     * result for REQUEST_CODE_REPLY.
     */
    @Override
    public void onReply(long postId, int commentId, String quoteNick, int baseCommentId) {
        if (!AccountUtil.isLoggedIn(this)) {
            LoginTransActivity.launch(this, getResources().getString(R.string.please_login));
            return;
        }
        Intent i = new Intent(this, LifePublishActivity.class);
        i.putExtra("flag", 3);
        i.putExtra("Show_Fishpool", isExternalUrl());
        i.putExtra("post_id", "" + postId);
        i.putExtra("reply_to_comment_id", "" + commentId);
        i.putExtra("reply_to_nick", quoteNick);
        i.putExtra("base_comment_id", "" + baseCommentId);
        startActivityForResult(i, REQUEST_CODE_REPLY);
    }

    /**
     * Moves the video view into or out of the full-screen container. Index 1 saves the parent,
     * child index and params, then switches to landscape. Index 0 restores them in portrait.
     * Events are ignored while the page is not in the foreground.
     */
    public void onEvent(VideoViewHolder event) {
        try {
            // videoView is saved before the foreground check, so onKeyDown can restore it even
            // when the switch was skipped.
            videoView = event.view;
            if (videoView == null) {
                return;
            }
            if (!isForeground) {
                return;
            }
            if (event.index == 0) {
                isFullScreen = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullScreenLayout.removeAllViews();
                fullScreenLayout.setVisibility(View.GONE);
                videoParent.addView(videoView, videoIndex, videoLayoutParams);
            } else if (event.index == 1) {
                // Parent, layout params and index are read before removeView; the view's index is
                // no longer valid once it has been removed.
                isFullScreen = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoParent = (ViewGroup) videoView.getParent();
                videoLayoutParams = videoView.getLayoutParams();
                videoIndex = videoParent.indexOfChild(videoView);
                videoParent.removeView(videoView);
                fullScreenLayout.removeAllViews();
                fullScreenLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                fullScreenLayout.addView(videoView, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isFullScreen = false;
        }
    }

    /**
     * Runs a CommentLoaderThread with an explicit thread type. With type 1 it matches loadComments
     * or loadHotComments for the chosen comment kind.
     */
    final void sendPageStat(String threadId, int threadType, int commentType) {
        new CommentLoaderThread(this, this, threadId, commentType, threadType).start();
    }

    /**
     * Posting runs on TaskCompleteThread; the result returns through MSG_REPLY_RESULT.
     */
    final void postComment(Context context, String content, String postId, String replyCommentId) {
        Thread th = new TaskCompleteThread(this, context, content, postId, replyCommentId);
        th.start();
    }

    /**
     * 收到事件后，在下次回到页面时刷新数据
     */
    public void onEvent(ValueHolderG holderG) {
        if (holderG != null) {
            needRefresh = true;
        }
    }

    @Override
    public int getGestureScale() {
        return 8;
    }

    @Override
    protected boolean isStatCollectionEnabled() {
        return true;
    }

    /**
     * Click handler for the bottom ad banner. Targets that are not .apk files open through
     * adLayout. For .apk targets it records a click, then launches the app if installed, installs
     * a downloaded file, or starts a download: on Wi-Fi directly, otherwise after confirmation.
     */
    class AdClickListener implements View.OnClickListener {
        final LifeDetailsActivity activity = LifeDetailsActivity.this;
        String appName;
        String downloadUrl;
        private String packageName;
        private long adId;

        AdClickListener(String appName, String downloadUrl, String packageName, long adId) {
            this.appName = appName;
            this.downloadUrl = downloadUrl;
            this.packageName = packageName;
            this.adId = adId;
        }

        @Override
        public void onClick(View v) {
            // downloadUrl is the ad's actionUrl, and contains() is called on it directly.
            if (!downloadUrl.contains(".apk")) {
                if (bottomAd != null)
                    adLayout.jumpToAdWithFlag(bottomAd, false);
                return;
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("host_id", threadId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatisticsUtil.recordEvent("click", adId, displayMode, 0, "", obj.toString());

            // While a download is running (state 1) a click only shows a wait toast.
            if (downloadState == 1) {
                ViewUtils.showToast(LifeDetailsActivity.this, "正在下载中,请稍后");
                return;
            }
            // In state 2 the local file for this URL is deleted first, so isApkDownloaded below
            // returns false for it.
            if (downloadState == 2) {
                try {
                    new File(DownloadTaskManager.buildLocalPath(downloadUrl)).delete();
                } catch (Exception e) {
                }
            }
            // An installed package with a launch intent is opened instead of downloading; a failed
            // start is ignored.
            if (!TextUtils.isEmpty(packageName) && ViewUtils.isAppInstalled(LifeDetailsActivity.this, packageName)) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            } else if (isApkDownloaded(downloadUrl)) {
                // Installs the local file at the path built for this URL.
                DeviceUtils.installApk(getApplicationContext(), DownloadTaskManager.buildLocalPath(downloadUrl));
            } else if (!TextUtils.isEmpty(downloadUrl)) {
                if (!HttpManager.isNetworkAvailable(LifeDetailsActivity.this)) {
                    ViewUtils.showToast(LifeDetailsActivity.this, LifeDetailsActivity.this.getString(R.string.netException));
                    return;
                }
                // Wi-Fi downloads start at once. Other networks first ask for confirmation through
                // DownloadClickListener.
                if (HttpManager.isWifi(LifeDetailsActivity.this)) {
                    DownloadMarketService.queueDownloadWithOptions(LifeDetailsActivity.this, TextUtils.isEmpty(appName) ? "每日资讯" : appName, false, "", downloadUrl, "", false);
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(LifeDetailsActivity.this);
                    dialog.setTitle(R.string.notice2);
                    dialog.setMessage(R.string.str_downlod_dialog_msg);
                    dialog.setPositiveButton(getString(R.string.str_downlod),
                            new DownloadClickListener(this));
                    dialog.setNegativeButton(getString(R.string.btn_cancel), null);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Adapter over the shared comments list. The list header and footer sit outside these
     * positions.
     */
    class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position only.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                CommentBean item = comments.get(position);
                CommentItemHolder holder;
                // New holders are configured from the article state at creation time. Reused
                // holders keep those settings and only get new data.
                if (convertView == null) {
                    holder = new CommentItemHolder(LifeDetailsActivity.this);
                    convertView = holder.getView();
                    holder.setShowReplies(article.postType != 1);
                    holder.setSelectedId(1000);
                    holder.setBottomLineVisible(true);
                    holder.setSourceType(article.sourceType);
                    holder.setReplyActionListener(commentActionListener);
                    convertView.setTag(holder);
                } else {
                    holder = (CommentItemHolder) convertView.getTag();
                }
                // External-URL pages also give each row the share URL, category id and user key.
                if (isExternalUrl()) {
                    holder.setShareInfo(article.shareUrl, headlineCategoryId, userKey);
                }
                holder.setData(item, position, replyClickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Runs every background result on the main thread. All UI changes after loading go through
     * here, keyed by MSG_* codes and the literal 103.
     */
    class MessageHandler extends Handler {
        final LifeDetailsActivity activity = LifeDetailsActivity.this;

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    dataLoaded = true;
                    // Category "27" switches to time-picture mode, taking the description and date
                    // from the article, before bindArticle reads these fields.
                    if (TextUtils.equals(article.category, "27")) {
                        isTimePicture = true;
                        timePictureDesc = article.content;
                        timePictureTime = article.publishTime;
                        StatisticsUtil.recordEvent("page_view", -3L, 10, 0, "", "");
                    }
                    noDataLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    bottomActionLayout.setVisibility(isForbidden ? View.GONE : View.VISIBLE);
                    lineImage.setVisibility(!isForbidden ? View.VISIBLE : View.GONE);
                    moreButton.setVisibility(View.VISIBLE);
                    setCollectVisibility(View.VISIBLE);
                    bindArticle();
                    // Page statistics run only on the first successful load. List entry also
                    // schedules a delayed click after 500 ms.
                    if (isFirstShow) {
                        isFirstShow = false;
                        sendPageStat(threadId, 1, TYPE_HOT_COMMENT);
                        sendPageStat(threadId, 1, TYPE_COMMENT);
                        if (fromLifeList) {
                            postDelayed(new DelayedClickRunnable(this), 500);
                        }
                    }

                    // Related items load only for non-feedback posts with postType 0 and status 0.
                    if (!isFeedback && article.postType == 0 && article.status == 0) {
                        loadRelated();
                    }
                    handler.postDelayed(new DetailsExposureRunnable(activity), 500);
                    break;
                case MSG_REPLY_RESULT:
                    int code = msg.arg1;
                    // Result code 1000 means success. Other codes pick a matching error string,
                    // and unknown codes show the generic reply failure.
                    if (code == 1000) {
                        ViewUtils.showToast(LifeDetailsActivity.this, "回复成功");
                        ((InputMethodManager) ApplicationManager.appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
                        sendPageStat(threadId, 1, TYPE_HOT_COMMENT);
                        sendPageStat(threadId, 1, TYPE_COMMENT);
                        de.greenrobot.event.EventBus.getDefault().post(new CommentDeletedEvent());
                    } else {
                        String msg1;
                        switch (code) {
                            case 4010:
                                msg1 = appContext.getString(R.string.life_publish_error_6);
                                break;
                            case 4000:
                                msg1 = appContext.getString(R.string.life_publish_error_5);
                                break;
                            case 4001:
                                msg1 = appContext.getString(R.string.life_publish_error_2);
                                break;
                            case 4002:
                                msg1 = appContext.getString(R.string.life_publish_error_3);
                                break;
                            case 4011:
                                msg1 = appContext.getString(R.string.life_publish_error_7);
                                break;
                            default:
                                msg1 = appContext.getString(R.string.life_msg_reply_fail);
                                break;
                        }
                        ViewUtils.showToast(LifeDetailsActivity.this, msg1);
                    }
                    break;
                case MSG_COMMENTS_LOADED:
                    try {
                        // The first page replaces the whole list; MSG_MORE_COMMENTS_LOADED appends
                        // instead.
                        comments.clear();
                        comments.addAll((ArrayList<CommentBean>) msg.obj);
                        commentAdapter.notifyDataSetChanged();
                        // For example, with commentCount 20 and commentTotal 35 the footer stays
                        // visible; at 35 of 35 it is hidden.
                        if (commentCount < commentTotal) {
                            loadingBottom.setContentVisibility(View.VISIBLE);
                        } else {
                            loadingBottom.setContentVisibility(View.GONE);
                        }
                        updateCommentSection();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_MORE_COMMENTS_LOADED:
                    try {
                        comments.addAll((ArrayList<CommentBean>) msg.obj);
                        commentAdapter.notifyDataSetChanged();
                        if (commentCount < commentTotal) {
                            loadingBottom.setContentVisibility(View.VISIBLE);
                        } else {
                            loadingBottom.setContentVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_REFRESH:
                    // Life-circle pages refetch the article with type 1; others reload only
                    // comments. The article's counters are then copied into statsBean for onExit
                    // to post.
                    if (fromLifeCircle) {
                        fetchArticle(threadId, 1);
                    } else {
                        loadComments(threadId);
                    }
                    statsBean.action = 1;
                    statsBean.threadId = article.id;
                    statsBean.isLiked = article.isLiked;
                    statsBean.likeState = article.likeState;
                    statsBean.likeCount = article.likeCount;
                    statsBean.dislikeCount = article.dislikeCount;
                    statsBean.commentCount = article.commentCount;
                    statsBean.isCollected = article.isCollected;
                    break;
                case MSG_TOAST:
                    try {
                        String message = (String) msg.obj;
                        ViewUtils.showToast(appContext, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_THREAD_DELETED:
                    // Marks the snapshot as a deletion, announces it and closes the page.
                    statsBean.action = 2;
                    statsBean.threadId = article.id;
                    ViewUtils.showToast((Context) LifeDetailsActivity.this, R.string.delete_my_thread_success);
                    de.greenrobot.event.EventBus.getDefault().post(new CommentDeletedEvent());
                    exitActivity();
                    break;
                case MSG_COMMENT_DELETED:// delete
                    // arg1 is the row index. The id is read before removal so that a hot comment
                    // with the same id can be found and removed, and the hot section is
                    // re-rendered through MSG_HOT_COMMENTS.
                    int commentId = comments.get(msg.arg1).id;
                    if (hotComments != null && hotComments.size() > 0) {
                        int hotIndex = -1;
                        for (int i = 0; i < hotComments.size(); i++) {
                            if (hotComments.get(i).id == commentId) {
                                hotIndex = i;
                                break;
                            }
                        }
                        if (hotIndex > -1) {
                            hotComments.remove(hotIndex);
                            handler.sendEmptyMessage(MSG_HOT_COMMENTS);
                        }
                    }
                    comments.remove(msg.arg1);
                    commentAdapter.notifyDataSetChanged();
                    ViewUtils.showToast((Context) LifeDetailsActivity.this, R.string.delete_my_thread_success);
                    de.greenrobot.event.EventBus.getDefault().post(new CommentDeletedEvent());
                    break;
                case MSG_ARTICLE_UNAVAILABLE: // delete article
                    // A non-null obj shows the "deleted" text and disables tap-to-retry. Otherwise
                    // the generic error text is shown and retry stays enabled.
                    if (msg.obj != null) {
                        noDataText.setText(R.string.article_deleted);
                        noDataLayout.setOnClickListener(null);
                    } else {
                        noDataText.setText(R.string.life_publish_error_6);
                    }
                    noDataLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    bottomActionLayout.setVisibility(View.GONE);
                    lineImage.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    setCollectVisibility(View.GONE);
                    ViewUtils.showToast((Context) LifeDetailsActivity.this, R.string.life_publish_error_6);
                    break;
                case MSG_NOTIFY_COMMENTS:
                    commentAdapter.notifyDataSetChanged();
                    break;
                case MSG_LOAD_FAILED:
                    // The failure screen appears only if no load has succeeded yet, so a failed
                    // refresh keeps the current content.
                    if (!dataLoaded) {
                        moreButton.setVisibility(View.GONE);
                        noDataText.setText(R.string.getDataFailed2);
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        bottomActionLayout.setVisibility(View.GONE);
                        lineImage.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        setCollectVisibility(View.GONE);
                    }
                    break;
                case MSG_RELATED_LOADED:
                    updateRelatedList();
                    break;
                case MSG_COLLECTED:
                    // Marks the article collected, redraws the star and triggers a refresh so
                    // statsBean carries the new state.
                    article.isCollected = 1;
                    updateCollectIcon();
                    sendEmptyMessage(MSG_REFRESH);
                    break;
                case MSG_SIGN_TASK:
                    ViewUtils.showToast(appContext, msg.obj + getString(R.string.sign_task_complete) + msg.arg1 + getString(R.string.sign_coins));
                    break;
                case MSG_MEASURE_WEB_HEIGHT:
                    if (webView != null) {
                        webView.loadUrl(webHeightScript);
                    }
                    break;
                case 103:
                    // Reload triggered by onEvent(RemindEvent), using the same alert=1 rule as
                    // bindArticle.
                    if (webView == null) {
                        break;
                    }
                    if (hasAdded) {
                        webView.loadUrl(article.url + (article.url != null && article.url.contains("?") ? "&" : "?") + "alert=1");
                        break;
                    }
                    webView.loadUrl(article.url);
                    break;
                case MSG_HOT_COMMENTS:
                    if (hotComments.size() > 0) {
                        // The hot-comment view is created and added once, then updated with the
                        // current list. threadId must parse as a long here. An empty list hides
                        // the section.
                        if (hotCommentView == null) {
                            hotCommentView = new HotCommentView(LifeDetailsActivity.this);
                            hotCommentView.setSelectedPosition(1000);
                            hotCommentView.setSourceType(String.valueOf(article.sourceType));
                            hotCommentView.setShowMore(isExternalUrl(), getShareUrl());
                            hotCommentView.setActionListener(new CommentActionListener(this));
                            hotCommentView.setViewClickListener(new HotCommentOperateListener(this));
                            hotCommentView.setRowClickListener(new HotCommentRowClickListener(this));
                            hotCommentLayout.addView(hotCommentView.getView());
                        }
                        hotCommentView.setSeeAllVisible(hasMoreHotComments);
                        hotCommentView.setComments(hotComments, Long.parseLong(threadId));
                        hotCommentLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                    hotCommentLayout.setVisibility(View.GONE);
                    break;
                case MSG_PRAISE_LIST:
                    // The new praise list is copied into statsBean, then the like row is rebuilt.
                    statsBean.praiseList = article.praiseList;
                    updateZanSection();
                    break;
                case MSG_COLLECT_RESULT:
                    if (article != null) {
                        // Flips the collect state and mirrors it in the local collect table under
                        // "post" and adItemId. Collecting shows either a tip dialog or a toast,
                        // depending on a setting.
                        if (article.isCollected == 0) {
                            article.isCollected = 1;
                            if (calendarSettings.isNeedShowCollectSuccessDialog()) {
                                new CollectTipDialog(LifeDetailsActivity.this).show();
                            } else {
                                ViewUtils.showToast(appContext, R.string.collect_success);
                            }
                            CalendarDbManager.getInstance(appContext).addCollect("post", "" + adItemId, "");
                        } else {
                            article.isCollected = 0;
                            ViewUtils.showToast(appContext, R.string.cancel_collect_success);
                            CalendarDbManager.getInstance(appContext).removeCollect("post", "" + adItemId);
                        }
                    }
                    break;
                case MSG_COLLECT_TOGGLED:
                    if (article != null) {
                        // Flips the state too, but only removes the local record when uncollecting
                        // and shows no message.
                        if (article.isCollected == 0) {
                            article.isCollected = 1;
                        } else {
                            article.isCollected = 0;
                            CalendarDbManager.getInstance(appContext).removeCollect("post", "" + adItemId);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
