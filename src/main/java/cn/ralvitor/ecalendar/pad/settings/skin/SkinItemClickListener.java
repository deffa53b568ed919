/*
 * Click action for a skin row. A tap on a skin that is not the active widget skin opens a
 * confirmation dialog. Its positive button runs ApplySkinClickListener, which reads this
 * listener's adapter, skin and position. The cancel button has no listener.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.padcalendar.R;

class SkinItemClickListener implements View.OnClickListener {

    final int position;
    final SkinItem skin;
    final SDCardSkinActivity.SkinAdapter adapter;

    SkinItemClickListener(SDCardSkinActivity.SkinAdapter a, SkinItem s,
                                 int pos) {
        adapter = a;
        skin = s;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        // The skin's path is compared with the stored widget skin path, so tapping the skin
        // already in use opens no dialog.
        if (!adapter.activity.themeManager.getWidgetSkinPath().equals( skin.path)) {
            ConfirmDialog dialog = new ConfirmDialog(adapter.activity);
            dialog.setTitle(R.string.more_skin_18);
            dialog.setPositiveButton(R.string.more_skin_17, new ApplySkinClickListener(this));
            dialog.setNegativeButton(R.string.btn_cancel, null);
            dialog.setMessageResId(R.string.use_widget_skin);
            dialog.show();
        }
    }
}
