/*
 * Presents one native ad with a close button and an action label. Window styling and sizing match
 * the exit dialog, and the view binding fills the view fields. The close image or an outside touch
 * dismisses the dialog. bindAd fills the cover, text and source logo for a local, Toutiao or GDT
 * item and sets the label to app_download for app ads, ad_watch otherwise. show posts a delayed
 * exposure report. Clicks go through each source's SDK, or for local ads through a listener that
 * also dismisses.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.GdtAdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LocalAdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.ToutiaoAdData;
import cn.ralvitor.padcalendar.R;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Description: 今日首次冷启动广告弹窗
 */
public class TodayFirstLaunchDialog extends Dialog {

    RoundedImageView mRoundImgAdCover;
    ImageView mAdTypeImg;
    TextView mAdContentTv;
    TextView mTvWatchMore;
    ConstraintLayout mClAdParent;
    NativeAdContainer mNativeAdContainer;
    ImageView mImgClose;
    /**
     * Ad wrapper view: bindAd sets its ad info, Toutiao interaction is registered on it, and local
     * clicks are reported through it.
     */
    ETADLayout etAdLayout;

    private Context context;

    public TodayFirstLaunchDialog(Context context) {
        super(context);
        this.context = context;
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogCenterWindowAnim);
        }
        if (window !=null){
            // requestWindowFeature must come before content is added, so setContentView follows
            // it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_todayfirstlaunch, null, false);
        ButterKnife.bind(this, view);
        setContentView(view);
        // Set after ButterKnife.bind, because mImgClose is null until the binding fills it.
        mImgClose.setOnClickListener(v -> dismiss());
    }

    /**
     * Width is 80% of the display, truncated, e.g. 1280 px gives 1024; the window is centered.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (display.getWidth() * 0.8);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    /**
     * Posts a TodayFirstLaunchExposureRunnable 200 ms after showing, with a Handler on the calling
     * thread's Looper.
     */
    @Override
    public void show() {
        super.show();
        // Status bar height plus 44 dp in pixels; for example 50 px plus 88 px gives 138.
        int parentTop = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 44.0F);
        Handler handler = new Handler();
        Runnable runnable = new TodayFirstLaunchExposureRunnable(this, parentTop);
        handler.postDelayed(runnable, 200);
    }

    /**
     * etAdLayout is configured only for a non-null bean; a null item or an unknown subtype binds
     * nothing, and the label keeps its layout text.
     */
    public void bindAd(AdItem item, AdDexBean bean) {
        if (bean != null) {
            etAdLayout.setAdInfoWithArgs(bean.id, 99, 0, bean.extra);
        }
        if (item instanceof LocalAdItem) {
            bindSourceAd((LocalAdItem) item);
        } else if (item instanceof ToutiaoAdData) {
            bindTouTiaoAd((ToutiaoAdData) item);
        } else if (item instanceof GdtAdItem) {
            bindGdtAd((GdtAdItem) item);
        }
    }

    private void bindGdtAd(GdtAdItem gdtAdData) {
        if (gdtAdData == null) {
            return;
        }
        List<String> imageArray = gdtAdData.getImageArray();
        // Three or more images use the first; otherwise imgUrl if not blank, else iconUrl, so two
        // images still fall back to imgUrl.
        if ((imageArray != null) && (imageArray.size() >= 3)) {
            ImageLoaderHolder.getInstance().loadUrl(context, mRoundImgAdCover, imageArray.get(0));
            mAdContentTv.setText(gdtAdData.getDesc());
            mAdTypeImg.setImageResource(R.drawable.gdt_logo);
        } else {

            if (!StringUtils.isBlank(gdtAdData.getImgUrl())) {
                ImageLoaderHolder.getInstance().loadUrl(context, mRoundImgAdCover, gdtAdData.getImgUrl());
            } else {
                ImageLoaderHolder.getInstance().loadUrl(context, mRoundImgAdCover, gdtAdData.getIconUrl());
            }
            mAdContentTv.setText(gdtAdData.getDesc());
            mAdTypeImg.setImageResource(R.drawable.gdt_logo);
        }
        // The label text depends only on whether the ad is an app download.
        mTvWatchMore.setText(gdtAdData.isAPP() ? R.string.app_download : R.string.ad_watch);

        NativeUnifiedADData nativeAd = gdtAdData.getGDTMediaAd();
        if (nativeAd != null) {
            // The SDK takes over clicks: the parent's own listener is removed and the parent is
            // the only clickable view passed.
            mClAdParent.setOnClickListener(null);
            List<View> itemViews = new ArrayList<>();
            itemViews.add(mClAdParent);
            nativeAd.bindAdToView(context, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), itemViews);
            // SDK ad events go to a listener that holds this dialog.
            nativeAd.setNativeAdEventListener(new TodayFirstLaunchAdListener(this));
        }
    }


    private void bindTouTiaoAd(ToutiaoAdData mData) {
        if (mData == null) {
            return;
        }
        List<String> imageArray = mData.getImageArray();

        // Any non-empty list supplies its first image whether or not it has three entries; only a
        // null or empty list uses imgUrl.
        if ((imageArray != null) && (imageArray.size() >= 3)) {
            ImageLoaderHolder.getInstance().loadUrl(context, mRoundImgAdCover, imageArray.get(0));
            mAdContentTv.setText(mData.getDesc());
            mAdTypeImg.setImageResource(R.drawable.toutiao_logo);
        } else {
            if (imageArray != null && !imageArray.isEmpty()) {
                ImageLoaderHolder.getInstance().loadUrl(context, mRoundImgAdCover, imageArray.get(0));
            } else {
                ImageLoaderHolder.getInstance().loadUrl(context, mRoundImgAdCover, mData.getImgUrl());
            }
            mAdContentTv.setText(mData.getDesc());
            mAdTypeImg.setImageResource(R.drawable.toutiao_logo);
        }
        mTvWatchMore.setText(mData.isAPP() ? R.string.app_download : R.string.ad_watch);

        // Expects the item to carry a Toutiao ad object; a null one would fail on the next line.
        TTNativeAd nativeAd = mData.getTouTiaoAd();
        // etAdLayout is passed both as the container and as the clickable view, so the whole ad
        // area reports interactions to a listener holding this dialog.
        nativeAd.registerViewForInteraction(etAdLayout, etAdLayout, new TodayFirstLaunchAdInteractionListener(this));
    }

    private void bindSourceAd(LocalAdItem mData) {
        if (mData == null) {
            return;
        }
        List<String> imageArray = mData.getImageArray();
        // Any non-empty image list supplies the cover; otherwise imgUrl.
        if ((imageArray != null) && (!imageArray.isEmpty())) {
            ImageLoaderHolder.getInstance().loadUrl(context, mRoundImgAdCover, imageArray.get(0));
        } else {
            ImageLoaderHolder.getInstance().loadUrl(context, mRoundImgAdCover, mData.getImgUrl());
        }
        mAdContentTv.setText(mData.getDesc());
        // A blank source icon shows the logo drawable; otherwise the icon URL is loaded.
        if (StringUtils.isBlank(mData.getSourceIcon())) {
            mAdTypeImg.setImageResource(R.drawable.logo_liyue);
        } else {
            ImageLoaderHolder.getInstance().loadUrl(context, mAdTypeImg, mData.getSourceIcon());
        }

        // Unlike the Toutiao path, exposure here is reported against mClAdParent.
        mData.onExposured(mClAdParent);
        mTvWatchMore.setText(mData.isAPP() ? R.string.app_download : R.string.ad_watch);
        // The item handles the click, etAdLayout records it, and only then is the dialog
        // dismissed, so both run while it is still showing.
        mClAdParent.setOnClickListener(v -> {
            mData.onClicked(v);
            etAdLayout.reportClick();
            dismiss();
        });
    }

}
