/*
 * Handler on its creating thread's looper that applies loaded recommended-app data to the list.
 * Message 0 updates the banners and replaces appList with choiceList. It then adds or removes the
 * banner header, sets a fresh adapter, sets the load-more footer and schedules exposure reporting.
 * Message 1 appends choiceList to appList and updates the footer, and message 2 reports exposure.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Handler;
import android.os.Message;

class RefreshMessageHandler extends Handler {
    final AppsRecommendView controller;

    RefreshMessageHandler(AppsRecommendView controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        case 0://首次加载数据
            controller.updateBanners();

            controller.appList.clear();
            // choiceList is the staging list filled by the parse threads; it is emptied after
            // copying so the same ads are not added again on the next load.
            controller.appList.addAll(controller.choiceList);
            controller.choiceList.clear();

            int localHeaderViewsCount =  controller.listView.getHeaderViewsCount();
            // The header is added only when none is present and removed when there are no banners,
            // judged by the header count.
            if(controller.bannerList.size() > 0){
                if(localHeaderViewsCount < 1){
                    controller.listView.addHeaderView(controller.headerView);
                }
            }else{
                if(localHeaderViewsCount > 0){
                    controller.listView.removeHeaderView(controller.headerView);
                }
            }
            controller.adapter = controller.new AppGridAdapter();
            controller.listView.setAdapter(controller.adapter);

            // The footer stays while page < total_page, for example page 1 of 3, and is removed on
            // page 3 of 3.
            if(controller.bannerIndex < controller.bannerMode){
                if(controller.listView.getFooterViewsCount() < 1){
                    controller.listView.addFooterView(controller.footerView);
                }
            }else{
                if(controller.listView.getFooterViewsCount() > 0){
                    controller.listView.removeFooterView(controller.footerView);
                }
            }
            // Exposure is reported through message 2 300 ms after the list is rebuilt.
            controller.handler.sendEmptyMessageDelayed(2, 300);
            controller.pendingRefresh = false;
            break;
        case 1://加载更多…
            controller.appList.addAll(controller.choiceList);
            controller.choiceList.clear();
            controller.adapter.notifyDataSetChanged();

             if(controller.bannerIndex < controller.bannerMode){
                  if(controller.listView.getFooterViewsCount() < 1){
                      controller.listView.addFooterView(controller.footerView);
                  }
              }else{
                  if(controller.listView.getFooterViewsCount() > 0){
                      controller.listView.removeFooterView(controller.footerView);
                  }
              }
            controller.pendingRefresh = false;
            break;
        case 2:
            controller.reportExposure(controller.listView);
            break;
        default:
            break;
        }
    }
}
