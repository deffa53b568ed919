/*
 * Turns the JSON response for one page of payment records into updates of the loader's shared
 * record list. It then makes exactly one outcome call on loader.listener, followed by onStart.
 * requestType is compared both with 1, which marks the first page, and with total_page.
 */
package cn.ralvitor.ecalendar.pad.tools.wallet;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.WalletPaymentRecordListBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class RecordResponseCallback extends NetRequest.JsonCallback<WalletPaymentRecordListBean> {

	final PaymentRecordLoader loader;
	final int requestType;

	RecordResponseCallback(PaymentRecordLoader loader, int requestType) {
		this.loader = loader;
		this.requestType = requestType;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onError(VolleyError error) {
		// On a network failure, page 1 maps to onRollback and later pages map to onRetry.
		if (requestType == 1) {
			loader.listener.onRollback(null);
		} else {
			loader.listener.onRetry(null);
		}
		loader.listener.onStart();
	}

	@Override
	public void onSuccess(WalletPaymentRecordListBean bean) {
		// Only status 1000 counts as success; any other status is handled like an error.
		if (bean.status == 1000) {

			loader.records.data.offset = bean.data.offset;
			loader.records.data.total_page = bean.data.total_page;
			loader.records.data.limit = bean.data.limit;
			// More pages remain when total_page exceeds requestType: with total_page 3, request 2
			// gives 1 and request 3 gives 0.
			loader.records.data.hasMore = loader.records.data.total_page > requestType ? 1 : 0;

			if (bean.data.list.size() > 0) {
				// Page 1 replaces the list so a retry does not duplicate rows; later pages append.
				if (requestType == 1) {
					loader.records.data.list.clear();
					loader.records.data.list.addAll(bean.data.list);
					loader.listener.onCommit(null);
				} else {
					loader.records.data.list.addAll(bean.data.list);
					loader.listener.onAbort(null);
				}
			} else {
				if (requestType == 1) {
					loader.listener.onUpdate(null);
				} else {
					loader.listener.onMerge(null);
				}
			}
		} else {
			if (requestType == 1) {
				loader.listener.onRollback(null);
			} else {
				loader.listener.onRetry(null);
			}
		}
		// Runs on every success path, after the outcome call.
		loader.listener.onStart();
	}
}
