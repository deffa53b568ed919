/*
 * Shows one special subject, chosen by the "id" intent extra: a header with the subject's title,
 * description and image, a strip of header cards, and a paged list of related rows below it.
 * loadData starts a LifeItemsLoadThread, and parseResponse turns a JSON reply into ValueHolder
 * rows, which it posts to the WeakHandler as MSG_FIRST_PAGE, MSG_NEXT_PAGE or MSG_FAILED;
 * handlerMessage then updates the views. The page field is shared by loading and parsing: on page
 * 1 the detail, header cards and rows are replaced, and on later pages rows are appended. EventBus
 * events remove deleted rows and move a video view into and out of the full-screen layout.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.life.video.ETMediaView;
import cn.ralvitor.ecalendar.pad.life.video.VideoPlayer;
import cn.ralvitor.ecalendar.pad.life.video.VideoViewHolder;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.bus.event.CategoryKeys;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialSubjectDetailActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {
    private LinearLayout                                   noDataLayout;
    private TextView                                       noDataText;
    private TextView                                       noDataButton;
    private LoadingView                                    loadingView;
    private PullToRefreshRelativeLayout                    refreshLayout;
    private ETBaseListView                                 listView;
    ImageView                                              backTopView;
    private ETIconButtonTextView                           backButton;
    private Animation                                      rotateAnim;                // 旋转动画

    private View                                           headView;
    private ETNetworkImageView                             headImage;
    private TextView                                       titleText;
    private TextView descText;
    private LinearLayout                                   detailLayout;
    private LinearLayout                                   headItemLayout;
    private LinearLayout                                   headTitleLayout;
    private ETNetworkImageView                             titleImage;
    private LinearLayout                                   headNoDataLayout;
    private TextView                                       headNoDataText;
    private FrameLayout
            fullScreenLayout;                                                                  // 全屏显示视频区域

    private SubjectItemsAdapter                            adapter;

    SyncPrefs syncPrefs;
    /**
     * Created in initViews, and it must exist before loadData runs, because parseResponse reports
     * every outcome through it.
     */
    WeakHandler                                            handler;
    /**
     * Set in onResume and cleared in onPause. Full-screen video events that arrive while it is
     * false are ignored.
     */
    private boolean isResumed;
    private Activity                           activity;
    private LifeItem                           detail;

    /**
     * These three fields record where the video view sat before it went full screen: its parent,
     * its child index and its layout params. Leaving full screen uses them to put the view back in
     * the same place.
     */
    private ViewGroup                                      videoParent;
    private int                                            videoIndex;
    private ViewGroup.LayoutParams                         videoLayoutParams;
    private View                                           videoView;

    private LoadingViewBottom                              bottomLoadingView;
    /**
     * Rows handed to the adapter. A first-page result replaces them, a next-page result appends to
     * them, and a CategoryKeys event removes one.
     */
    ArrayList<ValueHolder>                                 items                = new ArrayList<>();
    /**
     * Blocks loadData from starting a second load thread while it is true. It is set to true just
     * before the thread starts.
     */
    boolean                                                isLoading            = false;
    /**
     * Read from the reply's hasMore on every successful parse. Only the value 1 shows the footer
     * loading view; a missing key gives 0 through optInt.
     */
    int hasMore = 1;
    /**
     * parseResponse reads this field, not the argument given to loadData, to choose between
     * replacing on page 1 and appending on any higher page.
     */
    int                                                    page                = 1;
    /**
     * Given to the adapter and to every header card, and also used as the filter for CategoryKeys
     * delete events.
     */
    private String sourceTag = "SpecialSubjectDetailActivity";
    boolean                                                backTopClicked       = false;
    int firstVisible, lastVisible;
    boolean scrolling;

    protected int                                          pendingState         = 0;
    protected int                                          errorState            = 0;

    /**
     * What codes each message that parseResponse and handlerMessage exchange. MSG_REPORT_EXPOSURE
     * is posted from handlerMessage itself, with a delay.
     */
    private final int                                      MSG_FIRST_PAGE      = 1;
    private final int                                      MSG_NEXT_PAGE       = 2;
    private final int                                      MSG_FAILED      = 3;
    private final int                                      MSG_REPORT_EXPOSURE = 4;

    /**
     * Taken from the "id" extra in onCreate, before the adapter is built. It is sent as subject_id
     * in every statistics payload.
     */
    String subjectId = "";

    /**
     * Cards shown inside the header view, above the related rows. Only the list array of a page-1
     * reply rebuilds them.
     */
    private ArrayList<ValueHolder>                         headerItems          = new ArrayList<>();

    /**
     * Gives a plain view a light grey fill. bindHeaderItems supplies its size: a height of 1
     * pixel, full width, and side margins from dip2px(15).
     */
    private View createDividerView(){
        ImageView dividerView = new ImageView(activity);
        dividerView.setBackgroundColor(Color.parseColor("#efefef"));

        return dividerView;
    }

    /**
     * Uses the activity field for the dividers, for dip2px and for the placeholder header, so
     * onCreate has to set that field before this method is called.
     */
    private void initViews() {
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_cycle);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);

        // Keeps the screen in portrait. Only the full-screen video event switches to landscape,
        // and leaving full screen switches back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        handler = new WeakHandler(this);
        syncPrefs = SyncPrefs.getInstance(this);
        applyWindowStyle((RelativeLayout) findViewById(R.id.rl_root));

        noDataLayout = (LinearLayout) findViewById(R.id.rl_no_data);

        noDataButton = (TextView) findViewById(R.id.tv_nodata_btn);
        ViewUtils.setButtonStyle(noDataButton, 4);

        noDataText = (TextView) findViewById(R.id.tv_nodata);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        refreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pull_to_refresh_layout);
        listView = (ETBaseListView) findViewById(R.id.listView);

        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backTopView = (ImageView) findViewById(R.id.imageView_backTop);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);

        headView = getLayoutInflater().inflate(R.layout.layout_special_subject_detail_headview,null);
        headImage = (ETNetworkImageView) headView.findViewById(R.id.img_head);
        headImage.setIsAnimationShow(true);
        detailLayout = (LinearLayout) headView.findViewById(R.id.ll_detail);
        headItemLayout = (LinearLayout) headView.findViewById(R.id.ll_head_item);
        headTitleLayout = (LinearLayout) headView.findViewById(R.id.ll_head_title);
        titleImage = (ETNetworkImageView) headView.findViewById(R.id.img_title);
        titleImage.setBackgroundColor(AppConfig.themeColor);
        headNoDataLayout = (LinearLayout) headView.findViewById(R.id.rl_head_no_data);
        headNoDataText = (TextView) headView.findViewById(R.id.tv_head_nodata);
        // The header image is sized to the full screen width and 7/16 of that width in height. For
        // example, a screen 1600 wide gives an image 1600 by 700.
        int img_Height = AppConfig.screenWidth * 7 / 16;
        LinearLayout.LayoutParams imgParames = new LinearLayout.LayoutParams(AppConfig.screenWidth, img_Height);
        headImage.setLayoutParams(imgParames);
        LinearLayout.LayoutParams noDataParmes = (LinearLayout.LayoutParams) headNoDataLayout.getLayoutParams();
        // The header's no-data area gets the height left after the image, 130 dp passed through
        // dip2px, and the status bar. For example, with screenHeight 2560, an image 700 high,
        // dip2px giving 260 and a 48-pixel status bar, the height is 1552. The params object is
        // changed in place.
        noDataParmes.height = AppConfig.screenHeight
                - img_Height
                - ViewUtils.dip2px(activity, 130.0f)
                - ViewUtils.getStatusBarHeight(activity);
        titleText = (TextView) headView.findViewById(R.id.tv_head);
        descText = (TextView) headView.findViewById(R.id.tv_des);

        fullScreenLayout = (FrameLayout) findViewById(R.id.fl_full_screen);
        fullScreenLayout.setVisibility(View.GONE);

        // A 1-pixel TextView goes in as the first header, ahead of headView. Because of these two
        // headers, row positions in the ListView start at 2.
        TextView textView = new TextView(activity);
        textView.setHeight(1);
        listView.addHeaderView(textView);// 占位视图
        listView.addHeaderView(headView);

        // The footer's content starts hidden. A reply with hasMore == 1 makes it visible.
        bottomLoadingView = new LoadingViewBottom(this);
        bottomLoadingView.setContentVisibility(View.GONE);
        listView.addFooterView(bottomLoadingView);

        backTopView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        noDataButton.setOnClickListener(this);
        listView.setOnScrollListener(new SubjectScrollListener(this));
        refreshLayout.setOnRefreshListener(new SubjectPullRefreshListener(this));

        // Built only after onCreate has set subjectId, so the adapter gets the real id and not the
        // empty default.
        adapter = new SubjectItemsAdapter(this,sourceTag,subjectId);

        listView.setAdapter(adapter);
        refreshLayout.setListView(listView);
    }

    /**
     * Fills the header from detail, or hides the whole detail block when no detail has been
     * parsed. An empty title or description hides only its own line, and only the first image URL
     * is loaded.
     */
    private void bindHeader(){
        if(detail != null){
            detailLayout.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(detail.title)){
                titleText.setVisibility(View.GONE);
            }else{
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(detail.title);
            }

            if(TextUtils.isEmpty(detail.desc)){
                descText.setVisibility(View.GONE);
            }else{
                descText.setVisibility(View.VISIBLE);
                descText.setText(detail.desc);
            }

            if(detail.imageUrls != null && detail.imageUrls.size() > 0){
                headImage.setVisibility(View.VISIBLE);
                headImage.loadImage(detail.imageUrls.get(0), -1);
            }else{
                // INVISIBLE rather than GONE, so the image keeps its fixed 7/16 area and the
                // header keeps its height when there is no image.
                headImage.setVisibility(View.INVISIBLE);
            }
        }else{
            detailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds headItemLayout from headerItems. It removes the old views and then adds one card
     * per holder, chosen by LifeTypeHelper.adjustType(vh.type). The layout is hidden when
     * headerItems is empty.
     */
    private void bindHeaderItems(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = ViewUtils.dip2px(activity, 15.0f);
        params.rightMargin = ViewUtils.dip2px(activity,15.0f);
        headItemLayout.setVisibility(headerItems.size() > 0 ? View.VISIBLE : View.GONE);
        if(headerItems.size() > 0){
            headItemLayout.removeAllViews();

            // The JSON text {"subject_id": id} goes to every card as the extra part of its
            // statistics info.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("subject_id", subjectId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for(int i=0; i<headerItems.size(); i++){
                // A divider goes before every entry except the first, so n entries get n-1
                // dividers.
                if(i != 0){
                    headItemLayout.addView(createDividerView(),params);
                }

                ValueHolder vh = headerItems.get(i);

                // Each branch builds its card, sets the source tag, binds it with index i and 25,
                // and sets the statistics position "-2." + (i+1). For example, the first card
                // reports "-2.1" and the third reports "-2.3". A type that matches no case adds no
                // card.
                switch (LifeTypeHelper.adjustType(vh.type)) {
                    case 6:
                        LifeItem life1 = (LifeItem) vh.value;
                        // Types 6 and 11 both use LifeMediaCard: type 6 builds it with 0 and type
                        // 11 with 1.
                        LifeMediaCard mediaCard1 = new LifeMediaCard(activity, 0);
                        mediaCard1.setSourceTag(sourceTag);
                        mediaCard1.bindData(life1,i,25);
                        mediaCard1.setStatisticsInfo(life1.itemId,"-2."+(i+1),""+jsonObject);
                        headItemLayout.addView(mediaCard1.getRootView());
                        break;

                    case 7:
                        LifeItem life = (LifeItem) vh.value;
                        LifeArticleCard articleCard = new LifeArticleCard(activity);
                        articleCard.setSourceTag(sourceTag);
                        articleCard.bindData(life,i,25);
                        articleCard.setStatisticsInfo(life.itemId,"-2."+(i+1),""+jsonObject);
                        headItemLayout.addView(articleCard.getView());
                        break;

                    case 8:
                        LifeItem life2 = (LifeItem) vh.value;
                        LifeGridCard gridCard = new LifeGridCard(activity);
                        gridCard.setSourceTag( sourceTag);
                        gridCard.bindData(life2 ,i,25);
                        gridCard.setStatisticsInfo(life2.itemId,"-2."+(i+1),""+jsonObject);
                        headItemLayout.addView(gridCard.getView());
                        break;

                    case 9:
                        LifeItem life4 = (LifeItem) vh.value;
                        LifeNoticeCard textCard = new LifeNoticeCard(activity);
                        textCard.setSourceTag(sourceTag);
                        textCard.bindData(life4,i,25);
                        textCard.setStatisticsInfo(life4.itemId,"-2."+(i+1),""+jsonObject);
                        headItemLayout.addView(textCard.getView());
                        break;
                    case 10:
                        LifeItem life7 = (LifeItem) vh.value;
                        LifeVideoView videoCard = new LifeVideoView(activity);
                        videoCard.setSourceTag(sourceTag);
                        videoCard.bindData(life7,i,25);
                        videoCard.setStatisticsInfo(life7.itemId,"-2."+(i+1),""+jsonObject);
                        headItemLayout.addView(videoCard.getView());
                        break;
                    case 11:
                        LifeItem life3 = (LifeItem) vh.value;
                        LifeMediaCard mediaCard = new LifeMediaCard(activity, 1);
                        mediaCard.setSourceTag(sourceTag);
                        mediaCard.bindData(life3,i,25);
                        mediaCard.setStatisticsInfo(life3.itemId,"-2."+(i+1),""+jsonObject);
                        headItemLayout.addView(mediaCard.getRootView());
                        break;
                    case 15:
                        LifeItem life6 = (LifeItem) vh.value;
                        LifeAdView adCard = new LifeAdView(activity);
                        adCard.setSourceTag(sourceTag);
                        adCard.bindData(life6,i,25);
                        adCard.setStatisticsInfo(life6.itemId,"-2."+(i+1),""+jsonObject);
                        headItemLayout.addView(adCard.getRootView());
                        break;
                    case 17:
                        LifeItem life5 = (LifeItem) vh.value;
                        LifeNoticeCard card = new LifeNoticeCard(activity);
                        card.setSourceTag(sourceTag);
                        card.bindData(life5,i,25);
                        card.setStatisticsInfo(life5.itemId,"-2."+(i+1),""+jsonObject);
                        headItemLayout.addView(card.getRootView());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Parses one reply and reports the outcome only through handler messages; it changes no views
     * itself. Empty text, a status other than 1000 or a missing data object each post MSG_FAILED,
     * and text that is not valid JSON makes the JSONObject constructor throw to the caller.
     */
    final void parseResponse(String return_data1) throws Exception {

        if (TextUtils.isEmpty(return_data1)) {
            handler.obtainMessage(MSG_FAILED).sendToTarget();
            return;
        }

        JSONObject jSon = new JSONObject(return_data1);
        if (jSon.optInt("status") == 1000) {

            final JSONObject data = jSon.optJSONObject("data");
            if (data != null) {

                // Overwritten on every page, so the last reply decides whether the footer is
                // shown.
                hasMore = data.optInt("hasMore");

                JSONObject dtl_obj = data.optJSONObject("detail");
                // The detail is replaced only on page 1, and only when the reply contains a detail
                // object. A page-1 reply without one keeps the detail parsed earlier.
                if (dtl_obj != null && page == 1) {
                    detail = new LifeItem();
                    detail.parse(dtl_obj);
                }

                JSONArray list = data.optJSONArray("list");
                // The header cards are cleared and refilled only when a page-1 reply contains a
                // list. Without a list, the earlier header cards stay.
                if(list != null && page == 1){
                    headerItems.clear();
                    for(int i=0; i<list.length(); i++){
                        LifeItem item = new LifeItem();
                        item.parse(list.optJSONObject(i));
                        item.state = 0;
                        ValueHolder vh = new ValueHolder();
                        vh.value = item;
                        // Maps contentType to a view type: 100 and 112 become 11, 101 becomes 7,
                        // 102 becomes 8, 111 becomes 6, 114 becomes 17, 115 becomes 15, and 116
                        // becomes 10. Any other value hits continue and adds no holder. For
                        // example, a content type 116 becomes view type 10.
                        switch (item.contentType) {
                            case 100:
                                vh.type = 11;
                                break;
                            case 101:
                                vh.type = 7;
                                break;
                            case 102:
                                vh.type = 8;
                                break;
                            case 111:
                                vh.type = 6;
                                break;
                            case 112:
                                vh.type = 11;
                                break;
                            case 114:
                                vh.type = 17;
                                break;
                            case 115:
                                vh.type = 15;
                                break;
                            case 116:
                                vh.type = 10;
                                break;
                            default:
                                // 不支持的类型跳过
                                continue;
                        }
                        if (item.adSource.equals("gdt")) {
                            headerItems.add(vh);
                        } else {
                            headerItems.add(vh);
                        }

                    }
                }

                //分页
                JSONArray datalist = data.optJSONArray("relations");
                // A new list is made for each reply, and the relations entries use the same
                // mapping as the header list. If relations is missing, the list stays empty, and
                // it is still posted.
                ArrayList<ValueHolder> arr = new ArrayList<ValueHolder>();
                if (datalist != null) {
                    for (int i = 0; i < datalist.length(); i++) {
                        LifeItem item = new LifeItem();
                        item.parse(datalist.optJSONObject(i));
                        item.state = 0;

                        ValueHolder vh = new ValueHolder();
                        vh.value = item;
                        switch (item.contentType) {
                            case 100:
                                vh.type = 11;
                                break;
                            case 101:
                                vh.type = 7;
                                break;
                            case 102:
                                vh.type = 8;
                                break;
                            case 111:
                                vh.type = 6;
                                break;
                            case 112:
                                vh.type = 11;
                                break;
                            case 114:
                                vh.type = 17;
                                break;
                            case 115:
                                vh.type = 15;
                                break;
                            case 116:
                                vh.type = 10;
                                break;
                            default:
                                // 不支持的类型跳过
                                continue;
                        }
                        if (item.adSource.equals("gdt")) {
                            arr.add(vh);
                        } else {
                            arr.add(vh);
                        }
                    }
                }
                // The page field chooses between the first-page message and the next-page message.
                // The list travels as msg.obj, and handlerMessage casts it back.
                if (page == 1) {
                    handler.obtainMessage(MSG_FIRST_PAGE, arr).sendToTarget();
                } else {
                    handler.obtainMessage(MSG_NEXT_PAGE, arr).sendToTarget();
                }

            }else {
                handler.obtainMessage(MSG_FAILED).sendToTarget();
            }
        }else {
            handler.obtainMessage(MSG_FAILED).sendToTarget();
        }

    }

    /**
     * Resets page before loading. If a load is already running, loadData returns at once and no
     * new request starts.
     */
    public void reloadFirstPage() {
        page = 1;
        loadData(page);
    }

    /**
     * Reports what is visible in the list between an offset and the screen height. The offset is
     * the status bar plus dip2px(48); for example, a 48-pixel status bar and dip2px giving 96 make
     * 144. Any exception is only printed.
     */
    protected void reportExposure() {
        try {
            int offsetHeight = ViewUtils.getStatusBarHeight(this) + ViewUtils.dip2px(this, 48.0f);
            int maxHeight = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(listView, offsetHeight, maxHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            // The header and header cards are bound first, and then the rows are replaced with the
            // new page. The loading view is hidden in every case.
            case MSG_FIRST_PAGE:
                refreshLayout.hideHeader();
                bindHeader();
                bindHeaderItems();
                ArrayList<ValueHolder> firstPageItems = (ArrayList<ValueHolder>) msg.obj;
                items.clear();
                items.addAll(firstPageItems);


                loadingView.setVisibility(View.GONE);
                // When rows exist, the related-items title and the list are shown, both no-data
                // views are hidden, and the footer follows hasMore.
                if(items.size() > 0){
                    headTitleLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    headNoDataLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    if (hasMore == 1) {
                        bottomLoadingView.setContentVisibility(View.VISIBLE);
                    } else {
                        bottomLoadingView.setContentVisibility(View.GONE);
                    }

                } else {
                    // With both detail and header cards present, the related-items title is hidden
                    // and the emptied rows are handed to the adapter.
                    headTitleLayout.setVisibility(View.GONE);
                    // With no rows, one of four layouts is chosen. With no detail and no header
                    // cards, a full-page no-data message replaces the list. With a detail but no
                    // header cards, the message appears inside the header. With header cards but
                    // no detail, only the cards show. With both, only the adapter is refreshed.
                    if (detail == null && headerItems.size() == 0) {
                        noDataText.setText(R.string.noData);
                        noDataLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else if (detail != null && headerItems.size() == 0) {
                        noDataLayout.setVisibility(View.GONE);
                        headNoDataLayout.setVisibility(View.VISIBLE);
                        headNoDataText.setText(R.string.noData);
                        refreshLayout.setVisibility(View.VISIBLE);
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                        bottomLoadingView.setContentVisibility(View.GONE);
                    } else if (detail == null && headerItems.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        headNoDataLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                        bottomLoadingView.setContentVisibility(View.GONE);
                    } else {
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                        bottomLoadingView.setContentVisibility(View.GONE);
                    }

                }

                // Every first-page result schedules an exposure report 500 ms later through this
                // same handler.
                handler.sendEmptyMessageDelayed(MSG_REPORT_EXPOSURE,500);
                break;

            // Appends the page to the rows and sets the footer from hasMore. An empty page changes
            // no no-data view.
            case MSG_NEXT_PAGE:
                ArrayList<ValueHolder> nextPageItems = (ArrayList<ValueHolder>) msg.obj;
                items.addAll(nextPageItems);
                adapter.setData(items);
                adapter.notifyDataSetChanged();

                if (hasMore == 1) {
                    bottomLoadingView.setContentVisibility(View.VISIBLE);
                } else {
                    bottomLoadingView.setContentVisibility(View.GONE);
                }
                break;
            // Rows that are already shown are kept when a load fails; only a toast reports the
            // failure. With no rows, the same four-way choice as for the first page applies, using
            // the getDataFailed2 text, and the last case, with both a detail and header cards,
            // only hides the related-items title.
            case MSG_FAILED:
                refreshLayout.hideHeader();
                loadingView.setVisibility(View.GONE);
                if(items.size() > 0){
                    ViewUtils.showToast(this, ApplicationManager.appContext.getString(R.string.load_failed));
                    noDataLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    // Steps the page back so the next load asks for the same page again. For
                    // example, a failed page 3 leaves page at 2, while a failure on page 1 leaves
                    // it at 1.
                    if(page > 1){
                        page--;
                    }

                } else {
                    headTitleLayout.setVisibility(View.GONE);
                    if (detail == null && headerItems.size() == 0) {
                        noDataText.setText(R.string.getDataFailed2);
                        noDataLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else if (detail != null && headerItems.size() == 0) {
                        noDataLayout.setVisibility(View.GONE);
                        headNoDataLayout.setVisibility(View.VISIBLE);
                        headNoDataText.setText(R.string.getDataFailed2);
                        refreshLayout.setVisibility(View.VISIBLE);
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                        bottomLoadingView.setContentVisibility(View.GONE);
                    } else if (detail == null && headerItems.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        headNoDataLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                        bottomLoadingView.setContentVisibility(View.GONE);
                    }
                }
                break;
            case MSG_REPORT_EXPOSURE:
                reportExposure();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Scrolls to position 0, which is the 1-pixel placeholder header. setSelectionFromTop is
        // used on SDK 21 and above, and setSelection below that. The button is then hidden and
        // backTopClicked is set.
        if (v.getId() == R.id.imageView_backTop) {
            if (AppConfig.sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                listView.setSelectionFromTop(0, 0);
            } else {
                listView.setSelection(0);
            }
            backTopClicked = true;
            backTopView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_back) {
            // With no main screen alive, MainActivity is started before exiting.
            if (!cn.ralvitor.ecalendar.pad.manager.SessionState.isMainActivityAlive()) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
            exitActivity();
        } else if (v.getId() == R.id.tv_nodata_btn) {
            reloadFirstPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty id exits before the content view, EventBus registration, views or
        // loading are set up.
        this.subjectId = getIntent().getStringExtra("id");
        if(TextUtils.isEmpty(subjectId)){
            exitActivity();
            return;
        }
        // Has to be set before initViews, which builds views with this field.
        activity = this;
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_special_subject_detail);

        initViews();
        // page already starts at 1, so this first request matches what parseResponse expects.
        loadData(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only events whose tag equals sourceTag. The position must lie between 0 and
     * items.size()-1; for example, position 3 with 3 rows is ignored.
     */
    public void onEvent(CategoryKeys keys) {
        if(!keys.tag.equals(sourceTag))return;
        if (keys.position > -1 && items.size() > keys.position) {
            items.remove(keys.position);
            adapter.notifyDataSetChanged();
            ViewUtils.showToast(this, R.string.str_del_item_toast);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While VideoPlayer reports screen mode 1, the back key leaves full screen instead of
        // closing the activity. It puts the view back into its saved parent slot, returns to
        // portrait, sets mode 0 and consumes the key. With no videoView, the key is consumed and
        // nothing changes. An exception is printed and falls through to normal back handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (VideoPlayer.getInstance().getScreenMode() == 1) {
                    if (videoView == null) {
                        return true;
                    }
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
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, full-screen video events are ignored until the activity resumes.
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("subject_id", subjectId);
            // Logs a page_view on every resume, not only on the first, with the subject_id JSON as
            // the extra data.
            StatisticsUtil.logEvent("page_view", -2L,
                    25, 0,
                    "",
                    jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData(int pageindex) {
        // The full-page loading view appears only for page 1 when there are no rows yet, so a
        // refresh keeps the current list on screen.
        if (isLoading) return;
        if (pageindex == 1 && items.size() <= 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        isLoading = true;
        // The thread receives this activity and the requested page index.
        Thread requerThread = new LifeItemsLoadThread(this,pageindex);
        requerThread.start();
    }

    /**
     * Index 1 moves the video view into the full-screen layout in landscape, and index 0 moves it
     * back in portrait. videoView is stored even while paused, before the isResumed check. Index 0
     * reuses the parent, index and params saved by an earlier index 1, so the two must come in
     * that order. Any exception is only printed.
     */
    public void onEvent(VideoViewHolder holder) {
        try {
            videoView = holder.view;
            if (videoView == null)
                return;
            if (!isResumed){
                return;
            }
            if (holder.index == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullScreenLayout.removeAllViews();
                fullScreenLayout.setVisibility(View.GONE);
                videoParent.addView(videoView, videoIndex, videoLayoutParams);

            } else if (holder.index == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // The parent, params and child index are read before removeView, because after
                // removal the view has no parent and indexOfChild would no longer find it.
                videoParent = (ViewGroup) videoView.getParent();
                videoLayoutParams = videoView.getLayoutParams();
                videoIndex = videoParent.indexOfChild(videoView);
                videoParent.removeView(videoView);
                fullScreenLayout.removeAllViews();
                fullScreenLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams fullScreenlayoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fullScreenLayout.addView(videoView, fullScreenlayoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
