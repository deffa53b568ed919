/*
 * Opens DreamResultActivity for a tapped search result, passing its id, its name and an
 * is_need_share flag of 1.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DreamSearchItemClickListener implements AdapterView.OnItemClickListener {
    final DreamSearchActivity activity;

    DreamSearchItemClickListener(DreamSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header views. With one header, position 3 becomes results index 2, and
        // the header at position 0 becomes -1, which the range check ignores.
        int p = position - activity.resultList.getHeaderViewsCount();
        if (p >= 0 && p < activity.results.size()) {
            Intent intent = new Intent(activity.activity, DreamResultActivity.class);
            intent.putExtra("secondId", activity.results.get(p).id);
            intent.putExtra("secondName", activity.results.get(p).name);
            intent.putExtra("is_need_share", 1);
            activity.startActivity(intent);
        }
    }
}
