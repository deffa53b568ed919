package cn.ralvitor.ecalendar.pad.settings.skin;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.SkinBean;

/**
 * Skin files on disk: at start the chosen background skin is checked for a newer copy. The file
 * work is BgSkinFileManager's.
 */
public class SkinFileManager {

    public static void init(Context context) {
        BgSkinFileManager.checkSkinUpdate(context);
    }

    public static String readSkinConfig(String skinPath) {
        return BgSkinFileManager.readSkinInfo(skinPath);
    }

    public static void updateBean(SkinBean bean) {
        BgSkinFileManager.downloadSkinTheme(bean);
    }
}
