/*
 * Binds four permission text views from the layout to the guide view's fields, and clears them on
 * unbind. Binding must happen once per target. A second unbind is rejected rather than ignored.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class SplashPerGuideView_ViewBinding implements Unbinder {
    private SplashPerGuideView target;

    public SplashPerGuideView_ViewBinding(SplashPerGuideView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and
        // the quoted field name appears in the error.
        target.mStorageTxt = Utils.findRequiredViewAsType(source, R.id.permission_storage_txt, "field 'mStorageTxt'", TextView.class);
        target.mStorageDetailTxt = Utils.findRequiredViewAsType(source, R.id.permission_storage_desc_txt, "field 'mStorageDetailTxt'", TextView.class);
        target.mDeviceTxt = Utils.findRequiredViewAsType(source, R.id.permission_device_txt, "field 'mDeviceTxt'", TextView.class);
        target.mDeviceDetailTxt = Utils.findRequiredViewAsType(source, R.id.permission_device_desc_txt, "field 'mDeviceDetailTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        SplashPerGuideView target = this.target;
        // The binding is one-shot; calling unbind again throws instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first marks the binding as cleared before its fields are reset.
        this.target = null;

        // Nulling the fields lets the guide view release the layout's views after unbinding.
        target.mStorageTxt = null;
        target.mStorageDetailTxt = null;
        target.mDeviceTxt = null;
        target.mDeviceDetailTxt = null;
    }
}
