package common.view.helper;

import android.view.View;

/** Fades a header view, e.g. the tab that is not selected. */
public class HeaderAlphaUtil {
    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }
}
