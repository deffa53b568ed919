/*
 * Declares an empty package-private class with no state or behaviour.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

class EmptyHolder {
}
