/*
 * Click handler for a row's use button, made on each bind with the row's item and position.
 * Clicking the skin whose path already equals the avatarUrl preference does nothing. Otherwise a
 * confirmation dialog opens, and its positive button, ConfirmUseSkinClickListener, stores and
 * applies the skin.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.padcalendar.R;

class UseSkinClickListener implements View.OnClickListener {

    final SkinSettingFragment.SkinListAdapter adapter;
    final SkinItem item;
    final int position;

    UseSkinClickListener(SkinSettingFragment.SkinListAdapter adapter, SkinItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SkinSettingFragment fragment = adapter.fragment;
        // ConfirmUseSkinClickListener sets avatarUrl to the confirmed item's path, so this check
        // stops the current skin from being applied again.
        if (fragment.prefs.getAvatarUrl().equals(item.path)) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity());
        confirmDialog.setTitle(R.string.more_skin_18);
        confirmDialog.setPositiveButton(R.string.more_skin_17,
                new ConfirmUseSkinClickListener(this));
        confirmDialog.setNegativeButton(R.string.btn_cancel, null);
        confirmDialog.setMessageResId(R.string.use_widget_skin);
        confirmDialog.show();
    }
}
