/*
 * Declares an empty package-private class WeatherEmptyHolder with no members.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

class WeatherEmptyHolder
{
}
