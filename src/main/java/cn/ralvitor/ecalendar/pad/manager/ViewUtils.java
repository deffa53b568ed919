package cn.ralvitor.ecalendar.pad.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.DateBean;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacConstants;
import cn.ralvitor.ecalendar.pad.tools.almanac.LunarUtils;
import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;

/**
 * The app's static helpers: sizes, keyboard, toasts, logging, backgrounds and theme colors, date
 * and number formatting, device and network facts, hashing and the in-app URL router.
 */
public class ViewUtils {
    /** Widths the image cache keeps copies at, smallest first; -1 is the original download. */
    public static final int[] imageSizes = {AppConfig.imageSize, AppConfig.imageMaxWidth, -1};

    private static final String TAG = "ViewUtils";
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    /** The signs in the order of the app's sign arrays (astro_key, astro_name), 白羊 first. */
    private static final String[] ASTRO_NAMES = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
            "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    /** First day of each sign, from 水瓶 (Jan 20) on. */
    private static final int[][] ASTRO_START = {{1, 20}, {2, 19}, {3, 21}, {4, 20}, {5, 21}, {6, 22}, {7, 23},
            {8, 23}, {9, 23}, {10, 24}, {11, 23}, {12, 22}};
    /** The app's own URL scheme for in-app routes. */
    public static final String APP_SCHEME = "zhwnl";

