package cn.ralvitor.ecalendar.pad.common;

/** StatisticsUtil under the name most screens import. */
public class StatisticsUtils extends StatisticsUtil {
}
