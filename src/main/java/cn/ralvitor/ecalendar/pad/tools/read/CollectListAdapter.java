/*
 * Backs the collect list with ValueHolder rows whose value is a LifeItem and whose type picks the
 * card view. getView reuses a recycled view through the card object stored in its tag. It then
 * binds the item with the COLLECT category, text size 25 and a one-based position string for
 * tracking. setItems takes a copy, so a caller that changes its own list must call setItems again
 * and then notifyDataSetChanged, as CollectRemoveClickListener does.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.bus.event.CategoryKeys;
import cn.ralvitor.ecalendar.pad.tools.life.FunnyCardView;
import cn.ralvitor.ecalendar.pad.tools.life.LifeAdView;
import cn.ralvitor.ecalendar.pad.tools.life.LifeArticleCard;
import cn.ralvitor.ecalendar.pad.tools.life.LifeGridCard;
import cn.ralvitor.ecalendar.pad.tools.life.LifeVideoView;
import cn.ralvitor.ecalendar.pad.tools.life.LifeWebCard;
import cn.ralvitor.ecalendar.pad.tools.life.ValueHolder;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

import java.util.ArrayList;

/**
 * 收藏列表Adapter
 * 
 * 
 */
public class CollectListAdapter extends BaseAdapter {

	private ArrayList<ValueHolder> items = new ArrayList<ValueHolder>();
	private final Activity activity;

	public CollectListAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Copies into a new list, so removals from the caller's list are not seen here until this is
	 * called again.
	 */
	public void setItems(ArrayList<ValueHolder> items) {
		ArrayList<ValueHolder> tempArr = new ArrayList<ValueHolder>();
		tempArr.addAll(items);
		this.items = tempArr;
	}

	@Override
	public int getCount() {
		// Guarded for null, though both the field initializer and setItems leave a non-null list.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when a row is removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The raw holder type is used as the view type, so every type stored in items must lie
		// between 0 and 23 for the ListView recycler to accept it.
		return 24;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Returns without binding when the position is past the end of the current list.
		if (position >= items.size())
			return convertView;

		LifeItem item = (LifeItem) items.get(position).value;

		try {
			// Only types 7, 8, 10, 15, 18 and 19 are bound. Any other type returns convertView as
			// given, or an empty view if it is null.
			switch (getItemViewType(position)) {

			case 8:

				// Reusing the tag as a LifeGridCard relies on convertView coming from a row of the
				// same view type, which the ListView recycler ensures through getItemViewType.
				LifeGridCard gridCard;
				if (convertView == null) {
					gridCard = new LifeGridCard(activity);
					convertView = gridCard.getView();
					convertView.setTag(gridCard);
				} else {
					gridCard = (LifeGridCard) convertView.getTag();
				}
				gridCard.setCategory(CategoryKeys.COLLECT);
				gridCard.bindData(item, position, 25);
				// The tracking position is one-based, so row 0 is reported as "1".
				gridCard.setAdParams(item.trackTag, "" + (position + 1), "");

				break;
			case 7:

				LifeArticleCard articleCard;
				// Unlike the other cases, a recycled view whose tag is null is not reused; a new
				// card is built instead.
				if (convertView != null && convertView.getTag() != null) {
					articleCard = (LifeArticleCard) convertView.getTag();
				} else {
					articleCard = new LifeArticleCard(activity);
					convertView = articleCard.getView();
					convertView.setTag(articleCard);
				}
				articleCard.setCategory(CategoryKeys.COLLECT);
				articleCard.bindData(item, position, 25);
				articleCard.setAdParams(item.trackTag, "" + (position + 1), "");
				break;
			case 10:
				LifeVideoView videoView;
				if (convertView == null) {
					videoView = new LifeVideoView(activity);
					convertView = videoView.getRootView();
					convertView.setTag(videoView);
				} else {
					videoView = (LifeVideoView) convertView.getTag();
				}
				videoView.setCategory(CategoryKeys.COLLECT);
				videoView.bind(item, position, 25);
				videoView.setAdInfo(item.trackTag, "" + (position + 1), "");
				break;
			case 18:

				LifeAdView adView;
				if (convertView == null) {
					adView = new LifeAdView(activity);
					convertView = adView.getRootView();
					convertView.setTag(adView);
				} else {
					adView = (LifeAdView) convertView.getTag();
				}
				adView.setCategory(CategoryKeys.COLLECT);
				adView.bindItem(item, position, 25);
				adView.setTrackParams(item.trackTag, "" + (position + 1), "");
				break;
			case 15:

				FunnyCardView funnyView;
				if (convertView == null) {
					funnyView = new FunnyCardView(activity);
					convertView = funnyView.getView();
					convertView.setTag(funnyView);
				} else {
					funnyView = (FunnyCardView) convertView.getTag();
				}
				funnyView.setCategory(CategoryKeys.COLLECT);
				funnyView.bindData(item, position, 25);
				funnyView.setAdParams(item.trackTag, "" + (position + 1), "");

				break;
			case 19:

				// This card gets no category before binding, unlike the other five cases.
				LifeWebCard webCard;
				if (convertView == null) {
					webCard = new LifeWebCard(activity);
					convertView = webCard.getView();
					convertView.setTag(webCard);
				} else {
					webCard = (LifeWebCard) convertView.getTag();
				}
				webCard.bind(item, position, 25);
				webCard.setTrackingInfo(item.trackTag, "" + (position + 1), "");

				break;
			}
		} catch (Exception e) {
			// Any failure while building or binding is only logged, and whatever convertView holds
			// at that point is returned, or an empty view if it is null.
			e.printStackTrace();
		}

		// This path never returns null; an empty View stands in when no row view was built.
		return convertView == null ? new View(activity) : convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored instead of being passed on to BaseAdapter.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

}
