/*
 * Supplies items and their views to TabFlowLayout's rebuild; a null list counts as zero items and
 * gives null items, while a position outside the list makes getItem throw from List.get.
 */
package cn.ralvitor.ecalendar.pad.search.ui.tabflowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private List<T> data;


    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data == null ? null : data.get(position);
    }

    public abstract View getView(int position, T t);
}
