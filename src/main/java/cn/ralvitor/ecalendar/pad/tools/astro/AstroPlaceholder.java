/*
 * Empty package-private class with no fields or methods.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

class AstroPlaceholder {
}
