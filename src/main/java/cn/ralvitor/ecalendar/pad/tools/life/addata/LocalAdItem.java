/*
 * Wraps a KuaiMa ad record as an AdItem and reports its shows, exposures and clicks together with
 * touch positions. onExposured installs the item as the view's touch listener, which records the
 * latest down and up coordinates, and later show and click reports send those with the current
 * time. Display fields are read directly from the ad record.
 */
package cn.ralvitor.ecalendar.pad.tools.life.addata;

import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdData;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

import java.util.ArrayList;

public class LocalAdItem extends AdItem implements View.OnTouchListener {

    /**
     * Coordinates of the latest touch down and up on the exposed view; they stay zero until a
     * touch reaches the listener.
     */
    private float upX, upY, downX, downY;

    private KuaiMaAdData adData;

    public LocalAdItem(KuaiMaAdData kuaiMaAdData) {
        this.adData = kuaiMaAdData;
    }

    public void reportShow(int type) {
        adData.setTouchInfo(System.currentTimeMillis(),downX, downY, upX, upY);
        adData.reportShow(false, type);
    }

    public void reportClick() {
        if(null!=adData) {
            adData.setTouchInfo(System.currentTimeMillis(), downX, downY, upX, upY);
            adData.reportClick();
        }
    }

    @Override
    public String getTitle() {
        return adData.title;
    }

    @Override
    public String getDesc() {
        return adData.desc;
    }

    @Override
    public String getImgUrl() {
        return adData.imgUrl;
    }

    @Override
    public String getIconUrl() {
        return adData.iconUrl;
    }

    @Override
    public ArrayList<String> getImageArray() {
        return adData.imageList;
    }

    @Override
    public String getAdType() {
        return adData.adType;
    }

    @Override
    public boolean isAPP() {
        // actionType 2 marks an app ad; 1 and any other value give false.
        return adData.actionType == 1 ? false : adData.actionType == 2;
    }

    @Override
    public String getSourceIcon() {
        return adData.sourceIcon;
    }

    @Override
    public void onExposured(View view) {
        view.setOnTouchListener(this);
        adData.reportExposure();
    }

    @Override
    public void onClicked(View view) {
        adData.setTouchInfo(System.currentTimeMillis(),downX, downY, upX, upY);
        adData.onClick(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX=event.getX();
                downY=event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                break;
        }
        // Returning false leaves the event to the view, so its own click handling still runs.
        return false;
    }

    /**
     * A blank contact gives no button text; a contact with blank button text gives the default
     * label.
     */
    public String getButtonText() {
        if (StringUtils.isBlank(adData.contact)) {
            return "";
        } else if (StringUtils.isBlank(adData.buttonText)){
            return "加微聊聊";
        }
        return adData.buttonText;
    }
}
