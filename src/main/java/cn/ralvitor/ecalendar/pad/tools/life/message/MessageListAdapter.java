/*
 * Feeds the private chat's ListView from a list of MessageListItem rows, picking one of three row
 * views by type and recycling each through the view's tag. setData swaps the list and redraws,
 * while setUserKey and setOnBubbleLongClickListener hold values applied to chat bubbles. The
 * long-click listener reaches only bubbles created after it is set, so it must be set before the
 * first rows are drawn.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.tools.life.message.views.ChatMessageView;
import cn.ralvitor.ecalendar.pad.tools.life.message.views.MessageTimeView;
import cn.ralvitor.ecalendar.pad.tools.life.message.views.MessageTipView;

import java.util.ArrayList;

/**
 * Rows of the private chat by MessageListItem.type: 0 a time line, 1 a tip, 2 this user's message
 * (right side, with send status), 3 the other user's message.
 */
class MessageListAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Starts empty; setData keeps the caller's list itself, so its later changes show at the next
     * redraw.
     */
    private ArrayList<MessageListItem> items = new ArrayList<>();
    private String userKey;
    private ChatMessageView.OnBubbleLongClickListener longClickListener;

    MessageListAdapter(Activity activity) {
        this.activity = activity;
    }

    void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    void setOnBubbleLongClickListener(ChatMessageView.OnBubbleLongClickListener listener) {
        this.longClickListener = listener;
    }

    void setData(ArrayList<MessageListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list passed to setData counts as no rows.
        return items == null ? 0 : items.size();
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
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int type = items.get(position).type;
        // Any other type falls back to 1 and is drawn as a tip; for example type 7 gives 1 and
        // reaches the default case.
        return type >= 0 && type <= 3 ? type : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageListItem item = items.get(position);
        switch (getItemViewType(position)) {
            case 0: {
                MessageTimeView timeView;
                if (convertView == null) {
                    timeView = new MessageTimeView(activity);
                    convertView = timeView.getView();
                    convertView.setTag(timeView);
                } else {
                    timeView = (MessageTimeView) convertView.getTag();
                }
                // A time row shows its localId, the send time, rather than its text.
                timeView.setTime(item.localId);
                return convertView;
            }
            case 2:
            case 3: {
                ChatMessageView chatView;
                // The list only hands back views of the same view type, so a bubble built for one
                // side is never reused for the other.
                if (convertView == null) {
                    // ChatMessageView's viewType 0 is the own-message side.
                    chatView = new ChatMessageView(activity, item.type == 2 ? 0 : 1);
                    // Attached only here, on creation, so a listener set later misses bubbles
                    // already built.
                    chatView.setLongClickListener(longClickListener);
                    convertView = chatView.getView();
                    convertView.setTag(chatView);
                } else {
                    chatView = (ChatMessageView) convertView.getTag();
                }
                // Reapplied on each bind, since a recycled bubble may still hold an older key or
                // message.
                chatView.setUserKey(userKey);
                chatView.setMessage(item.bean);
                return convertView;
            }
            default: {
                MessageTipView tipView;
                if (convertView == null) {
                    tipView = new MessageTipView(activity);
                    convertView = tipView.getView();
                    convertView.setTag(tipView);
                } else {
                    tipView = (MessageTipView) convertView.getTag();
                }
                tipView.setTip(item.text);
                return convertView;
            }
        }
    }
}
