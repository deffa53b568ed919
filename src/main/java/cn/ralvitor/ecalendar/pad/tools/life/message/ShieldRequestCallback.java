/*
 * Finishes one shield or unshield toggle started by ShieldToggleClickListener: on success it flips
 * the item's flag and redraws the list, on failure it shows a toast, and in both cases it hides
 * the row's loading state.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class ShieldRequestCallback implements CallbackHolder.BaseCallback {
    final ShieldToggleClickListener parent;

    ShieldRequestCallback(ShieldToggleClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Object from) {
        // The flag changes only after the server confirms, so a failed request leaves it as it
        // was.
        parent.item.isShield = !parent.item.isShield;
        parent.parent.hideLoading(parent.parent.holder);
        parent.parent.owner.activity.refreshList();
    }

    @Override
    public void onFail(Object from) {
        if (!parent.parent.owner.activity.activity.isFinishing()) {
            // isShield still holds the old state here, so true means an unshield attempt failed.
            if (parent.item.isShield) {
                ViewUtils.showToast(parent.parent.owner.activity.activity,
                        parent.parent.owner.activity.getString(R.string.unshiled_failed_retry));
            } else {
                ViewUtils.showToast(parent.parent.owner.activity.activity,
                        parent.parent.owner.activity.getString(R.string.shield_failed_retry));
            }
        }
        parent.parent.hideLoading(parent.parent.holder);

    }

    @Override
    public void onProgress(Object from) {

    }
}
