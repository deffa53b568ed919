/*
 * Chrome client for WebViewActivity's web view. It asks the user before granting a page's
 * geolocation request, and copies each received page title into the activity's title view. It also
 * toggles the second button according to back history and routes file chooser requests into the
 * activity's photo picker.
 */
package cn.ralvitor.ecalendar.pad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class WebChromeHandler extends WebChromeClient {
    final WebViewActivity activity;

    WebChromeHandler(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        if (callback != null) {
            // A finishing activity cannot show a dialog, so the request is denied at once.
            // Otherwise OK grants it, while Cancel or dismissing the dialog denies it. The false
            // third argument means the decision is never retained.
            if (this.activity.isFinishing()) {
                callback.invoke(origin, false, false);
            } else {
                new AlertDialog.Builder(this.activity)
                        .setMessage(origin + " \u8bf7\u6c42\u83b7\u53d6\u60a8\u7684\u4f4d\u7f6e")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.activity.webTitle = title;
        this.activity.titleView.setText(this.activity.webTitle);
        // The second button is shown only when the web view has history to go back to.
        if (this.activity.webView.canGoBack()) {
            this.activity.secondButton.setVisibility(0);
        } else {
            this.activity.secondButton.setVisibility(8);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        ViewUtils.log("test onShowFileChooser 5.0");
        // The file path callback is kept on the activity for the photo picker's result. Returning
        // true tells WebView that the app will invoke the callback itself.
        this.activity.uploadMessageArray = filePathCallback;
        this.activity.showPhotoPickerDialog();
        return true;
    }
}
