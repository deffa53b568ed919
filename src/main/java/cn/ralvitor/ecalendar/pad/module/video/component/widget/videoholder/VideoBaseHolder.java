/*
 * Common base type for the video feed's view holders; it adds nothing to ItemViewHolder and only
 * passes on the item view and click listener.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;

public class VideoBaseHolder extends ItemViewHolder {
    public VideoBaseHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }
}
