/*
 * Finds the app's distribution channel by opening the installed APK as a zip and looking for an
 * entry under META-INF whose name starts with a given key. The text after the first underscore in
 * that entry name is the channel, and the result is cached in the static channel field for later
 * calls. saveChannel sets the cached value directly, and preload does nothing.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class ChannelStore {
    /**
     * Shared by every call. Once it is non-empty, getChannel returns it without reading the APK
     * again.
     */
    public static String channel;

    public static String getChannel(Context context) {
        return getChannel(context, "");
    }

    /**
     * For key "zhwnlchannel" and an entry "META-INF/zhwnlchannel_abc", split[0] is
     * "META-INF/zhwnlchannel" and the substring after it is "abc". An entry
     * "META-INF/zhwnlchannel_a_b" gives "a_b", because only the length of the first part is
     * skipped. No match or an IOException returns "".
     */
    private static String readChannelFromApk(Context context, String key) {
        String channelb = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        String startWith = "META-INF/" + key;
        String entryName = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();
                // The first matching entry in zip order wins.
                if (name.startsWith(startWith)) {
                    entryName = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] split = entryName.split("_");
        // An entry name with no underscore, or no match at all, splits into one part, so the
        // channel stays "".
        if (split != null && split.length >= 2) {
            channelb = entryName.substring(split[0].length() + 1);
        }
        return channelb;
    }

    public static void preload(Context context, final String channel) {
        // Intentionally does nothing
    }

    public static String getChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        ViewUtils.log("devtag--->getChannel start");
        long startTime = System.currentTimeMillis();
        // An empty result is stored too, so the next call finds the field empty and scans the APK
        // again.
        channel = readChannelFromApk(context, "zhwnlchannel");
        ViewUtils.log("devtag--->getChannel time:" + (System.currentTimeMillis() - startTime));
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // The default is returned but not cached.
        return defaultChannel;
    }

    public static String readChannel(Context context) {
        return getChannel(context);
    }

    /** Keeps a channel found elsewhere for the rest of the process. */
    public static void saveChannel(Context context, String value) {
        channel = value;
    }
}
