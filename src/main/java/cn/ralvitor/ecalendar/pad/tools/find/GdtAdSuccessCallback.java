/*
 * Receives the parsed gdt result for one tile. It stores the result data on the tile's bean,
 * replaces the bean's action URL with the result's click URL, and then gives the impression URL
 * both to the holder's ETADLayout for third-party statistics and to the holder's loader, which
 * reports it at once.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import cn.ralvitor.ecalendar.pad.bean.net.GdtAdResultBean;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class GdtAdSuccessCallback extends CallbackHolder.EmptyCallback {
    final FindCardView.CardAdapter.CardViewHolder holder;
    final FindCardItem item;

    GdtAdSuccessCallback(FindCardView.CardAdapter.CardViewHolder holder, FindCardItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj != null) {
            GdtAdResultBean gdtAdResultBean = (GdtAdResultBean) obj;
            this.item.bean.setGdtResult(gdtAdResultBean.getData());
            // A reply whose data is null leaves actionUrl unchanged.
            if (gdtAdResultBean.getData() != null) {
                // After this, bind no longer matches the gdt center URL for this item, so later
                // binds send no new request.
                this.item.bean.actionUrl = gdtAdResultBean.getData().getClick_url();
            }
            if (this.item.bean.getGdtResult() != null) {
                MLog.d("Current item is gdt, so set third view and click url is [" + this.item.bean.getGdtResult().getImpression_url() + "]");
                this.holder.adLayout.setThirdStats(this.item.bean.getGdtResult().getImpression_url(), null);
                this.holder.gdtLoader.reportImpression(this.item.bean.getGdtResult().getImpression_url());
            }
        }
    }
}
