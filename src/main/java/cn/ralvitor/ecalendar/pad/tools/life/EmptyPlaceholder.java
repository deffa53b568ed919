/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

class EmptyPlaceholder {
}
