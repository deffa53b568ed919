/*
 * Keeps a picture's subtitle in step with its edit box, highlighting sensitive keywords again as
 * the user types and posting an AlbumSubTitleChangedEvent after each change.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.tools.albumdata.model.event.AlbumSubTitleChangedEvent;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

class SubTitleWatcher implements TextWatcher {
    final SubPicAdapter.SubPicViewHolder holder;
    final SubPicAdapter adapter;

    SubTitleWatcher(SubPicAdapter.SubPicViewHolder holder, SubPicAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flag marks the nested callback caused by this watcher's own setText below, and
        // skipping it once stops endless recursion.
        if (holder.textChanging) {
            holder.textChanging = false;
            return;
        }
        holder.bean.setSubTitle(holder.subTitleEdit.getText().toString().trim());
        if (holder.bean.sensitiveContent != null && holder.bean.sensitiveContent.txt != null) {
            holder.textChanging = true;
            holder.subTitleEdit.setText(StringUtils.highlightKeywords(holder.bean.getSubTitle(), holder.bean.sensitiveContent.txt.hits, ContextCompat.getColor(adapter.getAdapterContext(), R.color.color_d03d3d)));
            // Puts the cursor after the inserted text, clamped because trimming may shorten the
            // text: typing one character at index 3 gives 4, but a trimmed length of 3 gives 3.
            holder.subTitleEdit.setSelection(Math.min(start + count, holder.subTitleEdit.getText().length()));
        }
        EventBus.getDefault().post(new AlbumSubTitleChangedEvent());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
