/*
 * Permission callback for the address screen. When onGranted reports isCache true, it records that
 * location is allowed, hides the permission tip, shows loading and starts location into the
 * activity's locationListener.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.LocationHelper;
import cn.ralvitor.ecalendar.pad.permission.PermissionListener;

class SaveConfirmListener extends PermissionListener {

    final AddressSelectActivity activity;

    SaveConfirmListener(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(boolean isCache) {
        // With isCache false this callback does nothing.
        if (isCache) {
            activity.locationPermissionGranted = true;
            activity.permissionTipLayout.setVisibility(View.GONE);
            activity.loadingView.showLoading();
            LocationHelper.getInstance(activity.context)
                    .startLocation(
                            SaveConfirmListener.class.getName(),
                            activity.locationListener);
        }
    }

}
