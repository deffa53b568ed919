/*
 * Feeds a ListView from a list of ToolGroup entries. Groups whose key qualifies become
 * ScrollAdCard views, and every other group becomes a zero-height placeholder row. getView asks
 * bindItem for a card, and bindItem reuses the card stored as the tag of a recycled row when one
 * is present. setItems replaces the list contents but does not notify the list of the change.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ToolAdapter extends BaseAdapter {
	/**
	 * The adapter keeps its own list and setItems copies into it, so later changes to the caller's
	 * list are not seen here.
	 */
	private ArrayList<ToolGroup> items=new ArrayList<>();
	private Activity activity;
    private ListView listView;
	public ToolAdapter(Activity act, ListView l){
		activity=act;
        listView=l;
	}
	public void setItems(ArrayList<ToolGroup> t){
		items.clear();
        items.addAll(t);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		// A position past the end returns the recycled row unchanged, which may be null.
		if(position>=getCount())
			return convertView;
		try{
			View v=null;
			FindCard card=bindItem(position, convertView, items.get(position));
			if(card!=null){
				v=card.getCardView();
			}else{
				// A recycled row whose tag is a card is not reused here, so a group that should
				// take no space never shows a leftover card.
				if(convertView!=null&&!(convertView.getTag() instanceof ScrollAdCard)){
					v=convertView;
				}else{
				    TextView tv=new TextView(activity);
					tv.setHeight(0);
					v=tv;
				}
			}
			return v;
	    }catch(Exception e){
	         e.printStackTrace();
	    }
		return convertView;
    }
	public FindCard bindItem(int position, View convertView, ToolGroup t){
		if(t!=null){
		    // Both named keys already start with "user_", so in effect a key qualifies when it
		    // starts with "user_" or "find_game": "find_game_x" gets a card, while "" or "other"
		    // gets null.
		    if(TextUtils.equals(t.key,"user_normal_tool")||TextUtils.equals(t.key,"user_fortune_calculation")||(!TextUtils.isEmpty(t.key)&&(t.key.startsWith("user_")||t.key.startsWith("find_game")))){
				ScrollAdCard card;
	        	 if(convertView!=null&&convertView.getTag() instanceof ScrollAdCard){
	        		 card=(ScrollAdCard)convertView.getTag();
	        	 }else{
	        		 card  =new ScrollAdCard(activity, listView);
	        	 }
				// The card receives a 1-based position, so row 0 is bound as 1.
				card.bindData(t,position+1);
				return card;
	     	}else{
				return null;
			}
	     }else
	    	 return null;
	}
}
