/*
 * An empty package-private class with no fields or methods.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

class PlaceholderClass {
}
