/*
 * Forwards a tab tap to the bar's listener, using the Integer index populate stored as the view
 * tag; does nothing while no listener is set.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final TabBar tabBar;

    TabClickListener(TabBar bar) {
        tabBar = bar;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (tabBar.listener != null) {
            tabBar.listener.onItemSelected(position);
        }
    }
}
