/*
 * Declares a class with no fields or methods, so instances carry only their type.
 */
package cn.ralvitor.ecalendar.pad.calendar.card.bean;

public class CalendarCardDivider {
}
