/*
 * Toggles a topic's id in the activity's selected set when its tag is tapped. Only a selection
 * logs a statistics event. Every tap updates the button state and the selected-count label.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.padcalendar.R;

class TopicClickListener implements View.OnClickListener {

	final cn.ralvitor.ecalendar.pad.settings.PreferenceSettingActivity.TagViewHolder topicItem;
	final cn.ralvitor.ecalendar.pad.settings.PreferenceSettingActivity activity;

	TopicClickListener(cn.ralvitor.ecalendar.pad.settings.PreferenceSettingActivity.TagViewHolder topicItem, cn.ralvitor.ecalendar.pad.settings.PreferenceSettingActivity activity) {
		this.topicItem = topicItem;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean selected = activity.selectedTopicIds.contains(topicItem.tag.id);
		if (selected) {
			// Boxing makes this remove the id by value; on a List, an int argument would be taken
			// as an index.
			activity.selectedTopicIds.remove(Integer.valueOf(topicItem.tag.id));
		} else {
			activity.selectedTopicIds.add(topicItem.tag.id);
			org.json.JSONObject extra = new org.json.JSONObject();
			try {
				// The event extra becomes JSON like {"topic_id":12}; a put failure only leaves the
				// object empty.
				extra.put("topic_id", topicItem.tag.id);
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}
			StatisticsUtil.onEvent("click", -403L, 25, 0, "",
					extra.toString());
		}
		// selected is the state before the tap, so the button gets the opposite, new state.
		topicItem.tagButton.setSelected(!selected);
		activity.selectedTopicText.setText(activity.getString(R.string.pattern_selected_topic, activity.selectedTopicIds.size()));
	}
}
