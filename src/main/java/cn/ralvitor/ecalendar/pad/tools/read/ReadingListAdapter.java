/*
 * Adapter for the reading collect and history lists. It shows each LifeItem row as either a grid
 * card or an article card. The constructor's type picks the tracking id prefix and the category,
 * which getView passes to each card along with text size 26. setItems keeps the caller's list
 * itself, so changes to that list appear once the adapter is notified.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.eventbus.events.LifeItemEventTag;
import cn.ralvitor.ecalendar.pad.tools.life.LifeArticleCard;
import cn.ralvitor.ecalendar.pad.tools.life.LifeGridCard;
import cn.ralvitor.ecalendar.pad.tools.life.ValueHolder;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

import java.util.ArrayList;

public class ReadingListAdapter extends BaseAdapter{
	
	protected ArrayList<ValueHolder> items = new ArrayList<ValueHolder>();
	protected Activity activity;
	private String idPrefix;
	private int textSize;
	protected String category;

	/**
	 * type 0 and 1 select the id prefix and category used for tracking
	 * */
	public ReadingListAdapter(Activity activity, int type){
		this.activity = activity;
		// Any type other than 0 or 1 leaves idPrefix and category null.
		if(type == 0){
			this.idPrefix = "-11.";
			category = LifeItemEventTag.COLLECT;
		}else if(type == 1){
			this.idPrefix = "-12.";
			category = LifeItemEventTag.HISTORY;
		}
		textSize = 26;
	}

	public void setItems(ArrayList<ValueHolder> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}	

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Holder type 8 maps to the grid view type 1 and every other holder type to the article
		// view type 0, which keeps both below getViewTypeCount's value of 2.
		if(items.get(position).type == 8){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			switch (getItemViewType(position)) {
			case 0:
				LifeArticleCard lifeArticleCard;
				LifeItem item = (LifeItem)items.get(position).value;
				if (convertView == null) {
					lifeArticleCard = new LifeArticleCard(activity,3);
					convertView = lifeArticleCard.getView();
					convertView.setTag(lifeArticleCard);
				} else {
					// Reuse by tag works because ListView recycles only rows of the same view
					// type.
					lifeArticleCard = (LifeArticleCard) convertView.getTag();
				}
				lifeArticleCard.setCategory(category);
				lifeArticleCard.bindData(item, position,textSize);
				// A tracking id joins the prefix and the one-based position; for example, type 0
				// at position 4 gives "-11.5".
				lifeArticleCard.setAdParams(item.trackTag, idPrefix+(position+1), "");
				break;
			case 1:
				LifeGridCard lifeGridCard;
				item = (LifeItem)items.get(position).value;
				if (convertView == null) {
					lifeGridCard = new LifeGridCard(activity,3);
					convertView = lifeGridCard.getView();
					convertView.setTag(lifeGridCard);
				} else {
					lifeGridCard = (LifeGridCard) convertView.getTag();
				}
				lifeGridCard.setCategory(category);
				lifeGridCard.bindData(item, position,textSize);
				lifeGridCard.setAdParams(item.trackTag, idPrefix+(position+1), "");
				break;
			}
		}catch(Exception e){
			// Errors from casting or binding are only printed, and the current convertView is
			// still returned.
			e.printStackTrace();
		}
		return convertView;
	}
}
