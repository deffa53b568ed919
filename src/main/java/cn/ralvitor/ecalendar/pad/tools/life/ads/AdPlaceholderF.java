/*
 * Declares an empty package-private class with no members.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

class AdPlaceholderF {}
