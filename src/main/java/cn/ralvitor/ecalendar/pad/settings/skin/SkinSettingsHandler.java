/*
 * Runs the fragment's view updates by msg.what on the looper the handler was built on, so code
 * elsewhere can change views by sending a message. Code 23 carries fetchSkinList's result in
 * skinItems, with the requested page in arg1, and merges it into pageInfo.items. Codes 21, 23 and
 * 8 create the adapter on first use and refresh it after that; 21 and 23 also clear loading. Code
 * 4 records the applied skin, 2 and 22 show the loading view, and 6 and 9 show toasts.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.settings.skin.SkinItem.DownloadState;
import cn.ralvitor.padcalendar.R;

class SkinSettingsHandler extends Handler {

    final SkinSettingFragment fragment;
    SkinSettingsHandler(SkinSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                fragment.loadingView.setVisibility(View.VISIBLE);
                break;
            case 6:
                Toast.makeText(fragment.context, ApplicationManager.appContext.getString(R.string.more_skin_11),
                        Toast.LENGTH_SHORT).show();
                break;
            case 21:
                fragment.loadingView.setVisibility(View.GONE);
                if (fragment.adapter == null) {
                    fragment.adapter = fragment.new SkinListAdapter();
                    fragment.skinListView.setAdapter(fragment.adapter);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
                // Clearing loading lets the next loadSkinPage call start a fetch.
                fragment.loading = false;
                break;
            case 22:
                fragment.loadingView.setVisibility(View.VISIBLE);
                break;
            case 23:
                // the first page replaces the list, later pages are appended
                if (fragment.pageInfo.getPage() == 1) {
                    fragment.pageInfo.items.clear();
                }
                fragment.loadingView.setVisibility(View.GONE);
                // Only a request for page 1 gets the built-in default entry, put first; its empty
                // path matches the empty nickname that initViews stores when no valid skin is
                // saved.
                if (msg.arg1 == 1) {
                    SkinItem defaultItem = new SkinItem();
                    defaultItem.name = ApplicationManager.appContext.getString(R.string.more_skin_0);
                    defaultItem.path = "";
                    defaultItem.isDefault = true;
                    defaultItem.state = DownloadState.DOWNLOADED;
                    fragment.skinItems.add(0, defaultItem);
                }
                fragment.pageInfo.items.addAll(fragment.skinItems);
                if (fragment.pageInfo.items.size() == 0) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                }
                if (fragment.adapter == null) {
                    fragment.adapter = fragment.new SkinListAdapter();
                    fragment.skinListView.setAdapter(fragment.adapter);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.loading = false;
                break;
            case 8:
                // The same refresh as 23, but without changing the list or the loading flag.
                if (fragment.pageInfo.items.size() == 0) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                }
                if (fragment.adapter == null) {
                    fragment.adapter = fragment.new SkinListAdapter();
                    fragment.skinListView.setAdapter(fragment.adapter);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 4:
                fragment.loadingView.setVisibility(View.GONE);
                // arg2 is the list position of the applied skin. Its path becomes the nickname
                // that getView compares against to show the in-use layout, and the refresh moves
                // that layout to the new row.
                fragment.prefs.setNickname(fragment.pageInfo.items.get(msg.arg2).path);
                BroadcastUtils.sendBroadcast(ApplicationManager.appContext,
                        "cn.ralvitor.ecalendar.pad_CN_ETOUCH_ECALENDAR_WIDGET_SKIN_CHANGE");
                fragment.adapter.notifyDataSetChanged();
                break;
            case 9:
                ViewUtils.showToast(fragment.context, R.string.delete_skin_later);
                break;
        }
    }
}
