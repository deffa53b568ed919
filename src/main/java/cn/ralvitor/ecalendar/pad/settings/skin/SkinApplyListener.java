/*
 * On click, re-downloads a skin through the owning fragment, first deleting its installed folder
 * when the skin's state is UPDATE so that the new files replace the old ones.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.SkinBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.FileHelper;

class SkinApplyListener implements View.OnClickListener {

    final ThemeSettingFragment owner;
    final SkinBean skin;

    SkinApplyListener(ThemeSettingFragment owner, SkinBean skin) {
        this.owner = owner;
        this.skin = skin;
    }

    @Override
    public void onClick(View v) {
        // Any state other than UPDATE goes straight to downloadSkin and keeps the existing folder.
        if (skin.state == SkinBean.SkinState.UPDATE) {
            FileHelper.deletePath(AppConfig.themeDir + "bg_skin_" + skin.id);
        }
        owner.downloadSkin(skin);

    }

}
