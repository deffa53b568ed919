package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of a note's attachments. The grid shows all its rows inside the note's own scrolling
 * page, so it does not scroll by itself.
 */
class AttachmentGridLayoutManager extends GridLayoutManager {
    AttachmentGridLayoutManager(RecordAttachmentView view, Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