    // ---- sizes ----

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }






    public static float toPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int scaledSize(float ratio, int base) {
        return (int) (ratio * base);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(context, 25);
    }


    /** Height of the system navigation bar, 0 when the system names none. */
    public static int getNavBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }


    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Top of the visible window area of an activity (below the status bar). */
    public static int getContentTop(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top > 0 ? rect.top : getStatusBarHeight(activity);
    }

    public static int getTextWidth(Paint paint, String text) {
        return (int) Math.ceil(paint.measureText(text));
    }


    // ---- keyboard ----

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftInput(View view) {
        imm(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



    public static void showSoftInput(View view) {
        view.requestFocus();
        imm(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }



    public static void toggleSoftInput(View view) {
        view.requestFocus();
        imm(view).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /** Focuses an edit box with the cursor at the end of its text. */
    public static void initEditText(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    /** Marks an edit box whose input was refused: alert-colored text, focus and cursor at the end. */
    public static void highlightError(EditText editText) {
        editText.setTextColor(AppConfig.alertColor);
        initEditText(editText);
    }

    // ---- toasts and logs ----

    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(String text) {
        showToast(ApplicationManager.appContext, text);
    }




    public static void log(String msg) {
        if (AppConfig.debugEnabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (AppConfig.debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String key, String msg) {
        log(tag, key + ": " + msg);
    }









    public static void logVerbose(String msg) {
        if (AppConfig.debugEnabled) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void logInfo(String msg) {
        if (AppConfig.debugEnabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    // ---- colors ----

    /** A color with the given alpha (0-255). */
    public static int withAlpha(int alpha, int color) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }


    public static int adjustAlpha(int color, int alpha) {
        return withAlpha(alpha, color);
    }

    public static int applyAlpha(int color, int alpha) {
        return withAlpha(alpha, color);
    }

    /** A color with the given alpha fraction (0-1). */
    public static int applyAlpha(float fraction, int color) {
        return withAlpha(Math.round(fraction * 255), color);
    }


    /** RRGGBB of a color, without '#'. */
    public static String colorToHex(int color) {
        return String.format("%06X", color & 0xFFFFFF);
    }


    public static String toColorString(int color) {
        return "#" + String.format("%08X", color);
    }

    /** Parses "#RRGGBB" or "RRGGBB", adding the alpha hex when the text has none. */
    public static int parseColor(String color, String alpha) {
        String hex = color.startsWith("#") ? color.substring(1) : color;
        if (hex.length() == 6) {
            hex = alpha + hex;
        }
        return (int) Long.parseLong(hex, 16);
    }

    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    // ---- backgrounds ----

    private static GradientDrawable shape(int strokeWidth, int strokeColor, int fillColor, float[] radii) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(fillColor);
        if (strokeWidth > 0) {
            d.setStroke(strokeWidth, strokeColor);
        }
        d.setCornerRadii(radii);
        return d;
    }

    private static float[] radii(float tl, float tr, float br, float bl) {
        return new float[]{tl, tl, tr, tr, br, br, bl, bl};
    }

    /** Normal and pressed rounded shapes with stroke and fill, set as the view background. */
    public static void setStateBackground(View view, int strokeWidth, int strokeNormal, int strokePressed,
                                          int fillNormal, int fillPressed, int tl, int tr, int br, int bl) {
        StateListDrawable list = new StateListDrawable();
        float[] r = radii(tl, tr, br, bl);
        list.addState(new int[]{android.R.attr.state_pressed}, shape(strokeWidth, strokePressed, fillPressed, r));
        list.addState(new int[]{android.R.attr.state_checked}, shape(strokeWidth, strokePressed, fillPressed, r));
        list.addState(new int[]{android.R.attr.state_selected}, shape(strokeWidth, strokePressed, fillPressed, r));
        list.addState(new int[]{}, shape(strokeWidth, strokeNormal, fillNormal, r));
        view.setBackground(list);
    }

    public static void setStateBackground(View view, int strokeWidth, int strokeNormal, int strokePressed,
                                          int fillNormal, int fillPressed, int radius) {
        setStateBackground(view, strokeWidth, strokeNormal, strokePressed, fillNormal, fillPressed, radius, radius,
                radius, radius);
    }

    public static void setRoundBackground(View view, int strokeWidth, int strokeNormal, int strokePressed,
                                          int fillNormal, int fillPressed, int tl, int tr, int br, int bl) {
        setStateBackground(view, strokeWidth, strokeNormal, strokePressed, fillNormal, fillPressed, tl, tr, br, bl);
    }

    public static void setRoundBackground(View view, int strokeWidth, int strokeNormal, int strokePressed,
                                          int fillNormal, int fillPressed, int radius) {
        setStateBackground(view, strokeWidth, strokeNormal, strokePressed, fillNormal, fillPressed, radius);
    }

    public static void applyRoundBackground(View view, int strokeWidth, int strokeNormal, int strokePressed,
                                           int fillNormal, int fillPressed, int tl, int tr, int br, int bl) {
        setStateBackground(view, strokeWidth, strokeNormal, strokePressed, fillNormal, fillPressed, tl, tr, br, bl);
    }

    public static void setStrokeCornerBackground(View view, int strokeWidth, int strokeNormal, int strokePressed,
                                                 int fillNormal, int fillPressed, int tl, int tr, int br, int bl) {
        setStateBackground(view, strokeWidth, strokeNormal, strokePressed, fillNormal, fillPressed, tl, tr, br, bl);
    }

    public static void setThemeBackground(View view, int strokeWidth, int strokeNormal, int strokePressed,
                                           int fillNormal, int fillPressed, int tl, int tr, float br, float bl) {
        setStateBackground(view, strokeWidth, strokeNormal, strokePressed, fillNormal, fillPressed, tl, tr, (int) br,
                (int) bl);
    }

    public static void setThemeBackground(View view, int strokeWidth, int strokeNormal, int strokePressed,
                                           int fillNormal, int fillPressed, float tl, float tr, float br, float bl) {
        setStateBackground(view, strokeWidth, strokeNormal, strokePressed, fillNormal, fillPressed, (int) tl, (int) tr,
                (int) br, (int) bl);
    }

    public static void setThemeBackground(View view, int strokeWidth, int strokeNormal, int strokePressed,
                                           int fillNormal, int fillPressed, int radius) {
        setStateBackground(view, strokeWidth, strokeNormal, strokePressed, fillNormal, fillPressed, radius);
    }

    public static void setBackground(View view, int strokeWidth, int strokeNormal, int strokePressed,
                                     int fillNormal, int fillPressed, int radius) {
        setStateBackground(view, strokeWidth, strokeNormal, strokePressed, fillNormal, fillPressed, radius);
    }

    public static void setRoundStrokeBackground(View view, int strokeWidth, int strokeNormal, int strokePressed,
                                                int fillNormal, int fillPressed, int radius) {
        setStateBackground(view, strokeWidth, strokeNormal, strokePressed, fillNormal, fillPressed, radius);
    }

    /** A filled rounded background: radius, normal and pressed fill. */
    public static void setRoundBackground(View view, int radius, int fillNormal, int fillPressed) {
        setStateBackground(view, 0, 0, 0, fillNormal, fillPressed, radius);
    }





    /** A transparent rounded background with a border: border width, normal and pressed border color. */
    public static void setStrokeStyle(View view, int strokeWidth, int strokeNormal, int strokePressed) {
        setStateBackground(view, strokeWidth, strokeNormal, strokePressed, Color.TRANSPARENT, Color.TRANSPARENT,
                dip2px(view.getContext(), 4));
    }






    public static void applyTextStyle(TextView view, int strokeWidth, int strokeNormal, int strokePressed) {
        setStrokeStyle(view, strokeWidth, strokeNormal, strokePressed);
        view.setTextColor(strokeNormal);
    }

    /** A border of one color: color, border width in dp, radius in dp. */
    public static void applyRoundBackground(View view, int color, int strokeDp, int radiusDp) {
        Context c = view.getContext();
        view.setBackground(shape(dip2px(c, strokeDp), color, Color.TRANSPARENT,
                radii(dip2px(c, radiusDp), dip2px(c, radiusDp), dip2px(c, radiusDp), dip2px(c, radiusDp))));
    }


    /** A theme-colored background with rounded corners. */
    public static void setThemeBackground(View view, float radius) {
        view.setBackground(shape(0, 0, AppConfig.themeColor, radii(radius, radius, radius, radius)));
    }


    public static void applyThemeBackground(View view) {
        setThemeBackground(view, dip2px(view.getContext(), 2));
    }









    public static void setTopCornerRadius(View view, float radius) {
        view.setBackground(shape(0, 0, AppConfig.themeColor, radii(radius, radius, 0, 0)));
    }

    /** A theme-colored outlined button: border, text color and pressed fill, radius in dp. */
    public static void setButtonStyle(TextView view, int radiusDp) {
        int r = dip2px(view.getContext(), radiusDp);
        setStateBackground(view, dip2px(view.getContext(), 1), AppConfig.themeColor, AppConfig.themeColor,
                Color.TRANSPARENT, withAlpha(26, AppConfig.themeColor), r);
        view.setTextColor(AppConfig.themeColor);
    }






    /** Border width and radius in dp, theme colored. */
    public static void styleTextView(TextView view, int strokeDp, int radiusDp) {
        Context c = view.getContext();
        setStateBackground(view, dip2px(c, strokeDp), AppConfig.themeColor, AppConfig.themeColor, Color.TRANSPARENT,
                withAlpha(26, AppConfig.themeColor), dip2px(c, radiusDp));
        view.setTextColor(AppConfig.themeColor);
    }

    public static void applyButtonStyle(TextView view) {
        setButtonStyle(view, 4);
    }

    public static void applyThemeStroke(TextView view) {
        setButtonStyle(view, 4);
    }

    /** A theme-filled button with white text. */
    public static void setSelectedStyle(TextView view) {
        setStateBackground(view, 0, 0, 0, AppConfig.themeColor, withAlpha(204, AppConfig.themeColor),
                dip2px(view.getContext(), 4));
        view.setTextColor(Color.WHITE);
    }


    /** Title-bar text and buttons take the theme's title text color. */
    public static void applyTheme(TextView view, Context context) {
        if (view != null) {
            view.setTextColor(titleTextColor());
        }
    }

    private static int titleTextColor() {
        return Color.WHITE;
    }

    public static void applyTheme(View view) {
        if (view instanceof TextView) {
            applyTheme((TextView) view, view.getContext());
        }
    }


    // ---- numbers and text ----

    public static String formatTwoDigits(int n) {
        return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
    }

    /** {lineType, sub_catid} of the entry with this id; {0, 0} when there is none. */
    public static int[] getNoticeCatIds(Context context, int id) {
        int[] ids = new int[2];
        android.database.Cursor c = CalendarDbManager.getInstance(context).queryById(id);
        if (c != null) {
            if (c.moveToFirst()) {
                ids[0] = c.getInt(c.getColumnIndex("lineType"));
                ids[1] = c.getInt(c.getColumnIndex("sub_catid"));
            }
            c.close();
        }
        return ids;
    }


    /** The entry a system calendar event shows as on one day of the calendar (all day or at its start time). */
    public static EcalendarTableDataRecordBean toRecordBean(cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent event,
                                                            int year, int month, int day, Context context) {
        EcalendarTableDataRecordBean bean = new EcalendarTableDataRecordBean();
        bean.id = (int) event.eventId;
        bean.lineType = 8;
        bean.isSysCalendar = bean.isSystemCalendar = true;
        bean.sysCalendarHelper = event;
        bean.sysCalendarData = new cn.ralvitor.ecalendar.pad.refactoring.bean.data.SysCalendarDataBean();
        bean.sysCalendarData.calendarId = event.calendarId;
        bean.sysCalendarData.calendarAccount = event.accountName == null ? "" : event.accountName;
        bean.title = event.title == null || event.title.length() == 0
                ? context.getString(android.R.string.untitled) : event.title.toString();
        bean.note = event.description == null ? "" : event.description;
        bean.year = year;
        bean.month = month;
        bean.date = day;
        bean.isAllDay = event.allDay;
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.setTimeInMillis(event.startMillis);
        bean.hour = event.allDay ? 0 : start.get(java.util.Calendar.HOUR_OF_DAY);
        bean.minute = event.allDay ? 0 : start.get(java.util.Calendar.MINUTE);
        return bean;
    }

    /** Called by the launch screen once the app has started: marks this run as started. */
    public static void onAppStart(Activity activity) {
        startupFlag = true;
    }

    /** A count for display: 1.2万 from 10000 on. */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fM", bytes / 1048576f);
    }

    /** value / unit with two decimals, e.g. bytes in MB. */
    public static String formatSize(long value, int unit) {
        return String.format(Locale.US, "%.2f", value / (float) unit);
    }

    /** Trims a title and folds its line breaks into spaces. */
    public static String formatText(String text) {
        return text == null ? "" : text.trim().replace("\r", "").replace('\n', ' ');
    }



    /** Digits only of a phone number, without a +86/86 prefix. */
    public static String formatPhoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits;
    }


    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }


    public static boolean isValidEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /** 6 to 16 letters, digits or underscores. */
    public static boolean isValidPassword(String pwd) {
        return pwd != null && pwd.matches("^\\w{6,16}$");
    }


    // ---- binary weekday masks ----

    public static String toBinaryString(int value) {
        return Integer.toBinaryString(value);
    }

    public static int binaryToInt(String binary) {
        return TextUtils.isEmpty(binary) ? 0 : Integer.parseInt(binary, 2);
    }


    /** Left-pads a binary mask to 7 bits (one per weekday). */
    public static String padWeekBits(String binary) {
        StringBuilder sb = new StringBuilder(binary == null ? "" : binary);
        while (sb.length() < 7) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }


    /** The 7-bit mask as flags, Monday first and Sunday last. */
    public static boolean[] toBooleanArray(String binary) {
        String bits = padWeekBits(binary);
        boolean[] out = new boolean[bits.length()];
        for (int k = 0; k < bits.length(); k++) {
            out[k] = bits.charAt(k) == '1';
        }
        return out;
    }

    /** The days (1 = Monday … 7 = Sunday) set in a weekday mask written Monday first. */
    public static int[] toWeekArray(String binary) {
        boolean[] flags = toBooleanArray(binary);
        int count = 0;
        for (boolean f : flags) {
            count += f ? 1 : 0;
        }
        int[] days = new int[count];
        int k = 0;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                days[k++] = i + 1;
            }
        }
        return days;
    }

    private static final String[] DAY_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    /** "周一、周三" for days {1, 3}. */
    public static String toWeekString(int[] days) {
        StringBuilder sb = new StringBuilder();
        for (int d : days) {
            sb.append(sb.length() == 0 ? "周" : "、周").append(DAY_NAMES[(d - 1) % 7]);
        }
        return sb.toString();
    }

    /** "1,3,5" for a weekday mask written Monday first. */
    public static String toWeekDays(String binary) {
        StringBuilder sb = new StringBuilder();
        for (int d : toWeekArray(binary)) {
            sb.append(sb.length() == 0 ? "" : ",").append(d);
        }
        return sb.toString();
    }


    /** "一、三、五" for "1,3,5". */
    public static String toWeekDaysText(String days) {
        StringBuilder sb = new StringBuilder();
        for (String d : days.split(",")) {
            if (!d.trim().isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "、").append(DAY_NAMES[(Integer.parseInt(d.trim()) - 1) % 7]);
            }
        }
        return sb.toString();
    }

    // ---- dates ----

    private static int[] dateOf(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    /** {year, month, day, hour, minute} of now. */
    public static int[] getTodayDateTime() { return dateOf(Calendar.getInstance()); }

    public static int[] getTomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        return dateOf(c);
    }


    public static int[] getNextDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        c.add(Calendar.DATE, 1);
        return dateOf(c);
    }

    /** {year, month} of now. */
    public static int[] getYearMonth() {
        Calendar c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1};
    }


    public static int[] getYearMonth(int year, int month) {
        return new int[]{year, month};
    }

    public static int[] getNextMonth(int year, int month) {
        return month == 12 ? new int[]{year + 1, 1} : new int[]{year, month + 1};
    }

    public static int[] getPreviousMonth(int year, int month) {
        return month == 1 ? new int[]{year - 1, 12} : new int[]{year, month - 1};
    }

    public static int getDayOfWeek(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static long dayNumber(int year, int month, int day) {
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 86400000L;
    }

    /** Days from the first date to the second (negative when the second is earlier). */
    public static int daysBetween(int y1, int m1, int d1, int y2, int m2, int d2) {
        return (int) (dayNumber(y2, m2, d2) - dayNumber(y1, m1, d1));
    }


    public static int getDaysInMonth(int year, int month) {
        return new CnNongLiManager().getGongliOneMonthDays(year, month);
    }

    /** Days of a solar month, or of a lunar month (leapMonth 1 for the leap month). */
    public static int getDaysInMonth(boolean solar, int year, int month, int leapMonth) {
        CnNongLiManager m = new CnNongLiManager();
        if (solar) {
            return m.getGongliOneMonthDays(year, month);
        }
        if (leapMonth == 1 && m.leapMonth(year) == month) {
            return m.leapDays(year);
        }
        return m.monthDays(year, month);
    }


    public static boolean isToday(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int[] now = getTodayDateTime();
        return c.get(Calendar.YEAR) == now[0] && c.get(Calendar.MONTH) + 1 == now[1]
                && c.get(Calendar.DAY_OF_MONTH) == now[2];
    }

    public static boolean isBeforeToday(long millis) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return millis < c.getTimeInMillis();
    }

    /** Year range the lunar tables cover. */
    public static boolean isYearInRange(int year) {
        return year >= 1900 && year <= 2100;
    }


    /** "yyyyMMdd"-style day of a date kept as {year, month, day}. */
    public static int[] parseDate(String date) {
        int[] out = new int[3];
        if (TextUtils.isEmpty(date)) {
            return out;
        }
        String digits = date.replaceAll("[^0-9]", "");
        if (digits.length() >= 8) {
            out[0] = Integer.parseInt(digits.substring(0, 4));
            out[1] = Integer.parseInt(digits.substring(4, 6));
            out[2] = Integer.parseInt(digits.substring(6, 8));
        }
        return out;
    }


    /** "HHmm" time as {hour, minute}; null when it has not four digits. */
    public static int[] parseTime(String time) {
        if (time == null || !time.matches("\\d{4}")) {
            return null;
        }
        return new int[]{Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(2, 4))};
    }

    /** "yyyyMMdd" of a date string in any separator style. */
    public static String formatDateString(String date) {
        int[] d = parseDate(date);
        return d[0] + formatTwoDigits(d[1]) + formatTwoDigits(d[2]);
    }

    /** Lunar month and day from their numeric texts, {month, day}. */
    public static int[] parseLunarMonthDay(String month, String day) {
        return new int[]{Integer.parseInt(month.trim()), Integer.parseInt(day.trim())};
    }

    public static String formatTime(int hour, int minute) {
        return formatTwoDigits(hour) + ":" + formatTwoDigits(minute);
    }


    public static String getTimeSuffix(int hour, int minute) {
        return " " + formatTime(hour, minute);
    }

    /** Relative time of a moment for feeds: 刚刚, N分钟前, N小时前, else the date. */
    public static String formatTime(long millis) {
        if (millis < 100000000000L) {
            millis *= 1000;
        }
        long diff = System.currentTimeMillis() - millis;
        if (diff < 60000L) {
            return "刚刚";
        }
        if (diff < 3600000L) {
            return diff / 60000L + "分钟前";
        }
        if (diff < 86400000L) {
            return diff / 3600000L + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static String lunarText(int month, int day, boolean leap) {
        if (month < 1 || month > 12 || day < 1 || day > 30) {
            return "";
        }
        return (leap ? "闰" : "") + CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[day - 1];
    }

    /** "yyyy年M月d日" for a solar date (solar 1), else the lunar text. */
    public static String formatDate(int year, int month, int day, int solar) {
        if (solar == 1) {
            return (year > 0 ? year + "年" : "") + month + "月" + day + "日";
        }
        return (year > 0 ? year + "年" : "") + lunarText(month, day, false);
    }

    public static String formatDate(int year, int month, int day, boolean solar) {
        return formatDate(year, month, day, solar ? 1 : 0);
    }


    public static String formatDate(Context context, int year, int month, int day, boolean solar) {
        return formatDate(year, month, day, solar);
    }

    /** A lunar birthday's text. */
    public static String formatDate(int year, int month, int day, Context context) {
        return formatDate(year, month, day, 0);
    }

    public static String formatLunarDate(Context context, int year, int month, int day, boolean solar) {
        return formatDate(year, month, day, solar);
    }

    public static String formatLunarDate(int year, int month, int day, Context context) {
        return formatDate(year, month, day, 0);
    }

    /** "M月d日" (solar 1) or the lunar month and day. */
    public static String formatMonthDay(int month, int day, int solar) {
        return solar == 1 ? month + "月" + day + "日" : lunarText(month, day, false);
    }


    public static String formatShortMonthDay(int month, int day, int solar) {
        return solar == 1 ? formatTwoDigits(month) + "." + formatTwoDigits(day) : lunarText(month, day, false);
    }

    /** Date plus weekday, e.g. "2026年2月17日 周二" (solar 0 adds the lunar date). */
    public static String getDateDescription(int year, int month, int day, int solar) {
        String text = year + "年" + month + "月" + day + "日 周" + WEEK_NAMES[getDayOfWeek(year, month, day)];
        if (solar != 0) {
            long[] l = new CnNongLiManager().calGongliToNongli(year, month, day);
            text += " " + lunarText((int) l[1], (int) l[2], l[6] == 1);
        }
        return text;
    }

    /** "周X" (style 0), "星期X" (1) or "礼拜X" (2) of a weekday 1-7 (Sunday 1). */
    public static String getWeekText(int dayOfWeek, int style) {
        String name = WEEK_NAMES[(dayOfWeek - 1 + 7) % 7];
        return (style == 1 ? "星期" : style == 2 ? "礼拜" : "周") + name;
    }

    public static String getWeekString(int year, int month, int day, int style) {
        return getWeekText(getDayOfWeek(year, month, day) + 1, style);
    }


    /** "周X" of a solar date, or of a (non-leap) lunar date when solar is false. */
    public static String getWeekText(Context context, int year, int month, int day, boolean solar) {
        if (!solar) {
            long[] g = new CnNongLiManager().nongliToGongli(year, month, day, false);
            return getWeekString((int) g[0], (int) g[1], (int) g[2], 0);
        }
        return getWeekString(year, month, day, 0);
    }

    /** Comparable code of a (lunar) month: year, month, then 1 for its leap month. */
    public static int getDateCode(boolean solar, int year, int month, int leapFlag) {
        return (year * 100 + month) * 10 + (solar ? 0 : leapFlag);
    }

    /** "N岁" for birthdays (1003), "N周年" for anniversaries (1004), else "N年". */
    public static String getAgeText(int years, int type) {
        if (years <= 0) {
            return "";
        }
        if (type == 1003) {
            return years + "岁";
        }
        if (type == 1004) {
            return years + "周年";
        }
        return years + "年";
    }


    /** "N年后" / "N年前" of a year offset. */
    public static String formatDayOffset(int years, int type) {
        return getAgeText(Math.abs(years), type);
    }


    // ---- zodiac and signs ----

    /** Sign index 0-11 (0 = 白羊, 10 = 水瓶) of a solar month and day. */
    public static int getAstroIndex(int month, int day) {
        int idx = month - 1;
        if (day < ASTRO_START[idx][1]) {
            idx = (idx + 11) % 12;
        }
        return (idx + 10) % 12;
    }


    public static String getAstroDateRange(int index) {
        int[] start = ASTRO_START[(index + 2) % 12];
        int[] next = ASTRO_START[(index + 3) % 12];
        int endMonth = next[0];
        int endDay = next[1] - 1;
        return start[0] + "." + start[1] + "-" + endMonth + "." + endDay;
    }

    private static long[] solarOf(int year, int month, int day, int solar) {
        if (solar == 1) {
            return new long[]{year, month, day};
        }
        return new CnNongLiManager().nongliToGongli(year, month, day, false);
    }

    /** The sign name of a birthday (converted from lunar when solar is 0), from the names given. */
    public static String getAstroText(String[] names, int year, int month, int day, int solar, String data) {
        if (year <= 0 && solar != 1) {
            return "";
        }
        long[] s = solarOf(year, month, day, solar);
        String[] table = names != null && names.length >= 12 ? names : ASTRO_NAMES;
        return table[getAstroIndex((int) s[1], (int) s[2])];
    }


    /** Zodiac animal of a date (lunar year of a solar date when solar is 1). */
    public static String getAnimal(int year, int month, int day, int solar) {
        CnNongLiManager m = new CnNongLiManager();
        int lunarYear = solar == 1 ? (int) m.calGongliToNongli(year, month, day)[0] : year;
        return m.AnimalsYear(lunarYear);
    }


    // ---- weather ----

    /** Whether now lies between the day's sunrise and sunset ("HH:mm"), 6:00-18:00 without them. */
    public static boolean isDayTime(WeatherDayBean day) {
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return now >= minutes(day == null ? null : day.sunrise, 6 * 60)
                && now < minutes(day == null ? null : day.sunset, 18 * 60);
    }

    private static int minutes(String hhmm, int fallback) {
        if (TextUtils.isEmpty(hhmm) || !hhmm.contains(":")) {
            return fallback;
        }
        String[] p = hhmm.trim().split(":");
        try {
            return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }


    /** The icon of the current half of the day. */
    public static int getIconType(WeatherDayBean day) {
        return isDayTime(day) ? day.dayIcon : day.nightIcon;
    }

    /** AQI level 0-5: 优, 良, 轻度, 中度, 重度, 严重 (6, no label, when not a number). */
    public static int getAqiLevel(String aqi) {
        int value;
        try {
            value = Integer.parseInt(aqi.trim());
        } catch (Exception e) {
            return 6;
        }
        if (value <= 50) return 0;
        if (value <= 100) return 1;
        if (value <= 150) return 2;
        if (value <= 200) return 3;
        if (value <= 300) return 4;
        return 5;
    }


    // ---- hashing ----

    /** Lower-case hex MD5 of the bytes. */
    public static String md5(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }


    /** MD5 of the parameters sorted by key and joined as key+value. */
    public static String generateAppSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (!"app_sign".equals(e.getKey())) {
                sb.append(e.getKey()).append(e.getValue());
            }
        }
        return md5(sb.toString().getBytes());
    }

    // ---- device and network ----

    public static int getOsVersion() { return Build.VERSION.SDK_INT; }
    public static int getSdkVersion() { return Build.VERSION.SDK_INT; }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() { return isNetworkAvailable(ApplicationManager.appContext); }

    /** "WIFI", "MOBILE" or "NONE". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /** Carrier: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown. */
    public static int getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(op)) return 0;
        if (op.matches("4600[0247]")) return 1;
        if (op.matches("4600[16]")) return 2;
        if (op.matches("4600[35]|46011")) return 3;
        return 0;
    }

    public static int getSimCount(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= 23 ? tm.getPhoneCount() : 1;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : md5(id.getBytes());
    }

    /**
     * The days a picture of the day stands for, oldest first: its own day when cycle is 0, else each
     * day up to today on which its start day repeats by cycle (the repeat codes of
     * CalendarConverter.calNextDate, counted in the solar calendar); never empty.
     */
    public static ArrayList<DateBean> getCycleDates(long time, int cycle) {
        ArrayList<DateBean> dates = new ArrayList<>();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(time);
        int sy = start.get(Calendar.YEAR), sm = start.get(Calendar.MONTH) + 1, sd = start.get(Calendar.DAY_OF_MONTH);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(sy, sm - 1, sd);
        long today = System.currentTimeMillis();
        while (cycle != 0 && day.getTimeInMillis() <= today) {
            int[] next = CalendarConverter.calNextDate(true, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH), false, sy, sm, sd, cycle, 0);
            if (next[1] == 0) {
                break;
            }
            day.set(next[1], next[2] - 1, next[3]);
            if (day.getTimeInMillis() > today) {
                break;
            }
            dates.add(toDateBean(day.getTimeInMillis()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (dates.isEmpty()) {
            dates.add(toDateBean(time));
        }
        return dates;
    }

    /** The day of a time: date, weekday, lunar month and day, and the ganzhi year (with its zodiac when shown). */
    public static DateBean toDateBean(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        DateBean bean = new DateBean();
        bean.time = time;
        bean.year = c.get(Calendar.YEAR);
        bean.month = c.get(Calendar.MONTH) + 1;
        bean.day = c.get(Calendar.DAY_OF_MONTH);
        bean.dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        long[] nongli = new CnNongLiManager().calGongliToNongli(bean.year, bean.month, bean.day);
        bean.lunarMonth = (nongli[6] == 1L ? "\ue699" : "") + AlmanacConstants.LUNAR_MONTHS[(int) nongli[1] - 1];
        bean.lunarDay = AlmanacConstants.LUNAR_DAYS[(int) nongli[2] - 1];
        bean.lunarYear = AlmanacConstants.TIAN_GAN[(int) nongli[3] % 10] + AlmanacConstants.DI_ZHI[(int) nongli[3] % 12]
                + (LunarUtils.shouldShowZodiac(bean.year, bean.month, bean.day)
                ? AlmanacConstants.ZODIAC[((int) nongli[0] - 4) % 12] : "") + "\ue812";
        return bean;
    }

    /** A colour of its own for each note category, spread round the colour wheel by its id. */
    public static int getCatColor(int catId) {
        return android.graphics.Color.HSVToColor(new float[]{(catId * 47) % 360, 0.6f, 0.85f});
    }

    /** Album pushes become an in-app event while the app is on screen, a notification otherwise. */
    public static boolean isAlbumPushEnabled(Context context) {
        return ApplicationManager.getInstance() != null && ApplicationManager.getInstance().isInForeground();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQInstalled(Context context) { return isAppInstalled(context, "com.tencent.mobileqq"); }
    public static boolean isWxInstalled(Context context) { return isAppInstalled(context, "com.tencent.mm"); }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = am == null ? null : am.getRunningServices(200);
        if (list != null) {
            for (ActivityManager.RunningServiceInfo info : list) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isContextValid(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            return !a.isFinishing() && (Build.VERSION.SDK_INT < 17 || !a.isDestroyed());
        }
        return context != null;
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) ApplicationManager.appContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void setAlarm(AlarmManager am, int type, long when, PendingIntent pi) {
        if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(type, when, pi);
        } else {
            am.set(type, when, pi);
        }
    }


    /** A request code per note id and kind, so one note's notices do not replace another's. */
    public static int getRequestCode(Context context, int id, int kind) {
        return id * 10 + kind;
    }


    // ---- files ----

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File f : children) {
                deleteFile(f);
            }
        }
        return file.delete();
    }

    /** Saves a bitmap as JPEG in a folder and returns its path ("" on failure). */
    public static String saveBitmap(String dir, Bitmap bitmap) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /** Saves a bitmap under the image cache with the URL's hash as name. */
    public static String saveBitmap(Bitmap bitmap, String url) {
        File folder = new File(AppConfig.rootPath, "image");
        folder.mkdirs();
        File file = new File(folder, md5(url.getBytes()));
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    public static void clearUserFiles(Context context) {
        deleteFile(new File(AppConfig.loginInfoPath));
    }

    // ---- bundles ----

    public static String getStringArg(Bundle args, String key) {
        return args == null ? "" : args.getString(key, "");
    }


    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    // ---- routing ----

    /** Opens a URL: the app's own scheme or http(s) in the web screen, other schemes by the system. */
    public static boolean handleUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return false;
        }
        Intent intent = new Intent();
        if (!fillIntentFromUrl(context, url, intent)) {
            return false;
        }
        return startActivity(context, intent);
    }

    /** Fills the intent for a URL; false for an empty URL or one nothing can open. */
    public static boolean fillIntentFromUrl(Context context, String url, Intent intent) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        if (scheme.equals("http") || scheme.equals("https")) {
            intent.setComponent(new ComponentName(context, "cn.ralvitor.ecalendar.pad.WebViewActivity"));
            intent.putExtra("webUrl", url);
            return true;
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean handleUrlIntent(Context context, String url, Intent intent) {
        if (!fillIntentFromUrl(context, url, intent)) {
            return false;
        }
        return startActivity(context, intent);
    }

    public static boolean handleSpecialUrl(Context c, String url) { return isAppUrl(url) && handleUrl(c, url); }
    public static boolean handleUrlScheme(Context c, String url) { return isAppUrl(url) && handleUrl(c, url); }
    public static boolean interceptUrl(Context c, String url) { return isAppUrl(url) && handleUrl(c, url); }
    public static boolean tryOpenApp(Context c, String url) { return !isWebUrl(url) && handleUrl(c, url); }

    /** A URL that opens outside the web screen (not http/https). */
    public static boolean isExternalUrl(Context c, String url) { return !TextUtils.isEmpty(url) && !isWebUrl(url); }

    private static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static boolean isAppUrl(String url) {
        return url != null && url.startsWith(APP_SCHEME + "://");
    }

    /** Whether a downloaded APK for the URL's file name exists. */
    public static boolean isDownloadedApk(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return new File(AppConfig.downloadApksPath, md5(url.getBytes()) + ".apk").exists();
    }

    public static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            logError("start failed: " + e);
            return false;
        }
    }


    /** Puts a flag telling the target it was opened from outside the app, with a new task when needed. */
    public static void configureIntent(Context context, Intent intent, boolean inApp) {
        intent.putExtra("isFromOutside", !inApp);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public static void restartWithIntent(Activity activity, Intent intent) {
        activity.finish();
        activity.startActivity(intent);
    }

    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        startActivity(activity, intent);
    }

    public static boolean hasSettingPermission(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context);
    }

    public static boolean hasContactsPermission(Context context) {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    // ---- main screen routes ----

    static final String MAIN_ACTIVITY = "cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity";
    /** The extra of the main screen's tab: 0 calendar, 1 almanac, 2 weather, 3 tools, 4 mine. */
    static final String TAB_EXTRA = "currentTabPosition";

    public static boolean startMainPage(Context context, Intent intent) {
        intent.setClassName(context, MAIN_ACTIVITY);
        return startActivity(context, intent);
    }


    public static boolean startPageInTab(Context context, Intent intent) {
        return openTab(context, intent, intent.getIntExtra("tabId", 0));
    }

    private static boolean openTab(Context context, Intent intent, int tab) {
        intent.putExtra(TAB_EXTRA, tab);
        return startMainPage(context, intent);
    }

    public static boolean openDayDetail(Context c, Intent i) { return openTab(c, i, 0); }
    public static boolean openAlmanac(Context c, Intent i) { return openTab(c, i, 1); }
    public static boolean openAlmanac(Context c, Intent i, boolean b) { return openTab(c, i, 1); }
    public static boolean openFortune(Context c, Intent i) { return openTab(c, i, 1); }
    public static boolean openFortunePage(Context c, Intent i, boolean b) { return openTab(c, i, 1); }
    public static boolean openConstellation(Context c, Intent i, boolean b) { return openTab(c, i, 1); }
    public static boolean showConstellation(Context c, Intent i) { return openTab(c, i, 1); }
    public static boolean startAstroActivity(Context c, Intent i) { return openTab(c, i, 1); }
    public static boolean startXingzuoActivity(Context c, Intent i) { return openTab(c, i, 1); }
    public static boolean openWeather(Context c, Intent i) { return openTab(c, i, 2); }
    public static boolean openWeatherPage(Context c, Intent i) { return openTab(c, i, 2); }
    public static boolean startWeatherPage(Context c, Intent i) { return openTab(c, i, 2); }
    public static boolean openMore(Context c, Intent i, boolean b) { return openTab(c, i, 3); }

    // ---- account state ----

    public static String getAuthToken() {
        return cn.ralvitor.ecalendar.pad.sync.SyncPrefs.getInstance(ApplicationManager.appContext).getAccessToken();
    }

    private static cn.ralvitor.ecalendar.pad.sync.AccountPrefs account() {
        return cn.ralvitor.ecalendar.pad.sync.AccountPrefs.getInstance(ApplicationManager.appContext);
    }

    public static boolean isBindPhone(Context context) {
        return !TextUtils.isEmpty(account().getUserPhone());
    }

    /** Signed in without a bound phone. */
    public static boolean shouldBindPhone(Context context) {
        return !TextUtils.isEmpty(cn.ralvitor.ecalendar.pad.sync.SyncPrefs.getInstance(ApplicationManager.appContext)
                .getUserId()) && !isBindPhone(context);
    }

    /** The member (VIP) status; 0 when not a member. */
    public static int getPayStatus(Context context) {
        return account().getVipStatus();
    }

    /** Members see no ads. */
    public static boolean shouldHideAds() { return cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache.getInstance().isMemberActive(); }
    public static boolean isAdEnabled() { return !shouldHideAds(); }
    public static boolean canShowAd() { return !shouldHideAds(); }

    public static int getDevDebug() { return AppConfig.debugEnabled ? 1 : 0; }

    // ---- category names ----

    /** Default title of an entry kind by its (sub)category id. */
    public static String getDefaultTitle(Context context, int subCatId) {
        switch (subCatId) {
            case 1003:
                return "生日";
            case 1004:
                return "纪念日";
            case 1005:
                return "倒数日";
            case 998:
            case 999:
                return "节日";
            case 1000:
            case 8001:
            case 8002:
                return "日程";
            default:
                return "记事";
        }
    }

    /** The icon the notice lists show for a kind: birthday 1003, anniversary 1004/1005; 0 for others. */
    public static int getTypeRes(Context context, int subCatId) {
        if (subCatId == 1003) {
            return cn.ralvitor.padcalendar.R.drawable.me_icon_birthday;
        }
        return subCatId == 1004 || subCatId == 1005 ? cn.ralvitor.padcalendar.R.drawable.me_icon_jinian : 0;
    }


    // ---- more text ----

    public static String getAmPm(Context context, int hour) {
        return hour < 12 ? "上午" : "下午";
    }


    public static String getAstroByDate(int month, int day) {
        return ASTRO_NAMES[getAstroIndex(month, day)];
    }

    public static int getBaseUnit(Context context) { return dip2px(context, 1); }

    public static String getDateKey(int month, int day) { return formatTwoDigits(month) + formatTwoDigits(day); }

    /** The ganzhi name of the year of a date (solar 1 for a Gregorian date). */
    public static String formatYearName(int year, int month, int day, int solar) {
        long[] s = solarOf(year, month, day, solar);
        CnNongLiManager m = new CnNongLiManager();
        return m.cyclicalm((int) m.calGongliToNongli((int) s[0], (int) s[1], (int) s[2])[3]);
    }

    private static final String[] CN_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /** Chinese numerals for 0-99, e.g. 二十一. */
    public static String numberToText(int n) {
        if (n < 10) {
            return CN_DIGITS[n];
        }
        return (n / 10 == 1 ? "" : CN_DIGITS[n / 10]) + "十" + (n % 10 == 0 ? "" : CN_DIGITS[n % 10]);
    }

    /** Weekday name of a weekday index 0-6 (0 = Sunday), styled as in getWeekText. */
    public static String getWeekName(int weekday, int style) {
        return getWeekText(weekday + 1, style);
    }

    /** The first line of a note's rich text, as plain text. */
    public static String extractTitle(String content) {
        if (content == null) {
            return "";
        }
        String text = parseNoteText(content);
        int nl = text.indexOf('\n');
        return nl < 0 ? text : text.substring(0, nl).trim();
    }

    /** The plain text of a note's rich text. */
    public static String parseNoteText(String text) {
        return TextUtils.isEmpty(text) ? "" : android.text.Html.fromHtml(text).toString().trim();
    }

    /** An edit box error text in the alert color. */
    public static CharSequence buildErrorText(Context context, String text) {
        android.text.SpannableString s = new android.text.SpannableString(text);
        s.setSpan(new android.text.style.ForegroundColorSpan(AppConfig.alertColor), 0, s.length(), 0);
        return s;
    }

    public static CharSequence getErrorText(Context context, int resId) {
        return buildErrorText(context, context.getString(resId));
    }

    public static String getResString(Context context, int resId) { return context.getString(resId); }

    // ---- more device facts ----

    public static boolean isScreenOn(Context context) {
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && (Build.VERSION.SDK_INT >= 20 ? pm.isInteractive() : pm.isScreenOn());
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode
                & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isLocationEnabled(Context context) {
        android.location.LocationManager lm = (android.location.LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /** Whether a screen point (raw x, y) lies inside a view. */
    public static boolean isTouchInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return x >= loc[0] && x <= loc[0] + view.getWidth() && y >= loc[1] && y <= loc[1] + view.getHeight();
    }

    /** Whether a moment (seconds or milliseconds) has passed. */
    public static boolean isExpired(long time) {
        long millis = time < 100000000000L ? time * 1000 : time;
        return millis < System.currentTimeMillis();
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return android.app.Application.getProcessName();
        }
        try {
            java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader("/proc/self/cmdline"));
            String name = r.readLine();
            r.close();
            return name == null ? "" : name.trim().replace("\u0000", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether a file's MD5 matches the given hex digest. */
    public static boolean verifyFile(String path, String md5) {
        File f = new File(path);
        if (!f.exists() || TextUtils.isEmpty(md5)) {
            return false;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            java.io.InputStream in = new java.io.FileInputStream(f);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }


    public static int getNotificationIcon() { return ApplicationManager.appContext.getApplicationInfo().icon; }


    /** The id (-100 to -107) of the computed festival of this name, -1 if none has it. */
    public static int getFestivalId(Context context, String name) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int id = -100; id >= -107; id--) {
            if (TextUtils.equals(HolidayManager.createNoticeBean(context, id, year).title, name)) {
                return id;
            }
        }
        return -1;
    }

    /** Keeps the account the last finished sync ran for. */
    public static void saveSyncUserId(Context context, String uid) {
        SettingsManager.getInstance(context).putString("sync_user_id", uid);
    }

    // ---- more backgrounds ----



    // ---- flags ----

    /** Debug logging and checks. */
    public static boolean DEBUG = AppConfig.debugEnabled;
    public static boolean debugMode = AppConfig.debugEnabled;
    public static boolean isDebug = AppConfig.debugEnabled;
    /** The years the calendar covers. */
    public static int minYear = 1900;
    public static int maxYear = 2100;
    /** Cleared at each start of the application. */
    public static boolean startupFlag;
    public static boolean resumeFlag;




    public static void setVisibility(View v, int visibility) {
        v.setVisibility(visibility);
    }


    /** Lays the screen out under a transparent status bar; mode 1 asks for dark status icons. */
    public static void setStatusBarMode(Activity activity, int mode) {
        android.view.Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (mode == 1 && Build.VERSION.SDK_INT >= 23) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** A loading dialog with a tip; cancelable says whether back or a touch outside closes it. */
    public static cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog createLoadingDialog(Context context,
            String tip, boolean cancelable) {
        cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog dialog =
                new cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog(context);
        dialog.setTipText(tip);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog createProgressDialog(Context context,
            String tip, boolean cancelable) {
        return createLoadingDialog(context, tip, cancelable);
    }

    public static cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog showLoadingDialog(Context context,
            String tip, boolean cancelable) {
        cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog dialog = createLoadingDialog(context, tip, cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Text color of the notifications for a saved color index (see ConfigureNotificationActivity),
     * read from that color's swatch; -100 when no color is chosen.
     */
    public static int getNotificationTextColor(int level) {
        int[] indexes = cn.ralvitor.ecalendar.pad.settings.ConfigureNotificationActivity.colorIndexes;
        for (int p = 0; p < indexes.length; p++) {
            if (indexes[p] == level) {
                Drawable d = ApplicationManager.appContext.getResources()
                        .getDrawable(cn.ralvitor.ecalendar.pad.settings.ConfigureNotificationActivity.colorResIds[p]);
                if (d instanceof android.graphics.drawable.ColorDrawable) {
                    return ((android.graphics.drawable.ColorDrawable) d).getColor();
                }
                if (d instanceof GradientDrawable && Build.VERSION.SDK_INT >= 24 && ((GradientDrawable) d).getColor() != null) {
                    return ((GradientDrawable) d).getColor().getDefaultColor();
                }
                Bitmap b = drawableToBitmap(d);
                return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            }
        }
        return -100;
    }

    public static int getNotificationTextColor() {
        return getNotificationTextColor(cn.ralvitor.ecalendar.pad.common.AppSettings.getInstance(ApplicationManager.appContext)
                .getAlarmIndex());
    }


    /** The text trimmed, "" for null. */
    public static String safeString(String s) {
        return s == null ? "" : s.trim();
    }

    /** The number in a text such as "23℃" ("23"), with its sign. */
    public static String toNumberString(String s) {
        return s == null ? "" : s.replaceAll("[^0-9-]", "");
    }


    /** "mm:ss" of a length in milliseconds. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return formatTwoDigits((int) (seconds / 60)) + ":" + formatTwoDigits((int) (seconds % 60));
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }


    /** Opens the sign-in screen for a zhwnl://login link. */
    public static boolean openLoginUrl(Context context, String url, Bundle extras) {
        Intent intent = new Intent().setClassName(context, "cn.ralvitor.ecalendar.pad.sync.RegistAndLoginActivity");
        if (extras != null) {
            intent.putExtras(extras);
        }
        return startActivity(context, intent);
    }

    /** Opens the post editor for a zhwnl://tools/post link. */
    public static boolean openPostUrl(Context context, String url, Bundle extras) {
        Intent intent = new Intent().setClassName(context, "cn.ralvitor.ecalendar.pad.tools.life.LifePublishActivity");
        if (extras != null) {
            intent.putExtras(extras);
        }
        return startActivity(context, intent);
    }

    /**
     * Opens the add-entry screen for a zhwnl://main/adddata link; the link's selectType,
     * data_sub_catid and page_id, when given, become the screen's extras of those names.
     */
    public static boolean openAddDataUrl(Activity activity, String url, boolean fromOutside) {
        Intent intent = new Intent().setClassName(activity, "cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity");
        Uri uri = Uri.parse(url);
        for (String key : new String[]{"selectType", "data_sub_catid", "page_id"}) {
            String value = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                intent.putExtra(key, Integer.parseInt(value));
            }
        }
        configureIntent(activity, intent, !fromOutside);
        return startActivity(activity, intent);
    }

    // ---- repeat rules, app pages, sharing ----

    /**
     * A stored repeat rule as text: type 0 none, 1 yearly, 2 monthly, 3 on the weekdays of the
     * mask in value (127 = every day), 4, 5 and 7 every value months, days and weeks (the types
     * NoteTextFormatter.computeRepeatRule stores).
     */
    public static String getCycleText(int cycleType, int cycleValue) {
        Context c = ApplicationManager.appContext;
        switch (cycleType) {
            case 1:
                return c.getString(cn.ralvitor.padcalendar.R.string.str_year_repeat);
            case 2:
                return c.getString(cn.ralvitor.padcalendar.R.string.str_month_repeat);
            case 3:
                return cycleValue == 127 ? c.getString(cn.ralvitor.padcalendar.R.string.str_day_repeat)
                        : toWeekString(toWeekArray(toBinaryString(cycleValue)));
            case 4:
                return "每" + formatTwoDigits(cycleValue) + "月";
            case 5:
                return "每" + formatTwoDigits(cycleValue) + "天";
            case 7:
                return "每" + formatTwoDigits(cycleValue) + "周";
            default:
                return c.getString(cn.ralvitor.padcalendar.R.string.norepeat);
        }
    }

    /** Which of the app's builds (0-3) this is; each has its own WeChat and Weibo keys. This is the main build. */
    public static int getChannelType(Context context) {
        return APP_VARIANT;
    }

    private static final int APP_VARIANT = 0;

    /** The privacy policy page on the app's site. */
    public static String getPrivacyUrl(Context context) {
        return AppConfig.wnlMobileUrl + "privacy.html";
    }

    /** The user agreement page on the app's site. */
    public static String getUserProtocolUrl(Context context) {
        return AppConfig.wnlMobileUrl + "protocol.html";
    }

    /**
     * The picture to share for a note picture: its local copy under dir (the image folder when
     * empty), else its address when useAddress is set, else "".
     */
    public static String getShareImagePath(Context context, String path, String dir, boolean useAddress) {
        String[] paths = cn.ralvitor.ecalendar.pad.tools.notebook.ImagePathHelper.getInstance()
                .getImagePaths(path, TextUtils.isEmpty(dir) ? AppConfig.imageDir : dir, 0);
        return !paths[0].isEmpty() ? paths[0] : useAddress ? paths[1] : "";
    }

    /** A system calendar event as an entry on its start day (search results). */
    public static EcalendarTableDataRecordBean toDataBean(cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent event,
                                                          Context context) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(event.startMillis);
        return toRecordBean(event, start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1,
                start.get(Calendar.DAY_OF_MONTH), context);
    }

    /**
     * Tells why tapping the bell of a festival of type subCatId changes nothing: festival
     * reminders are switched off in the settings.
     */
    public static void showRemindTip(Activity activity, int subCatId) {
        showToast(activity, "节日提醒已关闭，请先在设置中开启节日提醒");
    }

    /** Gives a title bar button its width, its margin from the bar's end and its top offset. */
    public static void adjustTitleButton(TextView button, int width, int margin, int offset) {
        android.view.ViewGroup.LayoutParams lp = button.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.width = width;
        if (lp instanceof android.view.ViewGroup.MarginLayoutParams) {
            ((android.view.ViewGroup.MarginLayoutParams) lp).rightMargin = margin;
            ((android.view.ViewGroup.MarginLayoutParams) lp).topMargin = offset;
        }
        button.setLayoutParams(lp);
    }
}
