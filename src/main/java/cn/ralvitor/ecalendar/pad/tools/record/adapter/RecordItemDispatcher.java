/*
 * Maps a row type code to one renderer object and returns the view it builds, keeping one renderer
 * per type and passing notebook mode to the date and note renderers. ViewHolder is the single
 * holder class shared by all renderers, and each renderer fills only the fields its own layout
 * has. A convertView must therefore come from a row of the same type code, because the renderers
 * read holder fields without checking which layout filled them.
 */
package cn.ralvitor.ecalendar.pad.tools.record.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;

public class RecordItemDispatcher {
    /**
     * Last view returned; it is also the method's result.
     */
    private View currentView = null;
    private RecordDateItem dateItem;
    private RecordTodoItem todoItem;
    private RecordTaskItem taskItem;
    private RecordSeparatorItem separatorItem;
    private RecordTodoTitleItem todoTitleItem;
    private RecordNoteItem noteItem;
    private RecordItemBase currentItem;
    /**
     * Given to the date and note renderers when they are created.
     */
    private boolean noteBookMode;

    public RecordItemDispatcher(boolean noteBookMode) {
        this.noteBookMode = noteBookMode;
    }

    public View getItemView(ListView listView, Activity act, int type, EcalendarTableDataBean dataBean, BaseAdapter adapter, View convertView, boolean showSplit, int position, boolean showCheckBox, boolean isSelected) {
        // Unknown types reuse the item renderer of the previous call
        switch (type) {
            case 0: {
                if (convertView == null || todoItem == null) {
                    todoItem = new RecordTodoItem();
                }
                currentItem = todoItem;
                break;
            }
            case 1:
                if (convertView == null || separatorItem == null) {
                    separatorItem = new RecordSeparatorItem();
                }
                currentItem = separatorItem;
                break;
            case 3:
                if (convertView == null || dateItem == null) {
                    dateItem = new RecordDateItem(noteBookMode);
                }
                currentItem = dateItem;
                break;
            case 4: {
                if (convertView == null || todoTitleItem == null) {
                    todoTitleItem = new RecordTodoTitleItem();
                }
                currentItem = todoTitleItem;
                break;
            }
            case 5:
                if (convertView == null || taskItem == null) {
                    taskItem = new RecordTaskItem();
                }
                currentItem = taskItem;
                break;
            case 6:
                if (convertView == null || noteItem == null) {
                    noteItem = new RecordNoteItem(noteBookMode);
                }
                currentItem = noteItem;
                break;
            default:
                break;
        }

        // This is the only call, and it uses the eight-argument form, so showCheckBox and
        // isSelected reach RecordNoteItem. Renderers that keep the base overload ignore them.
        currentView = currentItem.getView(act, dataBean, adapter, convertView, showSplit, position, showCheckBox, isSelected);

        return currentView;
    }


    /**
     * Stored as a row view's tag so a recycled row reaches its child views without another
     * findViewById; fields that a renderer's layout lacks stay null.
     */
    public static class ViewHolder {
        ImageView todoSelectedIcon;
        TextView titleText;
        TextView dateText;
        TextView timeText;
        TextView contentText;
        TextView createTimeText;
        TextView voiceText;
        TextView unSyncText;
        TextView monthText;
        TextView doneCountText;
        TextView picNumText;
        TextView spareTextD;
        TextView spareTextE;
        TextView spareTextF;
        TextView categoryText;

        ImageView timeIcon;
        ImageView ringIcon;
        ImageView voiceIcon;
        ImageView dividerView;
        ImageView topIcon;
        ImageView bottomLineView;
        ImageView spareImageJ;

        ETNetworkImageView picView;

        CheckBox deleteCheckBox;

        LinearLayout imageNumLayout;
        LinearLayout spareLayoutQ;
        LinearLayout spareLayoutR;
        LinearLayout spareLayoutT;

        FrameLayout imageAreaLayout;

        View cellView;

        ViewGroup viewGroup;
    }


}
