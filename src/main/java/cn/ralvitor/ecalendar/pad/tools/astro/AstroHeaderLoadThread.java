/*
 * Background loader for one horoscope page. It reads the cached JSON for the page, fetches fresh
 * data through the parser when the cache is missing or does not match the requested sign, and
 * writes the result back. It brackets the work with handler messages 1 and 4, so the owner's UI
 * thread shows a loading state and then renders owner.astroInfo. The result is handed over by
 * writing the owner's field before message 4 is sent.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.bean.AstroHeaderBean;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.weather.AstroHeaderParser;

import java.util.Date;

class AstroHeaderLoadThread extends Thread {
    final AstroHeaderView owner;
    final Context context;
    final String signName;
    final String signAlias;
    final String locale;
    final int pageIndex;

    AstroHeaderLoadThread(AstroHeaderView owner, Context context, int pageIndex, String signName,
            String signAlias, String locale) {
        super();
        this.owner = owner;
        this.context = context;
        this.pageIndex = pageIndex;
        this.signName = signName;
        this.signAlias = signAlias;
        this.locale = locale;
    }

    @Override
    public void run() {
        // Sent before any I/O; in AstroLoadHandler, what 1 opens the loading dialog.
        owner.handler.sendEmptyMessage(1);
        AstroHeaderParser parser = new AstroHeaderParser();
        try {
            CacheManager cacheManager = CacheManager.getInstance(context);
            // The cache key is built from the page index, so each page keeps its own cached entry.
            Cursor cursor = cacheManager.query("AstroHeaderView_" + this.pageIndex);
            if (cursor != null && cursor.moveToFirst()) {
                owner.astroInfo = new AstroHeaderBean();
                // Column 2 of the cache row is read as the stored JSON.
                owner.astroInfo.setJsonData(cursor.getString(2));
            } else {
                owner.astroInfo = null;
            }
            if (cursor != null) {
                cursor.close();
            }
            // A cached entry is only reused when its status is 1 and its sign and its alias,
            // compared case-insensitively, match the request. Any mismatch forces a network parse.
            if (owner.astroInfo == null || owner.astroInfo.status != 1
                    || !owner.astroInfo.sign.equals(this.signName)
                    || !owner.astroInfo.alias.toLowerCase().equals(this.signAlias.toLowerCase())) {
                owner.astroInfo = parser.parse(this.context, signName, signAlias, this.locale);
                cacheManager.save("AstroHeaderView_" + this.pageIndex, owner.astroInfo.getJsonData(),
                        new Date().getTime());
                // Page 0 is also stored under the bean's own key, in addition to the per-page key.
                if (this.pageIndex == 0) {
                    cacheManager.save(owner.astroInfo.getKey(), owner.astroInfo.getJsonData(),
                            new Date().getTime());
                }
            }
        } catch (Exception e) {
            // A failure leaves astroInfo as far as it got, which may be null, and still falls
            // through to message 4.
            e.printStackTrace();
        }
        // Always sent, even after an exception, so the loading dialog is cancelled and showAstro
        // runs with whatever astroInfo holds.
        owner.handler.sendEmptyMessage(4);
    }
}
