/*
 * ViewHolder that wraps an already built view, used for the load-more footer rows. create is a
 * static factory that calls the constructor; the context, the content view and an empty
 * SparseArray view cache are kept in fields.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;
    private View contentView;
    private Context context;

    public LoadMoreViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.contentView = itemView;
        views = new SparseArray<>();
    }

    public static LoadMoreViewHolder create(Context context, View view) {

        return new LoadMoreViewHolder(
                context, view);
    }
}
