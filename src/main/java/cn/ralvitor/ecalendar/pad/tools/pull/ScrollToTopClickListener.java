/*
 * Click handler that scrolls a pull-to-refresh adapter view back to its first item by selecting
 * position 0, when the refreshable view is a ListView or GridView; any other view type is left as
 * it is.
 */
package cn.ralvitor.ecalendar.pad.tools.pull;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

final class ScrollToTopClickListener implements View.OnClickListener {
    final PullToRefreshAdapterViewBase adapterView;

    ScrollToTopClickListener(PullToRefreshAdapterViewBase adapterview) {
        this.adapterView = adapterview;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.adapterView.refreshableView instanceof ListView) {
            ((ListView) this.adapterView.refreshableView).setSelection(0);
        } else if (this.adapterView.refreshableView instanceof GridView) {
            ((GridView) this.adapterView.refreshableView).setSelection(0);
        }
    }
}
