/*
 * Applies results from FestivalDataLoader and FestivalBannerLoader to the FestivalDetailFragment's
 * views on the handler's thread, chosen by message.what. Festival cards fill the header and list,
 * the loading view is shown and hidden around the data load, and banner and icon ad lists set the
 * cover image, ad layout and header ads.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notice.festival.FestivalCard;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

class HomeMessageHandler extends Handler {
  final FestivalDetailFragment owner;

  HomeMessageHandler(FestivalDetailFragment owner) {
    this.owner = owner;
  }

  // 1: festival data loaded, 2: no data, 3: loading, 4: icon ads, 5: banner ads
  @Override
  public void handleMessage(Message message) {
    switch(message.what) {
      case 1:
        if (this.owner.festivalData != null && this.owner.festivalData.cards.size() > 0) {
          // The 38dp spacer footer is added only once, even if message 1 arrives again.
          if (this.owner.listView.getFooterViewsCount() <= 0) {
            TextView footer = new TextView(this.owner.activity);
            footer.setHeight(ViewUtils.dip2px(this.owner.activity, 38.0F));
            this.owner.listView.addFooterView(footer);
          }

          FestivalCard firstCard = this.owner.festivalData.cards.get(0);
          if (this.owner.headerView != null) {
            this.owner.headerView.setCard(firstCard);
          }

          // The first card moves to the header and is removed from the shared list; with three
          // cards the adapter gets the remaining two, with one card the adapter is left unchanged.
          // Each repeat of message 1 consumes another card.
          this.owner.festivalData.cards.remove(0);
          if (this.owner.festivalData.cards.size() > 0) {
            this.owner.adapter.setData(this.owner.festivalData.cards);
            this.owner.adapter.notifyDataSetChanged();
          }
        }

        this.owner.loadingView.setVisibility(View.GONE);
        break;
      case 2:
        this.owner.loadingView.setVisibility(View.GONE);
        if (this.owner.headerView != null) {
          this.owner.headerView.setIntroduce(this.owner.noticeBean.introduce);
        }
        break;
      case 3:
        this.owner.loadingView.setVisibility(View.VISIBLE);
        break;
      case 4:
        ArrayList iconList = (ArrayList)message.obj;
        if (iconList != null && iconList.size() > 0 && this.owner.headerView != null) {
          boolean hasBanner = true;
          // hasBanner is true only if a message 5 has already set adBean.
          if (this.owner.adBean == null) {
            hasBanner = false;
          }

          this.owner.headerView.setAds(iconList, hasBanner);
        }
        break;
      case 5:
        ArrayList bannerList = (ArrayList)message.obj;
        if (bannerList != null && bannerList.size() > 0) {
          // Only the first banner in the list is used.
          this.owner.adBean = (AdDexBean)bannerList.get(0);
          this.owner.coverImage.setImageUrl(this.owner.adBean.banner, R.drawable.festival_details_bg);
          this.owner.adLayout.setAdInfo(this.owner.adBean.id, 22, this.owner.adBean.isAnchor);
          this.owner.adLayout.setPosInfo("", "-7.1", "");
          this.owner.adLayout.checkExposure(0, AppConfig.topOffset);
        }
    }

  }
}
