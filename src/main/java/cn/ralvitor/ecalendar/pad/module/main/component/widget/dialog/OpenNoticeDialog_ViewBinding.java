/*
 * Attaches click listeners to OpenNoticeDialog's open and close views and keeps both views so
 * unbind can remove the listeners. It writes no fields on the dialog.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class OpenNoticeDialog_ViewBinding implements Unbinder {
    private OpenNoticeDialog target;

    private View openView;
    private View closeView;

    public OpenNoticeDialog_ViewBinding(final OpenNoticeDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.dailog_open_notice_tv, "method 'onViewClicked'");
        openView = view;
        view.setOnClickListener(new OpenNoticeDialogBackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.dailog_open_notice_close, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new OpenNoticeDialogCloseClickListener(this, target));
    }

    @Override
    public void unbind() {
        // Throws on a second call, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        openView.setOnClickListener(null);
        openView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
