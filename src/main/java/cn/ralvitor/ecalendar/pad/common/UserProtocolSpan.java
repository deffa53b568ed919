/*
 * Clickable text in the user protocol dialog that starts UserProtocolActivity with a plain intent
 * carrying no URL or title, unlike the privacy and SDK spans. It is drawn in color_2abddd with no
 * underline.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ralvitor.ecalendar.pad.settings.UserProtocolActivity;
import cn.ralvitor.padcalendar.R;

class UserProtocolSpan extends ClickableSpan {
	final UserProtocolDialogFragment owner;

	UserProtocolSpan(UserProtocolDialogFragment protocolFragment) {
		this.owner = protocolFragment;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(this.owner.getActivity(),
				UserProtocolActivity.class);
		this.owner.getActivity().startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(this.owner.getActivity().getResources()
				.getColor(R.color.color_2abddd));
		ds.setUnderlineText(false);
	}
}
