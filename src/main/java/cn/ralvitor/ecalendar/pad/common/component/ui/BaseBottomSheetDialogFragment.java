/*
 * Bottom sheet dialog fragment whose peek height and window height can be set before or after it
 * starts, and which dismisses itself when the sheet is dragged hidden. The setters store their
 * values, and onStart marks the fragment started and applies both. After that the setters apply
 * immediately. The window and the BottomSheetBehavior are fetched from the dialog lazily and
 * cached.
 */
package cn.ralvitor.ecalendar.pad.common.component.ui;

import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.ralvitor.padcalendar.R;
import base.util.log.Logger;

public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private boolean started;
    private int peekHeight;
    private int dialogHeight;
    private Window window;
    private BottomSheetBehavior behavior;
    private final BottomSheetBehavior.BottomSheetCallback behaviorCallback = new SheetStateCallback(this);

    /**
     * Finds the sheet view inside the dialog window and caches its behavior. It returns null
     * without caching while the window or the sheet view is not yet available.
     */
    private BottomSheetBehavior getBehavior() {
        if (behavior != null) {
            return behavior;
        }
        if (window == null) {
            window = getDialog().getWindow() ;
        }
        if (window == null) {
            return null;
        }
        View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return null;
        }
        behavior = BottomSheetBehavior.from(bottomSheet);
        return behavior;
    }

    private void addBehaviorCallback() {
        if (getBehavior() != null) {
            behavior.setBottomSheetCallback(behaviorCallback);
        }
    }

    private void applyDialogHeight() {
        // Zero or a negative value keeps the default window height.
        if (dialogHeight <= 0) {
            return;
        }
        if (window == null) {
            window = getDialog().getWindow();
        }
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        // Full width at the set height, pinned to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
    }

    private void applyPeekHeight() {
        if (peekHeight <= 0) {
            return;
        }
        if (getBehavior() != null) {
            behavior.setPeekHeight(peekHeight);
        }
    }

    @Override
    public void dismiss() {
        // Skipped when the activity is gone or finishing. dismissAllowingStateLoss avoids the
        // exception a plain dismiss throws after state is saved.
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogNoMaskStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        applyPeekHeight();
        applyDialogHeight();
        addBehaviorCallback();
    }

    public void setDialogHeight(int height) {
        dialogHeight = height;
        if (started) {
            applyDialogHeight();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // show can throw IllegalStateException, for example after the host has saved its
            // state; the error is logged instead of crashing.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Logger.error(e.getMessage());
        }
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        if (started) {
            applyPeekHeight();
        }
    }

}
