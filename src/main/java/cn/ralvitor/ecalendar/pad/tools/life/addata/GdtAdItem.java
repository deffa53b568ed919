/*
 * Adapts a GDT native unified ad to AdItem by reading title, text, icon and the app flag straight
 * from the wrapped ad and exposing the ad itself through getGDTMediaAd. The exposure and click
 * hooks do nothing here, and getImageArray and getSourceIcon return null and an empty string.
 */
package cn.ralvitor.ecalendar.pad.tools.life.addata;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;

public class GdtAdItem extends AdItem {

    private NativeUnifiedADData nativeAd;

    public GdtAdItem(NativeUnifiedADData item) {
        this.nativeAd = item;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        return nativeAd.getDesc();
    }

    @Override
    public String getImgUrl() {
        // Prefers the single image URL, falls back to the first entry of the image list, and
        // returns an empty string when neither exists.
        if (!TextUtils.isEmpty(nativeAd.getImgUrl())) {
            return nativeAd.getImgUrl();
        } else if (nativeAd.getImgList() != null && nativeAd.getImgList().size() > 0) {
            return nativeAd.getImgList().get(0);
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public ArrayList<String> getImageArray() {
        return null;
    }

    @Override
    public String getAdType() {
        return "gdt";
    }

    @Override
    public boolean isAPP() {
        return nativeAd.isAppAd();
    }

    @Override
    public String getSourceIcon() {
        return "";
    }

    @Override
    public void onExposured(View view) {

    }

    @Override
    public void onClicked(View view) {

    }

    @Override
    public NativeUnifiedADData getGDTMediaAd() {
        return nativeAd;
    }
}
