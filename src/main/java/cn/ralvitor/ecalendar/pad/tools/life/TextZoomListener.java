/*
 * Applies the font size chosen in the dialog as the web view's text zoom and saves it in calendar
 * preferences.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.webkit.WebSettings;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;

class TextZoomListener implements AdjustFontDialog.FontSizeListener {
    final LifeDetailsMenuListener detailsHolder;

    TextZoomListener(LifeDetailsMenuListener holder) {
        this.detailsHolder = holder;
    }

    @Override
    public void onFontSizeChanged(int fontSize) {
        // With no web view, the size is neither applied nor saved.
        if (detailsHolder.activity.webView != null) {
            WebSettings settings = detailsHolder.activity.webView.getSettings();
            settings.setSupportZoom(true);
            // WebSettings treats the text zoom as a percentage, where 100 is normal size.
            settings.setTextZoom(fontSize);
            CalendarPreferences.getInstance(detailsHolder.activity.appContext).setWebViewSize(fontSize);
        }
    }
}
