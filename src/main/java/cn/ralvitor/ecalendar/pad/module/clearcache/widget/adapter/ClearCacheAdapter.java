/*
 * Renders the cache-cleaning list. Group headers, child file rows and one trailing spacer each map
 * to their own holder through getItemViewType and onCreateViewHolder. A full bind sets names,
 * sizes, icons and check states, and installs listeners that write changes back into the item
 * objects and then report them to the ItemCheckListener. A partial bind with an Integer payload (4
 * for groups, 5 for children) refreshes only the progress or check state. The enabled flag set
 * through setScanning is read live by the click and check-change listeners, so clearing it blocks
 * user changes until it is set again.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.widget.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.ApkFileItem;
import cn.ralvitor.ecalendar.pad.bean.BigFileItem;
import cn.ralvitor.ecalendar.pad.bean.CacheFileItem;
import cn.ralvitor.ecalendar.pad.bean.CacheGroupItem;
import cn.ralvitor.ecalendar.pad.bean.FileItem;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.ui.clean.util.StorageUtils;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.List;

/**
 * Shows a flat list in which CacheGroupItem rows and their child items sit side by side as plain
 * Objects. One footer row follows them and is never part of the items list.
 */
public class ClearCacheAdapter extends BaseRecyclerAdapter<Object> {
    /**
     * Receives group and item events; while it is null, every header click, group check and row
     * click is ignored.
     */
    private ItemCheckListener listener;
    private Context context;
    /**
     * Read at bind time to enable the group checkbox, and again at event time inside each click
     * and check-change listener.
     */
    private boolean enabled = true;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; the three
     * values must stay distinct.
     */
    private final int viewTypeGroup = 1;
    private final int viewTypeChild = 2;
    private final int viewTypeFooter = 3;

    public ClearCacheAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only stores the flag. Group checkboxes that are already bound keep their old enabled state
     * until they are rebound, but their listeners see the new value at once.
     */
    public void setScanning(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        // The footer always takes the last position, index getItems().size(), so an empty items
        // list still yields one row.
        return getItems().size() + 1;//当前 + 1 个 Footer
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a CacheGroupItem is treated as a child row, whatever its class.
        if (position < getItems().size()) {
            if (getItems().get(position) instanceof CacheGroupItem) {
                return viewTypeGroup;
            }
            return viewTypeChild;
        }
        // Example: with three items, positions 0 to 2 map to group or child rows and position 3 is
        // the footer.
        return viewTypeFooter;
    }

