/*
 * Click listener that forwards its stored ad item to the given ad layout's jumpToAd when the bound
 * view is tapped; the header view reference is only held, never read.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

class AstroAdClickListener implements View.OnClickListener {
    final AstroHeaderView owner;
    final ETADLayout layout;
    final AdDexBean adItem;

    AstroAdClickListener(AstroHeaderView owner, ETADLayout layout, AdDexBean adItem) {
        this.owner = owner;
        this.layout = layout;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View v) {
        layout.jumpToAd(adItem);
    }
}
