package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class DismissClickListener4 implements View.OnClickListener {
	final LifeArticleCard owner;

	DismissClickListener4(LifeArticleCard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		// The owner's dialog must exist when this is clicked.
		owner.dialog.dismiss();

	}
}
