/*
 * Detects GIF urls by a case-sensitive ".gif" suffix, and blank urls count as non-GIF.
 */
package cn.ralvitor.ecalendar.pad.common.image;

import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

public class ImageUtils {
    public static boolean isGifUrl(String imgUrl) {
        if (StringUtils.isBlank(imgUrl)) {
            return false;
        }
        return imgUrl.endsWith(".gif");
    }
}
