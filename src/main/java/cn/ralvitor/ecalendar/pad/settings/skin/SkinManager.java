package cn.ralvitor.ecalendar.pad.settings.skin;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.SkinBean;

/**
 * Skin entry points for the start path and the calendar modes: each mode has its preset skin,
 * mode 1 the default one. The work is SkinHelper's.
 */
public class SkinManager {

    public static void applySkin(SkinBean skin, boolean force) {
        SkinHelper.applySkin(skin, force);
    }

    public static SkinBean getDefaultSkin() {
        return SkinHelper.yanzhiDefaultPreset();
    }

    public static SkinBean getFirstModeSkin() {
        return getDefaultSkin();
    }

    public static SkinBean getSecondModeSkin() {
        return SkinHelper.konglanPreset();
    }

    public static SkinBean getThirdModeSkin() {
        return SkinHelper.luckDefaultPreset();
    }

    public static SkinBean getFourthModeSkin() {
        return SkinHelper.almanacDefaultPreset();
    }

    public static SkinBean getFifthModeSkin() {
        return SkinHelper.moonDefaultPreset();
    }

    public static String getSkinFilePath(Context context, String name) {
        return SkinHelper.getSkinPath(context, name);
    }

    /** Drops the decoded skin images, so the next draw reads the files of the current skin. */
    public static void reload() {
        SkinHelper.clearBitmapCache();
    }
}
