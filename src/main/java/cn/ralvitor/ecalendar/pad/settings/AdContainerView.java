/*
 * Wraps one full-size network image inside an ad layout that fills this frame. initViews has to
 * run before loadAd, because it creates both child views and adImage stays null until then;
 * getAdLayout also returns null before it. The image starts from a blank drawable, and loadAd only
 * hands a URL to it.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.ad.bean.AdData;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.concurrent.ExecutorService;

public class AdContainerView extends FrameLayout {

	private ETADLayout adLayout;
	private AdData adData = null;
	private boolean loaded = false;
	private Context context = null;
	private ETNetworkImageView adImage;

	public AdContainerView(Context context) {
		super(context);
		this.context = context;
	}

	public void loadAd(String url, ExecutorService executorService) {
		if (!loaded) {
			adImage.loadImage(url, -1);
		}
	}

	public void clearAd() {
		if (adData != null) {
			adData.clear();
			throw null;
		}
	}

	public ETADLayout getAdLayout() {
		return adLayout;
	}

	/**
	 * The image fills the ad layout and the ad layout fills this frame; CENTER_CROP covers the
	 * whole area and keeps the image's aspect ratio.
	 */
	public void initViews() {
		adLayout = new ETADLayout(context);
		adImage = new ETNetworkImageView(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		adImage.setLayoutParams(rl);
		adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		adLayout.addView(adImage, rl);
		addView(adLayout, lp);
		adImage.setImageResource(R.drawable.blank);
	}
}
