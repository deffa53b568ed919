/*
 * Feeds a RecyclerView with tool entries. Each row is inflated from one layout, and its holder
 * fills its fields through ButterKnife when constructed. Binding then copies the item's title,
 * icon resource and ad identifiers into those views. The data list, inflater and click listener
 * come from the base adapter, and the listener is handed to each holder at creation.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.pad.common.component.base.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.base.BaseViewHolder;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.find.model.bean.MineToolItem;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

public class MineFucAdapter extends BaseRecyclerAdapter<MineToolItem> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent still
        // supplies the row's layout parameters.
        return new MineToolHolder(inflater.inflate(R.layout.item_mine_fuc_view, parent, false), itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter position is used directly as an index into the base adapter's data list.
        bindItem((MineToolHolder) holder, getDataList().get(position));
    }

    private void bindItem(MineToolHolder holder, MineToolItem item) {
        // A null holder or item skips binding, so the row keeps whatever it showed before.
        if (holder != null && item != null) {
            holder.mFucTitleTxt.setText(item.getTitle());
            holder.mFucImg.setImageResource(item.getIconRes());
            holder.mFucAdLayout.setAdEventData(item.getAdId(), item.getAdModule(), 0);
        }
    }

    /**
     * Protected, so only subclasses or classes in this package can create the adapter.
     */
    protected MineFucAdapter() {
        super(null);
    }

    public class MineToolHolder extends BaseViewHolder {
        @BindView(R.id.fuc_ad_layout)
        ETADLayout mFucAdLayout;
        @BindView(R.id.fuc_img)
        ETNetworkImageView mFucImg;
        @BindView(R.id.fuc_title_txt)
        TextView mFucTitleTxt;

        public MineToolHolder(View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            // The base holder is set up first; ButterKnife.bind then locates the matching
            // generated ViewBinding and fills the three annotated fields.
            ButterKnife.bind(this, view);
        }
    }
}
