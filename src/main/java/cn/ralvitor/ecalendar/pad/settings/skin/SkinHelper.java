/*
 * Skin utility with four jobs: building file paths inside the current skin directory, caching
 * decoded skin bitmaps, supplying preset skins, and applying a skin. The directory comes from the
 * stored version tag, and applySkin sets that tag to the skin name, so paths follow the applied
 * skin. Applying also writes the skin's colors to AppSettings, copies the stored values into
 * AppConfig statics and notifies other components. Cached bitmaps are keyed by full path, so
 * entries for earlier skins stay until clearBitmapCache runs.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.ralvitor.ecalendar.pad.bean.SkinBean;
import cn.ralvitor.ecalendar.pad.bus.event.SkinChangedEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.padcalendar.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 皮肤辅助类
 */
public class SkinHelper {
    /**
     * Twelve avatar drawables for the color presets. The yanzhi and konglan presets below also set
     * their avatar directly from the same resources.
     */
    public static int[] skinAvatarIds = new int[]{R.drawable.skin_img_avatar_item_yanzhi, R.drawable.skin_img_avatar_item_guotong,
            R.drawable.skin_img_avatar_item_zhusha, R.drawable.skin_img_avatar_item_qianhong,
            R.drawable.skin_img_avatar_item_tuofen, R.drawable.skin_img_avatar_item_konglan,
            R.drawable.skin_img_avatar_item_bilan, R.drawable.skin_img_avatar_item_tailan,
            R.drawable.skin_img_avatar_item_meizi, R.drawable.skin_img_avatar_item_zhuqing,
            R.drawable.skin_img_avatar_item_liuqing, R.drawable.skin_img_avatar_item_moqing};

    public static String getSkinPath(Context context, String name) {
        // Only one slash is added, so skinRootDir must end with a separator. For example, root
        // /x/skins/, tag bg_konglan and name a.jpg give /x/skins/bg_konglan/a.jpg.
        return AppConfig.skinRootDir + AppSettings.getInstance(context).getVersionTag() + "/" + name;
    }

    /**
     * Static and shared by every caller. Entries live until clearBitmapCache, and nothing here
     * recycles them.
     */
    public static Map<String, Bitmap> bitmapCache = new HashMap<>();

    public static Bitmap loadSkinBitmap(Context context, String name) {
        String path = getSkinPath(context, name);
        // containsKey is used rather than a null check on get. As a result, a failed decode, which
        // BitmapFactory reports as null, is cached too, and that path is not retried until the
        // cache is cleared.
        if (bitmapCache.containsKey(path)) {
            return bitmapCache.get(path);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            bitmapCache.put(path, bitmap);
            return bitmap;
        }
    }

    /**
     * Each preset call returns a new SkinBean, so callers may change it without affecting later
     * calls. Colors are six-digit hex strings without a leading '#'. The luck, moon and almanac
     * presets set no avatar.
     */
    public static SkinBean luckDefaultPreset() {
        SkinBean skinBean = new SkinBean();
        skinBean.name = "bg_luck_default";
        skinBean.enabled = true;
        skinBean.isCustom = false;
        skinBean.primaryColor = "E04E31";
        skinBean.secondaryColor = "E04E31";
        skinBean.accentColor = "7FAEF8";
        return skinBean;
    }

    public static SkinBean moonDefaultPreset() {
        SkinBean skinBean = new SkinBean();
        skinBean.name = "bg_moon_default";
        skinBean.enabled = true;
        skinBean.isCustom = false;
        skinBean.primaryColor = "28165F";
        skinBean.secondaryColor = "28165F";
        skinBean.accentColor = "ff3322";
        return skinBean;
    }

    public static SkinBean almanacDefaultPreset() {
        SkinBean skinBean = new SkinBean();
        skinBean.name = "bg_almanac_default";
        skinBean.enabled = true;
        skinBean.isCustom = false;
        skinBean.primaryColor = "3A2D19";
        skinBean.secondaryColor = "3A2D19";
        skinBean.accentColor = "ff3322";
        return skinBean;
    }

    public static SkinBean yanzhiDefaultPreset() {
        SkinBean skinBean = new SkinBean();
        skinBean.name = "bg_yanzhi_default";
        skinBean.enabled = true;
        skinBean.isCustom = false;
        skinBean.primaryColor = "D03F3F";
        // The yanzhi primary and secondary colors differ slightly: D03F3F against D03D3D.
        skinBean.secondaryColor = "D03D3D";
        skinBean.avatarRes = R.drawable.skin_img_avatar_item_yanzhi;
        skinBean.accentColor = "7FAEF8";
        return skinBean;
    }

    public static SkinBean konglanPreset() {
        SkinBean skinBean = new SkinBean();
        skinBean.name = "bg_konglan";
        skinBean.enabled = true;
        skinBean.isCustom = false;
        skinBean.primaryColor = "559EDF";
        skinBean.secondaryColor = "63B4FD";
        skinBean.avatarRes = R.drawable.skin_img_avatar_item_konglan;
        skinBean.accentColor = "ff3322";
        return skinBean;
    }

    /**
     * Only drops references; the bitmaps themselves are not recycled here.
     */
    public static void clearBitmapCache() {
        bitmapCache.clear();
    }

    /**
     * A null bean does nothing. force applies the skin even when its name already matches the
     * stored tag.
     */
    public static void applySkin(SkinBean skinBean, boolean force) {
        if (skinBean != null) {
            // The stored tag is lowercased before the comparison. For example, a tag of bg_konglan
            // and a bean named bg_konglan skip all work unless force is true.
            if (force || !(AppSettings.getInstance(ApplicationManager.appContext).getVersionTag().toLowerCase().equals(skinBean.name))) {
                AppSettings.getInstance(ApplicationManager.appContext).setVersionTag(skinBean.name);
                AppSettings.getInstance(ApplicationManager.appContext).setSecondaryTertiaryColors(skinBean.primaryColor, skinBean.secondaryColor);
                // Each AppConfig static is read back from AppSettings right after the matching
                // setter. The statics therefore hold whatever AppSettings stored, not the raw bean
                // strings, and each setter must run before its reads.
                AppConfig.tertiaryColor = AppSettings.getInstance(ApplicationManager.appContext).getTertiaryColor();
                AppConfig.secondaryColor = AppSettings.getInstance(ApplicationManager.appContext).getSecondaryColor();
                AppSettings.getInstance(ApplicationManager.appContext).setPairedColors(skinBean.tertiaryColor, skinBean.accentColor);
                AppConfig.accentColor = AppSettings.getInstance(ApplicationManager.appContext).getAccentColor();
                AppConfig.pairedTertiaryColor = AppSettings.getInstance(ApplicationManager.appContext).getTertiaryColor();

                CalendarPreferences.getInstance(ApplicationManager.appContext).setSkinChanged(true);
                // A non-negative ad background skin id is marked as changed by the user so that
                // skin change is recorded for it as well.
                if (CalendarPreferences.getInstance(ApplicationManager.appContext).getNowAdBgSkinId() >= 0) {
                    CalendarPreferences.getInstance(ApplicationManager.appContext).setUserChangeAdSkinBg(CalendarPreferences.getInstance(ApplicationManager.appContext).getNowAdBgSkinId(), true);
                }
                // Clears the application background bitmap, sets MainActivity's flag and posts
                // SkinChangedEvent on the default EventBus. Other components can then react to the
                // new skin.
                ApplicationManager.getInstance().setBackgroundBitmap(null, 0);
                MainActivity.skinChanged = true;
                de.greenrobot.event.EventBus.getDefault().post(new SkinChangedEvent());
            }
        }
    }
}
