/*
 * Positive button of the "use this skin" dialog. It saves the item's name and path as the current
 * skin in prefs, then applies that path through applySkin. position is the index into
 * pageInfo.items that was captured when the dialog was built.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.view.View;

class SkinUseClickListener implements android.view.View.OnClickListener {
    final SkinDownloadListener parent;
    final int position;

    SkinUseClickListener(SkinDownloadListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.prefs.setServerName(parent.fragment.pageInfo.items.get(position).name);
        parent.fragment.prefs.setSkinPath(parent.fragment.pageInfo.items.get(position).path);
        parent.fragment.applySkin(
                parent.fragment.getActivity(),
                parent.fragment.pageInfo.items.get(position).path, position);
    }
}
