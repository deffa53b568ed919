/*
 * Main-thread handler that receives ad data (what 1) and post lists (what 2) from background
 * loaders and applies them to PicFragment's adapter, list and footer, after checking that the
 * fragment is still attached.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.net.LifeCycleDetailBean;

class PicFragmentHandler extends Handler {
  final PicFragment fragment;

  PicFragmentHandler(PicFragment fragment, Looper looper) {
    super(looper);
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Messages can arrive after the fragment is detached, and touching its views then would fail,
    // so such messages are dropped.
    if (!fragment.isAdded() || fragment.getActivity() == null) {
      return;
    }
    final int action = msg.what;
    final Object obj = msg.obj;
    // 1: ad data, 2: post list data
    if (action == 1) {
      if (obj instanceof AdParser) {
        // The ad is kept even when no adapter exists yet; refreshList later passes it to the
        // adapter it creates.
        fragment.adBean = (AdParser) obj;
        if (fragment.adapter != null) {
          fragment.adapter.setAdData(fragment.adBean);
          fragment.adapter.notifyDataSetChanged();
        }
      }
    } else if (action == 2) {
      if (obj instanceof LifeCycleDetailBean) {
        LifeCycleDetailBean beanCache = (LifeCycleDetailBean) obj;
        // The view fields are nulled by unbind in onDestroyView, so a list message that arrives
        // late is dropped here.
        if (fragment.mRlPullRefresh == null)
          return;
        if (fragment.mRlPullRefresh.isRefreshing()) {
          fragment.mRlPullRefresh.hideHeader();
        }
        fragment.refreshList(beanCache.timeMainBgBeanList);
        fragment.footerView.setContentVisibility(beanCache.hasNext == 1 ? View.VISIBLE : View.GONE);
        // Only the first list delivery schedules the delayed exposure report; nothing shown resets
        // exposureScheduled.
        if (!fragment.exposureScheduled) {
          fragment.exposureScheduled = true;
          fragment.handler.postDelayed(new PicFragmentCacheExposureRunnable(this), 300);
        }
      }
    }
  }
}
