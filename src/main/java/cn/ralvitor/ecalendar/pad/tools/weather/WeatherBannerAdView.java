/*
 * Builds a dismissible banner ad for the weather page and decides whether to show it. bindData
 * hides the whole view for active members. Otherwise it shows the ad only when a cache prefix and
 * an ad are present and AdExpireChecker allows it over a 12-hour window, keyed by prefix plus ad
 * id, which is the key each dismissal saves a timestamp under. bindAd then loads the image, and
 * BannerAdImageListener shows or hides adLayout with the result. A click on the ad may open its
 * URL and always logs a click event.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdExpireChecker;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

public class WeatherBannerAdView implements View.OnClickListener{
	private Context context;
	private String cachePrefix;
	private AdDexBean ad;
	private View rootView;

	 /**
	  * Package-private so BannerAdImageListener can show or hide it.
	  */
	 ETADLayout adLayout;
	private ETNetworkImageView centerImage;
	private ImageView closeView;
	
	public WeatherBannerAdView(Context context) {
		this.context = context;
		initViews();
	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_weather_banner, null);
		adLayout = (ETADLayout) rootView.findViewById(R.id.et_center_ad);
		centerImage = (ETNetworkImageView) rootView.findViewById(R.id.iv_center_ad);
		RelativeLayout.LayoutParams lpImageView = (RelativeLayout.LayoutParams) centerImage.getLayoutParams();
		// Image height is the screen width minus 30dp, divided by seven. For example, 1080px at
		// density 3 gives (1080 - 90) / 7 = 141px, and the container adds 20dp (60px) for 201px.
		lpImageView.height = (AppConfig.screenWidth - ViewUtils.dip2px(context, 30)) / 7;
		LinearLayout.LayoutParams lpAdlayout = (LinearLayout.LayoutParams) adLayout.getLayoutParams();
		lpAdlayout.height = lpImageView.height + ViewUtils.dip2px(context, 20);
		closeView = (ImageView) rootView.findViewById(R.id.iv_close_ad);
		
		adLayout.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}
	
	public void reportExposure(){
	    // Reports only after bindData has received an ad, passing the status-bar height plus 44dp
	    // and the screen height to ETADExposureUtil.
	    int dh = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 44);
	    if(ad != null){
	        ETADExposureUtil.reportExposure(adLayout, dh, AppConfig.screenHeight);
	    }
	}
	
	@Override
	public void onClick(View v) {
		if(v == closeView) {
		    // Members dismiss at once; the time saved under cachePrefix + ad.id is what
		    // AdExpireChecker consults in later bindData calls.
		    if(AccountUtil.isLoggedIn(context) && CalendarCardCache.getInstance().isMemberActiveNoCache()) {
		        adLayout.setVisibility(View.GONE);
		        if (ad != null) {
		            CacheManager.getInstance(context).save(cachePrefix + ad.id, "WeatherAd", System.currentTimeMillis());
	            }
		    }else {
		        // Non-members see a VIP guide first. The banner is hidden, and the dismissal
		        // saved, only when that dialog's close listener fires.
		        VipGuideDialog dialog = new VipGuideDialog(context, 0);
		        dialog.setStat(-11, 57);
		        dialog.setFrom("weather");
		        dialog.setCloseListener(() -> {
		            adLayout.setVisibility(View.GONE);
		            if (ad != null) {
		                CacheManager.getInstance(context).save(cachePrefix + ad.id, "WeatherAd", System.currentTimeMillis());
		            }
		        });
		        dialog.show();
		    }
		} else if(v == adLayout) {
			if(ad != null && !TextUtils.isEmpty(ad.actionUrl)) {
				// Opens the in-app web page only when isAppInstalled returns false for the action
				// URL; the click event below is logged either way.
				if (!ViewUtils.isAppInstalled(context, ad.actionUrl)) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("webUrl", ad.actionUrl);
					intent.putExtra("webTitle", ad.title);
					intent.putExtra("md", 13);
					intent.putExtra("ad_item_id", ad.id);
					intent.putExtra("is_anchor", ad.isAnchor);
					context.startActivity(intent);
				}
				
				// Position M.1 matches the one set on adLayout in bindAd.
				ADEventBean eventBean = new ADEventBean("click", System.currentTimeMillis(), ad.id,13, ad.isAnchor);
				eventBean.pos = "M.1";
				eventBean.tongji_type = 1;
				eventBean.tongji_url = "";
				PeacockManager.getInstance(context.getApplicationContext(), AppConfig.peacockKey).addAdEventUGC(ApplicationManager.appContext, eventBean);
			}
			
		}
	}
	
	
	public View getView() {
		return rootView;
	}
	
	public void bindData(String cachePrefix, AdDexBean ad){
		// cachePrefix and ad are stored before the membership check so refresh can rebind with
		// them later.
		this.cachePrefix = cachePrefix;
		this.ad = ad;
		if(CalendarCardCache.getInstance().isMemberActive()){
			rootView.setVisibility(View.GONE);
			return;
		}
		rootView.setVisibility(View.VISIBLE);
		if(ad != null && !TextUtils.isEmpty(this.cachePrefix)) {
			// 1000 * 60 * 60 * 12 = 43,200,000 ms, which is 12 hours.
			boolean canLoadBanner = AdExpireChecker.shouldReload(context,cachePrefix + ad.id,"WeatherAd", 1000 * 60 *60*12);
			if(canLoadBanner) {
				bindAd(ad);
			}else {
				adLayout.setVisibility(View.GONE);
			}
		}else {
			adLayout.setVisibility(View.GONE);
		}
	}

	private void bindAd(AdDexBean ad) {
		adLayout.setAdInfo(ad.id, 13, ad.isAnchor);
		adLayout.setPosInfo("", "M.1", "");
		// The listener reveals adLayout only if this image loads.
		centerImage.loadImage(ad.banner, R.drawable.blank, new BannerAdImageListener(this));
	}

	/**
	 * Re-applies the membership and dismissal checks using the prefix and ad from the last
	 * bindData.
	 */
	public void refresh(boolean curMember) {
		bindData(cachePrefix, ad);
	}
}
