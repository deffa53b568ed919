/*
 * Holds two static lookup tables keyed by menu item id 1 to 11, one giving the icon drawable and
 * one the title string, filled once when the class loads. It also declares the callback interface
 * for item clicks.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.view.View;

import cn.ralvitor.padcalendar.R;

import java.util.HashMap;

public class ShareMenuResources {

    /**
     * Both maps are public, static and mutable, so any change made to them is seen by every user
     * of the class. An id missing from a map gives null from get.
     */
    public static HashMap<Integer, Integer> iconResMap = new HashMap<>();
    public static HashMap<Integer, Integer> titleResMap;

    static {
        iconResMap.put(1, R.drawable.icon_share_report);
        iconResMap.put(2, R.drawable.icon_share_delete);
        iconResMap.put(3, R.drawable.icon_share_save);
        iconResMap.put(4, R.drawable.icon_share_packet);
        iconResMap.put(5, R.drawable.icon_share_add);
        iconResMap.put(6, R.drawable.icon_share_top);
        iconResMap.put(7, R.drawable.icon_share_cancel_top);
        iconResMap.put(8, R.drawable.icon_share_download);
        iconResMap.put(9, R.drawable.icon_share_shiguangtuce);
        iconResMap.put(10, R.drawable.share_icon_other);
        iconResMap.put(11, R.drawable.share_icon_share);

        titleResMap = new HashMap<>();
        titleResMap.put(1, R.string.jubao);
        titleResMap.put(2, R.string.delete);
        titleResMap.put(3, R.string.life_save);
        titleResMap.put(4, R.string.move_group);
        titleResMap.put(5, R.string.note_send);
        titleResMap.put(6, R.string.festival_zhiding);
        titleResMap.put(7, R.string.festival_zhiding_cancle);
        titleResMap.put(8, R.string.app_download);
        titleResMap.put(9, R.string.time_gallery);
        titleResMap.put(10, R.string.other);
        titleResMap.put(11, R.string.adjust_font);
    }

    /**
     * Receives the view and position of a clicked menu item.
     */
    public interface ShareItemListener{
        void onItemClick(View view, int pos);
    }
}
