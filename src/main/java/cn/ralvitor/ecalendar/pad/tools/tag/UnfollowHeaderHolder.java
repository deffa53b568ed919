/*
 * Holder for the unfollow header row; it keeps the adapter and binds nothing, since
 * onBindViewHolder has no branch for it.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class UnfollowHeaderHolder extends RecyclerView.ViewHolder {

    final ChannelAdapter adapter;

    UnfollowHeaderHolder(ChannelAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

}
