/*
 * Shows one native ad in a banner that slides down into view and back up, filling its cover image,
 * text and source logo from a local, Toutiao or GDT ad item. The constructor inflates the layout
 * and binds the child views. bindAd then records the ad's statistics info and routes to the binder
 * for the item's type, and each binder sets the images and text and wires click handling. slideIn
 * and slideOut share the isShown flag, so each runs at most once per show cycle.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.GdtAdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LocalAdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.ToutiaoAdData;
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class MainSlideOutAdView extends ETADLayout {
	ImageView mAdCoverImg;
	ImageView mAdTypeImg;
	TextView mAdContentTv;
	TextView mTvAd;
	ImageView mCloseAdImg;
	NativeAdContainer mNativeAdContainer;
	ConstraintLayout mClAdParent;
	private Context mContext;
	/**
	 * Set only by slideIn and slideOut, and it guards both, so repeated calls don't restart an
	 * animation.
	 */
	public boolean isShown = false;
    /**
     * Holds the last non-null ad config passed to bindAd, and slideIn reads it for the view event.
     */
    AdDexBean currentAd;

    public MainSlideOutAdView(Context context) {
		this(context, null);
	}

	public MainSlideOutAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainSlideOutAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		// Attaches the inflated layout to this view, so ButterKnife.bind has to come after it for
		// the child fields to be found.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_main_slide_out_view, this, true);
		ButterKnife.bind(this, view);
	}

	public void bindAd(AdItem adItem, AdDexBean adDexBean) {
		// A null adDexBean keeps the previous currentAd and ad info, so a later view event still
		// reports the earlier ad.
		if (adDexBean != null) {
		    currentAd = adDexBean;
		    setAdInfo(adDexBean.id,99,adDexBean.isAnchor);
		}
		// A null item, or an AdItem of any other type, binds no content.
		if (adItem instanceof LocalAdItem) {
			bindFeedAd((LocalAdItem) adItem);
		} else if (adItem instanceof ToutiaoAdData) {
            bindToutiaoAd((ToutiaoAdData) adItem);
		}else if(adItem instanceof GdtAdItem){
            bindGdtAd((GdtAdItem) adItem);
        }
	}

	private void bindGdtAd(GdtAdItem gdtAdItem){
        if (gdtAdItem != null) {
            List<String> imgs = gdtAdItem.getImageArray();
            // With three or more images only the first is shown. Otherwise the single image URL is
            // used, and the icon URL replaces it when that URL is blank.
            if(imgs!=null&&imgs.size()>=3){
                ImageLoaderHolder.getInstance().loadUrl(mContext, mAdCoverImg, imgs.get(0));
                mAdContentTv.setText(gdtAdItem.getDesc());
                mAdTypeImg.setImageResource(R.drawable.gdt_logo);
            }else{
                if(!StringUtils.isBlank(gdtAdItem.getImgUrl())){
                    ImageLoaderHolder.getInstance().loadUrl(mContext, mAdCoverImg, gdtAdItem.getImgUrl());
                }else{
                    ImageLoaderHolder.getInstance().loadUrl(mContext, mAdCoverImg, gdtAdItem.getIconUrl());
                }
                mAdContentTv.setText(gdtAdItem.getDesc());
                mAdTypeImg.setImageResource(R.drawable.gdt_logo);
            }

            NativeUnifiedADData adData = gdtAdItem.getGDTMediaAd();
            if(adData!=null){
                // Clears any listener left by an earlier local-ad bind, so a tap on the parent
                // doesn't also run that lambda besides the views registered with the GDT data
                // below.
                mClAdParent.setOnClickListener(null);
                List<View> viewList = new ArrayList<>();
                viewList.add(mClAdParent);
                adData.bindAdToView(mContext,mNativeAdContainer,new FrameLayout.LayoutParams(0,0),viewList);
                adData.setNativeAdEventListener(new NativeAdClickListener(this));
            }
        }
    }

	private void bindToutiaoAd(ToutiaoAdData toutiaoAdData) {
		if (toutiaoAdData != null) {
			List<String> imgs = toutiaoAdData.getImageArray();
			// Unlike the GDT path, one or two images still use the first image, and only a null or
			// empty list falls back to getImgUrl.
			if(imgs!=null&&imgs.size()>=3){
				ImageLoaderHolder.getInstance().loadUrl(mContext, mAdCoverImg, imgs.get(0));
				mAdContentTv.setText(toutiaoAdData.getDesc());
				mAdTypeImg.setImageResource(R.drawable.toutiao_logo);
			}else{
				if (imgs!=null&&!imgs.isEmpty()) {
					ImageLoaderHolder.getInstance().loadUrl(mContext, mAdCoverImg, imgs.get(0));
				}else{
					ImageLoaderHolder.getInstance().loadUrl(mContext, mAdCoverImg, toutiaoAdData.getImgUrl());
				}
				mAdContentTv.setText(toutiaoAdData.getDesc());
				mAdTypeImg.setImageResource(R.drawable.toutiao_logo);
			}
			// Removes any local-ad click lambda from a previous bind, because interaction is
			// registered on this whole view with the Toutiao ad instead.
			mClAdParent.setOnClickListener(null);
			toutiaoAdData.getTouTiaoAd().registerViewForInteraction(this, this,
				new TouchAdClickListener(this));
		}

	}

	private void bindFeedAd(LocalAdItem localAdItem) {
		if (localAdItem != null) {
			List<String> imgs = localAdItem.getImageArray();
			if (imgs!=null&&!imgs.isEmpty()) {
				ImageLoaderHolder.getInstance().loadUrl(mContext, mAdCoverImg, imgs.get(0));
			}else{
				ImageLoaderHolder.getInstance().loadUrl(mContext, mAdCoverImg, localAdItem.getImgUrl());
			}
			mAdContentTv.setText(localAdItem.getDesc());
			// A blank source icon falls back to the bundled logo; otherwise the icon is loaded
			// into the type image.
			if (StringUtils.isBlank(localAdItem.getSourceIcon())) {
				mAdTypeImg.setImageResource(R.drawable.logo_liyue);
			} else {
				ImageLoaderHolder.getInstance().loadUrl(mContext, mAdTypeImg, localAdItem.getSourceIcon());
			}
			// Exposure is reported when the ad is bound, not when slideIn shows the view.
			localAdItem.onExposured(mClAdParent);
			// A tap reports the click to the item first, then through reportClick, and then hides
			// the banner.
			mClAdParent.setOnClickListener(v -> {
				localAdItem.onClicked(v);
				reportClick();
				slideOut();
			});
		}
	}

	// Slides the view in once and reports the ad view event.
	public void slideIn() {
		if (!isShown) {
			isShown = true;
			setVisibility(View.VISIBLE);
            // The 99 passed here matches the value given to setAdInfo in bindAd.
            if(currentAd!=null) StatisticsUtil.onEvent("view", currentAd.id, 99, currentAd.isAnchor, "", "");
			// This drops from -250 to 100 over one second.
			ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", -250, 100);
			animator.setDuration(1000);
			animator.start();
		}
	}

	public void slideOut() {
		if (!isShown) return;
		isShown = false;
		// Starts from the current offset rather than a fixed one, so hiding during a slide-in
		// doesn't jump. After a full slide-in this animates from 100 to -400, and the view stays
		// VISIBLE.
		float value = getTranslationY();
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", value, value -(500));
		animator.setDuration(1000);
		animator.start();
	}

    /**
     * The close image's binding names this method.
     */
    public void onViewClicked() {
        slideOut();
    }
}
