/*
 * A feed card that shows either a content item or an ad loaded at bind time. The constructor picks
 * one of two layouts by type, and initViews finds the child views, wires the click handlers and
 * sizes the images from the screen width. bindItem hands the item to bindItemToView, which fills
 * the views directly for ordinary items. Items whose dataSource is "gdt" are instead requested
 * from AdLoader, and the result arrives through onAdDataUpdated, which stores it into the item and
 * renders it with bindAd. onClick routes taps on the card, delete button, last-read, preferences
 * and WeChat views, and onDestroy unregisters from the loader.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.MainDataPager;
import cn.ralvitor.ecalendar.pad.bus.event.ListReadyEvent;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.ecalendar.pad.tools.life.item.TextAdItem;
import cn.ralvitor.eloader.image.ETNetImageView;
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LifeCardView extends LifeBaseCard implements View.OnClickListener, AdLoader.AdActionListener, AdLayoutDestroyListener {

    protected View rootView;
    private TextView titleView, contentView, countView, subtitleView;
    ETNetworkImageView imageView, bgImageView;
    private ETNetworkImageView gdtLogo;
    private TextView downloadView;//下载引导
    private TextView wxButton;
    ETADLayout adLayout;
    /**
     * The item currently bound. bindItemToView compares it by reference to skip a full rebind, and
     * onClick, reportClose and setStatsArgs read it, so they need a prior bind.
     */
    LifeItem item;
    /**
     * Created lazily the first time a "gdt" item is bound; cards that never showed one keep it
     * null, which onClick and onDestroy check.
     */
    private AdLoader adManager;
    private int type;
    private String imgUrl;
    ConfirmDialog downloadDialog;
    private View containerView;// 整个的容器
    private LinearLayout rootLayout;
    private RelativeLayout deleteLayout;
    private NativeAdContainer adContainer2;
    /**
     * Screen width used by the last image sizing. It starts at 0, so the first adjustImageSize
     * call always applies sizes.
     */
    private int lastScreenWidth;

    public LifeCardView(Activity context) {
        this(context, 1);
    }

    /**
     * type 1 uses the big-picture layout, and types 0 and 2 to 6 use the tag layout. Any other
     * value leaves rootView null, and initViews then fails on its first lookup.
     */
    public LifeCardView(Activity context, int type) {
        super(context);
        this.type = type;
        if (type == 1) {
            rootView = inflater.inflate(R.layout.life_big_pic_left, null);
        } else if (type == 0 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6) {
            rootView = inflater.inflate(R.layout.life_tags_more_left_pic, null);
        }
        initViews();
    }

    private void initViews() {
        // findViewById returns null when a layout lacks an id, which is why lastReadLayout,
        // preferencesLayout and contentView are null-checked wherever they are used.
        rootLayout = rootView.findViewById(R.id.ll_root);
        adContainer2 = rootView.findViewById(R.id.native_ad_container);
        preferencesLayout = rootView.findViewById(R.id.ll_preferences);
        lastReadLayout = rootView.findViewById(R.id.ll_last_read);
        lastTimeView = rootView.findViewById(R.id.tv_last_time);
        adLayout = rootView.findViewById(R.id.et_layout);
        titleView = rootView.findViewById(R.id.tv_title);
        imageView = rootView.findViewById(R.id.imageView);
        gdtLogo = rootView.findViewById(R.id.img_gdt);
        bgImageView = rootView.findViewById(R.id.imageView_bg);
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        contentView = rootView.findViewById(R.id.tv_content);
        countView = rootView.findViewById(R.id.tv_count);
        downloadView = rootView.findViewById(R.id.tv_download);
        wxButton = rootView.findViewById(R.id.tv_wx);
        deleteLayout = rootView.findViewById(R.id.rl_del);


        adLayout.setOnClickListener(this);
        // Registers this card as adLayout's destroy listener.
        adLayout.setOnDestroyListener(this);
        deleteLayout.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        // Called here and again on every bindItem, so the sizes follow a change in screen width.
        adjustImageSize();
        // Type 1 shows a short "download" tag in a light colour and rounds the card by 3dp. All
        // other types show a red "download now" tag on square corners.
        if (type == 1) {
            downloadView.setBackgroundResource(R.drawable.bg_timeline_tag);
            downloadView.setText("下载");
            downloadView.setTextColor(context.getResources().getColor(R.color.color_bcccf3));
            adLayout.setRoundLayoutRadius(ViewUtils.dip2px(context, 3.0F));
        } else {
            downloadView.setBackgroundResource(R.drawable.bg_timeline_tag_red);
            downloadView.setText("立即下载");
            downloadView.setTextColor(context.getResources().getColor(R.color.color_e14d31));
            adLayout.setRoundLayoutRadius(0);
        }

        // Type 1 keeps the count colour from its layout.
        if (type == 0 || type == 3 || type == 5 || type == 6) {
            countView.setTextColor(context.getResources().getColor(R.color.gray3));
        } else if (type == 2) {
            countView.setTextColor(context.getResources().getColor(R.color.color_BABABA));
        } else if (type == 4) {
            countView.setTextColor(context.getResources().getColor(R.color.white_70));
        }
        if (lastReadLayout != null) {
            lastReadLayout.setOnClickListener(this);
        }
        if (preferencesLayout != null) {
            preferencesLayout.setOnClickListener(this);
        }


    }

    private void adjustImageSize() {
        int width = AppConstants.screenWidth;
        if (width != lastScreenWidth) {
            lastScreenWidth = width;
            // The image width is screen width minus 36dp, split in thirds. At 1080px wide with
            // 36dp = 108px, that gives (1080 - 108) / 3 = 324.
            int imageWidth = (width - ViewUtils.dip2px(context, 36.0F)) / 3;
            // Type 1 subtracts 12dp from the rest of the width, and other types subtract 30dp. At
            // density 3, type 1 gives 1080 - 324 - 36 = 720, and the others 1080 - 324 - 90 = 666.
            int imageWidth2 = type == 1 ? width - imageWidth - ViewUtils.dip2px(context, 12.0F) : width - imageWidth - ViewUtils.dip2px(context, 30.0F);
            // A 16:7 ratio: 720 * 7 / 16 = 315, and 666 * 7 / 16 = 291 after integer division. The
            // background image spans the full width at the same height.
            int imageHeight = imageWidth2 * 7 / 16;
            RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
            bgImageView.setLayoutParams(bgLp);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageWidth2, imageHeight);
            imageView.setLayoutParams(lp);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void releaseImages() {
        // Failures while releasing are only printed, so clearing a card never throws.
        try {
            imageView.releaseImage();
            bgImageView.releaseImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showDownloadDialog() {
        // Built once and reused on later calls, so its buttons and listeners are set only on first
        // use.
        if (downloadDialog == null) {
            downloadDialog = new ConfirmDialog(context);
            downloadDialog.setTitle(R.string.notice2);
            downloadDialog.setMessageRes(R.string.str_downlod_dialog_msg);
            downloadDialog.setPositiveButton(context.getString(R.string.str_downlod), new DownloadDialogConfirmListener(this));
            downloadDialog.setNegativeButton(context.getString(R.string.btn_cancel), new DownloadDialogCancelListener(this));
        }
        downloadDialog.show();
    }


    @Override
    public void onClick(View v) {
        if (v == adLayout) {// 广告
            // Reads item, so the card must have been bound before it can be clicked.
            if (item.dataSource.equals("gdt")) {
                if (adManager != null && item.adData != null) {
                    adManager.onAdClicked(item.adData, adLayout);
                }
            } else {
                // For download items, a tap on Wi-Fi is counted and handled straight away. On any
                // other network, the confirmation dialog is shown instead.
                if (item.downloadType == 1) {
                    if (ViewUtils.getNetworkType(context).equals("WIFI")) {
                        AnalyticsTracker.onEvent(context, "read", "postClick");
                        adLayout.handleClick(item, pvAddType);
                    } else {
                        showDownloadDialog();
                    }
                } else {
                    //统计广告点击数postClick
                    AnalyticsTracker.onEvent(context, "read", "postClick");
                    adLayout.handleClick(item, pvAddType);
                }
            }
            // Runs after every tap on the card, whatever branch handled it.
            afterItemClick();
        } else if (v == deleteLayout) {
            // Type 1 logs the close and removes the card at once; other types open a menu of close
            // options instead.
            if (type == 1) {
                StatisticsUtils.logEvent("close", item.id, 1, 0, "-3.2", "");
                closeItem(item.id);
            } else {
                showCloseMenu(deleteLayout, item.id, item.closeParam, item.closeExtra);
            }
        } else if (v == lastReadLayout) {
            onLastReadClick();
        } else if (v == preferencesLayout) {
            onPreferencesClick();
        } else if (v == wxButton) {
            onWxClick(item.adData);
        }
    }

    @Override
    protected void reportClose() {
        // Only type 3 cards report a close here.
        if (type == 3) {
            StatisticsUtils.logEvent("close", item.id, 25, 0, adLayout.getPos(), "");
        }
    }


    protected void bindAd() {
        try {
            if (item.adData != null) {//有广告数据
                adLayout.setOnClickListener(this);
                // Types 1 and 3 use the pager's shared visible band. Others count exposure from
                // below the status bar and the 46dp title bar down to the screen height.
                if (type == 1 || type == 3) {
                    adManager.registerExposure(item.adData, adLayout, MainDataPager.topOffset, MainDataPager.bottomOffset);
                } else {
                    adManager.registerExposure(item.adData, adLayout, ViewUtils.dip2px(context, 46.0F) + ViewUtils.getStatusBarHeight(context), AppConstants.screenHeight);
                }


                containerView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                // The description is preferred as the title; the ad's own title is used only when
                // the description is empty.
                if (TextUtils.isEmpty(item.adData.getDesc())) {
                    titleView.setText(item.adData.getTitle());
                } else {
                    titleView.setText(item.adData.getDesc());
                }
                // The three named ad types get a bundled logo. Any other type shows its source
                // icon when one is given and hides the logo otherwise.
                if (TextUtils.equals(item.adData.getAdType(), "gdt")) {
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.setImageResource(R.drawable.gdt_logo);
                } else if (TextUtils.equals(item.adData.getAdType(), "baidu")) {
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.setImageResource(R.drawable.baidu_logo);
                } else if (TextUtils.equals(item.adData.getAdType(), "toutiao")) {
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.setImageResource(R.drawable.toutiao_logo);
                } else if (TextUtils.isEmpty(item.adData.getSourceIcon())) {
                    gdtLogo.setVisibility(View.GONE);
                } else {
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.loadImage(item.adData.getSourceIcon(), 0);
                }

                imageView.setVisibility(View.VISIBLE);
                bgImageView.setVisibility(View.VISIBLE);
                // Stored so the image URL stays known after the load call returns.
                imgUrl = item.adData.getImgUrl();
                imageView.loadImageWithListener(imgUrl, -1, imageLoadListener);

                if (item.adData.isAPP()) {
                    downloadView.setVisibility(View.VISIBLE);
                    if (contentView != null) {
                        contentView.setText("立即下载\n抢先体验");
                    }
                } else {
                    downloadView.setVisibility(View.GONE);
                    if (contentView != null) {
                        contentView.setText("更多精彩\n点击查看");
                    }
                }

                // Type 1 hides the count line; other types reuse it to show the ad title.
                if (type == 1) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(item.adData.getTitle());
                }
                // The WeChat button appears only for TextAdItem ads whose WeChat text is
                // non-empty.
                if (item.adData instanceof TextAdItem) {
                    TextAdItem textAd = (TextAdItem) item.adData;
                    if (TextUtils.isEmpty(textAd.getWechatText())) {
                        wxButton.setVisibility(View.GONE);
                    } else {
                        wxButton.setVisibility(View.VISIBLE);
                        wxButton.setText(textAd.getWechatText());

                    }

                } else {
                    wxButton.setVisibility(View.GONE);
                }

                NativeUnifiedADData mNativeUnifiedAd = item.adData.getGDTMediaAd();
                if (mNativeUnifiedAd != null) {// 如果有广点通的对象，需要展示出来
                    // The card's own click handler is removed here, and the SDK takes clicks on
                    // adLayout instead. They come back through AdEventListener.onADClicked, so
                    // they are not counted twice.
                    adLayout.setOnClickListener(null);
                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(adLayout);
                    // 设置可点击区域
                    mNativeUnifiedAd.bindAdToView(context, adContainer2, new FrameLayout.LayoutParams(0, 0), clickableViews);
                    // 注册广告事件监听器
                    mNativeUnifiedAd.setNativeAdEventListener(new AdEventListener());
                }
            } else {
                // With no ad data, the whole card is hidden, including an ad that failed to load.
                containerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure also covers containerView still being null, which happens if bindAd runs
            // before any bindItemToView.
            e.printStackTrace();
        }
    }


    /**
     * Of the SDK callbacks, only clicks are acted on; exposure, status and error events are
     * ignored.
     */
    private class AdEventListener implements NativeADEventListener {
        @Override
        public void onADExposed() {

        }

        @Override
        public void onADStatusChanged() {

        }

        @Override
        public void onADError(AdError adError) {

        }

        @Override
        public void onADClicked() {
            if (adManager != null && item.adData != null) {
                adManager.onAdClicked(item.adData, adLayout);
            }
        }
    }

    public void setPvAddType(int pvAddType) {
        // Forwarded to adLayout, which handles the tap accounting.
        adLayout.setItemPvAddType(pvAddType);
    }

    public void bindItem(LifeItem item, int position, int type2) {
        adjustImageSize();
        // rootLayout, when the layout has one, is the view to show or hide; otherwise adLayout
        // itself is.
        if (rootLayout == null) {
            bindItemToView(item, position, type2, adLayout);
        } else {
            bindItemToView(item, position, type2, rootLayout);
        }
    }

    public void setTongjiEnabled(boolean enabled) {
        adLayout.setIsNeedTongji(enabled);
    }

    public void setStatsArgs(String tag, String pos, String extra) {
        AdItem adData = item.adData;
        if (adData != null) {
            // When ad data is present, its ad type is appended to the extra stats value.
            String adExtra = ViewUtils.appendAdType(extra, adData.getAdType());
            adLayout.setStatsArgs(tag, pos, adExtra);
        } else {
            adLayout.setStatsArgs(tag, pos, extra);
        }
    }

    public void bindItemToView(LifeItem item, int position, int type2, View containerView) {
        try {
            // Reset on each bind, because a reused card may still show the logo or button of its
            // last ad.
            gdtLogo.setVisibility(View.GONE);
            wxButton.setVisibility(View.GONE);
            // position and containerView are stored before the item check, so that even a repeat
            // bind updates where the card sits and what it hides.
            this.position = position;
            this.containerView = containerView;
            if (lastReadLayout != null && lastTimeView != null) {
                lastTimeView.setText(formatReadTime(item.lastReadTime) + context.getString(R.string.str_last_read_time));
                lastReadLayout.setVisibility(item.showLastRead ? View.VISIBLE : View.GONE);
            }
            if (preferencesLayout != null) {
                preferencesLayout.setVisibility(item.showPreferences ? View.VISIBLE : View.GONE);
            }
            imageView.setIsRecyclerView(isRecyclerView);
            bgImageView.setIsRecyclerView(isRecyclerView);
            // Same item object again: only a "gdt" ad is requested anew, and the text and images
            // stay as they were.
            if (this.item == item) {

                if (this.item.dataSource.equals("gdt")) {
                    if (adManager == null) {
                        adManager = AdLoader.getInstance(context);
                    }
                    // Baidu ads go through their own loader. Other platforms also pass adLoadParam
                    // and a mode of 2 for type 3 cards and 0 otherwise.
                    if (item.adPlatform.equals("baidu"))
                        adManager.loadBaiduAd(this.item.adData, this, item.adPlatform, item.adCode, 2);
                    else
                        adManager.loadAd(this.item.adData, this, item.adPlatform, item.adCode, item.adLoadParam, type == 3 ? 2 : 0);

                }
                return;
            }
            this.item = item;


            adLayout.setAdEventData(this.item.id, type2, this.item.statsTag);
            adLayout.setContentStats(this.item.contentTag, this.item.contentExtra);
            // A canClose of 0 hides the delete button but keeps its space, so the layout does not
            // shift.
            deleteLayout.setVisibility(this.item.canClose == 0 ? View.INVISIBLE : View.VISIBLE);
            // For "gdt" items the content comes later from onAdDataUpdated; this branch only
            // starts the request.
            if (this.item.dataSource.equals("gdt")) {
                if (adManager == null) {
                    adManager = AdLoader.getInstance(context);
                }
                if (item.adPlatform.equals("baidu"))
                    adManager.loadBaiduAd(this.item.adData, this, item.adPlatform, item.adCode, 2);
                else
                    adManager.loadAd(this.item.adData, this, item.adPlatform, item.adCode, item.adLoadParam, type == 3 ? 2 : 0);
            } else {
                adLayout.setOnClickListener(this);
                containerView.setVisibility(View.VISIBLE);

                // downloadType 1 items show the download tag and the "download now" text, matching
                // the onClick branch that may ask before downloading.
                if (this.item.downloadType == 1) {
                    downloadView.setVisibility(View.VISIBLE);
                    if (contentView != null) {
                        contentView.setText("立即下载\n抢先体验");
                    }
                } else {
                    downloadView.setVisibility(View.GONE);
                    if (contentView != null) {
                        contentView.setText("更多精彩\n点击查看");
                    }
                }


                if (TextUtils.isEmpty(this.item.title)) {
                    titleView.setVisibility(View.INVISIBLE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(this.item.title);
                }


                // Only the first image is loaded; with none, both images turn INVISIBLE so the
                // card keeps its size.
                if (this.item.images != null && this.item.images.size() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                    bgImageView.setVisibility(View.VISIBLE);
                    imgUrl = item.images.get(0);
                    imageView.loadImageWithListener(this.item.images.get(0), -1, imageLoadListener);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                    bgImageView.setVisibility(View.INVISIBLE);
                }
            }
            // The subtitle is set on both paths, including for "gdt" items.
            if (!TextUtils.isEmpty(item.subtitle)) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(item.subtitle);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure while binding, the card is hidden instead of showing half-filled
            // views.
            this.containerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAdDataUpdated(String type, String tag, AdItem adData) {
        // Results for a card that is no longer bound to a "gdt" item are dropped. The parameter
        // type is the platform and shadows the field, hence this.type below.
        if (item != null && "gdt".equals(item.dataSource)) {
            // Only type 1 cards post a ListReadyEvent, and only when an ad actually arrived.
            if (adData != null && this.type == 1) {
                ListReadyEvent readyEvent = new ListReadyEvent();
                EventBus.getDefault().post(readyEvent);
            }
            // The result is written into the item itself, so a later repeat bind of the same item
            // still carries the ad data. A null adData makes bindAd hide the card.
            item.adData = adData;
            item.adPlatform = type;
            item.adCode = tag;
            bindAd();
        }
    }

    @Override
    public void onDestroy() {
        if (adManager != null) {
            // Unregisters this card from the loader; cards that never loaded an ad have no loader
            // to detach from.
            adManager.removeListener(this);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews and later binds use it.
     */
    public ETNetImageView.ImageLoadListener imageLoadListener = new CardImageLoadListener(this);
}
