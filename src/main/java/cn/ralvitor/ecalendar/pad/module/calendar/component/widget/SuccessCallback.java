/*
 * Overrides only onSuccess of CallbackHolder.EmptyCallback, and passes the result object unchanged
 * to the owning PeacockManager2's handleSuccess.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class SuccessCallback extends CallbackHolder.EmptyCallback {
    final PeacockManager2 owner;

    SuccessCallback(PeacockManager2 peacockManager) {
        owner = peacockManager;
    }

    @Override
    public void onSuccess(Object obj) {
        owner.handleSuccess(obj);
    }
}
