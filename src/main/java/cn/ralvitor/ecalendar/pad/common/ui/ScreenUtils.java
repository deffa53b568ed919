package cn.ralvitor.ecalendar.pad.common.ui;

/** util2.ScreenUtils under the name the main screens import. */
public class ScreenUtils extends cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils {
}
