package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.tools.apk.DeviceUtils;

public class LifeTypeHelper {
    /**
     * Returns 7 for types 6 and 11 on a low-ratio screen; any other input comes back unchanged.
     */
    public static int adjustType(int type) {
        if ((type == 6 || type == 11) && DeviceUtils.isLowRatioScreen()) {
            type = 7;
        }
        return type;
    }
}
