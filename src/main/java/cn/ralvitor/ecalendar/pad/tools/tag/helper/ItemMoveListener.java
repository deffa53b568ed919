/*
 * Adapter hook that ItemDragCallback calls with each drag step's from and to positions.
 */
package cn.ralvitor.ecalendar.pad.tools.tag.helper;

public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
