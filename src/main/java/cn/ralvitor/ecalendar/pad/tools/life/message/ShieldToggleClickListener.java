/*
 * Starts toggling one user's shield state by swapping the row's button for a progress bar and
 * asking the presenter to set the opposite of item.isShield. The flag itself is left for
 * ShieldRequestCallback to flip on success.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageShieldBean;

class ShieldToggleClickListener implements View.OnClickListener {
    final PrivateMsgShieldActivity.ShieldListAdapter.ShieldClickListener parent;
    final PrivateMessageShieldBean.List item;

    ShieldToggleClickListener(PrivateMsgShieldActivity.ShieldListAdapter.ShieldClickListener parent, PrivateMessageShieldBean.List item) {
        this.parent = parent;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        parent.holder.progressBar.setVisibility(View.VISIBLE);
        parent.holder.shieldButton.setVisibility(View.INVISIBLE);
        parent.owner.activity.presenter.updateStatus("" + item.uid, !item.isShield,
                new ShieldRequestCallback(ShieldToggleClickListener.this));
    }
}
