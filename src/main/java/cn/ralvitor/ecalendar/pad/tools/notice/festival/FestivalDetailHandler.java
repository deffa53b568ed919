/*
 * Applies background results to the screen. Message 3 shows the loading view, and messages 1 and 2
 * hide it. Message 1 puts the first card in the head view and the rest in the list. Message 2
 * falls back to the notice's own introduction. Message 4 hands icon ads to the head view, and
 * message 5 takes the first banner ad as the cover image and ad layout.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

class FestivalDetailHandler extends Handler {
    final FestivalDetailWebActivity activity;

    FestivalDetailHandler(FestivalDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.bannerHelper != null && activity.bannerHelper.cards.size() > 0) {
                    // The footer is added only when none exists, so repeated loads do not stack
                    // spacers. It leaves 38 dp of blank space below the last row.
                    if (activity.listView.getFooterViewsCount() <= 0) {
                        TextView footView = new TextView(activity.activity);
                        footView.setHeight(ViewUtils.dip2px(activity.activity, 38));
                        activity.listView.addFooterView(footView);
                    }

                    FestivalCard headCard = activity.bannerHelper.cards.get(0);
                    if (activity.headView != null) {
                        activity.headView.setCard(headCard);
                    }
                    // The head card is removed from bannerHelper.cards, so the adapter shows only
                    // the rest. Handling message 1 twice for one load would move the next card
                    // into the head.
                    activity.bannerHelper.cards.remove(0);

                    // With only one card, the adapter is not updated and keeps whatever it held
                    // before.
                    if (activity.bannerHelper.cards.size() > 0) {
                        activity.adapter.setData(activity.bannerHelper.cards);
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                activity.loadingView.setVisibility(View.GONE);
                break;
            case 2:
                activity.loadingView.setVisibility(View.GONE);
                if (activity.headView != null) {
                    activity.headView.setIntroduce(activity.noticeBean.introduce);
                }
                break;
            case 3:
                activity.loadingView.setVisibility(View.VISIBLE);
                break;
            case 4:
                ArrayList<AdDexBean> adArray = (ArrayList<AdDexBean>) msg.obj;
                if (adArray != null && adArray.size() > 0 && activity.headView != null) {
                    // The flag tells bindItems whether a banner ad has already been taken by
                    // message 5.
                    activity.headView.setAds(adArray, activity.adBean != null);
                }
                break;
            case 5:
                ArrayList<AdDexBean> bannerArray = (ArrayList<AdDexBean>) msg.obj;
                if (bannerArray != null && bannerArray.size() > 0) {
                    // Only the first banner item is used; activity.adBean then also drives header
                    // clicks through FestivalHeadClickListener.
                    activity.adBean = bannerArray.get(0);
                    activity.coverImage.loadImage(activity.adBean.banner, R.drawable.festival_details_bg);
                    activity.adLayout.setAdInfo(activity.adBean.id, 22,
                            activity.adBean.isAnchor);
                    activity.adLayout.setPosInfo("", "-7.1", "");
                    activity.adLayout.checkExposure(0, AppConfig.topOffset);
                }
                break;
        }
    }
}
