/*
 * Confirm action for applying a widget skin. It stores the clicked skin's name and path as the
 * selected widget skin, then passes the path and list position to the activity's
 * startSkinDownload. Finally it flags the DIY skin screen for refresh.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.view.View;

class ApplySkinClickListener implements View.OnClickListener {

    final SkinItemClickListener item;

    ApplySkinClickListener(SkinItemClickListener c) {
        item = c;
    }

    @Override
    public void onClick(View view) {
        item.adapter.activity.themeManager.setSelectedWidgetSkin( item.skin.name);
        item.adapter.activity.themeManager.setSelectedWidgetSkinPath( item.skin.path);

        item.adapter.activity.startSkinDownload( item.skin.path, item.position);
        DiySkinActivity.needRefresh = true;
    }
}
