/*
 * Positive-button handler of the use-skin dialog. It stores the name and path of the item now at
 * the owner's position, then asks the fragment to apply that path with the position.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.view.View;

class ConfirmUseSkinClickListener implements View.OnClickListener {

    final UseSkinClickListener owner;

    ConfirmUseSkinClickListener(UseSkinClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SkinSettingFragment fragment = owner.adapter.fragment;
        // Reads the list at owner.position when the button is tapped, not the item captured when
        // the row was bound.
        SkinItem tmpItem = fragment.pageInfo.items.get(owner.position);
        fragment.prefs.setServerName(tmpItem.name);
        fragment.prefs.setAvatarUrl(tmpItem.path);

        fragment.applySkin(fragment.getActivity(), tmpItem.path, owner.position);
    }
}
