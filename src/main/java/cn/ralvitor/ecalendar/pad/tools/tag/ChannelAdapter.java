/*
 * Drives a channel grid laid out in one flat range of adapter positions: an edit header at 0, the
 * followed channels at 1..followList.size(), an unfollow header right after them, then the
 * unfollowed channels. Each position becomes a list index by subtracting the offset of its
 * section. Every move between the two lists changes followList and unfollowList first and then
 * calls notifyItemMoved, so the grid stays in step with the lists. The listener classes built in
 * onCreateViewHolder call back into enterEditMode, exitEditMode, followChannel, unfollowChannel
 * and animateDrop, and they read the package-visible editMode, followList, touchHelper and
 * itemClickListener fields.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.ChannelBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.tag.helper.ItemMoveListener;
import cn.ralvitor.ecalendar.pad.tools.tag.helper.ItemTouchViewHolder;
import cn.ralvitor.padcalendar.R;

import java.util.List;

/**
 * Implements ItemMoveListener so that drag moves from the touch helper reach onItemMove, which
 * reorders followList.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
    private Activity activity;
    private LayoutInflater inflater;
    ItemTouchHelper touchHelper;
    /**
     * The caller's list object itself is stored, so the in-place edits made here are seen by
     * whoever passed it in.
     */
    List<ChannelBean> followList;
    private List<ChannelBean> unfollowList;
    private AppSettings settings;
    /**
     * Id of the channel drawn as the current selection; onBindViewHolder gives the matching
     * followed item a tinted fill.
     */
    private int channelType;

    OnItemClickListener itemClickListener;
    private OnChannelChangeListener channelListener;
    /**
     * Set by enterEditMode and cleared by exitEditMode; read at bind time and by the click
     * listeners to choose between moving a channel and reporting a click.
     */
    boolean editMode;

    public ChannelAdapter(Activity activity, ItemTouchHelper touchHelper,
                          List<ChannelBean> followList, List<ChannelBean> unfollowList, int channelType) {
        this.activity = activity;
        // The cast fails at construction if the activity does not implement
        // OnChannelChangeListener.
        this.channelListener = (OnChannelChangeListener) activity;
        this.inflater = LayoutInflater.from(activity);
        this.touchHelper = touchHelper;
        this.followList = followList;
        this.unfollowList = unfollowList;
        this.channelType = channelType;
        this.settings = AppSettings.getInstance(activity);
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the edit header and the unfollow header, so 3 followed and 5
        // unfollowed channels give 10 items.
        return this.followList.size() + this.unfollowList.size() + 2;
    }

    /**
     * View types are 0 edit header, 1 followed, 2 unfollow header and 3 unfollowed.
     * VideoChannelSpanSizeLookup relies on these values.
     */
    @Override
    public int getItemViewType(int position) {
        // Example with 3 followed channels: position 0 gives 0, positions 1 to 3 give 1, position
        // 4 gives 2, and position 5 and above give 3.
        if (position == 0) {
            return 0;
        } else if (position == this.followList.size() + 1) {
            return 2;
        } else if (position > 0 && position < this.followList.size() + 1) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelBean result;
        if (holder instanceof ChannelAdapter.FollowItemHolder) {
            FollowItemHolder followHolder = (FollowItemHolder) holder;
            // Followed items start after the edit header, so the list index is the position minus
            // one.
            int i = position - 1;
            // Positions outside followList are skipped without binding, which leaves the holder as
            // it was.
            if (i < 0 || i >= followList.size()) return;
            result = this.followList.get(i);
            followHolder.titleView.setText(result.title);
            // The edit icon shows only in edit mode and only for channels that
            // ChannelUtils.isEditable accepts; a recycled holder is reset either way.
            if (this.editMode) {
                if (!ChannelUtils.isEditable(result)) {
                    followHolder.editIcon.setVisibility(View.INVISIBLE);
                } else {
                    followHolder.editIcon.setVisibility(View.VISIBLE);
                }
            } else {
                followHolder.editIcon.setVisibility(View.INVISIBLE);
            }

            // The selected channel gets the theme border plus a fill; every other channel gets the
            // same border with a fill argument of -1; all corner radii are 2dp.
            if (result.id == channelType) {
                followHolder.titleView.setTextColor(AppConfig.themeColor);
                // The fill reuses the RGB of the theme fill color with alpha 72 of 255, about 28
                // percent opacity.
                int red = Color.red(AppConfig.themeFillColor);
                int blue = Color.blue(AppConfig.themeFillColor);
                int green = Color.green(AppConfig.themeFillColor);
                ViewUtils.setThemeBackground(followHolder.titleView, 1, AppConfig.themeColor, AppConfig.themeColor, Color.argb(72, red, green, blue), Color.argb(72, red, green, blue), ViewUtils.dip2px(this.activity, 2.0F), ViewUtils.dip2px(this.activity, 2.0F), ViewUtils.dip2px(this.activity, 2.0F), ViewUtils.dip2px(this.activity, 2.0F));
            } else {
                followHolder.titleView.setTextColor(AppConfig.themeColor);

                ViewUtils.setThemeBackground(followHolder.titleView, 1, AppConfig.themeColor, AppConfig.themeColor, -1, -1, ViewUtils.dip2px(this.activity, 2.0F), ViewUtils.dip2px(this.activity, 2.0F), ViewUtils.dip2px(this.activity, 2.0F), ViewUtils.dip2px(this.activity, 2.0F));
            }
        } else if (holder instanceof ChannelAdapter.UnfollowItemHolder) {
            // Unfollowed items sit after the followed items and both headers; with 3 followed
            // channels, position 5 maps to unfollowList index 0.
            int i = position - this.followList.size() - 2;
            if (i < 0 || i >= unfollowList.size()) return;
            result = this.unfollowList.get(i);
            ((ChannelAdapter.UnfollowItemHolder) holder).titleView.setText(result.title);
        } else if (holder instanceof ChannelAdapter.EditHeaderHolder) {
            ChannelAdapter.EditHeaderHolder headerHolder = (ChannelAdapter.EditHeaderHolder) holder;
            // The label follows editMode so a header that is rebound after scrolling shows the
            // same text the click listeners set.
            if (this.editMode) {
                headerHolder.label.setText(R.string.finish);
            } else {
                headerHolder.label.setText(R.string.btn_edit);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own listener objects that keep the holder and read
        // getAdapterPosition at click time, so clicks still hit the right item after moves;
        // getItemViewType yields only 0 to 3, so the null default is not reached from this
        // adapter.
        switch (viewType) {
            case 0:
                View headerView = this.inflater.inflate(R.layout.item_channel_follow_header, parent, false);
                ChannelAdapter.EditHeaderHolder headerHolder = new ChannelAdapter.EditHeaderHolder(headerView);
                headerHolder.label.setOnClickListener(new EditHeaderClickListener(this, parent, headerHolder));
                return headerHolder;
            case 1:
                View followView = this.inflater.inflate(R.layout.item_channel_follow, parent, false);

                final ChannelAdapter.FollowItemHolder followHolder = new ChannelAdapter.FollowItemHolder(followView);
                // A tap moves or selects the channel; a long press enters edit mode and starts a
                // drag.
                followHolder.titleView.setOnClickListener(new FollowItemClickListener(this, followHolder, parent));
                followHolder.titleView.setOnLongClickListener(new FollowItemLongClickListener(this, parent, followHolder));
                return followHolder;
            case 2:
                View unfollowHeaderView = this.inflater.inflate(R.layout.item_channel_unfollow_header, parent, false);
                // The unfollow header gets no listeners and is never bound.
                RecyclerView.ViewHolder unfollowHeaderHolder = new UnfollowHeaderHolder(this, unfollowHeaderView);
                return unfollowHeaderHolder;
            case 3:
                View unfollowView = this.inflater.inflate(R.layout.item_channel_unfollow, parent, false);
                final ChannelAdapter.UnfollowItemHolder unfollowItemHolder = new ChannelAdapter.UnfollowItemHolder(unfollowView);
                unfollowItemHolder.titleView.setOnClickListener(new UnfollowItemClickListener(this, parent, unfollowItemHolder));
                return unfollowItemHolder;
            default:
                return null;
        }

    }

    /**
     * Only the children attached at this moment are updated directly; rows bound later pick up
     * editMode in onBindViewHolder.
     */
    final void enterEditMode(RecyclerView recyclerView) {
        try {
            this.editMode = true;
            int childCount = recyclerView.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                ChannelBean channel = null;
                // Child i is mapped to followList[position - 1], using its adapter position.
                int index = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i)) - 1;
                if (index >= 0 && index < this.followList.size()) {
                    channel = this.followList.get(index);
                }

                // Children without an img_edit view, and children whose adapter position is
                // outside the followed section, are skipped.
                ImageView editIcon = recyclerView.getChildAt(i).findViewById(R.id.img_edit);
                if (editIcon != null && channel != null) {
                    // A channel with editable set to 0 stays without an icon even when isEditable
                    // would accept its id.
                    if (channel.editable == 0) {
                        editIcon.setVisibility(View.INVISIBLE);
                    } else if (ChannelUtils.isEditable(channel)) {
                        editIcon.setVisibility(View.VISIBLE);
                    } else {
                        editIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and dropped, and editMode stays true.
            e.printStackTrace();
        }

    }

    /**
     * Snapshots itemView, lays the image over the decor view at the item's place and slides it by
     * (x - left, y - top) over 360 ms; x and y are the target's coordinates inside the grid, so an
     * item at left 100 dropped at x 300 moves 200 px right. MoveAnimatorListener removes the image
     * and shows the item again.
     */
    final void animateDrop(RecyclerView recyclerView, View itemView, float x, float y) {
        ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
        final ImageView dragView = this.createDragImage(decorView, recyclerView, itemView);
        com.nineoldandroids.animation.ObjectAnimator animatorX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(dragView, "translationX", new float[]{(float) 0, x - (float) itemView.getLeft()});
        com.nineoldandroids.animation.ObjectAnimator animatorY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(dragView, "translationY", new float[]{(float) 0, y - (float) itemView.getTop()});
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(360);
        animatorSet.start();
        // The real item is hidden so only the moving snapshot is seen while the animation runs.
        itemView.setVisibility(View.INVISIBLE);
        animatorSet.addListener(new MoveAnimatorListener(this, decorView, dragView, itemView));
    }

    /**
     * Moves a followed channel to the front of unfollowList. The target position is computed after
     * the removal: with 4 followed channels and position 2, index 1 is removed, 3 remain, and
     * followList.size() + 2 = 5 is the first unfollowed slot after the header at 4.
     */
    void unfollowChannel(ChannelAdapter.FollowItemHolder holder) {
        try {
            int position = holder.getAdapterPosition();
            int index = position - 1;
            // Out-of-range indexes return with no change, including the one from
            // RecyclerView.NO_POSITION (-1 gives index -2).
            if (index > this.followList.size() - 1 || index < 0) {
                return;
            }

            ChannelBean channel = this.followList.get(index);
            this.followList.remove(index);
            this.unfollowList.add(0, channel);
            this.notifyItemMoved(position, this.followList.size() + 2);
            // The listener is told only after the lists and the grid have been updated.
            if (this.channelListener != null) {
                this.channelListener.onChannelRemoved(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves an unfollowed channel into followList. The index uses the followed count before the
     * insert, so with 3 followed channels position 5 is unfollowList index 0.
     */
    void followChannel(ChannelAdapter.UnfollowItemHolder holder) {
        try {
            int position = holder.getAdapterPosition();
            int index = position - this.followList.size() - 2;
            if (index > this.unfollowList.size() - 1 || index < 0) {
                return;
            }

            ChannelBean channel = this.unfollowList.get(index);
            this.unfollowList.remove(index);
            if (channel.id == 32) {//插入到最前面
                this.followList.add(0, channel);
                this.notifyItemMoved(position, 1);
            } else {
                this.followList.add(channel);
                // After the append followList.size() - 1 + 1 is the new last followed position;
                // with 3 followed channels it becomes 4.
                this.notifyItemMoved(position, this.followList.size() - 1 + 1);
            }

            if (this.channelListener != null) {
                this.channelListener.onChannelAdded(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a screen-positioned bitmap copy of itemView for animateDrop and adds it to the given
     * parent.
     */
    private ImageView createDragImage(ViewGroup parent, RecyclerView recyclerView, View itemView) {
        // Dropping the old cache first makes the snapshot reflect the item's current look; the
        // bitmap is taken before caching is turned off again.
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        ImageView imageView = new ImageView(recyclerView.getContext());
        Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
        imageView.setImageBitmap(bitmap);
        itemView.setDrawingCacheEnabled(false);
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        params.gravity = 51;
        // Margins equal to the item's screen coordinates place the image over the item before any
        // translation.
        params.setMargins(location[0], location[1], 0, 0);
        parent.addView(imageView, params);
        return imageView;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        try {
            ChannelBean from = this.followList.get(fromPosition - 1);
            ChannelBean to = this.followList.get(toPosition - 1);
            // A move is refused when either end has editable set to 0 or id 32, so those channels
            // keep their slots.
            if (from.editable == 0 || to.editable == 0) {
                return;
            }

            if (from.id == 32 || to.id == 32) {
                return;
            }

            ChannelBean item = this.followList.get(fromPosition - 1);
            // Remove then insert shifts the channels in between; moving from position 2 to 4 takes
            // index 1 out and puts it back at index 3.
            this.followList.remove(fromPosition - 1);
            this.followList.add(toPosition - 1, item);
            this.notifyItemMoved(fromPosition, toPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tells the listener before hiding the icons; only attached children are reset here, and
     * others are reset in onBindViewHolder.
     */
    void exitEditMode(RecyclerView recyclerView) {
        this.editMode = false;
        if (this.channelListener != null) {
            this.channelListener.onEditExit();
        }

        int childCount = recyclerView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            ImageView v = recyclerView.getChildAt(i).findViewById(R.id.img_edit);
            if (v != null) {
                v.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * FollowItemClickListener calls this listener outside edit mode with the followList index, not
     * the adapter position.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The constructor applies the unselected style once, and onBindViewHolder restyles the title
     * for the selected channel; the ItemTouchViewHolder select and clear hooks do nothing.
     */
    class FollowItemHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        private TextView titleView;
        private ImageView editIcon;

        public FollowItemHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.titleView.setTextColor(AppConfig.themeColor);
            ViewUtils.setThemeBackground(this.titleView, 1, AppConfig.themeColor, AppConfig.themeColor, -1, -1, ViewUtils.dip2px(activity, 2.0F), ViewUtils.dip2px(activity, 2.0F), ViewUtils.dip2px(activity, 2.0F), ViewUtils.dip2px(activity, 2.0F));
            this.editIcon = itemView.findViewById(R.id.img_edit);
        }

        public void onItemSelect() {
        }

        public void onItemClear() {
        }
    }

    class UnfollowItemHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public UnfollowItemHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
            // Unfollowed titles are styled once here with 2dp rounded corners and are not restyled
            // in onBindViewHolder.
            ViewUtils.setRoundBackground(this.titleView, 1, ChannelAdapter.this.activity.getResources().getColor(R.color.color_222222), ChannelAdapter.this.activity.getResources().getColor(R.color.color_222222), ChannelAdapter.this.activity.getResources().getColor(R.color.white), ChannelAdapter.this.activity.getResources().getColor(R.color.white), ViewUtils.dip2px(ChannelAdapter.this.activity, 2.0F));
        }
    }

    /**
     * 编辑文本
     */
    class EditHeaderHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        /**
         * Package-visible because EditHeaderClickListener sets this label's text directly.
         */
        TextView label;

        public EditHeaderHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.ll_edit);
            this.label = itemView.findViewById(R.id.tv_edit);
            ViewUtils.setRoundBackground(this.container, 1, ChannelAdapter.this.activity.getResources().getColor(R.color.color_222222), ChannelAdapter.this.activity.getResources().getColor(R.color.color_222222), ChannelAdapter.this.activity.getResources().getColor(R.color.white), ChannelAdapter.this.activity.getResources().getColor(R.color.white), ViewUtils.dip2px(ChannelAdapter.this.activity, 12.0F));
        }
    }

    /**
     * Each callback runs after the adapter has updated its lists, so the channel's new place is
     * already set.
     */
    public interface OnChannelChangeListener {

        void onChannelRemoved(ChannelBean channel);

        void onChannelAdded(ChannelBean channel);

        void onEditExit();
    }

    interface OnItemClickListener {
        /**
         * position is an index into followList, not an adapter position.
         */
        void onItemClick(View view, int position);
    }
}
