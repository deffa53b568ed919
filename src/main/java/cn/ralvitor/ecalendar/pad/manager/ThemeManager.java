/*
 * Works out the calendar's theme colors from the saved background name and publishes them both to
 * AppSettings and to static color fields in AppConfig. The background can be a built-in theme from
 * resource arrays, a downloaded skin folder with a JSON info file, or an arbitrary image whose
 * colors are sampled with Palette. It also tracks a server-supplied home skin and advertised
 * skins. refreshSkin caches the server's skin info, then starts a download or clears a withdrawn
 * default. applyAdSkin and restoreAdSkin switch to and back from an ad skin, using the old
 * background path and current ad skin id saved in CalendarPreferences. After a visible change it
 * clears the application's background bitmap, sets MainActivity.skinChanged and posts a
 * SkinChangedEvent.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.HomeSkinBean;
import cn.ralvitor.ecalendar.pad.bean.SkinBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.bus.event.SkinChangedEvent;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.settings.skin.BgSkinFileManager;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jallalor.mobi.market.download.DownloadMarketService;

public class ThemeManager {
    /**
     * One shared manager built from the application context, so holding it does not keep an
     * activity alive.
     */
    private static ThemeManager instance;
    Context context;
    CalendarPreferences settings;
    AppSettings themeSettings;

    /**
     * Empty when no server skin info is cached; otherwise the skin_home entry's name, which may
     * itself be empty.
     */
    private String getHomeSkinName() {
        HomeSkinBean skinBean = loadHomeSkinBean(3);
        return skinBean == null ? "" : skinBean.skinName;
    }

    /**
     * With no network nothing is started, and the next refreshSkin tries again as long as the
     * names still differ.
     */
    private void startDownload(String skinName) {
        if (HttpManager.isNetworkAvailable(this.context)) {
            new Thread(new SkinApplyTask(this, skinName)).start();
        }
    }

    final void updateColorsFromImage(String str) {
        final Bitmap decodeFile = BitmapFactory.decodeFile(str);
        Bitmap bitmap;
        if (decodeFile != null) {
            // Only a strip at the top is sampled: images up to dip2px(80) tall are used whole, and
            // taller ones are cut to their first dip2px(70) rows.
            int height = decodeFile.getHeight() <= ViewUtils.dip2px(this.context, 80.0f) ? decodeFile.getHeight() : ViewUtils.dip2px(this.context, 70.0f);
            bitmap = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), height);
            if (bitmap != null) {
                Palette generate = Palette.generate(bitmap);
                Palette.Swatch vibrantSwatch = generate.getVibrantSwatch();
                Palette.Swatch darkVibrantSwatch = generate.getDarkVibrantSwatch();
                Palette.Swatch lightVibrantSwatch = generate.getLightVibrantSwatch();
                Palette.Swatch mutedSwatch = generate.getMutedSwatch();
                Palette.Swatch darkMutedSwatch = generate.getDarkMutedSwatch();
                Palette.Swatch lightMutedSwatch = generate.getLightMutedSwatch();
                // Starts from the current text color, which stays if Palette finds no swatch;
                // otherwise the first swatch present, in the order tested below, wins.
                int i = AppConfig.themeTextColor;
                if (lightVibrantSwatch != null) {
                    i = lightVibrantSwatch.getRgb();
                } else if (lightMutedSwatch != null) {
                    i = lightMutedSwatch.getRgb();
                } else if (vibrantSwatch != null) {
                    i = vibrantSwatch.getRgb();
                } else if (mutedSwatch != null) {
                    i = mutedSwatch.getRgb();
                } else if (darkMutedSwatch != null) {
                    i = darkMutedSwatch.getRgb();
                } else if (darkVibrantSwatch != null) {
                    i = darkVibrantSwatch.getRgb();
                }
                try {
                    // One sampled color serves as both text and icon color, so the secondary and
                    // tertiary settings get the same string.
                    str = ViewUtils.toColorString(i);
                    this.themeSettings.setSecondaryTertiaryColors(str, str);
                    AppConfig.themeTextColor = i;
                    AppConfig.themeIconColor = i;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            bitmap = null;
        }
        // createBitmap can return the source itself when the crop covers the whole image, so both
        // recycle calls may reach one bitmap; a second recycle has no further effect.
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (decodeFile != null) {
            decodeFile.recycle();
        }
    }

    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads bgName in this order. Empty gives theme 0. A "bg_skin_" name is a skin folder under
     * skinDir. A "bg_" name is a built-in theme. Anything else is an image path. "bg_skin_" must
     * be tested before "bg_", since every skin name also starts with "bg_". Only when withDotColors is true
     * are dot colors written.
     */
    private void applySkin(boolean withDotColors) {
        String bgName = this.themeSettings.getBgName();
        if (TextUtils.isEmpty(bgName)) {
            applyThemeByIndex(0, withDotColors);
        } else if (bgName.startsWith("bg_skin_")) {
            File file = new File(AppConfig.skinDir + bgName);
            SkinBean skinBean = null;
            if (file.exists()) {
                String readSkinInfo = BgSkinFileManager.readSkinInfo(AppConfig.skinDir + bgName + "/");
                if (!TextUtils.isEmpty(readSkinInfo)) {
                    try {
                        skinBean = new SkinBean();
                        skinBean.parseJson(new JSONObject(readSkinInfo));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A skin is deleted if its info file is missing, its JSON is bad, or either color is
            // empty. For an ad skin, the background saved before the ad comes back and the ad
            // state is reset before re-applying with withDotColors true.
            if (skinBean == null || TextUtils.isEmpty(skinBean.textColor) || TextUtils.isEmpty(skinBean.iconColor)) {
                FileHelper.deleteDir(AppConfig.skinDir + bgName);
                if (bgName.startsWith("bg_skin_ad_")) {
                    this.themeSettings.setBgName(this.settings.getOldBgPicPath());
                    this.settings.setOldBgPicPath("");
                    this.settings.setUserChangeAdSkinBg(this.settings.getNowAdBgSkinId(), false);
                    this.settings.setNowAdBgSkinId(-1);
                    // The restored name is read afresh, so an empty old path ends in theme 0 and
                    // an image path has its colors resampled.
                    applySkin(true);
                } else {
                    applyThemeByIndex(0, withDotColors);
                }
            } else {
                // The AppConfig fields are read back from AppSettings after the write rather than
                // parsed here.
                this.themeSettings.setSecondaryTertiaryColors(skinBean.textColor, skinBean.iconColor);
                AppConfig.themeTextColor = this.themeSettings.getTertiaryColor();
                AppConfig.themeIconColor = this.themeSettings.getSecondaryColor();
                if (withDotColors) {
                    this.themeSettings.setPairedColors(skinBean.dotPrimaryColor, skinBean.dotColor);
                    AppConfig.dotPrimaryColor = this.themeSettings.getPrimaryColor();
                    AppConfig.dotColor = this.themeSettings.getAccentColor();
                }
            }
        } else if (bgName.startsWith("bg_")) {
            // A bg_ name not found in themes_name keeps index 0, so an unknown name such as "bg_x"
            // falls back to the first built-in theme.
            int index = 0;
            String[] stringArray = this.context.getResources().getStringArray(R.array.themes_name);
            for (int i = 0; i < stringArray.length; i++) {
                if (TextUtils.equals(bgName, stringArray[i])) {
                    index = i;
                    break;
                }
            }
            applyThemeByIndex(index, withDotColors);
        } else {
            updateColorsFromImage(bgName);
        }
    }

    private ThemeManager(Context context) {
        this.context = context;
        this.settings = CalendarPreferences.getInstance(context);
        this.themeSettings = AppSettings.getInstance(context);
    }

    /**
     * Starts an AdSkinTask on its own thread with this manager and the PeacockManager for the app
     * key.
     */
    public void initAnalytics() {
        PeacockManager instance = PeacockManager.getInstance(this.context, AppConfig.peacockAppKey);
        new Thread(new AdSkinTask(this, instance)).start();
    }

    /**
     * Runs only while an ad skin id is recorded, with -1 meaning none. If the user flag is set for
     * that id, the current background stays and only the ad state is cleared. Otherwise the saved
     * old background comes back and is re-applied with dot colors. In both cases the ad skin's
     * folder, skinDir + "bg_skin_ad_" + id, is deleted; id 42 gives bg_skin_ad_42.
     */
    final void restoreAdSkin() {
        long nowAdBgSkinId = this.settings.getNowAdBgSkinId();
        if (nowAdBgSkinId >= 0) {
            if (this.settings.isUserChangeAdSkinBg(nowAdBgSkinId)) {
                this.settings.setOldBgPicPath("");
                this.settings.setUserChangeAdSkinBg(nowAdBgSkinId, false);
                this.settings.setNowAdBgSkinId(-1);
            } else {
                // The old path is read here before the next line clears it.
                this.themeSettings.setBgName(this.settings.getOldBgPicPath());
                this.settings.setOldBgPicPath("");
                this.settings.setUserChangeAdSkinBg(nowAdBgSkinId, false);
                this.settings.setNowAdBgSkinId(-1);
                applySkin(true);
                ApplicationManager.getInstance().setBackgroundBitmap(null, 0);
                MainActivity.skinChanged = true;
                de.greenrobot.event.EventBus.getDefault().post(new SkinChangedEvent());
            }
            if (new File(AppConfig.skinDir + "bg_skin_ad_" + nowAdBgSkinId).exists()) {
                FileHelper.deleteDir(AppConfig.skinDir + "bg_skin_ad_" + nowAdBgSkinId);
            }
        }
    }

    /**
     * Expects themes_text, themes_icon and themes_dot to line up with themes_name by index, and
     * turns an out-of-range index into 0. Writing names[index] back as the bg name replaces an
     * empty or unmatched name with the built-in one.
     */
    private void applyThemeByIndex(int index, boolean withDotColors) {
        String[] names = context.getResources().getStringArray(R.array.themes_name);
        String[] texts = context.getResources().getStringArray(R.array.themes_text);
        String[] icons = context.getResources().getStringArray(R.array.themes_icon);
        if (index >= names.length || index < 0) {
            index = 0;
        }
        themeSettings.setBgName(names[index]);
        themeSettings.setSecondaryTertiaryColors(texts[index], icons[index]);
        AppConfig.themeTextColor = themeSettings.getTertiaryColor();
        AppConfig.themeIconColor = themeSettings.getSecondaryColor();
        if (withDotColors) {
            String[] dots = context.getResources().getStringArray(R.array.themes_dot);
            // Built-in themes set only the accent dot color; the primary dot color gets an empty
            // string.
            themeSettings.setPairedColors("", dots[index]);
            AppConfig.dotPrimaryColor = themeSettings.getPrimaryColor();
            AppConfig.dotColor = themeSettings.getAccentColor();
        }
    }

    /**
     * Only type 3 is handled; any other type, or an empty cache, yields null. For type 3 a bean is
     * returned even if no entry has key skin_home, and every matching entry is parsed into the
     * same bean in array order. A JSON error stops the loop and returns what was parsed so far.
     */
    private HomeSkinBean loadHomeSkinBean(int type) {
        String defaultBgInfoFromNet = settings.getDefaultBgInfoFromNet();
        if (TextUtils.isEmpty(defaultBgInfoFromNet)) {
            return null;
        }
        HomeSkinBean homeSkinBean = null;
        if (type == 3) {
            homeSkinBean = new HomeSkinBean();
            try {
                JSONArray jSONArray = new JSONArray(defaultBgInfoFromNet);
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i2);
                    String string = jSONObject.has("key") ? jSONObject.getString("key") : "";
                    if (string.equals("skin_home")) {
                        homeSkinBean.parseJson(jSONObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return homeSkinBean;
    }

    /**
     * Downloads the image and stores it as the server background image.
     * Returns true without writing when external storage is not mounted.
     */
    public static boolean saveImageFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File file = new File(AppConfig.serverBgImagePath);
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean result = false;
        try {
            URLConnection openConnection = new URL(url).openConnection();
            openConnection.connect();
            inputStream = openConnection.getInputStream();
            Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
            if (ShareIconHelper.isExternalStorageMounted()) {
                fileOutputStream = new FileOutputStream(file);
                // The format follows the URL suffix, ignoring case: ".../a.PNG" saves as PNG and
                // anything else as JPEG, both at quality 100.
                Bitmap.CompressFormat compressFormat = url.toLowerCase().endsWith(".png")
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                if (decodeStream.compress(compressFormat, 100, fileOutputStream)) {
                    fileOutputStream.flush();
                }
            }
            // result is true once the stream was read, even if compress reported failure or
            // storage was unmounted. When storage is mounted, a stream that does not decode leaves
            // a null bitmap that throws on compress, and the catch turns that into false.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failure while closing overrides an earlier true.
                result = false;
            }
        }
        return result;
    }

    /**
     * The next getInstance builds a new manager.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Records a view event only when the saved server default background matches the skin_home
     * name. The event goes to the PeacockManager through addAdEventUGC, carrying that entry's
     * content id and event args.
     */
    private void reportSkinAdShow(PeacockManager peacockManager) {
        if (peacockManager != null) {
            String serverDefaultBg = this.settings.getServerDefaultBg();
            if (!TextUtils.isEmpty(serverDefaultBg)) {
                HomeSkinBean loadHomeSkinBean = loadHomeSkinBean(3);
                if (loadHomeSkinBean != null && serverDefaultBg.equals(loadHomeSkinBean.skinName)) {
                    ADEventBean aDEventBean = new ADEventBean("view", System.currentTimeMillis(), loadHomeSkinBean.contentId, 6, loadHomeSkinBean.eventArgs);
                    aDEventBean.tongji_type = 1;
                    aDEventBean.tongji_url = "";
                    aDEventBean.store_type = 1;
                    peacockManager.addAdEventUGC(ApplicationManager.appContext, aDEventBean);
                }
            }
        }
    }

    /**
     * Only type 3 is reported, the same type loadHomeSkinBean handles; other types do nothing.
     */
    public void reportHomeSkinAd(PeacockManager peacockManager, int type) {
        if (type == 3) {
            reportSkinAdShow(peacockManager);
        }
    }

    /**
     * The observer is set before the download is queued, so it is in place for the whole download.
     * Files go to skinDir + "bg_skin_ad_" + id + "/", the folder name applySkin and restoreAdSkin
     * recognise; id 42 gives bg_skin_ad_42/.
     */
    private void downloadSkinAd(SkinBean skinBean, boolean applyNow) {
        DownloadMarketService.setDownloadObserver(new SkinDownloadListener(this, skinBean, applyNow));
        DownloadMarketService.queueDownloadWithOptions(this.context, skinBean.downloadUrl, true, AppConfig.skinDir + "bg_skin_ad_" + skinBean.id + "/", skinBean.fileName, "", true);
    }

    /**
     * Stores skinInfo as the cached server skin info, with null stored as "". A new home skin name
     * starts a download, but only when the network is available. If no home skin is offered but a
     * server default is saved, it is cleared, its image is deleted and the colors are re-applied
     * without dot colors.
     */
    public void refreshSkin(String skinInfo) {
        if (skinInfo == null) {
            skinInfo = "";
        }
        // The cache is written first because getHomeSkinName reads it back through
        // loadHomeSkinBean.
        this.settings.setDefaultBgInfoFromNet(skinInfo);
        String homeSkinName = getHomeSkinName();
        String serverDefaultBg = this.settings.getServerDefaultBg();
        if (!TextUtils.isEmpty(homeSkinName)) {
            // A name equal to the saved server default is not downloaded again.
            if (!TextUtils.equals(homeSkinName, serverDefaultBg)) {
                startDownload(homeSkinName);
            }
        } else if (!TextUtils.isEmpty(serverDefaultBg)) {
            this.settings.setServerDefaultBg("");
            this.settings.setDefaultBgChanged(true);
            File file = new File(AppConfig.serverBgImagePath);
            if (file.exists()) {
                file.delete();
            }
            // false keeps the existing dot colors while text and icon colors are recomputed from
            // the saved background.
            applySkin(false);
            ApplicationManager.getInstance().setBackgroundBitmap(null, 0);
            MainActivity.skinChanged = true;
            de.greenrobot.event.EventBus.getDefault().post(new SkinChangedEvent());
        }
    }

    // Entry points for the runnables and the download listener of this package.
    static void applySkin(ThemeManager manager, boolean withDotColors) {
        manager.applySkin(withDotColors);
    }

    static void reportSkinAdClick(ThemeManager manager, long skinId) {
        manager.reportSkinAdClick(skinId);
    }

    static void downloadSkinAd(ThemeManager manager, SkinBean skinBean, boolean applyNow) {
        manager.downloadSkinAd(skinBean, applyNow);
    }

    /**
     * Acts only while an ad skin id is recorded. It takes the name stored as the old background
     * path as the new bg name and sets the user flag for that id, so a later restoreAdSkin keeps
     * the current background and only clears the ad state. It then re-applies with dot colors and
     * notifies listeners.
     */
    public void applyAdSkin() {
        long nowAdBgSkinId = settings.getNowAdBgSkinId();
        if (nowAdBgSkinId >= 0) {
            themeSettings.setBgName(settings.getOldBgPicPath());
            settings.setUserChangeAdSkinBg(nowAdBgSkinId, true);
            applySkin(true);
            ApplicationManager.getInstance().setBackgroundBitmap(null, 0);
            MainActivity.skinChanged = true;
            de.greenrobot.event.EventBus.getDefault().post(new SkinChangedEvent());
        }
    }

    /**
     * skin_id is sent as a string, and the event is also logged with the full JSON.
     */
    private void reportSkinAdClick(long skinId) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("skin_source", "server_skin_ad");
            jSONObject.put("skin_id", skinId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PeacockManager.getInstance(context, AppConfig.peacockAppKey).onEvent(context, "skin_ad_report", jSONObject);
        MLog.e("skin_ad_report<<<>>>jsonObject--->" + jSONObject.toString());
    }
}
