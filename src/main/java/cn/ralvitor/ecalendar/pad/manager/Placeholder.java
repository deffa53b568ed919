/*
 * Empty package-private class with no fields or methods.
 */
package cn.ralvitor.ecalendar.pad.manager;

class Placeholder {
}
