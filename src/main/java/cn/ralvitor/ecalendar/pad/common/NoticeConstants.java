/*
 * Holds one public static string constant for notice-related code.
 */
package cn.ralvitor.ecalendar.pad.common;

public class NoticeConstants {
    public static String noticeInBackground = "notice_in_background";
}
