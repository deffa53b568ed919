/*
 * Lists VIP privileges in a RecyclerView, each shown as an icon loaded from a URL plus a title.
 * onCreateViewHolder inflates item_vip_privilege into a PrivilegeHolder that shares the adapter's
 * item click listener, and onBindViewHolder fills it through bindPrivilege.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.mine.VipPrivilegeBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.padcalendar.R;

public class VipPrivilegeAdapter extends BaseRecyclerAdapter<VipPrivilegeBean> {

    public VipPrivilegeAdapter(Context context) {
        super(context);
    }

    private void bindPrivilege(PrivilegeHolder holder, VipPrivilegeBean Privilege) {
        // A null holder or bean leaves the row showing whatever it was last bound to.
        if (holder == null || Privilege == null) {
            return;
        }
        ImageLoaderHolder.getInstance().loadUrlWithOptions(context, holder.mPrivilegeImg, Privilege.icon,
                new ImageLoader.ImageOptions(R.drawable.shape_common_img_bg, R.drawable.shape_common_img_bg));
        holder.mPrivilegeTxt.setText(Privilege.title);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPrivilege((PrivilegeHolder) holder, getItems().get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new PrivilegeHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_privilege, parent, false), onItemClickListener);
    }

    class PrivilegeHolder extends ItemViewHolder {
        ImageView mPrivilegeImg;
        TextView mPrivilegeTxt;

        public PrivilegeHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            // Binding runs the generated ViewBinding, which fills mPrivilegeImg and mPrivilegeTxt
            // before any bindPrivilege call uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
