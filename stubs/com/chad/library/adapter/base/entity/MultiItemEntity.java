/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served on the support line): written from the callers. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
