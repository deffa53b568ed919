/*
 * Confirm action for deleting the skin at a long-pressed position. It passes the skin's path to
 * the activity's startSkinLoad, clears the widget skin settings when this entry is selected,
 * removes the entry and asks the handler to refresh.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;

class DeleteSkinClickListener implements View.OnClickListener {

    final int position;
    final SkinItemLongClickListener outer;

    DeleteSkinClickListener(SkinItemLongClickListener o, int p) {
        outer = o;
        position = p;
    }

    @Override
    public void onClick(View view) {
        // Both reads of skinList.get(position) must happen before the entry is removed below,
        // because position indexes the list as it was when the dialog opened.
        outer.activity.startSkinLoad(outer.activity.skinList.get(position).path);

        // When this entry matches the selected widget skin, all three stored values are reset to
        // empty and the widget skin change broadcast is sent.
        if (outer.activity.skinList.get(position).path.equals(outer.activity.themeManager.getSelectedWidgetSkin())) {
            outer.activity.themeManager.setSelectedWidgetSkin("");
            outer.activity.themeManager.setSelectedWidgetSkinPath("");
            outer.activity.themeManager.setWidgetSkinPath("");
            BroadcastUtils.sendBroadcast(outer.activity, "cn.ralvitor.ecalendar.pad_CN_ETOUCH_ECALENDAR_WIDGET_SKIN_CHANGE");
        }

        outer.activity.skinList.remove(position);
        // Message 8 is SkinHandler's list refresh code. It creates or refreshes the adapter and
        // shows the empty layout when no skins remain.
        outer.activity.handler.sendEmptyMessage(8);
        DiySkinActivity.needRefresh = true;
    }
}
