/*
 * Binds each CardConfigBean to a row of item_calendar_card_edit in convert, showing its
 * module_name, the drag handle and a shown-state checkbox. The adapter owns the listener and the
 * editMode flag. setEditMode redraws every row so convert applies the new flag. A checkbox tap
 * hands the bean and its current adapter position to the listener, and the adapter itself never
 * changes the bean.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.adapter;

import android.view.View;
import android.widget.CheckBox;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CardConfigBean;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The card editor's list: each card's name and, for a card that may be hidden, its shown state.
 * Tapping the state goes to the listener; the drag handle shows in edit mode only.
 */
public class CalendarCardAdapter extends BaseItemDraggableAdapter<CardConfigBean, BaseViewHolder> {
    private OnCalendarStatusClickListener statusClickListener;
    private boolean editMode;

    public interface OnCalendarStatusClickListener {
        void onCalendarStatusClick(CardConfigBean bean, int position);
    }

    public CalendarCardAdapter(List<CardConfigBean> data) {
        super(R.layout.item_calendar_card_edit, data);
    }

    public void setOnCalendarStatusClickListener(OnCalendarStatusClickListener listener) {
        statusClickListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every row so each drag handle follows the new flag; without it, rows already on
        // screen keep the old state until recycled.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder holder, final CardConfigBean item) {
        holder.setText(R.id.card_name_txt, item.module_name);
        holder.setGone(R.id.card_drag_txt, editMode);
        CheckBox statusCheck = holder.getView(R.id.card_status_check);
        // INVISIBLE rather than GONE keeps the checkbox's space, so rows with and without it line
        // up.
        statusCheck.setVisibility(item.canHide() ? View.VISIBLE : View.INVISIBLE);
        // Checked means shown, so a hidden card appears unchecked.
        statusCheck.setChecked(!item.isHide());
        statusCheck.setOnClickListener(v -> {
            if (statusClickListener != null) {
                // The position is read at tap time, not at bind time, so it still matches after
                // rows have been dragged.
                statusClickListener.onCalendarStatusClick(item, holder.getAdapterPosition());
            }
        });
    }
}
