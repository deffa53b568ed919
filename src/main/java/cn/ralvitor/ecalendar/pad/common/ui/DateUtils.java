package cn.ralvitor.ecalendar.pad.common.ui;

/** util2.DateUtils under the name the splash and life cards import. */
public class DateUtils extends cn.ralvitor.ecalendar.pad.common.util2.DateUtils {
}
