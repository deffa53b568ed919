/*
 * Handles a tap on one category cell, toggling it into or out of being the chosen one. It updates
 * three things together so they stay consistent: the category's selected flag, the outer view's
 * selected id and the adapter's selectedPosition.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookDataManager;

class FeedbackTypeClickListener implements View.OnClickListener {
    final FeedbackBottomView.FeedbackTypeAdapter.FeedbackTypeViewHolder holder;
    final int position;
    final NotebookDataManager.Category feedbackType;
    final FeedbackBottomView.FeedbackTypeAdapter adapter;

    FeedbackTypeClickListener(FeedbackBottomView.FeedbackTypeAdapter adapter, NotebookDataManager.Category feedbackType, int position, FeedbackBottomView.FeedbackTypeAdapter.FeedbackTypeViewHolder holder) {
        this.adapter = adapter;
        this.feedbackType = feedbackType;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Nothing is chosen yet, so this cell is selected and only its holder is redrawn.
        if (adapter.outer.selected == -1) {
            feedbackType.selected = true;
            adapter.outer.selected = feedbackType.id;
            adapter.selectedPosition = position;
            holder.setChecked(true);
        } else {
            // Tapping the already chosen cell clears the choice back to -1.
            if (feedbackType.id == adapter.outer.selected) {
                feedbackType.selected = false;
                adapter.outer.selected = -1;
                adapter.selectedPosition = -1;
                holder.setChecked(false);
            } else {
                // Another cell is chosen, so its flag is cleared through selectedPosition and the
                // whole grid is rebound to redraw both cells. For example, with id 5 at position 1
                // chosen, tapping id 7 at position 3 leaves selected at 7 and selectedPosition at
                // 3.
                feedbackType.selected = true;
                adapter.types.get(adapter.selectedPosition).selected = false;
                adapter.outer.selected = feedbackType.id;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
