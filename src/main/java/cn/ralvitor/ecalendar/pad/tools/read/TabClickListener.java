/*
 * Toggle handler for one novel row. For the captured position, it calls collectNovel when the
 * fragment's type is 0 and uncollectNovel when it is 1; any other type does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    
    private final int position;
    private final ReadCollectHistoryView fragment;
    
    TabClickListener(ReadCollectHistoryView fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (fragment.type == 0) {
            fragment.collectNovel(position);
        } else if (fragment.type == 1) {
            fragment.uncollectNovel(position);
        }
    }
}
