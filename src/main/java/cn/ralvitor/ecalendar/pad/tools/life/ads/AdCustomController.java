/*
 * Supplies the ad SDK's custom controller, which refuses location, phone-state and alist access
 * and hands the SDK the device OAID stored in AppSettings.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;

import com.bytedance.sdk.openadsdk.TTCustomController;

class AdCustomController extends TTCustomController {
    @Override
    public boolean isCanUseLocation() {
        return false;
    }

    @Override
    public boolean isCanUsePhoneState() {
        return false;
    }

    @Override
    public boolean alist() {
        return false;
    }

    @Override
    public String getDevOaid() {
        // When ApplicationManager.appContext is still null, the superclass default is returned
        // instead of the stored OAID.
        if (ApplicationManager.appContext != null) {
            return AppSettings.getInstance(ApplicationManager.appContext).getOaid();
        }
        return super.getDevOaid();
    }
}
