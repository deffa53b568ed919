/*
 * Holder hooks that ItemDragCallback calls when a drag starts and when it ends.
 */
package cn.ralvitor.ecalendar.pad.tools.tag.helper;

public interface ItemTouchViewHolder {
    void onItemSelect();
    void onItemClear();
}
