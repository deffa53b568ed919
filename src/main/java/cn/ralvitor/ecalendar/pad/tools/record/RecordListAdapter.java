/*
 * Adapts a list of calendar beans to a ListView, using each bean's itemType as its view type. Row
 * creation is delegated to a RecordItemDispatcher, along with the edit, select and checked state.
 * The adapter keeps its own copy of the beans in items. Other classes in the package read and edit
 * that list directly, then call notifyDataSetChanged.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.CheckableAdapter;
import cn.ralvitor.ecalendar.pad.tools.record.adapter.RecordItemDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordListAdapter extends CheckableAdapter {
    private Activity activity;
    private ListView listView;

    public RecordListAdapter(ListView listView, List<EcalendarTableDataBean> list, Activity activity) {
        this(listView, list, Collections.<EcalendarTableDataBean>emptyList(), activity);
    }

    public RecordListAdapter(ListView parent, List<EcalendarTableDataBean> hs, List<EcalendarTableDataBean> selected, Activity activity) {
        // Field initializers run right after super() returns, so items already exists when addAll
        // runs here even though it is declared below.
        super();
        this.activity = activity;
        if (hs != null) {
            this.items.addAll(hs);
        }
        listView = parent;
        if (selected != null) {
            selectedItems = selected;
        }
    }

    public ArrayList<EcalendarTableDataBean> items = new ArrayList<>();
    private boolean selectMode = false;
    private RecordItemDispatcher itemRenderer;// 根据日历条目显示的视图
    private boolean editable;
    private List<EcalendarTableDataBean> selectedItems = Collections.EMPTY_LIST;

    public void setItems(ArrayList<EcalendarTableDataBean> items) {
        // items is cleared before copying, so the argument must be a list other than items itself.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        // Takes effect only before the first getView, because the dispatcher is built once from
        // this value.
        this.editable = editable;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null || items.size() < 1) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView recycles views per type, so every itemType must lie between 0 and 13. The
     * empty-list value -1 matches AdapterView.ITEM_VIEW_TYPE_IGNORE.
     */
    @Override
    public int getViewTypeCount() {
        return 14;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() < 1) {
            return -1;
        }
        return items.get(position).itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (itemRenderer == null) {
            itemRenderer = new RecordItemDispatcher(editable);
        }
        boolean selected = selectedItems.contains(items.get(position));
        return itemRenderer.getItemView(listView, activity, type, items.get(position), this, convertView, editMode, position, selectMode, selected);
    }
}
