/*
 * Click listener that dismisses the owning card's dialog; it keeps no state beyond the owner
 * reference.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class LifeArticleCardCancelClickListener implements View.OnClickListener {
	final LifeArticleCard owner;

	LifeArticleCardCancelClickListener(LifeArticleCard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		owner.dialog.dismiss();

	}
}
