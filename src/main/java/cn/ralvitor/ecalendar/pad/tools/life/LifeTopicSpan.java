/*
 * Makes a topic link inside text that opens the topic's details page when tapped. onClick passes
 * the topic id, its raw JSON, its forbidden flag and an origin flag to the details activity;
 * updateDrawState paints the link color without underline, with a gray background while pressed.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.life.addata.FeedItem;
import cn.ralvitor.padcalendar.R;

public class LifeTopicSpan extends ClickableSpan {
    private FeedItem topic;
    private Context context;
    private boolean pressed = false;

    LifeTopicSpan(Context context, FeedItem topic) {
        this.context = context;
        this.topic = topic;
    }

    /**
     * Only stores the flag; the background changes the next time the span is drawn.
     */
    void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void onClick(View widget) {

        // A null topic makes the click do nothing.
        if (null != topic) {
            Intent intent = new Intent(context, LifeDetailsActivity.class);
            intent.putExtra("tid", "" + topic.id);
            intent.putExtra("objstring", topic.rawJson.toString());
            intent.putExtra("isForbiden", topic.forbidden);
            intent.putExtra("isFromLifeCircle", true);
            context.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (pressed) {
            ds.bgColor = context.getResources().getColor(R.color.trans_gray);
        } else {
            ds.bgColor = context.getResources().getColor(R.color.trans);
        }
        ds.setColor(context.getResources().getColor(R.color.color_596ba0));
        ds.setUnderlineText(false);
    }
}
