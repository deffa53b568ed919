/*
 * Displays one web-link feed item as a card with a title and a URL line. The constructor inflates
 * the layout. bind stores the LifeItem and hands its ad id, type and third-party stat lists to the
 * ETADLayout before filling the text. A tap asks that layout to open the stored item, and a long
 * press posts an event through WebCardLongClickListener.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

public class LifeWebCard implements View.OnClickListener {
    private Activity activity;

    private View rootView;
    private ETADLayout adLayout;
    private TextView titleText;
    private TextView urlText;

    /**
     * Package-private so the long-click listener can read it; it is null until the first bind.
     */
    LifeItem adData;

    public LifeWebCard(Activity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.life_webview_card, null);
        initViews();
    }

    private void initViews() {
        adLayout = (ETADLayout) rootView.findViewById(R.id.et_layout);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        urlText = (TextView) rootView.findViewById(R.id.tv_url);
        adLayout.setOnClickListener(LifeWebCard.this);
        adLayout.setOnLongClickListener(new WebCardLongClickListener(LifeWebCard.this));
    }

    @Override
    public void onClick(View v) {
        // Only taps on the ad layout open the feed, and they pass whatever adData the last bind
        // stored.
        if (v == adLayout) {
            adLayout.openFeed(adData);
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Forwards the category and page values to the ad layout for its tracking.
     */
    public void setTrackingInfo(String categoryId, String categoryName, String pv) {
        adLayout.setPosInfo(categoryId, categoryName, pv);
    }

    public void bind(LifeItem adData, int pos, int fromType) {
        // Any exception, such as a null adData, is printed and the card keeps whatever was set
        // before the failure.
        try {
            titleText.setTextColor(activity.getResources().getColor(R.color.headline_title_color));
            this.adData = adData;
            adLayout.setAdInfo(adData.adId, fromType, adData.adType);
            adLayout.setThirdStats(adData.thirdStatsShow, adData.thirdStatsClick);
            if (!TextUtils.isEmpty(adData.title)) {
                titleText.setText(adData.title);
            } else {
                // An empty title falls back to a placeholder string resource.
                titleText.setText(R.string.no_title);
            }
            if (!TextUtils.isEmpty(adData.url)) {
                urlText.setVisibility(View.VISIBLE);
                urlText.setText(adData.url);
            } else {
                // INVISIBLE rather than GONE keeps the card's height the same with or without a
                // URL.
                urlText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
