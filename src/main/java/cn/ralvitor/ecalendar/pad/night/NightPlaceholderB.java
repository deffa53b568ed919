/*
 * Empty public class with no fields or methods.
 */
package cn.ralvitor.ecalendar.pad.night;

public class NightPlaceholderB {
}
