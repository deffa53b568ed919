/*
 * Result handler for deleting a novel from the collected list. On success it removes the row at
 * the captured position and refreshes the fragment's adapter; on failure it shows a retry toast.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class DeleteNovelCallback implements CallbackHolder.BaseCallback {
    
    private final int position;
    private final ReadCollectHistoryView fragment;
    
    DeleteNovelCallback(ReadCollectHistoryView fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onFail(Object data) {
        ViewUtils.showToast(fragment.activity, "取消收藏失败,请重试");
    }

    @Override
    public void onSuccess(Object data) {
        // The captured position must still index the same row in listData.items when the response
        // arrives.
        fragment.listData.items.remove(position);
        fragment.refreshAdapter();
    }

    @Override
    public void onStart() {}

    @Override
    public void onProgress(Object data) {}
}
