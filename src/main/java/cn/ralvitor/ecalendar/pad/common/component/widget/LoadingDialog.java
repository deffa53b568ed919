/*
 * Dialog in the LoadingDialog style whose content is a LoadingView; setMessage passes text to that
 * view.
 */
package cn.ralvitor.ecalendar.pad.common.component.widget;

import android.app.Dialog;
import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.padcalendar.R;

public class LoadingDialog extends Dialog {

    private LoadingView loadingView;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading_view);
        // The layout must contain a LoadingView with id loading_view, otherwise loadingView is
        // null and setMessage fails.
        loadingView = (LoadingView) findViewById(R.id.loading_view);
    }

    public void setMessage(String msg) {
        loadingView.setText(msg);
    }
}
