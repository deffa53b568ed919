/*
 * Dismisses the bottom sheet fragment once its sheet reaches the hidden state, then resets the
 * behavior to collapsed so it is not left hidden; slide offsets are ignored.
 */
package cn.ralvitor.ecalendar.pad.common.component.ui;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final BaseBottomSheetDialogFragment dialog;

    SheetStateCallback(BaseBottomSheetDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dialog.dismiss();
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
