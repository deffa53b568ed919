/*
 * Backs a ListView with a list of RecordItem rows of mixed kinds. setItems replaces the rows and
 * refreshes the list. getView picks a holder class by the row's section, creates it for a new view
 * or takes it back from the tag of a recycled one, and binds that row's data.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;

import java.util.ArrayList;

/**
 * Each row's RecordItem.section picks its layout. The matching holder is kept in the row view's
 * tag and rebound on reuse.
 */
public class NoticeManagerAdapter extends BaseAdapter {
    /**
     * The adapter's own list, filled only through setItems.
     */
    private ArrayList<RecordItem> items = new ArrayList<>();
    /**
     * Passed to every holder and row view this adapter creates.
     */
    private Activity activity;

    public NoticeManagerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the elements, so later changes to data do not show until setItems is called again. A
     * null list throws.
     */
    public void setItems(ArrayList<RecordItem> data) {
        this.items.clear();
        this.items.addAll(data);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole RecordItem, not its data field.
        return items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Sections must stay within 0..9, or ListView's view recycling fails.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // The section doubles as the view type, so it must fit the count returned above.
        return items.get(position).section;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever setItems reorders the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Stays null only for a section without a case and no recycled view.
        View rootView = null;

        // ListView only recycles a convertView of the same type, so casting its tag to this type's
        // holder holds.
        switch (type) {
            case 2:

                // Note rows: the data must be an EcalendarTableDataBean or the cast below throws.
                NoteItemView noteItemView = null;

                // A new holder is stored in the view's tag, where later recycling finds it.
                if (convertView == null) {
                    noteItemView = new NoteItemView(activity);
                    rootView = noteItemView.getView();

                    rootView.setTag(noteItemView);
                } else {
                    noteItemView = (NoteItemView) convertView.getTag();
                    rootView = convertView;
                }

                // Rebound on every call, so a recycled row shows the current item and position.
                noteItemView.bind((EcalendarTableDataBean) items.get(position).data, position);

                break;
            case 6:
                // Empty rows bind the whole RecordItem rather than its data.
                EmptyRecordView emptyRecordView = null;

                if (convertView == null) {
                    emptyRecordView = new EmptyRecordView(activity);
                    rootView = emptyRecordView.getView();
                    rootView.setTag(emptyRecordView);
                } else {
                    emptyRecordView = (EmptyRecordView) convertView.getTag();
                    rootView = convertView;
                }

                emptyRecordView.bind(items.get(position));
                break;
            // The entry row binds no data and stores no tag, so a recycled view is returned
            // unchanged.
            case 7:
                if (convertView == null)
                    convertView = new NoteEntryView(activity).getView();
                rootView = convertView;
                break;
            case 8:
                // Date header rows also take the item's enabled flag.
                DateHeaderView dateHeaderView = null;

                if (convertView == null) {
                    dateHeaderView = new DateHeaderView(activity);
                    rootView = dateHeaderView.getView();
                    rootView.setTag(dateHeaderView);
                } else {
                    dateHeaderView = (DateHeaderView) convertView.getTag();
                    rootView = convertView;
                }

                dateHeaderView.bind((EcalendarTableDataBean) items.get(position).data, items.get(position).enabled, position);
                break;
            case 1:
                // Task rows pass the item's editable flag to the holder.
                RecordTaskViewHolder recordTaskViewHolder = null;

                if (convertView == null) {
                    recordTaskViewHolder = new RecordTaskViewHolder(activity);
                    rootView = recordTaskViewHolder.getView();
                    rootView.setTag(recordTaskViewHolder);
                } else {
                    recordTaskViewHolder = (RecordTaskViewHolder) convertView.getTag();
                    rootView = convertView;
                }

                recordTaskViewHolder.bindData((EcalendarTableDataBean) items.get(position).data, items.get(position).editable, position);
                break;
            case 0:
                TodoItemViewHolder todoItemViewHolder = null;

                if (convertView == null) {
                    todoItemViewHolder = new TodoItemViewHolder(activity);
                    rootView = todoItemViewHolder.getView();
                    rootView.setTag(todoItemViewHolder);
                } else {
                    todoItemViewHolder = (TodoItemViewHolder) convertView.getTag();
                    rootView = convertView;
                }
                todoItemViewHolder.bindData((EcalendarTableDataTodoBean) items.get(position).data, items.get(position).editable,
                        position);

                break;
            case 5:
                // Festival rows get their view from getItemView and expect an
                // EcalendarNoticeLightBean as data.
                FestivalNoticeHolder festivalNoticeHolder = null;

                if (convertView == null) {
                    festivalNoticeHolder = new FestivalNoticeHolder(activity);
                    rootView = festivalNoticeHolder.getItemView();
                    rootView.setTag(festivalNoticeHolder);
                } else {
                    festivalNoticeHolder = (FestivalNoticeHolder) convertView.getTag();
                    rootView = convertView;
                }
                festivalNoticeHolder.bind((EcalendarNoticeLightBean) items.get(position).data, items.get(position).editable);
                break;
            case 9:
                // Title rows bind the whole RecordItem.
                NoticeTitleViewHolder noticeTitleViewHolder = null;

                if (convertView == null) {
                    noticeTitleViewHolder = new NoticeTitleViewHolder(activity);
                    rootView = noticeTitleViewHolder.getView();
                    rootView.setTag(noticeTitleViewHolder);
                } else {
                    noticeTitleViewHolder = (NoticeTitleViewHolder) convertView.getTag();
                    rootView = convertView;
                }

                noticeTitleViewHolder.bindData(items.get(position));
                break;
            // Sections 3 and 4 have no case. They return convertView as is, which is null when
            // nothing is recycled.
            default:
                rootView = convertView;
                break;
        }
        return rootView;
    }
}
