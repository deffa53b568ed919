package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.ad.video.VideoAdLoader;
import cn.ralvitor.ecalendar.pad.feature.main.presenter.RewardVideoPresenter;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class RewardVideoActivity extends BaseActivity<RewardVideoPresenter, BaseView> implements BaseView {

    /**
     * Kept on the activity so the gdt ad object outlives the loadGdtAd call that creates it.
     */
    RewardVideoAD rewardVideoAD;

    public static void openFromUrl(Activity activity, String clickUrl, int requestCode) {
        if (clickUrl.startsWith("zhwnl://rewardVideo")) {
            String adId = "";
            String sdkType = "";
            try {
                // Query parsing is attempted only when the link has both ? and =; a missing
                // parameter comes back null from getQueryParameter, which the blank check in
                // loadAdFromIntent catches.
                if (clickUrl.contains("?") && clickUrl.contains("=")) {
                    Uri uri = Uri.parse(clickUrl);
                    adId = uri.getQueryParameter("adId");
                    sdkType = uri.getQueryParameter("sdkType");
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
            Intent intent = new Intent(activity, RewardVideoActivity.class);
            intent.putExtra("adId", adId);
            intent.putExtra("sdkType", sdkType);
            activity.startActivityForResult(intent, requestCode);
        } else {
            openFromUrl(activity, "zhwnl://rewardVideo", requestCode);
        }
    }

    private void loadAdFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String adId = intent.getStringExtra("adId");
            String sdkType = intent.getStringExtra("sdkType");
            // Missing parameters fall back to the default toutiao ad
            if (StringUtils.isBlank(adId) || StringUtils.isBlank(sdkType)) {
                adId = "900564544";
                sdkType = "toutiao";
            }
            Logger.info("Reward video init, adId=" + adId + ", sdkType=" + sdkType);
            // An sdkType other than these two values loads nothing and shows no progress dialog.
            if (StringUtils.isEqual(sdkType, "toutiao")) {
                loadToutiaoAd(adId);
            } else if (StringUtils.isEqual(sdkType, "gdt")) {
                loadGdtAd(adId);
            }
        } else {
            finish();
        }
    }

    private void loadGdtAd(String adId) {
        showProgressDialog(300L, getString(R.string.loading));
        rewardVideoAD = new RewardVideoAD(this, adId, new RewardVideoAdListener(this));
        rewardVideoAD.loadAD();
    }

    private void loadToutiaoAd(String adId) {
        showProgressDialog(300L, getString(R.string.loading));
        new VideoAdLoader(this).showRewardVideo(this, adId, new RewardVideoCallback(this));
    }


    @Override
    protected Class<RewardVideoPresenter> getPresenterClass() {
        return RewardVideoPresenter.class;
    }

    @Override
    protected Class<BaseView> getModelClass() {
        return BaseView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_page);
        loadAdFromIntent();
    }
}
