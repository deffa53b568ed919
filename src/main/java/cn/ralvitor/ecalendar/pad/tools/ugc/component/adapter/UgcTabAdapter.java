/*
 * Binds UgcTabItem rows to tabs of equal width in a RecyclerView. The width is computed once, in
 * the constructor. convert marks the row whose type equals selectType, and setSelectType redraws
 * every row. getTabOrder walks the adapter's current data, so it reflects any drag the base
 * adapter applied.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.UgcTabItem;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The add screen's type tabs: the selected type shows its selected icon, the others their normal
 * one. Up to five tabs share the strip's width; the order can be dragged and is read back as
 * "type,type,...".
 */
public class UgcTabAdapter extends BaseItemDraggableAdapter<UgcTabItem, UgcTabAdapter.TabHolder> {
    private static final int MAX_VISIBLE_TABS = 5;
    private final RecyclerView recyclerView;
    private final int itemWidth;
    /**
     * Starts at 0, so a type-0 tab shows as selected until setSelectType is called.
     */
    private int selectType;

    public UgcTabAdapter(List<UgcTabItem> data, RecyclerView recyclerView) {
        super(R.layout.item_ugc_tab, data);
        this.recyclerView = recyclerView;
        // Before layout the view's width is 0, so the screen width is used instead.
        int width = recyclerView.getWidth() > 0 ? recyclerView.getWidth() : AppConstants.screenWidth;
        // For example, 1000 px with 3 tabs gives 333 each, and with 8 tabs 200 each, so the later
        // tabs lie past the width. An empty list divides by 1.
        itemWidth = width / Math.max(1, Math.min(data.size(), MAX_VISIBLE_TABS));
    }

    @Override
    protected void convert(TabHolder holder, UgcTabItem item) {
        // The width is set on every bind because holders are reused. A later resize of the view
        // does not change it.
        ViewGroup.LayoutParams lp = holder.itemLayout.getLayoutParams();
        lp.width = itemWidth;
        holder.itemLayout.setLayoutParams(lp);
        boolean selected = item.getType() == selectType;
        holder.iconImage.setImageResource(selected ? item.selectedIcon : item.normalIcon);
        holder.nameText.setText(item.name);
        // This drives the text's selected state along with the icon.
        holder.nameText.setSelected(selected);
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
        notifyDataSetChanged();
    }

    public int getItemWidth() {
        return itemWidth;
    }

    /** While a tab is dragged, the tabs are lifted (drawn half transparent). */
    public void setDragging(boolean dragging) {
        // Only child views attached at the time are changed.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setAlpha(dragging ? 0.5f : 1f);
        }
    }

    public String getTabOrder() {
        List<String> types = new ArrayList<>();
        for (UgcTabItem item : getData()) {
            types.add(String.valueOf(item.getType()));
        }
        // Types 0, 2, 1 give "0,2,1", and an empty list gives "".
        return TextUtils.join(",", types);
    }

    public static class TabHolder extends BaseViewHolder {
        public final LinearLayout itemLayout;
        final ImageView iconImage;
        final TextView nameText;

        public TabHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_ugc_tab);
            iconImage = (ImageView) view.findViewById(R.id.iv_ugc_tab_icon);
            nameText = (TextView) view.findViewById(R.id.tv_ugc_tab_name);
        }
    }
}
