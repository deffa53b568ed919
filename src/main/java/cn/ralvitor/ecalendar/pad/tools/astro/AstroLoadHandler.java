/*
 * Handler on the given looper that turns the header view's worker messages into UI work: 1 shows a
 * loading dialog, 4 cancels it and shows the loaded horoscope, 1000 renders ads.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class AstroLoadHandler extends Handler {
    final AstroHeaderView owner;

    AstroLoadHandler(AstroHeaderView owner, Looper target) {
        super(target);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            owner.dialog = ViewUtils.showLoadingDialog(owner.activity,
                    owner.activity.getResources().getString(R.string.loading), true);
            // Keeps the dialog open when the user taps outside it; case 4 is what closes it.
            owner.dialog.setCanceledOnTouchOutside(false);
            break;
        case 4:
            // Guarded because a 4 can come without a prior dialog being created.
            if (owner.dialog != null) {
                owner.dialog.cancel();
            }
            owner.showAstro(owner.astroInfo);
            break;
        case 1000:
            owner.renderAds();
            break;
        }
    }
}
