/*
 * Handles a tap on a post's praise area: logs a click statistic tagged with the post's thread id,
 * then either opens the list of users who praised the post or praises it.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.module.mine.ui.PraiseListActivity;

import org.json.JSONException;
import org.json.JSONObject;

class PraiseClickListener implements View.OnClickListener {
    final LifeDetailsActivity activity;

    PraiseClickListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        JSONObject json = new JSONObject();

        try {
            // If put fails the event is still sent, with an empty JSON object as its data.
            json.put("host_id", activity.threadId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsUtil.onEvent("click", -1203L, 7, 0, "", json.toString());

        // With at least one praise, this opens the praise list. Otherwise it praises the post.
        if (activity.article.praiseList.size() > 0) {
            Intent intent = new Intent(activity, PraiseListActivity.class);
            intent.putExtra("postId", activity.article.id);
            activity.startActivity(intent);
        } else {
            activity.praise();
        }

    }
}
