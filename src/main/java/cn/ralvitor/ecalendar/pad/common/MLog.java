/*
 * Logging helpers that print only when ViewUtils.isDebug is set. Each of d, e, i and w comes in
 * three forms: no arguments (message "execute" under tag "ECalendar"), one object (default tag),
 * or a tag plus varargs. wrapperContent builds every message by prefixing the caller's file, line
 * and method taken from the current stack, then joining the objects through getObjectsString.
 * PrintAndReturnIs logs a stream's text and returns a new stream over that text, because reading
 * uses up the original.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.util.Log;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MLog {

    private static final String LOG_DEFAULT_TAG = "ECalendar";
    private static final String LOG_DEFAULT_MESSAGE = "execute";
    private static final String LOG_FORMAT = "%1$s\n%2$s";

    /**
     * With debug off the stream is returned untouched; with debug on it is read to the end and
     * closed, and the copy ends every line with "\n", so "\r\n" becomes "\n" and a last line
     * without a break gains one.
     */
    public static InputStream PrintAndReturnIs(InputStream instr, Context mContext) {
        if (ViewUtils.isDebug) {
            String s = convertStreamToString(instr);
            i(s);
            instr = getIsFromStr(s);
        }
        return instr;
    }

    /**
     * readLine strips line breaks, so "\n" is appended back after each line; an IOException while
     * reading becomes a RuntimeException, and closing the reader in finally also closes the
     * stream.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static void d(Object msg) {
        d(LOG_DEFAULT_TAG, msg);
    }

    /**
     * Returns only when the varargs array itself is null; a single null object arrives as a
     * one-element array and is logged as "null".
     */
    public static void d(String tag, Object... contents) {
        if (contents == null) {
            return;
        }
        if (ViewUtils.isDebug) {
            String[] contentInfo = wrapperContent(tag, contents);
            Log.println(Log.DEBUG, contentInfo[0], contentInfo[1] + contentInfo[2]);
        }
    }

    public static void d() {
        d(LOG_DEFAULT_TAG, LOG_DEFAULT_MESSAGE);
    }

    public static void e(Object msg) {
        e(LOG_DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object... contents) {
        if (contents == null) {
            return;
        }
        if (ViewUtils.isDebug) {
            String[] contentInfo = wrapperContent(tag, contents);
            Log.println(Log.ERROR, contentInfo[0], contentInfo[1] + contentInfo[2]);
        }
    }

    public static void e() {
        e(LOG_DEFAULT_TAG, LOG_DEFAULT_MESSAGE);
    }

    public static InputStream getIsFromStr(String value) {
        InputStream is = null;
        // Uses the platform default charset; a null value throws inside getBytes, which is caught
        // and logged, and the method then returns null.
        try {
            is = new ByteArrayInputStream(value.getBytes());
        } catch (Exception e) {
            d("Error! ");
        }
        return is;
    }

    /**
     * Needs at least one element, since a lone object is read from index 0.
     */
    public static String getObjectsString(Object... objectsog) {
        Object[] objects = objectsog;
        // With two or more objects each is followed by a space, for example ("a", null, 3) gives
        // "a null 3 ".
        if (objects.length > 1) {
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < objects.length; index++) {
                if (objects[index] == null) {
                    builder.append("null");
                    builder.append(" ");
                } else {
                    builder.append(objects[index].toString());
                    builder.append(" ");
                }
            }
            return builder.toString();
        }

        // A lone object is returned without a trailing space, and a lone null gives "null".
        String result = "null";
        if (objects[0] != null) {
            result = objects[0].toString();
        }
        return result;
    }

    public static void i(Object msg) {
        i(LOG_DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object... contents) {
        if (contents == null) {
            return;
        }
        if (ViewUtils.isDebug) {
            String[] contentInfo = wrapperContent(tag, contents);
            Log.println(Log.INFO, contentInfo[0], contentInfo[1] + contentInfo[2]);
        }
    }

    public static void i() {
        i(LOG_DEFAULT_TAG, LOG_DEFAULT_MESSAGE);
    }

    public static void w(Object msg) {
        w(LOG_DEFAULT_TAG, msg);
    }

    public static void w(String tag, Object... contents) {
        if (contents == null) {
            return;
        }
        if (ViewUtils.isDebug) {
            String[] contentInfo = wrapperContent(tag, contents);
            Log.println(Log.WARN, contentInfo[0], contentInfo[1] + contentInfo[2]);
        }
    }

    public static void w() {
        w(LOG_DEFAULT_TAG, LOG_DEFAULT_MESSAGE);
    }

    /**
     * Returns three parts, the tag, a location prefix such as "(Foo.java:42) #bar : " and the
     * joined content, which the log methods print as prefix plus content.
     */
    public static String[] wrapperContent(String tag, Object... objects) {
        StackTraceElement[] stacks = null;
        StackTraceElement target = null;
        String logContent = null;
        StringBuilder builder = null;

        builder = new StringBuilder();
        try {
            stacks = Thread.currentThread().getStackTrace();
            // Skip MLog's own frame to reach the actual caller
            int index = 4;
            // A call through d(Object) or d() passes through one more MLog method, so the frame at
            // index 4 is still inside this file and the caller sits one frame further out; any
            // failure here, such as a null file name, is caught and leaves the prefix empty.
            if (stacks[index].getFileName().equals("MLog.java")) {
                index = 5;
            }
            target = stacks[index];

            String className = target.getFileName();
            String methodName = target.getMethodName();
            int lineNumber = target.getLineNumber();
            builder.append("(").append(className).append(":").append(lineNumber).append(") #").append(methodName).append(" : ");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null tag falls back to "ECalendar", because Log.println needs a tag.
        if (tag == null) {
            tag = LOG_DEFAULT_TAG;
        }

        if (objects == null) {
            logContent = "null";
        } else {
            logContent = getObjectsString(objects);
        }

        return new String[] { tag, builder.toString(), logContent };
    }

}
