/*
 * Toggles the owning banner view's ad container with the image load result: visible once the
 * banner image arrives, gone if the load fails, so a failed image leaves no empty frame.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;

import cn.ralvitor.eloader.image.ETNetImageView;

class BannerAdImageListener implements ETNetImageView.LoadListener{
    final WeatherBannerAdView owner;
    
    BannerAdImageListener(WeatherBannerAdView owner){
        this.owner =owner;
    }
    
    @Override
    public void onLoadSuccess(ETNetImageView view) {
        owner.adLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onLoadFailed(ETNetImageView view, String url) {
        owner.adLayout.setVisibility(View.GONE);
    }
}
