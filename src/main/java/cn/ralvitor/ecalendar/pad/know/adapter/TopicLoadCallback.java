/*
 * Passes section-loading network stages on to a KnowTopicDetailFragment. onStart, onRetry, onMerge
 * and onAbort clear the owner's loading flag, and onRetry also hides the footer. onMerge copies
 * paging totals, and onAbort posts the loaded bean as message 3, which handlerMessage appends to
 * the section list. onCache, onProgress, onUpdate, onCommit and onRollback do nothing.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowTopicSectionsBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

/**
 * 章节加载回调
 * 
 */
class TopicLoadCallback implements CallbackHolder.FullCallback {
	final KnowTopicDetailFragment owner;

	TopicLoadCallback(KnowTopicDetailFragment owner) {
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
		owner.loadingFooter.setContentVisibility(View.GONE);
	}

	@Override
	public void onUpdate(Object data) {

	}

	@Override
	public void onMerge(Object data) {
		owner.loading = false;
		KnowTopicSectionsBean bean = (KnowTopicSectionsBean) data;
		if (bean != null) {
			// bean.data is read without a null check; with totalPage 5 and pageIndex 5 the footer
			// is hidden.
			owner.totalPage = bean.data.total_page;
			owner.pageIndex = bean.data.page_index;
			owner.loadingFooter
					.setContentVisibility(owner.totalPage <= owner.pageIndex ? View.GONE
							: View.VISIBLE);
		}
	}

	@Override
	public void onCommit(Object data) {

	}

	@Override
	public void onRollback(Object data) {

	}

	@Override
	public void onAbort(Object data) {
		owner.loading = false;
		KnowTopicSectionsBean bean = (KnowTopicSectionsBean) data;
		// The 3 must equal the fragment's sectionsMessage so handlerMessage appends this page.
		owner.uiHandler.obtainMessage(3, bean).sendToTarget();
	}

}
