/*
 * Shows modules as rows with a cover and name from item_album_hot_module_new, and reports a view
 * statistic for each bound row. onCreateViewHolder builds holders with the base class's click
 * listener, and onBindViewHolder passes the bean at the position to bindHolder. bindHolder fills
 * the views and then calls StatisticsUtil.reportEvent with the module id. Because binding repeats
 * when rows are recycled or refreshed, the event is sent once per bind, not once per module.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

public class NewHotModuleAdapter extends BaseRecyclerAdapter<ModuleBean> {
    public NewHotModuleAdapter(Context context) {
        super(context);
    }

    private void bindHolder(HotModuleHolder holder, ModuleBean bean, int position) {
        // A null bean skips both the display and the report.
        if (holder == null || bean == null) return;
        holder.mHotModuleImg.loadImage(bean.getCover(),R.drawable.shape_album_picture_add);
        holder.mHotModuleTxt.setText(bean.getName());

        // The extra data sent with the event is the JSON text {"from":1}.
        JSONObject object = new JSONObject();
        try {
            object.put("from", 1);
            StatisticsUtil.reportEvent("view", bean.getId(), 50, 1, "", object.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotModuleHolder) holder, getItems().get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base class's onItemClickListener is passed to each holder as its item click listener.
        return new HotModuleHolder(inflater.inflate(R.layout.item_album_hot_module_new, parent, false), onItemClickListener);
    }

    class HotModuleHolder extends ItemViewHolder {
        ETNetworkImageView mHotModuleImg;
        TextView mHotModuleTxt;

        public HotModuleHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            ButterKnife.bind(this, itemView);
        }
    }
}
