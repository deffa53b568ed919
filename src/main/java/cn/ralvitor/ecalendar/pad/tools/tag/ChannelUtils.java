/*
 * Decides whether a channel may be edited: ids 70 to 73 and 99 are refused, and every other id is
 * accepted.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import cn.ralvitor.ecalendar.pad.bean.ChannelBean;

public class ChannelUtils {

    public static boolean isEditable(ChannelBean channel) {
        switch (channel.id) {
            case 70:
            case 71:
            case 72:
            case 73:
            case 99:
                return false;
            default:
                return true;
        }
    }
}
