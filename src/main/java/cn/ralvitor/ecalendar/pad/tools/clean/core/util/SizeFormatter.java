package cn.ralvitor.ecalendar.pad.tools.clean.core.util;

import cn.ralvitor.ecalendar.pad.ui.clean.util.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/** Sizes of scanned paths (remembered per path until cleared) and their display text. */
public class SizeFormatter {
    public static HashMap<String, Long> cachedItems = new HashMap<>();

    public static long parse(String path) {
        Long size = cachedItems.get(path);
        if (size == null) {
            File file = new File(path);
            size = file.isDirectory() ? StorageUtils.getDirSize(file) : file.length();
            cachedItems.put(path, size);
        }
        return size;
    }

    /** Always ends in a two-letter unit, which the clean screen splits off. */
    public static String format(long size) {
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024d);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024d * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024d * 1024 * 1024));
    }

    public static String formatDetailed(long size) {
        if (size < 1024) {
            return size + "B";
        }
        return StorageUtils.formatSizeDecimal(size);
    }
}
