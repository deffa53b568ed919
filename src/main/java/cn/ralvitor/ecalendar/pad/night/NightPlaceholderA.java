/*
 * Empty package-private class with no fields or methods.
 */
package cn.ralvitor.ecalendar.pad.night;

class NightPlaceholderA {
}
