/*
 * Lists AdDexBean entries as icon-and-title rows, each wrapped in an ETADLayout that receives the
 * entry's id. Every row uses one layout and one holder type whatever the viewType, which is what
 * lets onBindViewHolder cast each holder to MineAdHolder. The inflater, item list and click
 * listener all come from BaseRecyclerAdapter.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class MineVipAdapter extends BaseRecyclerAdapter<AdDexBean> {

    public MineVipAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base class's onItemClickListener is handed on as the holder's item click listener.
        return new MineAdHolder(inflater.inflate(R.layout.item_mine_fuc_view, parent, false), onItemClickListener);
    }

    /**
     * Loads the icon from its URL through the shared ImageLoaderHolder and passes the bean id,
     * with fixed numeric arguments, to the ad layout.
     */
    private void bindItem(MineAdHolder holder, AdDexBean data) {
        if (holder == null || data == null) {
            return;
        }
        holder.mFucTitleTxt.setText(data.title);
        ImageLoaderHolder.getInstance().loadUrl(context, holder.mFucImg, data.iconUrl);
        holder.mFucAdLayout.setAdInfo(data.id, 22, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Takes the bean at this position from getItems() and binds it.
        bindItem((MineAdHolder) holder, getItems().get(position));
    }

    /**
     * Row holder: the base ItemViewHolder receives the click listener, and ButterKnife.bind fills
     * the three view fields through MineVipAdapter$MineAdHolder_ViewBinding.
     */
    public static class MineAdHolder extends ItemViewHolder {
        public ETADLayout mFucAdLayout;

        ImageView mFucImg;

        TextView mFucTitleTxt;

        public MineAdHolder(View view, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
            super(view, itemClickListener);
            ButterKnife.bind(this, view);
        }
    }

}
