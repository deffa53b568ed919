/*
 * Click handler for the fortune page. The center ad opens an ad from the trend list, and the three
 * tag views switch tabs: career to 1, love to 0 and wealth to 2.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.padcalendar.R;

class TagClickListener implements View.OnClickListener {
    final YunShiDetailPage page;

    TagClickListener(YunShiDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_center_ad:
                if (this.page.fortuneTrend != null && this.page.fortuneTrend.adList != null) {
                    // The ad after currentTab is used only when the list holds at least
                    // currentTab + 2 entries and its title is non-empty. Otherwise the first ad
                    // opens.
                    if (this.page.fortuneTrend.adList.size() >= YunShiDetailPage.currentTab + 2) {
                        if (!TextUtils.isEmpty(this.page.fortuneTrend.adList.get(YunShiDetailPage.currentTab + 1).title)) {
                            this.page.centerAd.jumpToAd(this.page.fortuneTrend.adList.get(YunShiDetailPage.currentTab + 1));
                        } else {
                            // Falls back to entry 0, and is skipped when that entry is null.
                            if (this.page.fortuneTrend.adList.get(0) != null) {
                                this.page.centerAd.jumpToAd(this.page.fortuneTrend.adList.get(0));
                            }

                        }
                    } else {
                        // A shorter list still opens entry 0 when the list is non-empty and that
                        // entry is non-null; a null trend or list does nothing.
                        if (!this.page.fortuneTrend.adList.isEmpty() && this.page.fortuneTrend.adList.get(0) != null) {
                            this.page.centerAd.jumpToAd(this.page.fortuneTrend.adList.get(0));
                        }

                    }
                }
                break;
            case R.id.ll_career_tag:
                this.page.switchTab(1);
                break;
            case R.id.ll_love_tag:
                this.page.switchTab(0);
                break;
            case R.id.ll_wealth_tag:
                this.page.switchTab(2);
                break;
            default:
                break;
        }

    }
}
