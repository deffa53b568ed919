/*
 * Shows a preview of up to five photos, each loaded from its path, with the fifth row carrying a
 * label built from the full photo count. replaceItems records totalCount and then trims the list,
 * and bindHolder reads that count later. The count on screen therefore reflects the last non-empty
 * list given to replaceItems.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.CheckPhotoBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

import java.util.List;

public class AddNewPicAdapter extends BaseRecyclerAdapter<CheckPhotoBean> {

    /**
     * Size of the untrimmed list; it stays 0 until a non-empty list arrives.
     */
    private int totalCount;

    public AddNewPicAdapter(Context context) {
        super(context);
    }

    // Only the first five pictures are shown; the total count is kept for the last item's label.
    @Override
    public void replaceItems(List<? extends CheckPhotoBean> newList) {
        // A null or empty list is ignored, keeping the old items and the old count. Example: 12
        // photos set totalCount to 12 and show positions 0 to 4.
        if (newList != null && !newList.isEmpty()) {
            totalCount = newList.size();
            if (newList.size() > 5) {
                super.replaceItems(newList.subList(0, 5));
            } else {
                super.replaceItems(newList);
            }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AddNewPicHolder) holder, getItems().get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder gets a null click listener, unlike the holders built in the other
        // BaseRecyclerAdapter subclasses here.
        return new AddNewPicHolder(inflater.inflate(R.layout.item_add_new_pic, parent, false), null);
    }


    private void bindHolder(AddNewPicHolder holder, CheckPhotoBean bean, int position) {
        if (holder == null || bean == null) return;
        holder.mImageView.loadImage(bean.getPath(),R.drawable.shape_album_picture_add);
        // Rows 0 to 3 get a visible empty label, and only row 4 gets the count. With four or fewer
        // items, no count is shown at all.
        if (position < 4) {
            holder.mTextView.setVisibility(View.VISIBLE);
            holder.mTextView.setText("");
        } else {
            holder.mTextView.setVisibility(View.VISIBLE);
            // Counts over 99 are capped: 150 gives "99" followed by the album_more_title string as
            // the format argument, while 37 gives "37".
            if(totalCount > 99){
                holder.mTextView.setText(context.getString(R.string.album_add_new_pic_title,"99"+context.getString(R.string.album_more_title)));
            }else{
                holder.mTextView.setText(context.getString(R.string.album_add_new_pic_title,String.valueOf(totalCount)));
            }
        }
    }

    class AddNewPicHolder extends ItemViewHolder {
        ETNetworkImageView mImageView;
        TextView mTextView;

        public AddNewPicHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            ButterKnife.bind(this, itemView);
        }
    }
}
