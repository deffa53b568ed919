/*
 * Shows a vertical list of ad rows. bindItems inflates one row per AdDexBean, fills in its title,
 * advertiser and icon, registers the ad and its position with ETADLayout, and sends clicks on each
 * row through ItemClickListener to jumpToAd. The view's own onClick does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class FestivalDetailsADView extends LinearLayout implements View.OnClickListener {

	private Context context;

	public FestivalDetailsADView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public FestivalDetailsADView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
	}

	@Override public void onClick(View view) {
	}

	public void bindItems(ArrayList<AdDexBean> list, boolean isAdjust) {
		// A null or empty list keeps the current rows; otherwise all rows are replaced.
		if (list != null && list.size() > 0) {
			this.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				View view = LayoutInflater.from(context).inflate(R.layout.festival_details_ad_item_view, null);
				TextView title = (TextView) view.findViewById(R.id.text_title);
				TextView desc = (TextView) view.findViewById(R.id.text_desc);
				ETNetworkImageView img = (ETNetworkImageView) view.findViewById(R.id.image_pic);
				ETADLayout ad = (ETADLayout) view.findViewById(R.id.et_ad);
				AdDexBean adDexBean = list.get(i);
				ad.setOnClickListener(new ItemClickListener(adDexBean, ad));
				title.setText(adDexBean.title + ":");
				desc.setText(adDexBean.advertiser);
				img.loadImage(adDexBean.iconUrl, -1);
				ad.setAdInfo(adDexBean.id, 22, adDexBean.isAnchor);
				// With isAdjust the position numbers start at 2 instead of 1, so the first ad is
				// reported as "-7.2" rather than "-7.1".
				ad.setPosInfo("", "-7." + (isAdjust ? (i + 2) : (i + 1)), "");
				this.addView(view);
			}
		}
	}

	/**
	 * Acts only when the click comes from the row's own ad layout and a bean is present.
	 */
	class ItemClickListener implements OnClickListener {
		private AdDexBean adBean;
		private ETADLayout layout;

		public ItemClickListener(AdDexBean adBean, ETADLayout layout) {
			this.adBean = adBean;
			this.layout = layout;
		}

		@Override public void onClick(View v) {
			if (v == layout && adBean != null) {
				layout.jumpToAd(adBean);
			}
		}

	}
}
