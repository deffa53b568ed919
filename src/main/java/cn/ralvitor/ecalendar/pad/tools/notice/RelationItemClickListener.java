/*
 * Click handler for one relation row. Choosing a new row marks it, redraws the list, shows the
 * done view and sets RESULT_OK with the chosen relation, so the result is ready whenever the
 * picker finishes.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.app.Activity;
import android.view.View;

class RelationItemClickListener implements View.OnClickListener {
    final RelationPickerActivity.RelationAdapter adapter;
    final int position;

    RelationItemClickListener(RelationPickerActivity.RelationAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        // Tapping the row that is already selected does nothing.
        if (position == adapter.outer.selectedIndex) {
            return;
        }
        adapter.outer.selectedIndex = position;
        adapter.outer.relationAdapter.notifyDataSetChanged();
        adapter.outer.doneView.setVisibility(View.VISIBLE);
        adapter.outer.getIntent().putExtra("sex", adapter.outer.sex);
        // A sex of 0 reads femaleRelations, and any other value reads maleRelations, at the same
        // position.
        adapter.outer.getIntent().putExtra("relation", adapter.outer.sex == 0 ? adapter.outer.femaleRelations[position] :
                adapter.outer.maleRelations[position]);
        adapter.outer.setResult(Activity.RESULT_OK, adapter.outer.getIntent());
    }
}
