/*
 * Find-page card that shows a titled group of tools in an auto-playing banner, optionally split
 * into pages with a row of indicator dots. bindData rebuilds the pages only when given a different
 * ToolGroup object; otherwise it just refreshes the existing page views. BannerIndicatorListener
 * recolors the dots and posts MSG_TRACK, which the weak handler routes back to handlerMessage to
 * report exposure of the banner. The constructor inflates the layout and must run initViews before
 * any other method touches the views.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.app.Activity;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETBannerView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class ScrollAdCard extends FindCard implements MessageHandlerCallback {

    private ToolGroup currentData;
    private View cardView;
    private Activity hostActivity;

    /**
     * Message id for the delayed exposure report. BannerIndicatorListener posts the literal 1000,
     * so the two values must stay equal.
     */
    private final static int MSG_TRACK = 1000;

    private LinearLayout headLayout;
    private ETNetworkImageView titleImage;
    private TextView titleView;
    private LinearLayout contentLayout;
    private ImageView headerLine;
    private ETBannerView bannerView;
    /**
     * Package-visible, like handler, so that BannerIndicatorListener can recolor the dots and
     * schedule reports.
     */
    LinearLayout indicatorLayout;
    private ListView listView;

    WeakHandler handler;

    public ScrollAdCard(Activity context, ListView listView) {
        super(context);
        this.hostActivity = context;
        // Inflated without a parent, so the layout's root parameters apply only once a caller adds
        // the view to a container.
        cardView = LayoutInflater.from(context).inflate(R.layout.find_scroll_ad_card, null);
        this.listView = listView;
        initViews();
        setCardBackground();
    }

    private void initViews() {
        // The handler is created before the banner listener is registered, because that listener
        // posts to it on every page change.
        handler = new WeakHandler(this);
        titleImage = (ETNetworkImageView) cardView.findViewById(R.id.img_title);
        headLayout = (LinearLayout) cardView.findViewById(R.id.ll_head);
        titleView = (TextView) cardView.findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) cardView.findViewById(R.id.ll_content);
        headerLine = (ImageView) cardView.findViewById(R.id.header_line);

        bannerView = (ETBannerView) cardView.findViewById(R.id.bannerView);
        bannerView.startAutoPlay();
        bannerView.setParentViews(null, listView);
        bannerView.setIndicatorListener(new BannerIndicatorListener(this));
        indicatorLayout = (LinearLayout) cardView.findViewById(R.id.ll_pager_indicator);
    }

    private void setCardBackground() {
        cardView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
    }


    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_TRACK:
                reportExposure();
                break;
            default:
                break;
        }
    }

    public void bindData(ToolGroup data, int position) {
        try {
            // A null group, or one with no tools, hides the content area. An exception anywhere
            // below hides it too.
            if (data != null && data.tools.size() > 0) {
                titleImage.setBackgroundColor(AppConfig.themeColor);
                ViewUtils.setThemeBackground(titleImage, hostActivity.getResources().getDimensionPixelSize(R.dimen.common_len_8px));

                // Identity, not equality, decides reuse. The same object only recolors the current
                // dot, and only if the banner's current screen has a matching dot, which it lacks
                // when paging is off and no dots exist. It then refreshes each FindCardView page;
                // a new object rebuilds every page and dot.
                if (currentData == data) {
                    //如果是同一份数据
                    int currentScreen = bannerView.getmCurrentScreen();

                    //刷新banner indicator
                    if (currentScreen < indicatorLayout.getChildCount()) {
                        CustomCircleView currentDot = (CustomCircleView) indicatorLayout.getChildAt(currentScreen);

                        if (currentDot != null) {
                            currentDot.setRoundColor(AppConfig.themeColor);
                        }
                    }

                    int childCount = bannerView.getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        View temp = bannerView.getChildAt(j);

                        if (temp != null && temp instanceof FindCardView) {
                            FindCardView card = (FindCardView) temp;
                            card.refreshContent();
                        }
                    }
                } else {
                    currentData = data;

                    // type is the number of tools per page and is capped at the tool count,
                    // writing back into the shared ToolGroup. With 3 tools and type 4, one page of
                    // 3 is built. A type of 0 throws in the division below, and the catch hides
                    // the content.
                    if (currentData.type > currentData.tools.size()) {
                        currentData.type = currentData.tools.size();
                    }

                    titleView.setText(data.title);
                    contentLayout.setVisibility(View.VISIBLE);

                    bannerView.removeAllViews();
                    indicatorLayout.removeAllViews();
                    ArrayList<View> views = new ArrayList<>();
                    FindCardView cardView;

                    // When ToolFlags.loaded is false, every tool goes on a single page and the
                    // dots stay hidden. Otherwise the tools are split into pages of type items
                    // each.
                    if (!ToolFlags.loaded) {
                        //不分页，全部放在一页
                        cardView = new FindCardView(activity);
                        cardView.setData(currentData.tools, position, currentData.tools.size(), data.key, 0);
                        views.add(cardView.getCardView());
                        indicatorLayout.setVisibility(View.GONE);
                    } else {
                        int itemCount = data.tools.size();
                        // Ceiling division: 10 tools with type 4 give 10/4 = 2 plus one page for
                        // the remainder, so 3 pages holding tools 0-3, 4-7 and 8-9.
                        int pageCount = itemCount / currentData.type;
                        if (itemCount % currentData.type != 0) {
                            pageCount++;
                        }

                        for (int i = 0; i < pageCount; i++) {
                            cardView = new FindCardView(activity);
                            // The end index is clamped to itemCount so the last page takes only
                            // the remainder. Copying into a new ArrayList keeps the page's list
                            // separate from the group's backing list.
                            ArrayList<FindCardItem> list = new ArrayList<>(data.tools.subList(i * currentData.type, (i + 1) * currentData.type > itemCount ? itemCount : (i + 1) * currentData.type));
                            cardView.setData(list, position, currentData.type, data.key, i);
                            views.add(cardView.getCardView());

                            // One dot per page; createIndicatorDot draws only the first dot in the
                            // theme color.
                            indicatorLayout.addView(createIndicatorDot(i));
                        }

                        // A single page needs no indicator, so the row is shown only for two or
                        // more pages.
                        indicatorLayout.setVisibility(pageCount <= 1 ? View.GONE : View.VISIBLE);
                    }

                    bannerView.setADCustomView(views);
                }

            } else {
                contentLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void reportExposure() {

        try {
            // Exposure is measured against a top offset of the status bar height plus 46 dp,
            // converted to pixels, and the configured screen height as the bottom bound.
            int top = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46.0f);
            int height = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(bannerView, top, height);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public View getCardView() {
        // The root view carries this card as its tag, so code holding only the view can get back
        // to the card.
        cardView.setTag(this);
        return cardView;
    }

    private View createIndicatorDot(int position) {
        CustomCircleView mCircleView = new CustomCircleView(activity);
        // Each dot is 6 dp square with an 8 dp left gap, converted to pixels for the device
        // density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dip2px(activity, 6f), ViewUtils.dip2px(activity, 6f));
        params.leftMargin = ViewUtils.dip2px(activity, 8f);
        mCircleView.setLayoutParams(params);
        mCircleView.setRoundColor(position == 0 ? AppConfig.themeColor : activity.getResources().getColor(R.color.color_BABABA));
        return mCircleView;
    }

}
