/*
 * An empty package-private class with no members.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.adapter;

class Placeholder {
}
