/*
 * Handles clicks for a DestinedPeopleCard by reading and changing the card's package-visible
 * fields directly. A refresh click raises the card's counter and passes it to the card's callback.
 * An avatar click records a statistics event and opens ImageViewer with that person's picture as
 * the only image.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.padcalendar.R;

class AvatarClickListener implements View.OnClickListener {
    final DestinedPeopleCard card;

    AvatarClickListener(DestinedPeopleCard card) {
        this.card = card;
    }
    @Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_refresh:{
				if(card.refreshCallback != null) {
					// The count rises before the call, so the first refresh reports 1. Without a
					// callback nothing happens, and the count stays the same.
					card.refreshCount++;
					card.refreshCallback.onRefresh(card.refreshCount);
				}
			}
			break;
			case R.id.iv_avatar1:{
				StatisticsUtil.onEvent("click", -242L, 4, 0, "", "");
				// Any exception is caught and printed, so the click only logs its event. This
				// covers data not yet bound and fewer items than the index used.
				try{
					if(!TextUtils.isEmpty(card.data.items.get(0).picPath)) {
						Intent intent = new Intent(card.context, ImageViewer.class);
						intent.putExtra("pic_paths", new String[]{card.data.items.get(0).picPath});
						intent.putExtra("position", 0);
						card.context.startActivity(intent);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			break;
			case R.id.iv_avatar2:{
				StatisticsUtil.onEvent("click", -242L, 4, 0, "", "");
				try{
					if(!TextUtils.isEmpty(card.data.items.get(1).picPath)) {
						Intent intent = new Intent(card.context, ImageViewer.class);
						intent.putExtra("pic_paths", new String[]{card.data.items.get(1).picPath});
						intent.putExtra("position", 0);
						card.context.startActivity(intent);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			break;
			default:{

			}
			break;
		}
	}
}
