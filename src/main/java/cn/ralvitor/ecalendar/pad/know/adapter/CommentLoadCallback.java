/*
 * Passes comment-loading network stages on to a TopicDetailFragment. Every stage except onCache
 * and onProgress clears the owner's loading flag. onMerge copies paging totals into the owner and
 * toggles its footer. onUpdate, onCommit, onRollback and onAbort post messages 2, 1, 2 and 3 to
 * the owner's pageHelper.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowCommentResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class CommentLoadCallback implements CallbackHolder.FullCallback {
	final TopicDetailFragment owner;

	CommentLoadCallback(TopicDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		owner.loading = false;
	}

	@Override
	public void onCache(Object data) {

	}

	@Override
	public void onProgress(Object data) {

	}

	@Override
	public void onRetry(Object data) {
		owner.loading = false;
		owner.loadingBottom.setContentVisibility(View.GONE);
	}

	@Override
	public void onUpdate(Object data) {
		owner.loading = false;
		// Both onUpdate and onRollback send what 2; the boxed object 1 here and 0 in onRollback is
		// what tells them apart.
		owner.pageHelper.obtainMessage(2, 1).sendToTarget();
	}

	@Override
	public void onMerge(Object data) {
		owner.loading = false;
		KnowCommentResultBean bean = (KnowCommentResultBean) data;
		if (bean != null) {
			owner.totalPage = bean.data.total_page;
			owner.pageIndex = bean.data.page_index;
			// The footer is hidden once no page remains: totalPage 3 with pageIndex 3 hides it,
			// and pageIndex 2 shows it.
			owner.loadingBottom
					.setContentVisibility(owner.totalPage <= owner.pageIndex ? View.GONE
							: View.VISIBLE);
		}
	}

	@Override
	public void onCommit(Object data) {
		owner.loading = false;
		KnowCommentResultBean bean = (KnowCommentResultBean) data;
		owner.pageHelper.obtainMessage(1, bean).sendToTarget();
	}

	@Override
	public void onRollback(Object data) {
		owner.loading = false;
		owner.pageHelper.obtainMessage(2, 0).sendToTarget();
	}

	@Override
	public void onAbort(Object data) {
		owner.loading = false;
		KnowCommentResultBean bean = (KnowCommentResultBean) data;
		owner.pageHelper.obtainMessage(3, bean).sendToTarget();
	}

}
