/*
 * Builds and controls the list header. It inflates festival_details_head_view and exposes setters
 * for the title, date, time, lead card, plain introduction and icon ads. Either setCard or
 * setIntroduce fills the introduction area, depending on whether card data was found. Taps on the
 * ll_head layout are forwarded to the HeadClickListener given by setListener.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class FestivalDetailHeadView implements View.OnClickListener {

	private Activity activity;
	private View rootView;
	private FestivalDetailsIntroduceView introduceView;
	private FestivalIntroduceView tagsView;
	private TextView dateView;
	private TextView titleView;
	private ImageView lineView;
	private TextView introduceTitleView;
	private LinearLayout headLayout;
	private TextView timeView;

	private FestivalDetailsADView adView;

	public FestivalDetailHeadView(Activity activity) {
		this.activity = activity;
		rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(
				R.layout.festival_details_head_view, null);
		// Inflating with a null parent supplies no layout params, so AbsListView params are set
		// here: full width, height from content.
		rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		titleView = (TextView) rootView.findViewById(R.id.text_title);
		dateView = (TextView) rootView.findViewById(R.id.text_date);
		introduceTitleView = (TextView) rootView.findViewById(R.id.text_introduce_title);
		introduceView = (FestivalDetailsIntroduceView) rootView.findViewById(R.id.festival_details_introduce);
		tagsView = (FestivalIntroduceView) rootView.findViewById(R.id.festival_introduce);
		lineView = (ImageView) rootView.findViewById(R.id.image_line);
		adView = (FestivalDetailsADView) rootView.findViewById(R.id.festival_ad);
		headLayout = (LinearLayout)rootView.findViewById(R.id.ll_head);
		headLayout.setOnClickListener(this);
		timeView = (TextView) rootView.findViewById(R.id.text_time);
	}

	public View getRootView() {
		return rootView;
	}
	
	/**
	 * Returns "" if reading the text throws. Otherwise it returns the current text, even when
	 * setTime has hidden the view.
	 */
	public String getTimeText(){
		try {
			return timeView.getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
		
	}
	
	/**
	 * Null or empty hides the time row instead of showing a blank line.
	 */
	public void setTime(String time){
		if (TextUtils.isEmpty(time)) {
			timeView.setVisibility(View.GONE);
		} else {
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(time);
		}
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		// Only taps on headLayout are forwarded, and they are ignored until a listener is set.
		if (v == headLayout) {
			if (listener != null) {
                listener.onHeadClick();
            }
		}
	}

	public void setDate(String date) {
		dateView.setText(date);
	}

	/**
	 * A null card leaves the header unchanged. Paragraphs are trimmed and joined with blank lines,
	 * as in FestivalDetailAdapter.
	 */
	public void setCard(FestivalCard card) {
		if (card == null) {
            return;
        }

		introduceTitleView.setText(card.title);

		StringBuilder detailBuilder = new StringBuilder();
		for (int i = 0; i < card.details.size(); i++) {
			detailBuilder.append(card.details.get(i).trim());
			if (i != card.details.size() - 1) {
				detailBuilder.append("\n");
				detailBuilder.append("\n");
			}
		}
		
		String introduce = detailBuilder.toString();
		// If every paragraph trims to nothing, the placeholder "暂无" is shown.
		if (!TextUtils.isEmpty(introduce.trim())) {
			introduceView.setSummary(detailBuilder.toString());
		} else {
			introduceView.setSummary("暂无");
		}
		if (card.tags.size() > 0) {
			tagsView.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			tagsView.setDataToView(card.tags);
		} else {
			lineView.setVisibility(View.GONE);
			tagsView.setVisibility(View.GONE);
		}
	}

	/**
	 * Used when no cards were found. introduce must be non-null because trim is called before the
	 * emptiness check. The heading is replaced with "简介" and tags are hidden.
	 */
	public void setIntroduce(String introduce) {
		tagsView.setVisibility(View.GONE);
		if (TextUtils.isEmpty(introduce.trim())) {
			introduceView.setSummary("暂无");
		} else {
			introduceView.setSummary(introduce);
		}
		introduceTitleView.setText("简介");
	}
	
	/**
	 * A null or empty list hides the ad area. isBannerShow is passed through to bindItems
	 * unchanged.
	 */
	public void setAds(ArrayList<AdDexBean> ads,boolean isBannerShow) {
		if (null != ads && ads.size() > 0) {
			adView.setVisibility(View.VISIBLE);
			adView.bindItems(ads,isBannerShow);
		} else {
			adView.setVisibility(View.GONE);
		}
	}
	
	private HeadClickListener listener;
	
	public void setListener(HeadClickListener listener) {
        this.listener = listener;
    }
	
	public interface HeadClickListener{
		void onHeadClick();
	}
}
