package cn.ralvitor.ecalendar.pad.common.ui;

import cn.ralvitor.ecalendar.pad.common.util2.NumberFormatUtils;

/** Counts as the feed shows them (10055 -> "1万"), see NumberFormatUtils.formatWanCount. */
public class FormatUtil extends NumberFormatUtils {
    public static String formatCount(long count) {
        return formatWanCount(count);
    }
}
