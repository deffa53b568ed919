/*
 * On click, deletes a skin's installed folder and, only if deletion succeeds, marks the skin not
 * downloaded and sends message 18 to the fragment's handler.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.SkinBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.FileHelper;

class SkinDeleteListener implements View.OnClickListener {

    final ThemeSettingFragment owner;
    final SkinBean skin;

    SkinDeleteListener(ThemeSettingFragment owner, SkinBean skin) {
        this.owner = owner;
        this.skin = skin;
    }

    @Override
    public void onClick(View v) {
        // If deletion fails, both the state and the UI are left unchanged.
        if (FileHelper.deletePath(AppConfig.themeDir + "bg_skin_" + skin.id)) {
            skin.state = SkinBean.SkinState.NOT_DOWNLOAD;
            owner.messageHandler.sendEmptyMessage(18);
        }
    }

}