    public void setListener(ItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A non-empty payload means a partial refresh. Only the first payload is read, and it must
        // be an Integer because it is cast to int. A footer holder ignores payloads.
        if (!payloads.isEmpty()) {
            if (holder instanceof ClearCacheChildHolder) {
                ClearCacheChildHolder realHolder = (ClearCacheChildHolder) holder;
                int checkTag = (int) payloads.get(0);
                bindChildPayload(realHolder, getItems().get(position), checkTag);
            } else if (holder instanceof ClearCacheGroupHolder) {
                ClearCacheGroupHolder realHolder = (ClearCacheGroupHolder) holder;
                int checkTag = (int) payloads.get(0);
                bindGroupPayload(realHolder, getItems().get(position), checkTag);
            }
        } else {
            // Full bind. The footer is matched last and never reads getItems(), because its
            // position is past the end of the list.
            if (holder instanceof ClearCacheChildHolder) {
                bindChild((ClearCacheChildHolder) holder, getItems().get(position));
            } else if (holder instanceof ClearCacheGroupHolder) {
                bindGroup((ClearCacheGroupHolder) holder, getItems().get(position));
            } else if (holder instanceof FooterHolder) {
                bindFooter((FooterHolder) holder);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeGroup:
                // Holders get no item-click listener; all interaction is wired per row in
                // bindGroup and bindChild.
                return new ClearCacheGroupHolder(LayoutInflater.from(context).inflate(R.layout.item_clear_cache_group, parent, false), null);
            case viewTypeChild:
                return new ClearCacheChildHolder(LayoutInflater.from(context).inflate(R.layout.item_clear_cache, parent, false), null);
            case viewTypeFooter:
                // The footer is a plain View with a fixed height from a dimension resource and a
                // white background, giving blank space below the last row.
                View view = new View(context);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                lp.height = context.getResources().getDimensionPixelOffset(R.dimen.common_len_120px);
                view.setLayoutParams(lp);
                view.setBackgroundColor(context.getResources().getColor(R.color.white));
                return new FooterHolder(view, null);
            default:
                // Unknown types fall back to the base adapter's holder creation.
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    private void bindFooter(FooterHolder holder) {
        // INVISIBLE rather than GONE keeps the footer's height in the layout while drawing
        // nothing.
        holder.footerView.setVisibility(View.INVISIBLE);
    }

    private void bindGroupPayload(ClearCacheGroupHolder holder, Object item, int checkTag) {
        if (item instanceof CacheGroupItem) {
            final CacheGroupItem groupItem = (CacheGroupItem) item;
            if (checkTag == 4) {//设置checkBox状态
                // While selectable is true the header shows the progress bar instead of the
                // checkbox and size. Otherwise it restores them and refreshes the size and check
                // state.
                if (groupItem.selectable) {
                    holder.mClearCacheAllCheck.setVisibility(View.GONE);
                    holder.mClearCacheProgress.setVisibility(View.VISIBLE);
                    holder.mClearCacheSizeTv.setVisibility(View.GONE);
                } else {
                    holder.mClearCacheAllCheck.setVisibility(View.VISIBLE);
                    holder.mClearCacheProgress.setVisibility(View.GONE);
                    holder.mClearCacheSizeTv.setVisibility(View.VISIBLE);
                    long groupItemSize = groupItem.size;
                    if (groupItemSize == 0) {
                        holder.mClearCacheSizeTv.setText(context.getResources().getString(R.string.clear_cache_zero_size_str));
                    } else {
                        holder.mClearCacheSizeTv.setText(StorageUtils.formatSizeDecimal(groupItemSize));
                    }
                    // This setChecked fires the check listener installed by bindGroup, but
                    // onGroupChanged is not reported again unless a touch has just set touched.
                    holder.mClearCacheAllCheck.setChecked(groupItem.checked);
                }
            }
        }
    }

    /**
     * Order matters here. The old check listener is removed before setChecked, so the listener
     * left on a recycled holder, which holds a different group, is not called with this group's
     * state.
     */
    private void bindGroup(ClearCacheGroupHolder holder, Object item) {
        if (item instanceof CacheGroupItem) {
            final CacheGroupItem groupItem = (CacheGroupItem) item;
            holder.mClearCacheGroupName.setText(groupItem.name);
            holder.mClearCacheAllCheck.setOnCheckedChangeListener(null);
            holder.mClearCacheAllCheck.setChecked(groupItem.checked);

            long groupItemSize = groupItem.size;
            // A size of 0 shows a fixed string instead of a formatted value.
            if (groupItemSize == 0) {
                holder.mClearCacheSizeTv.setText(context.getResources().getString(R.string.clear_cache_zero_size_str));
            } else {
                holder.mClearCacheSizeTv.setText(StorageUtils.formatSizeDecimal(groupItemSize));
            }

            if (groupItem.selectable) {
                holder.mClearCacheAllCheck.setVisibility(View.GONE);
                holder.mClearCacheProgress.setVisibility(View.VISIBLE);
                holder.mClearCacheSizeTv.setVisibility(View.GONE);
            } else {
                holder.mClearCacheAllCheck.setVisibility(View.VISIBLE);
                holder.mClearCacheProgress.setVisibility(View.GONE);
                holder.mClearCacheSizeTv.setVisibility(View.VISIBLE);
            }

            // Type 8 hides the divider and types 9 to 12 show it. Any other type leaves whatever
            // visibility the recycled view already had.
            switch (groupItem.type) {
                case 8://隐藏头部分割线
                    holder.mViewDivider.setVisibility(View.GONE);
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                    holder.mViewDivider.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            if (groupItem.expanded) {
                holder.mClearCacheJiantouImg.setImageResource(R.drawable.icon_jiantou_zhankai);
            } else {
                holder.mClearCacheJiantouImg.setImageResource(R.drawable.icon_jiantou_1);
            }

            // A header click flips expanded, updates the arrow at once, then passes the group to
            // onScanChecked. The click is ignored while the group is selectable, while disabled,
            // or when no listener is set.
            holder.mClearCacheParentRl.setOnClickListener(view -> {
                if (listener != null && !groupItem.selectable && enabled) {
                    groupItem.expanded = !groupItem.expanded;//点击分组头部，展开或者收起item项
                    if (groupItem.expanded) {
                        holder.mClearCacheJiantouImg.setImageResource(R.drawable.icon_jiantou_zhankai);
                    } else {
                        holder.mClearCacheJiantouImg.setImageResource(R.drawable.icon_jiantou_1);
                    }
                    listener.onScanChecked(groupItem);
                }
            });

            //用于判断是touch check按钮 还是 通过notifyChange()方法setChecked(boolean)
            holder.mClearCacheAllCheck.setOnTouchListener((view, motionEvent) -> {
                // Returning false leaves the touch to the checkbox, which then toggles and calls
                // the check listener with touched already set.
                groupItem.touched = true;
                return false;
            });

            // Both calls use the flag's value at bind time; the listener below checks it again at
            // event time.
            holder.mClearCacheAllCheck.setEnabled(enabled);
            holder.mClearCacheAllCheck.setClickable(enabled);
            holder.mClearCacheAllCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // touched tells a user toggle apart from programmatic setChecked calls such as the
                // one in bindGroupPayload. It is cleared after reporting, so the next programmatic
                // change is not reported.
                if (listener != null && !groupItem.selectable && enabled && groupItem.touched) {
                    groupItem.checked = isChecked;
                    listener.onGroupChanged(groupItem);
                    groupItem.touched = false;
                }
            });
        }
    }

    private void bindChildPayload(ClearCacheChildHolder holder, Object item, int checkTag) {
        // Tag 5 refreshes only the checkbox, and other tags change nothing. The child checkbox has
        // no listener of its own, so setChecked here reports nothing.
        if (checkTag == 5) {
            //设置checkBox状态
            if (item instanceof CacheFileItem) {
                CacheFileItem appItem = (CacheFileItem) item;
                holder.mItemCheck.setChecked(appItem.checked);
            } else if (item instanceof ApkFileItem) {
                ApkFileItem apkInfo = (ApkFileItem) item;
                holder.mItemCheck.setChecked(apkInfo.checked);
            } else if (item instanceof BigFileItem) {
                BigFileItem mediaFile = (BigFileItem) item;
                holder.mItemCheck.setChecked(mediaFile.checked);
            } else if (item instanceof FileItem) {
                FileItem junkFile = (FileItem) item;
                holder.mItemCheck.setChecked(junkFile.checked);
            }
        }
    }

    /**
     * Each branch sets the icon, check state, size and name, then installs a row click that flips
     * the checkbox, copies the new state into the item and passes the item to onItemChecked. An
     * item of none of the four classes leaves the views as the recycled holder had them.
     */
    private void bindChild(ClearCacheChildHolder holder, Object item) {
        if (item instanceof CacheFileItem) {
            CacheFileItem appItem = (CacheFileItem) item;
            ImageLoaderHolder.getInstance().loadModel(context, holder.mImgLogo, appItem.icon);
            holder.mItemCheck.setChecked(appItem.checked);
            // CacheFileItem uses its stored size, while the other branches read the file length
            // from disk on every bind.
            holder.mTvItemSize.setText(StorageUtils.formatSizeDecimal(appItem.size));
            holder.mClearCacheItemTv.setText(appItem.name);
            holder.mClParent.setOnClickListener(view -> {
                if (listener != null && enabled) {
                    // The checkbox is flipped first and then read back, so the item's checked
                    // value matches what is shown.
                    holder.mItemCheck.setChecked(!holder.mItemCheck.isChecked());
                    appItem.checked = holder.mItemCheck.isChecked();
                    listener.onItemChecked(appItem);
                }
            });
        } else if (item instanceof ApkFileItem) {
            ApkFileItem apkInfo = (ApkFileItem) item;
            ImageLoaderHolder.getInstance().loadModel(context, holder.mImgLogo, apkInfo.icon);
            holder.mItemCheck.setChecked(apkInfo.checked);
            // File.length() returns 0 for a path that does not exist, so a missing APK is shown
            // with size 0 rather than failing.
            holder.mTvItemSize.setText(StorageUtils.formatSizeDecimal(new File(apkInfo.path).length()));
            holder.mClearCacheItemTv.setText(apkInfo.name);
            holder.mClParent.setOnClickListener(view -> {
                if (listener != null && enabled) {
                    holder.mItemCheck.setChecked(!holder.mItemCheck.isChecked());
                    apkInfo.checked = holder.mItemCheck.isChecked();
                    listener.onItemChecked(apkInfo);
                }
            });
        } else if (item instanceof BigFileItem) {
            BigFileItem mediaFile = (BigFileItem) item;
            // Big files and plain files use a fixed icon resource instead of an icon from the
            // item.
            ImageLoaderHolder.getInstance().loadModel(context, holder.mImgLogo, R.drawable.clear_icon_wenjian);
            holder.mItemCheck.setChecked(mediaFile.checked);
            holder.mTvItemSize.setText(StorageUtils.formatSizeDecimal(mediaFile.file.length()));
            holder.mClearCacheItemTv.setText(mediaFile.file.getName());
            holder.mClParent.setOnClickListener(view -> {
                if (listener != null && enabled) {
                    holder.mItemCheck.setChecked(!holder.mItemCheck.isChecked());
                    mediaFile.checked = holder.mItemCheck.isChecked();
                    listener.onItemChecked(mediaFile);
                }
            });
        } else if (item instanceof FileItem) {
            FileItem junkFile = (FileItem) item;
            ImageLoaderHolder.getInstance().loadModel(context, holder.mImgLogo, R.drawable.clear_icon_wenjian);
            holder.mItemCheck.setChecked(junkFile.checked);
            holder.mTvItemSize.setText(StorageUtils.formatSizeDecimal(junkFile.file.length()));
            holder.mClearCacheItemTv.setText(junkFile.file.getName());
            holder.mClParent.setOnClickListener(view -> {
                if (listener != null && enabled) {
                    holder.mItemCheck.setChecked(!holder.mItemCheck.isChecked());
                    junkFile.checked = holder.mItemCheck.isChecked();
                    listener.onItemChecked(junkFile);
                }
            });
        }
    }

    /**
     * Each callback runs on the UI thread from a view listener, after the adapter has already
     * updated the item: expanded for onScanChecked, checked for the other two.
     */
    public interface ItemCheckListener {
        void onGroupChanged(CacheGroupItem groupItem);

        void onScanChecked(CacheGroupItem groupItem);

        void onItemChecked(Object data);
    }

    /**
     * Header row views, filled by ButterKnife.bind through the matching view-binding class.
     */
    static class ClearCacheGroupHolder extends ItemViewHolder {
        ImageView mClearCacheJiantouImg;
        TextView mClearCacheGroupName;
        TextView mClearCacheSizeTv;
        ProgressBar mClearCacheProgress;
        CheckBox mClearCacheAllCheck;
        RelativeLayout mClearCacheParentRl;
        View mViewDivider;

        ClearCacheGroupHolder(View view, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
            super(view, itemClickListener);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps the spacer View so that bindFooter can change its visibility.
     */
    static class FooterHolder extends ItemViewHolder {
        View footerView;

        FooterHolder(View view, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
            super(view, itemClickListener);
            footerView = view;
        }
    }

    /**
     * Child row views, filled by ButterKnife.bind; mClParent receives the row click that toggles
     * the checkbox.
     */
    static class ClearCacheChildHolder extends ItemViewHolder {
        ImageView mImgLogo;
        TextView mClearCacheItemTv;
        CheckBox mItemCheck;
        TextView mTvItemSize;
        ConstraintLayout mClParent;

        ClearCacheChildHolder(View view, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
            super(view, itemClickListener);
            ButterKnife.bind(this, view);
        }
    }
}
