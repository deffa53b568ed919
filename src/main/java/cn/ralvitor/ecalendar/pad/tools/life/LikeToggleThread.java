/*
 * Toggles a card's like state optimistically. It flips praiseState, adjusts praiseCount and asks
 * the UI thread to redraw before sending the like or unlike request. Unless the reply carries
 * status 1000, it restores the previous state and count and posts a failure update.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;

import org.json.JSONObject;

class LikeToggleThread extends Thread
{
	final FunnyCardView host;
	LikeToggleThread(FunnyCardView view)
	{
		host=view;
	}
	@Override
	public void run()
	{
		((EFragmentActivity) host.activity).checkedFlag = true;
		// A praiseState of 0 means not yet liked, so this run likes; any other value unlikes.
		boolean isPraise = host.card.praiseState ==0;
		int count;
		String jsonData;
		JSONObject jobj;
		int status = 0;
		if(isPraise){
			host.card.praiseState = 1;
			host.card.praiseCount++;
		}else{
			host.card.praiseState = 0;
			host.card.praiseCount--;
		}
		host.activity.runOnUiThread(new PraiseViewUpdater(this));
		try{
			jsonData = LifeCommentApi.getInstance().setPostLike(host.activity, host.card.postId + "", isPraise, host.card.itemId);
			if(!TextUtils.isEmpty(jsonData)){
				jobj = new JSONObject(jsonData);
				count = jobj.optInt("status", 0);
				if(count == 1000){
					status = 1;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// roll back the optimistic change when the request did not succeed
		if(status == 0){
			if(isPraise){
				host.card.praiseState = 0;
				host.card.praiseCount--;
			}else{
				host.card.praiseState = 1;
				host.card.praiseCount++;
			}
			host.activity.runOnUiThread(new PraiseFailedUpdater(this));
		}
		((EFragmentActivity) host.activity).checkedFlag = false;
	}
}
