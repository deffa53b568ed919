/*
 * A RecyclerView row holder that caches child view lookups by id. It sends binding and clicks to
 * two optional hooks: a converter given at construction and an ItemEventListener. bindData calls
 * the converter's convert and then the listener's onBind. A click on the row calls the converter's
 * onItemClick and then the listener's onItemClick, each with the current adapter position.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private ItemEventListener listener;
    /**
     * Maps a view id to the view found for it, so repeated getView calls skip findViewById. A null
     * result is stored but fails the null check, so that id is searched again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private ViewHolderConverter converter;
    private ItemViewHolder self;

    public ItemViewHolder(View itemView,ViewHolderConverter converter) {
        super(itemView);
        // Only the click listener is registered on the row view here.
        itemView.setOnClickListener(this);
        this.converter=converter;
        this.self=this;
    }

    public void bindData(Object data, int position) {
        if (converter!=null){
            converter.convert(self,data,position);
        }
        if (listener!=null){
            listener.onBind(this,data);
        }
    }

    /**
     * The cast is unchecked. If the caller's declared type does not match the real view, a
     * ClassCastException is thrown where the result is assigned.
     */
    public <T extends View> T getView(int resId) {
        View view = views.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
            views.put(resId, view);
        }
        return (T) view;
    }

    @Override
    public void onClick(View v) {
        if (converter!=null){
            converter.onItemClick(v,getAdapterPosition());
        }
        if (listener!=null){
            listener.onItemClick(this,v,getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener!=null){
            listener.onItemLongClick(this,v,getAdapterPosition());
        }
        // Returns true to consume the long press even when no listener is set.
        return true;
    }

    /**
     * Set the TextView settings
     *
     * @param viewId TextView id
     * @param value the text to show
     * @return ItemViewHolder instance
     */
    public ItemViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        // Null text is shown as an empty string so the field is cleared.
        if (value == null){
            value = "";
        }
        // An id with no matching view is ignored. this is still returned so calls can be chained.
        if (view!=null){
            view.setText(value);
        }
        return this;
    }

    /**
     * Hooks for a row's click, bind and long click. Each gets this holder so it can reach child
     * views through getView.
     */
    public interface ItemEventListener {
        void onItemClick(ItemViewHolder holder, View v, int pos);

        void onBind(ItemViewHolder holder, Object data);

        void onItemLongClick(ItemViewHolder holder, View v, int pos);
    }

    /**
     * The converter fills the row in convert and gets row clicks before the ItemEventListener
     * does.
     */
    public interface ViewHolderConverter {
        public void convert(ItemViewHolder holder, Object item,int position);

        public void onItemClick(View v,int position);
    }
}
