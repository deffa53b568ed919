/*
 * Result handler for deleting one of the user's threads from the list. On success it removes the
 * row at the captured position and refreshes the adapter; on failure it shows a toast from a
 * string resource.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class DeleteThreadCallback implements CallbackHolder.BaseCallback {
    
    private final int position;
    private final ReadCollectHistoryView fragment;
    
    DeleteThreadCallback(ReadCollectHistoryView fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onFail(Object data) {
        ViewUtils.showToast(fragment.activity, fragment.activity.getString(R.string.delete_my_thread_failed));
    }

    @Override
    public void onSuccess(Object data) {
        // The row is removed only after the server confirms, and the position captured at creation
        // must still match that row.
        fragment.listData.items.remove(position);
        fragment.refreshAdapter();
    }

    @Override
    public void onStart() {}

    @Override
    public void onProgress(Object data) {}    
}
