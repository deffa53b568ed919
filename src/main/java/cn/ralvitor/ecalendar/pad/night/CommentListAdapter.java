/*
 * Backs a comment list with four row kinds chosen by each item's getType(): 0 a hot-comments
 * title, 1 a new-comments title, 2 a load-more footer, and any other value a comment row bound
 * through CommentItemHolder. Callers change the items with the add, remove and clear methods and
 * then call notifyDataSetChanged. That call clears mIsAddHotTitle, so the next layout pass can
 * tell whether a hot title was bound before the new title. The shared click listener is attached
 * only to comment rows inflated after setClickListener has been called.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.bean.net.CommentType;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.CommentItemHolder;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {
    /**
     * Titles, the footer and comments in display order; getView casts any entry whose type is not
     * 0, 1 or 2 to CommentBean.
     */
    private ArrayList<CommentType> items;
    private View.OnClickListener clickListener;
    /**
     * Set when a type-0 row is bound and cleared by notifyDataSetChanged. It is read when binding
     * the type-1 title to choose that title's top padding, so it relies on the hot title being
     * bound before the new title in the same pass.
     */
    private boolean mIsAddHotTitle;

    public CommentListAdapter() {
        items = new ArrayList<>();
    }

    public void addItem(CommentType value) {
        this.items.add(value);
    }

    public void removeItem(CommentType value) {
        this.items.remove(value);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Used directly for ListView recycling, so every item's getType() must be below
        // getViewTypeCount(), which is 4.
        return this.items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any failure while binding is printed and swallowed, and whatever convertView holds at
        // that point is returned.
        try {
            int type = getItemViewType(position);
            Context ctx = parent.getContext();
            if (type == 0) {
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.include_hot_title, null);
                }
                mIsAddHotTitle = true;
            } else if (type == 1) {
                if (convertView == null)
                    convertView = View.inflate(parent.getContext(), R.layout.include_new_title, null);
                View tvTitle = convertView.findViewById(R.id.tv_title);
                // Example: if dip2px gives 60 px, the top padding is 60 / 2 = 30 when no hot title
                // came first and 60 when one did; an odd value such as 61 rounds down to 30.
                int padding = ViewUtils.dip2px(ApplicationManager.context, 30.0F);
                // 前面没有热门标题时只留一半的顶部间距
                tvTitle.setPadding(0, !mIsAddHotTitle ? padding / 2 : padding, 0, 0);
            } else if (type == 2) {
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.include_more, null);
                    // The button background is set only when the footer is inflated; recycled
                    // footer rows keep the one they already have.
                    View flButton = convertView.findViewById(R.id.fl_button);
                    ViewUtils.setStateBackground(flButton, ViewUtils.dip2px(ctx, 1.0F), ctx.getResources().getColor(R.color.color_EAEAEA),
                            ctx.getResources().getColor(R.color.color_EAEAEA),
                            ctx.getResources().getColor(R.color.trans),
                            ctx.getResources().getColor(R.color.light_grey),
                            ViewUtils.dip2px(ctx, 20.0F));
                }
            } else {
                CommentBean bean = (CommentBean) this.items.get(position);
                CommentItemHolder holder;
                if (convertView == null) {
                    // The parent's context is cast to Activity, so this adapter must back a list
                    // hosted in an Activity.
                    holder = new CommentItemHolder((Activity) parent.getContext(), 2);
                    holder.setBottomLineVisible(true);
                    convertView = holder.getView();
                    // Listeners are bound only at inflation, so comment rows created before
                    // setClickListener never get them, even when recycled later.
                    if (clickListener != null) {
                        convertView.findViewById(R.id.imageView_more).setOnClickListener(clickListener);
                        convertView.findViewById(R.id.ll_zan).setOnClickListener(clickListener);
                    }
                    holder.setRequestCode(1000);
                    convertView.setTag(holder);
                } else {
                    holder = (CommentItemHolder) convertView.getTag();
                }
                // Runs for new and recycled rows alike, so the holder always shows the bean and
                // position of the current call.
                holder.setData(bean, position, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change whenever items are inserted or removed ahead
        // of a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared before the base call so the layout pass it triggers recomputes the flag from the
        // rows it binds.
        mIsAddHotTitle = false;
        super.notifyDataSetChanged();
    }

    public void addItemsAt(int position, ArrayList<CommentType> list) {
        // Inserts before the given index, which must be between 0 and getCount(). Nothing is
        // redrawn until notifyDataSetChanged is called.
        this.items.addAll(position, list);
    }

    public void addItems(ArrayList<CommentType> list) {
        this.items.addAll(list);
    }

    public void clearItems() {
        this.items.clear();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
