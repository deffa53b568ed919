/*
 * Click handler whose only action is to dismiss the ConfirmDialog given to its constructor; the
 * clicked view is ignored.
 */
package jallalor.mobi.market.download;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;

final class DismissClickListener implements View.OnClickListener
{
    final ConfirmDialog dialog;

    DismissClickListener(ConfirmDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
