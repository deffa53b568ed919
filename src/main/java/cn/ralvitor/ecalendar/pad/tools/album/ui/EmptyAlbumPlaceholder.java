/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

class EmptyAlbumPlaceholder {
}
