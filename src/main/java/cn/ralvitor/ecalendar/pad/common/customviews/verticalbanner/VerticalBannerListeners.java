/*
 * Groups two callbacks: one binds a child view for a position, and one reports an item click.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.verticalbanner;

import android.view.View;
import android.view.ViewGroup;

public interface VerticalBannerListeners {
    interface ItemViewBinder {
        void bindItemView(View child, ViewGroup parent, int position);
    }

    interface ItemClickListener {
        void onItemClick(View view, int data, int position);
    }
}
