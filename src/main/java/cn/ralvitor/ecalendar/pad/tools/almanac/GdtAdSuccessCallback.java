/*
 * Handles a successful third-party ad response for one GridItem. It stores the returned data on
 * the item's adBean and copies the data's click URL into actionUrl. When a result is present, it
 * registers the impression URL with the ETADLayout and reports it through the owning GridAdapter's
 * gdtLoader.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import cn.ralvitor.ecalendar.pad.bean.net.GdtAdResultBean;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

class GdtAdSuccessCallback extends CallbackHolder.EmptyCallback {
    final GridAdapter outer;
    final GridItem holder;
    final ETADLayout layout;

    GdtAdSuccessCallback(GridAdapter outer, GridItem holder, ETADLayout layout) {
        this.outer = outer;
        this.holder = holder;
        this.layout = layout;
    }

    @Override
    public void onSuccess(Object obj) {
        // A null result leaves the bean untouched. Any type other than GdtAdResultBean throws
        // ClassCastException.
        if (obj == null) {
            return;
        }
        GdtAdResultBean bean = (GdtAdResultBean) obj;
        // Set before the null check below, so a response without data still passes null to
        // setGdtResult.
        holder.adBean.setGdtResult(bean.getData());
        if (bean.getData() != null) {
            holder.adBean.actionUrl = bean.getData().getClick_url();
        }
        // The impression step depends on what the bean holds after the set above.
        if (holder.adBean.getGdtResult() != null) {
            MLog.d("Current item is gdt, so set third view and click url is [" + holder.adBean.getGdtResult().getImpression_url() + "]");
            layout.setThirdStats(holder.adBean.getGdtResult().getImpression_url(), null);
            outer.gdtLoader.reportImpression(holder.adBean.getGdtResult().getImpression_url());
        }
    }
}
