/*
 * Builds and fills a card that shows a description, a tag and two people, each with an avatar,
 * name, wish text and gender styling, and checks exposure for four ad areas. The constructor
 * inflates the layout and wires every view once. bindData then stores the bean and fills the
 * views. reportExposure can be called later to check the wish ads and avatar ads together. data,
 * context, refreshCallback and refreshCount are package-visible so AvatarClickListener can read
 * and change them. The person area shows only the first two items and only when at least two
 * exist.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.bean.DestinedAdBean;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

public class DestinedPeopleCard {
	
	private View rootView;
	private TextView describeView;
	private LinearLayout userLayout;
	private ETNetworkImageView avatar1View, avatar2View;
	private ImageView avatar1BgView, avatar2BgView;
	private TextView tagView;
	private ImageView gender1View, gender2View;
	private TextView name1View, name2View;
	private TextView wish1View, wish2View;
	private TextView toWish1View, toWish2View;
	private TextView refreshView;
	private LinearLayout user1Layout, user2Layout;
	private ImageView navLineView;
	private ETADLayout wish1Ad , wish2Ad;
	private ETADLayout avatar1Ad , avatar2Ad;

	/**
	 * This is null until bindData receives a non-null bean. A later null bind hides the card but
	 * keeps this value.
	 */
	DestinedAdBean data;
	OnRefreshListener refreshCallback;
	Context context;
	/**
	 * Counts refresh clicks for this card's whole life. Nothing here resets it, so it keeps
	 * growing across rebinds.
	 */
	int refreshCount = 0;

	public interface OnRefreshListener {
		void onRefresh(int refreshCount);
	}

	public DestinedPeopleCard(Context context, OnRefreshListener refreshCallback) {
		this.context = context;
		this.refreshCallback = refreshCallback;
		initViews();
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initViews attaches it to views.
	 */
	private View.OnClickListener clickListener = new AvatarClickListener(this);

	private void initViews() {
		// rootView is null on the first call, so the layout is inflated once, with no parent; the
		// caller places it through getRootView.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.view_destined_people, null);
		}
		refreshView = (TextView)rootView.findViewById(R.id.tv_refresh);
		refreshView.setOnClickListener(clickListener);
		describeView = (TextView) rootView.findViewById(R.id.tv_describe);
		name1View = (TextView)rootView.findViewById(R.id.tv_name1);
		wish1View = (TextView)rootView.findViewById(R.id.tv_wish1);
		toWish1View = (TextView) rootView.findViewById(R.id.tv_to_wish1);
		toWish1View.setOnClickListener(clickListener);
		name2View = (TextView)rootView.findViewById(R.id.tv_name2);
		wish2View = (TextView)rootView.findViewById(R.id.tv_wish2);
		toWish2View = (TextView) rootView.findViewById(R.id.tv_to_wish2);
		toWish2View.setOnClickListener(clickListener);
		avatar1View = (ETNetworkImageView)rootView.findViewById(R.id.iv_avatar1);
		avatar1View.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
		avatar1View.setOnClickListener(clickListener);
		avatar1BgView = (ImageView)rootView.findViewById(R.id.iv_avatar1_bg);
		avatar2View = (ETNetworkImageView)rootView.findViewById(R.id.iv_avatar2);
		avatar2View.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
		avatar2View.setOnClickListener(clickListener);
		avatar2BgView = (ImageView)rootView.findViewById(R.id.iv_avatar2_bg);
		user1Layout = (LinearLayout) rootView.findViewById(R.id.ll_user1);
		user2Layout = (LinearLayout) rootView.findViewById(R.id.ll_user2);
		userLayout = (LinearLayout)rootView.findViewById(R.id.ll_user);
		tagView = (TextView)rootView.findViewById(R.id.tv_tag);
		gender1View = (ImageView) rootView.findViewById(R.id.iv_gender1);
		gender2View = (ImageView) rootView.findViewById(R.id.iv_gender2);
		// The wish buttons take the theme color for text, and their state background is built from
		// the theme color, the transparent color resource and sizes of 1 and 4 dip converted to
		// pixels.
		toWish1View.setTextColor(AppConfig.themeColor);
		toWish2View.setTextColor(AppConfig.themeColor);
		ViewUtils.setStateBackground(toWish1View, ViewUtils.dip2px(context, 1), AppConfig.themeColor, AppConfig.themeColor, context.getResources().getColor(R.color.trans), context.getResources().getColor(R.color.trans), ViewUtils.dip2px(context, 4));
		ViewUtils.setStateBackground(toWish2View,ViewUtils.dip2px(context, 1), AppConfig.themeColor, AppConfig.themeColor, context.getResources().getColor(R.color.trans), context.getResources().getColor(R.color.trans), ViewUtils.dip2px(context, 4));
		navLineView = (ImageView) rootView.findViewById(R.id.iv_nav_line0);
		navLineView.setBackgroundColor(AppConfig.themeColor);
		// Wish ads use ad info -243 and avatar ads use -242, both with 4 and 0. The avatar value
		// matches the event id AvatarClickListener logs on avatar clicks.
		wish1Ad = (ETADLayout) rootView.findViewById(R.id.et_ad_to_wish1);
		wish1Ad.setAdInfo(-243L,4,0);
		wish2Ad = (ETADLayout) rootView.findViewById(R.id.et_ad_to_wish2);
		wish2Ad.setAdInfo(-243L,4,0);

		avatar1Ad = (ETADLayout) rootView.findViewById(R.id.et_ad_avatar1);
		avatar1Ad.setAdInfo(-242L,4,0);
		avatar2Ad = (ETADLayout) rootView.findViewById(R.id.et_ad_avatar2);
		avatar2Ad.setAdInfo(-242L,4,0);
	}
	public void reportExposure(){
		// The offset is the status bar height plus 44dip in pixels. It is passed with the content
		// width to every exposure check.
		int actionBarHeight = ViewUtils.getStatusBarHeight(context)+ViewUtils.dip2px(context,44);
		int dw = AppConfig.contentWidth;
		// Checks run only once at least two items are bound, which is the same condition under
		// which bindData shows the person area.
		if(data != null && data.items != null && data.items.size()>=2) {
			wish1Ad.checkExposure(actionBarHeight, dw);
			wish2Ad.checkExposure(actionBarHeight, dw);
			reportAvatarAdExposure(actionBarHeight, dw);
		}
	}
	public void bindData(DestinedAdBean data) {
		// A null bean hides the whole card and leaves the earlier data and view contents as they
		// were.
		if(data == null) {
			rootView.setVisibility(View.GONE);
			return;
		} else {
			rootView.setVisibility(View.VISIBLE);
		}
		this.data = data;
		if(!TextUtils.isEmpty(this.data.description)) {
			describeView.setVisibility(View.VISIBLE);
			describeView.setText(this.data.description);
		} else {
			describeView.setVisibility(View.GONE);
		}
		// With fewer than two items the whole user area is hidden, no person fields are set, and
		// no avatar exposure is checked.
		if(this.data.items.size() >= 2) {
			userLayout.setVisibility(View.VISIBLE);
			DestinedAdBean.DestinedAdItem item1 = this.data.items.get(0);
			avatar1View.loadImage(item1.picPath, R.drawable.person_default);
			name1View.setText(item1.name);
			wish1View.setText(context.getString(R.string.wish) +item1.wish);
			// sex -1 hides the gender icon and uses the color_eeeeee tint. 0 gives the female icon
			// with color_fecfc6, and 1 the male icon with color_b7d3fe. Any other value shows the
			// icon view but keeps the image and tint from the previous bind.
			if(item1.sex != -1) {
				gender1View.setVisibility(View.VISIBLE);
				if(item1.sex == 0) {
					gender1View.setImageResource(R.drawable.icon_sex_female);
					avatar1BgView.setColorFilter(context.getResources().getColor(R.color.color_fecfc6));
				}else if(item1.sex == 1) {
					gender1View.setImageResource(R.drawable.icon_sex_male);
					avatar1BgView.setColorFilter(context.getResources().getColor(R.color.color_b7d3fe));
				}
			} else {
				avatar1BgView.setColorFilter(context.getResources().getColor(R.color.color_eeeeee));
				gender1View.setVisibility(View.GONE);
			}
			user2Layout.setVisibility(View.VISIBLE);
			DestinedAdBean.DestinedAdItem item2 = this.data.items.get(1);
			avatar2View.loadImage(item2.picPath, R.drawable.person_default);
			name2View.setText(item2.name);
			wish2View.setText(context.getString(R.string.wish)+item2.wish);
			// Same rules as the first person: -1 hides the icon, 0 and 1 pick the icon and tint,
			// and other values keep the earlier look.
			if(item2.sex != -1) {
				gender2View.setVisibility(View.VISIBLE);
				if(item2.sex == 0) {
					gender2View.setImageResource(R.drawable.icon_sex_female);
					avatar2BgView.setColorFilter(context.getResources().getColor(R.color.color_fecfc6));
				}else if(item2.sex == 1) {
					gender2View.setImageResource(R.drawable.icon_sex_male);
					avatar2BgView.setColorFilter(context.getResources().getColor(R.color.color_b7d3fe));
				}
			}else {
				avatar2BgView.setColorFilter(context.getResources().getColor(R.color.color_eeeeee));
				gender2View.setVisibility(View.GONE);
			}
			// Same offset as reportExposure; only the avatar ads are checked at bind time.
			int actionBarHeight = ViewUtils.getStatusBarHeight(context)+ViewUtils.dip2px(context,44);
			int dw = AppConfig.contentWidth;
			reportAvatarAdExposure(actionBarHeight, dw);
		} else {
			userLayout.setVisibility(View.GONE);
		}
		// data and this.data are the same object here, so the tag comes from the bean just stored.
		if(!TextUtils.isEmpty(data.tag)) {
			tagView.setVisibility(View.VISIBLE);
			tagView.setText(data.tag);
		} else {
			tagView.setVisibility(View.GONE);
		}
	}
	/**
	 * Checks exposure of the avatar ads only; the wish ads are checked in reportExposure.
	 */
	private void reportAvatarAdExposure(int actionBarHeight,int dw){
		avatar1Ad.checkExposure(actionBarHeight, dw);
		avatar2Ad.checkExposure(actionBarHeight, dw);
	}
	/**
	 * Returns the view inflated in the constructor, even when bindData has set it to GONE.
	 */
	public View getRootView() {
		return rootView;
	}
}
