/*
 * Dispatches share-menu item clicks on the details screen by numeric type code. Code 11 opens the
 * font dialog, 10 shares, 3 saves to a note, 2 deletes after a confirmation dialog, and 1 reports.
 * Any other code is ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;
import android.webkit.WebSettings;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.tools.share.ShareMenuResources;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;

class LifeDetailsMenuListener implements ShareMenuResources.ShareItemListener {
    final LifeDetailsActivity activity;

    LifeDetailsMenuListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int type) {
        switch (type) {
            // font size
            case 11: {
                // Created once, on first use, and then reused. Its TextZoomListener applies the
                // chosen size back to the web view.
                if (activity.fontDialog == null) {
                    activity.fontDialog = new AdjustFontDialog(activity, new TextZoomListener(this));
                }

                // With no web view the dialog is not shown, but the statistics below are still
                // recorded.
                if (activity.webView != null) {
                    WebSettings settings = activity.webView.getSettings();
                    // The dialog opens at the web view's current text zoom, so it reflects the
                    // zoom the reader already applied.
                    activity.fontDialog.showWithFontSize(settings.getTextZoom());
                }

                StatisticsUtil.setStatInfo("click", -211L, 28, 0, "", "");
                StatisticsUtil.setStatInfo("view", -212L, 28, 0, "", "");
            }
            break;
            case 10: {
                SharePopupDialog shareDialog = activity.shareDialog;
                SharePopupDialog.shareManager.share("other_share_type");
            }
            break;
            case 3: {
                activity.saveToNote();
            }
            break;
            // delete, after confirmation
            case 2: {
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setMessageResId(R.string.delete_my_thread_notice);
                // Deleting happens only in DeleteThreadClickListener, after the user presses the
                // delete button.
                dialog.setPositiveButton(R.string.btn_delete, new DeleteThreadClickListener(this));
                dialog.setNegativeButton(R.string.btn_cancel, null);
                dialog.show();
            }
            break;
            case 1: {
                activity.report();
            }
            break;
        }
    }
}
